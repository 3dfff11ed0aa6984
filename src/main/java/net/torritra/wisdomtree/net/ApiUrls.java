package net.torritra.wisdomtree.net;

import android.os.SystemClock;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Endpoint URLs for the app. Each one is built by joining a base URL and a path with no separator.
 * So a value only forms a valid URL if its base ends with "/". All values are fixed once, when
 * this class is first initialized.
 */
public class ApiUrls {
    /**
     * Host bases come from AppConfig. Every constant below copies the host value it sees at class
     * initialization. Changing a host afterwards does not update URLs that were already built.
     */
    public final static String wisdomHost = AppConfig.wisdomHost;
    public final static String apiHost = AppConfig.apiHost;
    public final static String imHost = AppConfig.imHost;
    public final static String financeHost = AppConfig.financeHost;
    /**
     * Finance base on apiHost, ending in "/". The erpFinance*, erpFamily* and balance* constants
     * append "v1/..." paths to it.
     */
    public final static String erpApiUrl = ApiUrls.apiHost + "erpfinanceapi/";
    /**
     * These four bases are not final, but every constant built from them is a static final String
     * computed once at class initialization. Reassigning a base later only affects code that reads
     * the base itself, not the constants below. Java initializes static fields in declaration
     * order, so the bases must stay above their first use.
     */
    public static String serviceApiUrl = wisdomHost + "service/v2/";
    /**
     * Not used by any constant in this class. The v3 URLs below write "service/v3/" out in full
     * instead.
     */
    public static String serviceV3Url = wisdomHost + "service/v3/";
    /**
     * Base for the circleList*, album*, circleUserInfo and similar constants. Example: apiHost +
     * "circle_v7/" + "album/list".
     */
    public static String circleApiUrl = apiHost + "circle_v7/";
    /**
     * Base for the task* constants. Example: growTaskUrl + "task/v1/list" gives apiHost +
     * "grow_task/task/v1/list".
     */
    public static String growTaskUrl = apiHost + "grow_task/";


    /**
     * Built on serviceApiUrl, which is wisdomHost + "service/v2/". So this becomes wisdomHost +
     * "service/v2/appkey".
     */
    public static final String appKey = serviceApiUrl + "appkey";
    public static final String userLoginV2 = serviceApiUrl + "user/login_v2";
    /**
     * Uses apiHost with a literal "service/v2/" path rather than serviceApiUrl. This request goes
     * to apiHost, not wisdomHost.
     */
    public static final String relativeLogin = apiHost + "service/v2/user/relativeLogin";
    public static final String paradiseList = serviceApiUrl + "circle/paradise_list";
    public static final String paradiseListPersonal = serviceApiUrl + "circle/paradise_list/Personal";
    public static final String paradiseListUpdateAllPersonal = serviceApiUrl + "circle/paradise_list/UpdateAllPersonal";
    public static final String paradiseListMySchool = serviceApiUrl + "circle/paradise_list/MySchool";
    public static final String resetPwdSendSms = serviceApiUrl + "circle/resetpwd/cSendSMS";
    public static final String cookbookAdd = serviceApiUrl + "cook/cookbook/add";
    public static final String weekPlanAdd = serviceApiUrl + "plan/week_plan/add";
    public static final String studyListColumn = serviceApiUrl + "study/studylist/studylist_cloumn";
    public static final String userMobileCode = serviceApiUrl + "user/mobilecode";
    public static final String userInitPassword = serviceApiUrl + "user/initpassword";
    public static final String statusesShow = serviceApiUrl + "statuses/show";
    public static final String cookbook = serviceApiUrl + "cook/cookbook";
    public static final String recipeGet = serviceApiUrl + "recipe/get";
    public static final String recipeDelete = serviceApiUrl + "recipe/delete";
    public static final String recipeDish = serviceApiUrl + "recipe/dish";
    public static final String recipeDishCreate = serviceApiUrl + "recipe/dish/create";
    public static final String recipeMeal = serviceApiUrl + "recipe/meal";
    public static final String recipeCreate = serviceApiUrl + "recipe/create";
    /**
     * Ends with "/", so callers can append an identifier directly.
     */
    public static final String recipeEdit = serviceApiUrl + "recipe/edit/";
    public static final String recipeGetNumber = serviceApiUrl + "recipe/get/number";
    /**
     * Recipe praise, image and share calls use apiHost, while the other recipe calls use
     * serviceApiUrl on wisdomHost.
     */
    public static final String thbRecipeDoPraises = apiHost + "thb/recipe/do/praises";
    public static final String thbRecipeCancelPraises = apiHost + "thb/recipe/cancel/praises";
    public static final String thbRecipeEditImg = apiHost + "thb/recipe/editimg";
    public static final String thbRecipeShare = apiHost + "thb/recipe/share";
    public static final String cookbookUpdate = serviceApiUrl + "cook/cookbook/update";
    public static final String cookbookBatchAdd = serviceApiUrl + "cook/cookbook/batch_add";
    public static final String weekPlan = serviceApiUrl + "plan/week_plan";
    public static final String weekPlanRemovePic = serviceApiUrl + "plan/week_plan/remove_pic";
    public static final String weekPlanBatchAdd = serviceApiUrl + "plan/week_plan/batch_add";
    public static final String weekPlanUpdate = serviceApiUrl + "plan/week_plan/update";
    public static final String userFamilyListNew = serviceApiUrl + "user/familylist_new";
    public static final String userMobileCheck = serviceApiUrl + "user/moblie_check";
    public static final String userRolesNew = serviceApiUrl + "user/roles_new";
    public static final String userInviteNew = serviceApiUrl + "user/invite_new";
    public static final String userInviteList = serviceApiUrl + "user/invitelist";
    public static final String userInvite = serviceApiUrl + "user/invite";
    public static final String userDeleteInviteUser = serviceApiUrl + "user/delete_invite_user";
    public static final String userUnbundling = serviceApiUrl + "user/unbundling";
    public static final String statusesUpdate = serviceApiUrl + "statuses/update";
    public static final String getOssSetting = serviceApiUrl + "main_set/set_oss_upload/get_oss_seting";
    public static final String shareGrowth = serviceApiUrl + "main_set/share_growth/shareGrowth";
    public static final String studyCategory = serviceApiUrl + "study/studycategory";
    public static final String studyList = serviceApiUrl + "study/studylist";
    public static final String studyDetail = serviceApiUrl + "study/studydetail";
    public static final String mailboxUpdate = serviceApiUrl + "new_mailbox/update";
    public static final String mailboxAll = serviceApiUrl + "new_mailbox/all";
    public static final String mailboxMailStatus = serviceApiUrl + "new_mailbox/mail_status";
    public static final String mailboxUpdateReply = serviceApiUrl + "new_mailbox/update/reply";
    public static final String mailboxReplyLists = serviceApiUrl + "new_mailbox/reply_lists";
    public static final String mailboxReplyStatus = serviceApiUrl + "new_mailbox/reply_status";
    public static final String statusesTimeline = serviceApiUrl + "statuses/timeline";
    public static final String statusesGroupTimeline = serviceApiUrl + "statuses/grouptimeline";
    public static final String messageRemindDetail = serviceApiUrl + "message/remind_detail";
    public static final String messageRemindCommentsList = serviceApiUrl + "message/remind_comments_list";
    public static final String messageRemindPraisesList = serviceApiUrl + "message/remind_praises_list";
    public static final String statusesDestroy = serviceApiUrl + "statuses/destroy";
    public static final String praisesCreate = serviceApiUrl + "praises/create";
    public static final String praisesDestroy = serviceApiUrl + "praises/destroy";
    public static final String configureSetUp = serviceApiUrl + "configure/set_up";
    public static final String userParents = serviceApiUrl + "user/parents";
    /**
     * Same string as parentsInfoEdit. Both names produce the identical URL.
     */
    public static final String userEditParentsInfo = serviceApiUrl + "user/edit_parents_info";
    public static final String userRecom = serviceApiUrl + "user/recom";
    public static final String userResetPassword = serviceApiUrl + "user/resetpassword";
    public static final String statusesUpload = serviceApiUrl + "statuses/upload";
    public static final String userUpload = serviceApiUrl + "user/upload";
    public static final String archivesList = serviceApiUrl + "archives/archives_list";
    public static final String archivesGuardianUpdate = serviceApiUrl + "archives/archives_guardian_update";
    public static final String archivesGuardianAdd = serviceApiUrl + "archives/archives_guardian_add";
    public static final String archivesBasicUpdate = serviceApiUrl + "archives/archives_basic_update";
    public static final String archivesBasic = serviceApiUrl + "archives/archives_basic";
    public static final String archivesGuardian = serviceApiUrl + "archives/archives_guardian";
    public static final String schoolSchoolNoticeList = serviceApiUrl + "school/school_notice/noticelist";
    public static final String schoolSchoolNotice = serviceApiUrl + "school/school_notice";
    public static final String getLastActivity = serviceApiUrl + "statuses/activity/getlast_activity";
    public static final String memberMe = serviceApiUrl + "member/me";
    public static final String scoreTopUserInfo = serviceApiUrl + "score/get_top_user_info";
    public static final String userRoles = serviceApiUrl + "user/roles";
    public static final String schoolActivity = serviceApiUrl + "school/activity";
    public static final String memberPayTypeList = serviceApiUrl + "member/paytypelist";
    public static final String memberNewPayTypeList = serviceApiUrl + "member/new_paytypelist";
    public static final String memberBuy = serviceApiUrl + "member/member/buy";
    public static final String memberMy = serviceApiUrl + "member/my";
    public static final String memberTos = serviceApiUrl + "member/tos";
    public static final String payStuff = serviceApiUrl + "pay/stuff";
    public static final String memberBuyList = serviceApiUrl + "member/buylist";
    public static final String payBeanPayment = serviceApiUrl + "pay/bean_payment";
    public static final String payYPayment = serviceApiUrl + "pay/y_payment";
    public static final String payYjpayResult = serviceApiUrl + "pay/yjpay_result";
    public static final String generateOrderPayList = serviceApiUrl + "pay/generate_order/getpaylist";
    public static final String payWxPayment = serviceApiUrl + "pay/wx/w_payment";
    public static final String payAliPayment = serviceApiUrl + "pay/ali/a_payment";
    public static final String payGenerateOrder = serviceApiUrl + "pay/generate_order";
    public static final String generateOrderDetail = serviceApiUrl + "pay/generate_order/get_orderdetail";
    public static final String payYjpay = serviceApiUrl + "pay/yjpay";
    public static final String payCardPay = serviceApiUrl + "pay/card/cardpay";
    public static final String payCardPayResult = serviceApiUrl + "pay/card/cardpay_result";
    public static final String payWxPay = serviceApiUrl + "pay/wx/wxpay";
    public static final String payAliIndex = serviceApiUrl + "pay/ali/ali_index";
    public static final String payAliCallNotify = serviceApiUrl + "pay/ali/a_callnotify";
    public static final String qnUpToken = serviceApiUrl + "qn/up_token";
    public static final String activityGetParticipation = serviceApiUrl + "statuses/activity/get_participation";
    public static final String activitySave = serviceApiUrl + "statuses/activity/save";
    public static final String schoolChildrenUploading = serviceApiUrl + "school/children_uploading";
    public static final String schoolNews = serviceApiUrl + "school/news";
    public static final String schoolTeachers = serviceApiUrl + "school/teachers";
    public static final String schoolChildren = serviceApiUrl + "school/children";
    public static final String schoolProductionDelete = serviceApiUrl + "school/production/delete";
    public static final String reviewsUpdate = serviceApiUrl + "reviews/update";
    public static final String groupChildList = serviceApiUrl + "group/child_list";
    public static final String reviewsGetList = serviceApiUrl + "reviews/get_reviews_list";
    public static final String homeRangeList = serviceApiUrl + "statuses/home/rangelist";
    public static final String reviewsDestroy = serviceApiUrl + "reviews/destroy";
    public static final String reviewsList = serviceApiUrl + "reviews/reviewslist";
    public static final String reviewsAll = serviceApiUrl + "reviews/all";
    public static final String reviewsCommentsCreate = serviceApiUrl + "reviews/comments/create";
    public static final String reviewsCommentsDestroy = serviceApiUrl + "reviews/comments/destroy";
    public static final String userSignIn = serviceApiUrl + "user/sigin_in";
    public static final String statusesTeacherInfo = serviceApiUrl + "statuses/teacher_info";
    public static final String statusesHome = serviceApiUrl + "statuses/home";
    public static final String homeHead = serviceApiUrl + "statuses/home/home_head";
    public static final String homeVisitList = serviceApiUrl + "statuses/home/visitlist";
    public static final String presidentScoreAndLevel = serviceApiUrl + "user/get_president_score_and_level";
    public static final String presidentSignIn = serviceApiUrl + "user/president_sigin";
    public static final String planCurrentDayShow = serviceApiUrl + "plan/current_day_show";
    public static final String scoreChildrenScore = serviceApiUrl + "score/get_children_score";
    /**
     * Identical to userEditParentsInfo. Changing one path does not change the other.
     */
    public static final String parentsInfoEdit = serviceApiUrl + "user/edit_parents_info";
    public static final String commentsCreate = serviceApiUrl + "comments/create";
    public static final String commentsDestroy = serviceApiUrl + "comments/destroy";
    public static final String statusesCancelEssence = serviceApiUrl + "statuses/cancel_essence";
    public static final String statusesShield = serviceApiUrl + "statuses/shield";
    public static final String collectionIsCollected = serviceApiUrl + "main_set/collection/is_collected";
    public static final String collectionAdd = serviceApiUrl + "main_set/collection/add";
    public static final String collectionCancel = serviceApiUrl + "main_set/collection/cancel";
    public static final String activityGetActivities = serviceApiUrl + "statuses/activity/get_activities";
    /**
     * Uses apiHost directly, unlike the surrounding statuses/activity calls, which go through
     * serviceApiUrl.
     */
    public static final String activityViewApp = apiHost + "activity/activity/activity/view/app";
    public static final String statusesActivity = serviceApiUrl + "statuses/activity";
    public static final String loading = serviceApiUrl + "loading";
    public static final String loadingAd = serviceApiUrl + "loadingAd/ad_loading";
    public static final String adsPlayNew = serviceApiUrl + "ads/play_new";
    /**
     * Served under serviceApiUrl on wisdomHost. The similarly named adInfoDirect is on apiHost,
     * and adInfo is on AppConfig.adHost.
     */
    public static final String serviceAdInfoDirect = serviceApiUrl + "ad/v1/infoDirect";
    public static final String paradiseListGetPic = serviceApiUrl + "circle/paradise_list/GetPic";
    /**
     * The only constant built on AppConfig.adHost, so ad info requests follow that host setting on
     * their own.
     */
    public static final String adInfo = AppConfig.adHost + "ad/v1/info";
    public static final String downloadImageCheck = serviceApiUrl + "download/image/check";
    public static final String downloadImageDo = serviceApiUrl + "download/image/do_download";
    public static final String aboutUs = serviceApiUrl + "about/about_us";
    public static final String userFeedback = serviceApiUrl + "user/feedback";
    public static final String trendsAll = serviceApiUrl + "trends/all";
    public static final String studyCategoryLists = serviceApiUrl + "study/studycategory/lists";
    public static final String babyLook = serviceApiUrl + "study/studycategory/baby_look";
    public static final String babyLookMore = serviceApiUrl + "study/studycategory/baby_look_more";
    public static final String studyVideoDownCount = serviceApiUrl + "study/studydetail/change_study_vedio_down_count";
    public static final String studyVideoTop = serviceApiUrl + "study/studydetail/study_vedio_top";
    public static final String userEditChildrenInfo = serviceApiUrl + "user/edit_children_info";
    public static final String setTimelinePrivate = serviceApiUrl + "main_set/share_growth/setTimelinePrivate";
    public static final String statusesGrowUp = serviceApiUrl + "statuses/grow_up";
    public static final String growUpVisitList = serviceApiUrl + "statuses/grow_up/visitlist";
    public static final String archivesDeleteGuardian = serviceApiUrl + "archives/delete_guardian";
    public static final String groupNameList = serviceApiUrl + "group/namelist";
    public static final String imRecruitList = serviceApiUrl + "im/imRecruitList";
    /**
     * The public/rest calls go to apiHost, not the service/v2 tree.
     */
    public static final String restPushMsg = apiHost + "public/rest/pushMsg";
    public static final String restPullSingleMsg = apiHost + "public/rest/pullSingleMsg";
    public static final String restFeedBack = apiHost + "public/rest/feedBack";
    public static final String imGroupList = serviceApiUrl + "im/imGroupList";
    /**
     * Literal "service/v2/" on apiHost. The path looks like serviceApiUrl's, but the host is
     * apiHost.
     */
    public static final String yunxinImGroup = apiHost + "service/v2/im/yunxinImGroup";
    public static final String userGetSchool = serviceApiUrl + "user/get_school";
    public static final String getSuperUser = serviceApiUrl + "user/get_school/get_super_user";
    public static final String groupLeaderTeacherList = serviceApiUrl + "group/leader_teacher_list";
    public static final String getMailbox = serviceApiUrl + "new_mailbox/all/get_mailbox";
    public static final String scoreClassRanking = serviceApiUrl + "score/class_raking";
    public static final String scoreClassStar = serviceApiUrl + "score/class_star";
    public static final String scoreBeautifulTeacher = serviceApiUrl + "score/beautiful_teacher";
    public static final String classStarPresident = serviceApiUrl + "score/class_star_president";
    public static final String classStarLevel = serviceApiUrl + "score/class_star_level";
    public static final String classStarParents = serviceApiUrl + "score/class_star_parents";
    public static final String messageRemindNumber = serviceApiUrl + "message/get_message_remind_number";
    public static final String messageUnreadNumber = serviceApiUrl + "message/get_message_remind_number/get_unread_number";
    public static final String messageRemindList = serviceApiUrl + "message/remind_list";
    public static final String homeGetReadNotice = serviceApiUrl + "statuses/home/get_readnotice";
    public static final String statusesClassNotice = serviceApiUrl + "statuses/class_notice";
    public static final String homeSchoolNotice = serviceApiUrl + "statuses/home/school_notice";
    /**
     * Same string as homeClassList.
     */
    public static final String homeGetClassList = serviceApiUrl + "statuses/home/get_classlist";
    public static final String classRankingClassList = serviceApiUrl + "score/class_raking/classlist";
    public static final String childPunchCard = serviceApiUrl + "punch_card/child_punch_card";
    /**
     * Identical to homeGetClassList.
     */
    public static final String homeClassList = serviceApiUrl + "statuses/home/get_classlist";
    public static final String ctpGetSubtypeList = serviceApiUrl + "background/ctpuser/getSubtypeList";
    public static final String ctpAddBaby = serviceApiUrl + "background/ctpuser/addBaby";
    public static final String ctpAddTeacher = serviceApiUrl + "background/ctpuser/addTeacher";
    public static final String ctpGetChildList = serviceApiUrl + "background/ctpuser/getChildList";
    public static final String ctpTeacherList = serviceApiUrl + "background/ctpuser/teacherList";
    public static final String ctpEditChildName = serviceApiUrl + "background/ctpuser/editChildName";
    public static final String ctpEditUserName = serviceApiUrl + "background/ctpuser/editUserName";
    public static final String ctpRecommendedInstallation = serviceApiUrl + "background/ctpuser/recommendedInstallation";
    public static final String ctpEditTeacher = serviceApiUrl + "background/ctpuser/editTeacher";
    public static final String parentLeaveSave = serviceApiUrl + "punch_card/parent_leave/save";
    public static final String parentLeave = serviceApiUrl + "punch_card/parent_leave";
    public static final String punchCardLog = serviceApiUrl + "punch_card/child_punch_card_list/get_card_log";
    public static final String childPunchCardStatistics = serviceApiUrl + "punch_card/child_punch_card_statistics";
    public static final String teacherLeaveAuditCheck = serviceApiUrl + "punch_card/teacher_leave_audit/check";
    public static final String teacherLeaveAudit = serviceApiUrl + "punch_card/teacher_leave_audit";
    public static final String teacherPunchCardView = serviceApiUrl + "punch_card/teacher_punch_card_view";
    public static final String teacherPunchCardSave = serviceApiUrl + "punch_card/teacher_punch_card/save";
    public static final String teacherPunchCardHistory = serviceApiUrl + "punch_card/teacher_punch_card/history";
    public static final String presidentPunchStatisticsQuery = serviceApiUrl + "punch_card/president_child_punch_card_statistics/query";
    public static final String presidentPunchStatistics = serviceApiUrl + "punch_card/president_child_punch_card_statistics";
    public static final String teacherLeave = serviceApiUrl + "punch_card/teacher_leave";
    public static final String teacherLeaveQuery = serviceApiUrl + "punch_card/teacher_leave/query";
    public static final String teacherLeaveDetail = serviceApiUrl + "punch_card/teacher_leave/detail";
    public static final String presidentPunchStatisticsDateQuery = serviceApiUrl + "punch_card/president_child_punch_card_statistics/date_query";
    public static final String presidentPunchStatisticsClassDetail = serviceApiUrl + "punch_card/president_child_punch_card_statistics/class_detail";
    public static final String polyphoneEdit = serviceApiUrl + "polyphone/edit";
    public static final String polyphoneDelete = serviceApiUrl + "polyphone/delete";
    public static final String bindingCardList = serviceApiUrl + "binding_card/card_list";
    public static final String bindingCard = serviceApiUrl + "binding_card";
    public static final String polyphonePickList = serviceApiUrl + "polyphone/pick_list";
    public static final String attendanceParentMonth = apiHost + "attendance/api/app/parent/month";
    public static final String attendanceParentDayList = apiHost + "attendance/api/app/parent/record/day/list";
    public static final String scanSearchChildData = apiHost + "attendance/api/app/scan/search/childData";
    public static final String scanPunch = apiHost + "attendance/api/app/scan/punch";
    public static final String mineTemperature = apiHost + "attendance/api/app/search/mine/temperature";
    public static final String mineStatistics = apiHost + "attendance/api/app/search/mine/statistics";
    public static final String mineMonthData = apiHost + "attendance/api/app/search/mine/monthData";
    public static final String mineCalender = apiHost + "attendance/api/app/search/mine/calender";
    public static final String mineExtend = apiHost + "attendance/api/app/search/mine/extend";
    public static final String otherSearchClass = apiHost + "attendance/api/app/other/searchClass";
    public static final String otherSearchChild = apiHost + "attendance/api/app/other/searchChild";
    public static final String otherSearchChildV1 = apiHost + "attendance/api/app/other/v1/searchChild";
    public static final String isInitSchool = apiHost + "attendance/api/app/appstatistics/isInitSchool";
    public static final String initSchool = apiHost + "attendance/api/app/appstatistics/initSchool";
    public static final String otherResign = apiHost + "attendance/api/app/other/resign";
    public static final String otherSearchTeacher = apiHost + "attendance/api/app/other/searchTeacher";
    public static final String otherSearchMaster = apiHost + "attendance/api/app/other/searchMaster";
    public static final String mineCardDetail = apiHost + "attendance/api/app/search/mine/cardDetail";
    /**
     * Same string as exceptionStatusSearch.
     */
    public static final String searchExceptionStatus = apiHost + "attendance/api/app/other/searchExceptionStatus";
    /**
     * Identical to searchExceptionStatus.
     */
    public static final String exceptionStatusSearch = apiHost + "attendance/api/app/other/searchExceptionStatus";
    /**
     * Same string as detailSearch.
     */
    public static final String searchDetail = apiHost + "attendance/api/app/other/searchDetail";
    /**
     * Identical to searchDetail.
     */
    public static final String detailSearch = apiHost + "attendance/api/app/other/searchDetail";
    public static final String countLeaveNum = apiHost + "attendance/api/app/other/countLeaveNum";
    public static final String queryPoint = apiHost + "attendance/api/app/point/queryPoint";
    public static final String delPoint = apiHost + "attendance/api/app/point/delPoint";
    public static final String attendanceTeacherMonth = apiHost + "attendance/api/app/teacher/month";
    public static final String attendanceTeacherDayList = apiHost + "attendance/api/app/teacher/record/day/list";
    public static final String attendancePresidentMonth = apiHost + "attendance/api/app/president/month";
    public static final String attendancePresidentDayList = apiHost + "attendance/api/app/president/record/day/list";
    public static final String schoolBusDetail = apiHost + "attendance/api/app/schoolbus/detail";
    public static final String machineSearchPosition = apiHost + "attendance/api/app/machine/search/position";
    public static final String schoolBusDetailList = apiHost + "attendance/api/app/schoolbus/detail/list";
    public static final String schoolBusChild = apiHost + "attendance/api/app/schoolbus/child";
    public static final String schoolBusMachineIds = apiHost + "attendance/api/app/schoolbus/machineIds";

    public static final String getClassList = serviceApiUrl + "main_set/class_operation/get_class_list";
    public static final String setClassOrder = serviceApiUrl + "main_set/class_operation/set_class_order";
    public static final String homeGetRecipes = serviceApiUrl + "statuses/home/get_recipes";
    public static final String userEditTeacherInfo = serviceApiUrl + "user/edit_teacher_info";
    public static final String userEditPresidentInfo = serviceApiUrl + "user/edit_president_info";
    public static final String collectionLists = serviceApiUrl + "main_set/collection/lists";
    public static final String adsPlayList = serviceApiUrl + "main_set/ads_play/play_list";

    public static final String userInviteCode = serviceApiUrl + "user/invitecode";
    public static final String verificationCodeCheck = serviceApiUrl + "user/verification_code_check";
    public static final String userEditMobile = serviceApiUrl + "user/edit_mobile";
    public static final String createCaptcha = serviceApiUrl + "user/createt_captcha";
    public static final String mobileCaptcha = serviceApiUrl + "user/mobile_captcha";
    public static final String sendRetrievePassword = serviceApiUrl + "user/send_retrieve_password";
    public static final String getBackPassword = serviceApiUrl + "user/get_back_password";
    public static final String userEditPassword = serviceApiUrl + "user/editpassword";
    public static final String sendInviteInit = serviceApiUrl + "user/send_invite_init";
    public static final String inviteInitPassword = serviceApiUrl + "user/invite_init_password";

    public static final String getChat = serviceApiUrl + "main_set/chat/get_chat";
    public static final String setChat = serviceApiUrl + "main_set/chat/set_chat";

    /**
     * Same "im/get_chat" and "im/set_chat" suffixes as the main_set/chat pair above, but on
     * apiHost with a literal "service/v2/" prefix.
     */
    public static final String imGetChat = apiHost + "service/v2/im/get_chat";
    public static final String imSetChat = apiHost + "service/v2/im/set_chat";

    public static final String chatDelShield = serviceApiUrl + "main_set/chat/delShield";
    public static final String chatGetShield = serviceApiUrl + "main_set/chat/getShield";
    public static final String chatAddShield = serviceApiUrl + "main_set/chat/setAddShield";
    public static final String mailboxControl = serviceApiUrl + "main_set/chat/mailbox_contro";
    public static final String keywordsList = serviceApiUrl + "main_set/keywords_operation/keywords_list";

    public static final String delSchoolShield = serviceApiUrl + "main_set/chat/delSchoolShield";
    public static final String addSchoolShield = serviceApiUrl + "main_set/chat/addSchoolShield";

    public static final String homeGetSensitive = serviceApiUrl + "statuses/home/get_sensitive";
    public static final String homeMessageShielding = serviceApiUrl + "statuses/home/message_shielding";

    public static final String keywordsAdd = serviceApiUrl + "main_set/keywords_operation/add";
    public static final String keywordsDelete = serviceApiUrl + "main_set/keywords_operation/delete";
    public static final String meiqia = serviceApiUrl + "meiqia";

    public static final String loginEnd = serviceApiUrl + "circle/main_user/loginEnd";
    public static final String loginBegin = serviceApiUrl + "circle/main_user/loginBegin";

    /**
     * The "?t=" value is evaluated once, at class initialization. It comes from
     * SystemClock.currentThreadTimeMillis(), which is the CPU time of the initializing thread, not
     * wall-clock time. So the query string stays the same for the life of the process and can
     * repeat across launches.
     */
    public static final String userAgreementPage = wisdomHost + "about/user.html?t=" + SystemClock.currentThreadTimeMillis();
    /**
     * Same one-time timestamp rule as userAgreementPage. The five agreement and privacy pages can
     * each carry a slightly different "t" value, because each call reads the clock separately.
     */
    public static final String teacherAgreementPage = wisdomHost + "about/teacher.html?t=" + SystemClock.currentThreadTimeMillis();
    public static final String presidentAgreementPage = wisdomHost + "about/president.html?t=" + SystemClock.currentThreadTimeMillis();
    public static final String privacyPage = wisdomHost + "about/privacy.html?t=" + SystemClock.currentThreadTimeMillis();
    public static final String statementPage = wisdomHost + "about/statement.html?t=" + SystemClock.currentThreadTimeMillis();
    /**
     * Ends with "/". The school identifier is appended by the caller.
     */
    public static final String schoolInfoPage = wisdomHost + "school/info/";

    /**
     * The timestamp is taken once at class initialization, as for the agreement pages.
     */
    public static final String userHelpPage = wisdomHost + "help/and_user_public.html?t=" + SystemClock.currentThreadTimeMillis();
    /**
     * Notice list and notice pages end with "/", so an identifier or page segment is appended to
     * them.
     */
    public static final String systemNoticeListPage = wisdomHost + "page/publics/system_notice_list/";
    public static final String systemNoticePage = wisdomHost + "page/publics/system_notice/";

    /**
     * Ends with "/", unlike most service endpoints, so the caller adds a trailing segment.
     */
    public static final String imReRegUser = serviceApiUrl + "im/imReRegUser/";

    public static final String broadcastDayList = apiHost + "attendance/api/app/teacher/broadcast/day/list";
    public static final String broadcastStatusUpdate = apiHost + "attendance/api/app/teacher/broadcast/status/update";

    public static final String hotTopicPostsView = apiHost + "hottopic/posts/view";
    public static final String hotTopicPostsList = apiHost + "hottopic/posts/list";
    public static final String hotTopicCommentList = apiHost + "hottopic/comment/list";
    public static final String hotTopicCommentSave = apiHost + "hottopic/comment/save";
    public static final String hotTopicCommentRemove = apiHost + "hottopic/comment/remove";
    public static final String hotTopicReportSave = apiHost + "hottopic/report/save";
    public static final String hotTopicPraiseSave = apiHost + "hottopic/praise/save";
    public static final String hotTopicPraiseRemove = apiHost + "hottopic/praise/remove";

    public static final String tabloidPostsList = apiHost + "wisdomtabloid/posts/list";
    public static final String tabloidPraiseSave = apiHost + "wisdomtabloid/praise/save";
    public static final String tabloidPraiseRemove = apiHost + "wisdomtabloid/praise/remove";
    public static final String tabloidCommentList = apiHost + "wisdomtabloid/comment/list";
    public static final String tabloidCommentListHot = apiHost + "wisdomtabloid/comment/list_hot";
    public static final String tabloidCommentRemove = apiHost + "wisdomtabloid/comment/remove";
    public static final String tabloidReportSave = apiHost + "wisdomtabloid/report/save";
    public static final String tabloidCommentSave = apiHost + "wisdomtabloid/comment/save";
    public static final String tabloidPostsView = apiHost + "wisdomtabloid/posts/view";
    public static final String tabloidEmailGet = apiHost + "wisdomtabloid/email/get";

    public static final String replyUnreadList = apiHost + "message/reply/unreadList";
    public static final String fairylandTeacher = serviceApiUrl + "configure/fairyland/fairyland_teacher";
    public static final String myselfLeader = serviceApiUrl + "configure/myself/myself_leader";
    public static final String myselfTeacher = serviceApiUrl + "configure/myself/myself_teacher";
    public static final String myselfChild = serviceApiUrl + "configure/myself/myself_child";
    public static final String configureKindergarten = serviceApiUrl + "configure/kindergarten";
    public static final String kindergartenLeader = serviceApiUrl + "configure/kindergarten/leader";
    public static final String fairylandChild = serviceApiUrl + "configure/fairyland/fairyland_child";
    public static final String nearbySchoolInfo = serviceApiUrl + "circle/nearby/cSchoolInfo";
    public static final String share = serviceApiUrl + "share";
    public static final String userFlower = serviceApiUrl + "circle/user_flower";
    /**
     * Finance constants use financeHost with explicit version prefixes. The v1, v2 and v3 paths
     * coexist and point to separate endpoints.
     */
    public static final String financeOpenStatus = financeHost + "v1/school/finance/openStatus";
    public static final String financeDescribe = financeHost + "v1/school/finance/describe";
    public static final String financeCode = financeHost + "v1/school/finance/code";
    public static final String productLog = apiHost + "service/product/v1/log";
    public static final String parentLeaveUnbindCard = serviceApiUrl + "punch_card/parent_leave/unbind_card";
    public static final String familyFinanceFees = financeHost + "v1/family/finance/fees";
    public static final String familyFinanceFee = financeHost + "v1/family/finance/fee";
    public static final String schoolFinanceCharges = financeHost + "v1/school/finance/charges";
    /**
     * Same string as schoolAccount.
     */
    public static final String schoolFinanceAccount = financeHost + "v1/school/finance/account";
    public static final String schoolFinanceAccountAuth = financeHost + "v1/school/finance/account/auth";
    public static final String schoolFinanceTotality = financeHost + "v1/school/finance/statistic/totality";
    public static final String schoolFinanceFees = financeHost + "v1/school/finance/fees";
    public static final String schoolFinanceCharge = financeHost + "v1/school/finance/charge";
    public static final String schoolFinanceFeeStatus = financeHost + "v1/school/finance/fee/status";
    public static final String schoolFinanceFee = financeHost + "v1/school/finance/fee";
    public static final String schoolFinanceOwings = financeHost + "v1/school/finance/owings";
    public static final String schoolFinanceWarning = financeHost + "v1/school/finance/warning";
    public static final String schoolFinanceAccountPassword = financeHost + "v1/school/finance/account/password";
    /**
     * Identical to schoolFinanceAccount.
     */
    public static final String schoolAccount = financeHost + "v1/school/finance/account";
    public static final String schoolFinanceRedDot = financeHost + "v1/school/finance/redDot";
    public static final String schoolFinanceRobot = financeHost + "v1/school/finance/robot";
    public static final String schoolFinanceMoney = financeHost + "v1/school/finance/money";
    /**
     * Same string as familyAccount.
     */
    public static final String familyFinanceAccount = financeHost + "v1/family/finance/account";
    /**
     * Identical to familyFinanceAccount.
     */
    public static final String familyAccount = financeHost + "v1/family/finance/account";
    public static final String schoolFinanceProtocol = financeHost + "v1/school/finance/protocol";
    public static final String familyFeePayment = financeHost + "v1/family/finance/fee/payment";
    public static final String jdRegisterUrl = financeHost + "v1/family/finance/jd/registerUrl";
    public static final String jdRegisterResult = financeHost + "v1/family/finance/jd/registerResult";
    public static final String jdPayUrl = financeHost + "v1/family/finance/jd/payUrl";
    /**
     * Unlike the other jd* URLs, this path has no "family/finance" segment.
     */
    public static final String jdPayResult = financeHost + "v1/jd/payResult";
    public static final String accountOpenPwd = financeHost + "v1/school/finance/account/openPwd";
    public static final String accountClosePwd = financeHost + "v1/school/finance/account/closePwd";
    public static final String payYbaopay = serviceApiUrl + "pay/ybaopay";
    public static final String payYbaopayProving = serviceApiUrl + "pay/ybaopay_proving";

    /**
     * Built on wisdomHost with a literal "service/v3/" prefix, not through serviceV3Url, although
     * the resulting text is the same.
     */
    public final static String v3UserChildren = wisdomHost + "service/v3/user/children";
    public final static String v3SendInvitation = wisdomHost + "service/v3/user/sendInvitation";
    public final static String entranceConfirmView = wisdomHost + "service/v3/message/entrance/confirm_view";
    /**
     * Same string as getAllChilds.
     */
    public final static String baseGetAllChilds = apiHost + "attendance/api/app/base/getAllChilds";
    public final static String baseGetAllClasses = apiHost + "attendance/api/app/base/getAllClasses";

    public final static String machineData = apiHost + "attendance/api/app/machine/search/machineData";
    public final static String growUpCollectList = apiHost + "v1/ugc/growUp/collectList";
    public final static String growUpCollect = apiHost + "v1/ugc/growUp/collect";
    public final static String growUpCancelCollect = apiHost + "v1/ugc/growUp/cancelCollect";
    public final static String growUpGetGoodNum = apiHost + "v1/ugc/growUp/getGoodNum";
    public final static String toutiaoPushPraise = apiHost + "v1/ugc/toutiao/pushPraise";
    public final static String toutiaoCancelPraise = apiHost + "v1/ugc/toutiao/cancelPraise";

    public final static String growUpIsBagCollect = apiHost + "v1/ugc/growUp/isBagCollect";
    public final static String teacherBannerInfo = apiHost + "v1/ugc/teacher/growUp/getBannerInfo";
    public final static String teacherRecommendList = apiHost + "v1/ugc/teacher/growUp/getRecommendList";
    public final static String teacherMySchoolList = apiHost + "v1/ugc/teacher/growUp/getMyschoolList";
    public final static String teacherMySchoolDetail = apiHost + "v1/ugc/teacher/growUp/getMyschoolDetail";
    public final static String teacherSchoolPay = apiHost + "v1/ugc/teacher/growUp/schoolPay";
    public final static String teacherSchoolOrderQuery = apiHost + "v1/ugc/teacher/growUp/schoolOrderQuery";
    public final static String govNoticeList = apiHost + "gov-api/v1/noticeList";
    public final static String govNoticeRead = apiHost + "gov-api/v1/noticeRead";

    public final static String growUpCreateStream = apiHost + "v1/ugc/growUp/createStream";
    public final static String growUpStreamList = apiHost + "v1/ugc/growUp/getStreamList";
    public final static String growUpProductList = apiHost + "v1/ugc/growUp/getProductList";
    public final static String growUpSaveAs = apiHost + "v1/ugc/growUp/saveAs";
    public final static String growUpStreamStatus = apiHost + "v1/ugc/growUp/getStreamStatus";
    public final static String growUpAddNum = apiHost + "v1/ugc/growUp/addNum";
    public final static String growUpPlayBackNum = apiHost + "v1/ugc/growUp/playBackNum";
    public final static String growUpGetNum = apiHost + "v1/ugc/growUp/getNum";
    /**
     * The path literal begins with "/". Joined to a host ending in "/", the URL contains "//"
     * before "v1".
     */
    public final static String growUpReduceJoinNum = apiHost + "/v1/ugc/growUp/reduceJoinNum";

    public final static String teacherViewTimes = apiHost + "v1/ugc/teacher/growUp/viewTimes";
    
    public final static String userTeacherClasses = serviceApiUrl + "user/teacher_classes";

    public final static String lotteryStatus = apiHost + "service/api/lottery/status";
    public final static String lottery = apiHost + "service/api/lottery/lottery";

    public final static String wisdomInfo = apiHost + "wisdom/app/v1/wisdom/info";
    public final static String worksIndex = apiHost + "wisdom/app/v1/works/index";
    public final static String albumDetail = apiHost + "wisdom/app/v1/album/detail";
    public final static String albumReadNum = apiHost + "wisdom/app/v1/album/readNum";

    public final static String growUpPayWisdom = apiHost + "v1/ugc/growUp/payWisdom";

    /**
     * Literal "service/v2/" on wisdomHost. This is the same text serviceApiUrl starts with, but it
     * does not follow that field.
     */
    public final static String goldList = wisdomHost + "service/v2/gold/gold_list";
    public final static String golds = wisdomHost + "service/v2/gold/golds ";

    public final static String tabloidBagTypeList = apiHost + "wisdomtabloid/posts/bagTypeList";

    public final static String teacherBannerInfoDetail = apiHost + "v1/ugc/teacher/growUp/getBannerInfoDetail";

    /**
     * Same path as v2DirectionalFlowIsActive. This one is built from serviceApiUrl, the other from
     * wisdomHost with a literal prefix, so the two produce the same string.
     */
    public static final String directionalFlowIsActive = serviceApiUrl + "configure/directional_flow/isActive";
    public final static String queryWithEncrypt = apiHost + "operator/api/user/service/queryWithEncrypt";

    public static final String memberReminder = serviceApiUrl + "user/member_reminder";


    /**
     * v2 and v3 private-account endpoints are separate constants with separate paths under
     * financeHost.
     */
    public final static String v2PrivateAccountBasic = financeHost + "v2/school/finance/account/private/basic";
    public final static String v2PrivateAccount = financeHost + "v2/school/finance/account/private";

    public final static String v2AccountProtocolUrl = financeHost + "v2/school/finance/account/protocol_url";

    public final static String commentReportInfo = apiHost + "v1/ugc/growUp/comment/getReportInfo";
    public final static String commentReport = apiHost + "v1/ugc/growUp/comment/report";
    public final static String commentAdd = apiHost + "v1/ugc/growUp/comment/addComment";
    public final static String commentMyComments = apiHost + "v1/ugc/growUp/comment/getMyComments";
    public final static String commentRemindList = apiHost + "v1/ugc/growUp/comment/getRemindList";



    public final static String commentDelete = apiHost + "v1/ugc/growUp/comment/delComment";
    public final static String commentCancelRemind = apiHost + "v1/ugc/growUp/comment/cancelRemind";
    public final static String commentPraise = apiHost + "v1/ugc/growUp/comment/praiseCommentForClient";
    public final static String commentByIdForNews = apiHost + "v1/ugc/growUp/comment/getCommentByIdForNews";
    public final static String commentsForClient = apiHost + "v1/ugc/growUp/comment/getCommentsForClient";

    public static final String inquiryAskAuth = apiHost + "doctor/inquiry/v1/askAuth";
    public static final String inquiryProblemList = apiHost + "doctor/inquiry/v1/getProblemList";
    public static final String inquiryAsk = apiHost + "doctor/inquiry/v1/ask";
    public static final String inquiryDoctorDetail = apiHost + "doctor/inquiry/v1/getDoctorDetail";
    public static final String inquiryProblemDetail = apiHost + "doctor/inquiry/v1/getProblemDetail";
    public static final String inquiryReply = apiHost + "doctor/inquiry/v1/reply";
    public static final String inquiryDelProblem = apiHost + "doctor/inquiry/v1/delProblem ";
    public static final String productOrderPay = apiHost + "product/service/product/v1/order/pay";
    public static final String productOrderQuery = apiHost + "product/service/product/v1/order/productOrderQuery";

    public static final String contentPayment = apiHost + "content/pay/payment";
    public static final String contentPayQuery = apiHost + "content/pay/payQuery";

    public static final String trainingIsPay = apiHost + "content/park/training/isPay";
    public static final String trainingAuth = apiHost + "content/park/training/auth";

    public static final String cardBind = apiHost + "attendance/api/app/card/bind";
    public static final String cardBindMessage = apiHost + "attendance/api/app/card/bindMessage";
    public static final String cardLoseOrReuse = apiHost + "attendance/api/app/card/loseorreuse";
    public static final String cardList = apiHost + "attendance/api/app/card/list";
    public static final String cardUnbind = apiHost + "attendance/api/app/card/unbind";

    /**
     * Same string as getTeachers.
     */
    public static final String baseGetTeachers = apiHost + "attendance/api/app/base/getTeachers";

    /**
     * These v2 recipe URLs are spelled out on wisdomHost rather than built from serviceApiUrl. The
     * meal, meal-edit and dish bases end with "/" so an identifier can follow.
     */
    public static final String v2RecipeMeal = wisdomHost + "service/v2/recipe/meal/";
    public static final String v2RecipeMealEdit = wisdomHost + "service/v2/recipe/meal/edit/";
    public static final String v2RecipeDish = wisdomHost + "service/v2/recipe/dish/";
    public static final String v2RecipeDishCreate = wisdomHost + "service/v2/recipe/dish/create ";
    public static final String v2RecipeDishEdit = wisdomHost + "service/v2/recipe/dish/edit";
    public static final String v2RecipeDishDelete = wisdomHost + "service/v2/recipe/dish/delete";

    /**
     * Same string as invitation.
     */
    public static final String userInvitation = serviceApiUrl + "user/invitation";
    /**
     * Identical to userInvitation.
     */
    public static final String invitation = serviceApiUrl + "user/invitation";
    public static final String journalHead = serviceApiUrl + "diary/journal/journal_head";
    public static final String journal = serviceApiUrl + "diary/journal";
    public static final String journalSavePraise = serviceApiUrl + "diary/journal_praise/save_praise";
    public static final String journalDelPraise = serviceApiUrl + "diary/journal_praise/del_praise";
    public static final String journalCommentSave = serviceApiUrl + "diary/journal_comment/save";
    public static final String journalCommentDelete = serviceApiUrl + "diary/journal_comment/delete";
    public static final String journalDelete = serviceApiUrl + "diary/journal/journal_del";
    public static final String journalSecret = serviceApiUrl + "diary/journal/journal_secret";
    public static final String journalDetail = serviceApiUrl + "diary/journal/journal_detail";

    /**
     * On apiHost. serviceAdInfoDirect has a similar suffix but sits under serviceApiUrl.
     */
    public final static String adInfoDirect = apiHost + "ad/v1/infoDirect";

    public static final String imServiceConf = apiHost + "imservice/conf";
    public static final String imUnreadStatus = apiHost + "imservice/message/unread_status";
    public static final String imDialogAlert = apiHost + "imservice/dialog/event/alert";
    public final static String imMessageSend = apiHost + "imservice/message/send";
    public static final String imDialogEnter = apiHost + "imservice/dialog/event/enter";
    public static final String imDialogClose = apiHost + "imservice/dialog/event/close";
    public static final String applyList = apiHost + "inschool/v1/apply/list";
    public final static String applyLeftNum = apiHost + "inschool/v1/apply/leftNum";
    public static final String applyAccept = apiHost + "inschool/v1/apply/accept";
    public static final String applyRefuse = apiHost + "inschool/v1/apply/refuse";
    public static final String applyClasses = apiHost + "inschool/v1/apply/classes";
    public static final String applyConfirm = apiHost + "inschool/v1/apply/confirm";
    public static final String applyCancel = apiHost + "inschool/v1/apply/cancel";
    public static final String applyStatus = apiHost + "inschool/v1/apply/status";

    public static final String dynFuncList = apiHost + "public/dynfunc/list";
    public static final String dynFuncUnlook = apiHost + "public/dynfunc/unlook";

    /**
     * Literal "circle_v7/" on apiHost. This gives the same text as circleApiUrl + "article/share",
     * but it is not derived from circleApiUrl.
     */
    public static final String articleShare = apiHost + "circle_v7/article/share";
    public static final String articleAdd = apiHost + "circle_v7/article/add";

    /**
     * The v3 user and invite calls go to apiHost with "service/v3/", while v3UserChildren and
     * related calls go to wisdomHost.
     */
    public static final String v3UserSubtypes = apiHost + "service/v3/user/subtypes";
    public static final String inviteH5Link = apiHost + "service/v3/user/invite/h5_link";
    public static final String inviteProcessings = apiHost + "service/v3/user/invite/processings";
    public static final String inviteConfirm = apiHost + "service/v3/user/invite/confirm";
    public static final String v3ChildAdd = apiHost + "service/v3/user/child/add";

    /**
     * The path segment is spelled "cannel" and is sent as written.
     */
    public final static String inviteNewCancel = serviceApiUrl + "user/invite_new/cannel";
    public final static String inviteNewReject = serviceApiUrl + "user/invite_new/reject";
    public final static String inviteNewAgain = serviceApiUrl + "user/invite_new/again";
    public final static String editUserSubtype = serviceApiUrl + "user/edit_user_subtype";
    public final static String invitationMembers = serviceApiUrl + "user/invitation/members";
    public final static String userRefreshCache = serviceApiUrl + "user/refresh_cache";


    /**
     * Base for the watch* and forbiddenTime* constants. It ends with "/", so suffixes are appended
     * directly, e.g. watchApiUrl + "bind".
     */
    public final static String watchApiUrl = apiHost + "childrobot/watch/v1/";

    public final static String watchGetMyDevice = watchApiUrl + "getMyWatchDevice";
    public final static String watchGetChildList = watchApiUrl + "getChildList";
    public final static String watchGetChildInfo = watchApiUrl + "getChildInfo";
    public final static String watchValidCid = watchApiUrl + "validCid";
    public final static String watchIsParent = watchApiUrl + "isParent";
    public final static String watchBind = watchApiUrl + "bind";
    public final static String watchGetWhiteList = watchApiUrl + "getWhiteList";
    public final static String watchGetParentList = watchApiUrl + "getParentList";
    public final static String watchGetProductDesc = watchApiUrl + "getProductDesc";
    public final static String watchGetManageInfo = watchApiUrl + "getWatchManageInfo";

    public final static String watchGetHomePageInfo = watchApiUrl + "getHomePageInfo";
    public final static String watchChildDataSave = watchApiUrl + "childDataSave";
    public final static String watchErrorLogReport = watchApiUrl + "errorLogReport";

    public final static String watchSaveWhiteList = watchApiUrl + "saveWhiteList";
    public final static String watchDeleteWhiteList = watchApiUrl + "deleteWhiteList";
    public final static String watchReset = watchApiUrl + "reset";
    public final static String watchModifyMobile = watchApiUrl + "modifyMobile";
    public final static String watchGetCardInfo = watchApiUrl + "getCardInfo";
    public final static String watchSchoolBindMachine = watchApiUrl + "school/bindMachine";
    public final static String watchBindCard = watchApiUrl + "bindCard";
    public final static String watchUnbindCard = watchApiUrl + "unbindCard";
    public final static String watchIsBind = watchApiUrl + "isBind";
    public final static String forbiddenTimeList = watchApiUrl + "forbiddentime/list";
    public final static String forbiddenTimeDel = watchApiUrl + "forbiddentime/del";
    public final static String forbiddenTimeAddOrUpdate = watchApiUrl + "forbiddentime/addOrUpdate";

    public final static String attentionAdd = apiHost + "wisdom/app/v1/attention/addAttention";
    public final static String attentionCancel = apiHost + "wisdom/app/v1/attention/cancelAttention";
    public final static String attentionList = apiHost + "wisdom/app/v1/attention/list";

    public static final String feedMedicineList = apiHost + "feed_medicine/feed/list";
    public static final String feedMedicineAdd = apiHost + "feed_medicine/feed/add";
    public static final String feedMedicineView = apiHost + "feed_medicine/feed/view";
    public static final String feedMedicineReplyList = apiHost + "feed_medicine/reply/list";
    public static final String feedMedicineReplyAdd = apiHost + "feed_medicine/reply/add";

    public static final String bankList = financeHost + "v3/school/finance/bank/list";

    public static final String v3PublicAccount = financeHost + "v3/school/finance/account/public";
    public static final String v3PrivateAccountBasic = financeHost + "v3/school/finance/account/private/basic";
    public static final String v3PrivateAccount = financeHost + "v3/school/finance/account/private";
    public final static String remindList = financeHost + "v1/school/finance/remind/list";

    public static final String viewCertificate = financeHost + "v3/school/finance/view/certificate";

    /**
     * Built on erpApiUrl, which is apiHost + "erpfinanceapi/". Example: apiHost +
     * "erpfinanceapi/v1/school/finance/statistic/totality". The schoolFinance* versions of these
     * paths sit on financeHost instead.
     */
    public static final String erpFinanceTotality = erpApiUrl + "v1/school/finance/statistic/totality";
    public static final String erpFinanceCharges = erpApiUrl + "v1/school/finance/charges";
    public static final String erpFinanceCharge = erpApiUrl + "v1/school/finance/charge";
    public static final String erpFinanceFeeStatus = erpApiUrl + "v1/school/finance/fee/status";
    public static final String erpFinanceFee = erpApiUrl + "v1/school/finance/fee";
    public static final String erpFinanceOwings = erpApiUrl + "v1/school/finance/owings";
    public static final String erpFinanceWarning = erpApiUrl + "v1/school/finance/warning";
    public static final String erpFinanceFees = erpApiUrl + "v1/school/finance/fees";

    public static final String aliLegalPlace = financeHost + "v3/school/finance/ali/legalplace";
    public static final String aliBankList = financeHost + "v3/school/finance/ali/banklist";
    public static final String aliSubBankList = financeHost + "v3/school/finance/ali/subbanklist";

    public final static String balanceDraweds = erpApiUrl + "v1/school/finance/balance/draweds";
    public static final String balances = erpApiUrl + "v1/school/finance/balances";
    public static final String balanceDrawing = erpApiUrl + "v1/school/finance/balance/drawing";

    /**
     * Family fee endpoints on erpApiUrl, parallel to familyFinanceFees and familyFinanceFee on
     * financeHost.
     */
    public static final String erpFamilyFees = erpApiUrl + "v1/family/finance/fees";
    public static final String erpFamilyFee = erpApiUrl + "v1/family/finance/fee";
    public static final String erpFamilyFeeStatus = erpApiUrl + "v1/family/finance/fee/status";

    /**
     * Uses "v3/service/finance" rather than the "school/finance" or "family/finance" segments used
     * elsewhere on financeHost.
     */
    public static final String withdrawPasswordPrepare = financeHost + "v3/service/finance/account/withdraw/password/prepare";
    public static final String withdrawPassword = financeHost + "v3/service/finance/account/withdraw/password";

    public final static String remindStatus = financeHost + "v1/school/finance/remind/status";
    public final static String remindAdd = financeHost + "v1/school/finance/remind/add";

    public final static String aliApply = financeHost + "v3/school/finance/ali/apply";
    public final static String aliApplyData = financeHost + "v3/school/finance/ali/applydata";

    public final static String surveyList = apiHost + "childsurvey/survey/list";
    public final static String surveyStart = apiHost + "childsurvey/survey/start";

    public final static String schoolNoticePopup = apiHost + "schoolnotice/popup";
    public final static String schoolNoticeSave = apiHost + "schoolnotice/save";
    public final static String schoolNoticeUserRange = apiHost + "schoolnotice/user/range";
    public final static String schoolNoticeLatest = apiHost + "schoolnotice/latest";
    public final static String schoolNoticePullList = apiHost + "schoolnotice/my/pull/list";
    public final static String schoolNoticePushList = apiHost + "schoolnotice/my/push/list";
    public final static String schoolNoticeNewInfo = apiHost + "schoolnotice/new/info";
    public final static String schoolNoticePraisesList = apiHost + "schoolnotice/praises/list";
    public final static String schoolNoticeCommentList = apiHost + "schoolnotice/comment/list";
    public final static String schoolNoticeDoComment = apiHost + "schoolnotice/do/comment";
    public final static String schoolNoticeDoPraises = apiHost + "schoolnotice/do/praises";
    public final static String schoolNoticeDelComment = apiHost + "schoolnotice/del/comment";
    public final static String schoolNoticeDelPraises = apiHost + "schoolnotice/del/praises";
    public final static String schoolNoticeStatusClassList = apiHost + "schoolnotice/new/status/classList";
    public final static String schoolNoticeStatusClass = apiHost + "schoolnotice/new/status/class";
    public final static String schoolNoticeSendSms = apiHost + "schoolnotice/send/sms";
    public final static String schoolNoticeMasterList = apiHost + "schoolnotice/master/list";
    public final static String schoolNoticeDelete = apiHost + "schoolnotice/del";
    public final static String schoolNoticeUserRole = apiHost + "schoolnotice/user/role";
    public final static String schoolNoticePromptMsg = apiHost + "schoolnotice/prompt/msg";
    public final static String schoolNoticeTimeline = apiHost + "schoolnotice/timeline";
    public final static String schoolNoticeJoin = apiHost + "schoolnotice/join";
    public final static String schoolNoticeAwake = apiHost + "schoolnotice/awake";
    public final static String schoolNoticeModule = apiHost + "schoolnotice/module";
    public final static String schoolNoticeAchieve = apiHost + "schoolnotice/achieve";

    public final static String workbenchMenuList = apiHost + "workbench/v1/menu/list";
    public final static String workbenchCardMngList = apiHost + "workbench/v1/cardMng/list";
    public final static String workbenchCardMngModify = apiHost + "workbench/v1/cardMng/modify";
    /**
     * The path segment is spelled "weatcher" and is sent as written.
     */
    public final static String workbenchWeather = apiHost + "workbench/v1/card/weatcher";
    public final static String workbenchSchoolAssess = apiHost + "workbench/v1/card/schoolAssess";
    public final static String workbenchTeacherRank = apiHost + "workbench/v1/card/teacherRank";
    public final static String workbenchClassRank = apiHost + "workbench/v1/card/classRank";
    public final static String workbenchEnrolPromote = apiHost + "workbench/v1/card/enrolPromote";
    public final static String workbenchSchoolFee = apiHost + "workbench/v1/card/schoolFee";
    public final static String workbenchChildAttendance = apiHost + "workbench/v1/card/childAttendance";
    public final static String workbenchTeacherAttendance = apiHost + "workbench/v1/card/teacherAttendance";
    public final static String schoolBusStatus = apiHost + "attendance/api/app/schoolbus/status";
    public final static String workbenchMenuModify = apiHost + "workbench/v1/menu/modify";

    public final static String parkAdInfo = apiHost + "ad/park/v1/info";


    public final static String classStarSavePublishRecord = apiHost + "member/classstar/savePublishRecord";
    public final static String classStarReceivePrize = apiHost + "member/classstar/receivePrize";
    public final static String classStarGetCardInfo = apiHost + "member/classstar/getCardInfo";


    public final static String mineLeave = apiHost + "attendance/api/app/search/mine/leave";
    public final static String mineLeaveApply = apiHost + "attendance/api/app/search/mine/leaveApply";
    public final static String mineLeaveReason = apiHost + "attendance/api/app/search/mine/leaveReason";
    public final static String mineLeaveDetail = apiHost + "attendance/api/app/search/mine/leaveDetail";
    public final static String otherLeaveData = apiHost + "attendance/api/app/other/leaveData";
    public final static String otherLeaveReview = apiHost + "attendance/api/app/other/leaveReview";
    public final static String otherReviewData = apiHost + "attendance/api/app/other/reviewData";
    /**
     * Identical to baseGetTeachers.
     */
    public final static String getTeachers = apiHost + "attendance/api/app/base/getTeachers";
    public static final String machineExist = apiHost + "attendance/api/app/machine/exist";
    /**
     * Identical to baseGetAllChilds.
     */
    public final static String getAllChilds = apiHost + "attendance/api/app/base/getAllChilds";


    public final static String circleListName = circleApiUrl + "circle/list/name";
    public final static String circleMyClass = circleApiUrl + "circle/my/class";
    public final static String circleUpdateSort = circleApiUrl + "circle/update/sort";
    public final static String circleShare = circleApiUrl + "circle/share";


    public final static String redDotInfo = apiHost + "public/reddot/info";
    public final static String redDotQuery = apiHost + "public/reddot/query";

    public final static String addMuteImUsername = apiHost + "imservice/im/addMuteImUsername";
    public final static String removeMuteImUser = apiHost + "imservice/im/removeMuteImUser";
    public final static String queryClassUser = apiHost + "imservice/im/queryClassUser";

    public final static String imMuteGroupList = apiHost + "service/v2/im/imMuteGroupList";
    public final static String imSwitch = apiHost + "commontools/v1/imSwitch";

    public final static String imGroupFindSchoolInfo = apiHost + "service/imGroup/findSchoolInfo";
    public final static String imGroupSaveRelation = apiHost + "service/imGroup/saveGroupRelation";
    public final static String imGroupUpdateName = apiHost + "service/imGroup/updateGroupName";
    public final static String imGroupUpdateMember = apiHost + "service/imGroup/updateGroupMember";

    public final static String imGroupDelete = apiHost + "service/imGroup/delGroup";
    /**
     * Album calls are built on circleApiUrl. Example: circleApiUrl + "album/add/prepare".
     */
    public final static String albumAddPrepare = circleApiUrl + "album/add/prepare";
    public final static String albumAdd = circleApiUrl + "album/add";

    public final static String albumList = circleApiUrl + "album/list";
    public final static String albumDelete = circleApiUrl + "album/del";
    public final static String albumCollect = circleApiUrl + "album/collect";


    /**
     * Literal "circle_v7/" on apiHost, giving the same text as circleApiUrl + "link/limit".
     */
    public final static String linkLimit = apiHost + "circle_v7/link/limit";

    public final static String circleUserInfo = circleApiUrl + "user/info";

    public final static String ventilationList = apiHost + "attendance/api/app/ventilation/list";
    public final static String ventilationCommand = apiHost + "attendance/api/app/ventilation/command";
    public final static String ventilationSave = apiHost + "attendance/api/app/ventilation/save";


    public final static String taskStandardDetail = growTaskUrl + "task/v1/standard/detail";
    public final static String taskRecordDetail = growTaskUrl + "task/v1/record/detail";
    public final static String taskCreate = growTaskUrl + "task/v1/create";
    public final static String taskFinish = growTaskUrl + "task/v1/finish";
    public final static String taskDesc = growTaskUrl + "task/v1/desc";
    public final static String taskRecordShare = growTaskUrl + "task/v1/record/share";
    public final static String taskArticleList = growTaskUrl + "task/v1/article/list";
    public final static String taskStandardList = growTaskUrl + "task/v1/standard/list";
    public final static String taskDoProgress = growTaskUrl + "task/v1/do/progress";
    public final static String taskList = growTaskUrl + "task/v1/list";
    public final static String taskUserList = growTaskUrl + "task/v1/user/list";
    public final static String taskRecordDelete = growTaskUrl + "task/v1/record/del";
    public final static String taskDelete = growTaskUrl + "task/v1/del";
    public final static String taskRecordUserHome = growTaskUrl + "task/v2/record/user_home";
    public final static String memberPage = apiHost + "member/mypage/getMemberPage";
    public final static String exchangeMemberCard = apiHost + "member/mypage/exchangeMemberCard";
    public static final String taskStandardListParent = growTaskUrl + "task/v3/standard/list/parent";
    public static final String taskGetTask = growTaskUrl + "task/v3/get_task";
    public static final String taskJoinGeneralSituation = growTaskUrl + "task/v3/join_general_situation";
    public static final String taskStatistics = growTaskUrl + "task/v3/statistics";
    public static final String taskRelevanceGoodsList = growTaskUrl + "task/v3/relevance/goods/list";
    public static final String taskRelevanceArticleList = growTaskUrl + "task/v3/relevance/article/list";
    public static final String taskRelevanceAdvert = growTaskUrl + "task/v3/relevance/advert";


    public final static String goodsList = apiHost + "circle_module/goods/v1/list";
    public final static String goodsAdd = apiHost + "circle_module/goods/v1/add";
    public final static String goodsDelete = apiHost + "circle_module/goods/v1/del";


    public final static String praiseAndCommentNum = apiHost + "im/getPraiseAndCommentNum ";


    public final static String circleInfo = circleApiUrl + "circle/info ";


    public final static String topicHotList = circleApiUrl + "article/topic/hotList";

    public final static String studyLookListenHomePage = apiHost + "v1/ugc/growUp/study_look_listen/home_page";

    public final static String parkVideoTopicsRandom = apiHost + "parkvideo/park/video/topicsRandom";

    public final static String growUserCountData = circleApiUrl + "circle/grow/userCountData";

    public final static String albumNoneGroupList = circleApiUrl + "album/noneGroupList ";

    public final static String openRegCanPost = apiHost + "user/openReg/canPost";

    public final static String parentSetMain = apiHost + "erpbase/service/v1/parent/setMain";
    public final static String parentEditUsername = apiHost + "erpbase/service/v1/parent/editUsername";
    public final static String mobileClient = apiHost + "erpbase/service/v1/mobile/client";
    public final static String inviteCreate = apiHost + "inschool/v1/invite/create";


    public final static String growUpLookInfo = apiHost + "v1/ugc/growUp/getLookInfo";



    public final static String announcementDetail = apiHost + "information/announcementDetail";
    public final static String versionAppList = apiHost + "information/versiongetapplist";
    public final static String operatorSchoolQuery = apiHost + "operatorapi/school/query";
    public final static String scydAuth = apiHost + "operator/api/scyd/auth";

    public final static String imGroupFindTeachers = apiHost + "service/imGroup/findTeachers";
    public final static String imGroupPermitCreate = apiHost + "service/imGroup/permitCreateGroup";
    public final static String imGroupFilterMessage = apiHost + "service/imGroup/filterGroupMessage";

    public final static String goplayFotomix = apiHost + "service/recommend/goplay/fotomix";
    public final static String goplayGetFodder = apiHost + "service/recommend/goplay/getfodder";

    public final static String albumCheckQw = circleApiUrl + "album/checkQw";
    public final static String albumShare = circleApiUrl + "album/share";

    public final static String getSwitch = apiHost + "commontools/config/getSwitch";

    public final static String pushClientStatistics = apiHost + "commontools/push/statistics/pushClient";

    public final static String activityListForDau = apiHost + "activity/list_for_dau";

    public final static String switchSchool = apiHost + "phpmix/user/switch/school";
    public final static String teacherSchoolList = apiHost + "erpbase/teacher/schoolList";
    public final static String dimissionCode = apiHost + "erpbase/teacher/dimissionCode";
    public final static String dimission = apiHost + "erpbase/teacher/dimission";
    public final static String handOverPresidents = apiHost + "erpbase/teacher/getHandOverPresidents";

    public final static String cmsSearchWords = apiHost + "cms/search/words";
    public final static String cmsSearchTypes = apiHost + "cms/search/types";
    public final static String cmsSearchList = apiHost + "cms/search/list";
    public final static String cmsContentView = apiHost + "cms/content/view";
    public final static String cmsIncPlayNum = apiHost + "cms/action/inc_play_num";
    public final static String cmsAudioList = apiHost + "cms/audio/list";

    public final static String cmsVideoList = apiHost + "cms/video/list";
    public final static String cmsChannelList = apiHost + "cms/channel/list";
    public final static String cmsFocusList = apiHost + "cms/focus/list";
    public final static String cmsRecommendList = apiHost + "cms/recommend/list";
    public final static String cmsTagList = apiHost + "cms/tag/list";
    public final static String cmsContentRecommendList = apiHost + "cms/content/recommend_list";
    public final static String cmsArticleList = apiHost + "cms/article/list";
    public final static String cmsContentTypes = apiHost + "cms/content/types";
    public final static String cmsFocusRecommend = apiHost + "cms/focus/recommend";
    public final static String cmsShareInfo = apiHost + "cms/share/info";
    public final static String cmsFocusCheck = apiHost + "cms/focus/check";
    public final static String cmsChannelIsUpdate = apiHost + "cms/channel/is_update";

    public final static String albumMvModel = circleApiUrl + "album/mv/model";
    public final static String albumMvMusic = circleApiUrl + "album/mv/music";

    /**
     * All video/v4 endpoints are built on imHost, not apiHost. Parent, teacher, school, class and
     * zt paths share that base.
     */
    public static final String videoParentProgramsList = imHost + "video/v4/parent/programsList";
    public static final String videoParentPayRecords = imHost + "video/v4/parent/payRecords";
    public static final String videoParentPayRecord = imHost + "video/v4/parent/payRecord";
    public static final String videoCameraAuthority = imHost + "video/v4/parent/camera/authority";
    public static final String videoParentPayTemplets = imHost + "video/v4/parent/payTemplets";
    public static final String videoParentBuyVip = imHost + "video/v4/parent/buyVip";
    public static final String videoTeacherCameraList = imHost + "video/v4/teacher/cameraList";
    public static final String videoUpdateCameraBaseParam = imHost + "video/v4/teacher/updateCameraBaseParam";

    public static final String videoQueryAllClasses = imHost + "video/v4/teacher/queryAllClasses";
    public static final String videoSetCameraClass = imHost + "video/v4/teacher/setCameraClass";
    public static final String videoTeacherProgramsList = imHost + "video/v4/teacher/programsList";
    public static final String videoUpdateProgramStatus = imHost + "video/v4/teacher/updateProgramStatus";

    public static final String videoDeleteProgram = imHost + "video/v4/teacher/deleteProgram";

    public static final String videoInsertPrograms = imHost + "video/v4/teacher/insertPrograms";
    public static final String videoParentPayStatus = imHost + "video/v4/parent/payStatus";

    public static final String videoQueryStatus = imHost + "video/v4/teacher/queryStatus";

    public static final String videoInsertDefaultProgram = imHost + "video/v4/teacher/insertDefaultProgram";

    public static final String videoUpdateTeacherProgramStatus = imHost + "video/v4/teacher/updateTeacherProgramStatus";

    public static final String videoSchoolProgramSettings = imHost + "video/v4/teacher/schoolProgramSettings";

    public static final String videoTeacherClassList = imHost + "video/v4/teacher/classList";

    public static final String videoChildParentList = imHost + "video/v4/teacher/childParentList";
    public static final String videoBatchChargeOffline = imHost + "video/v4/teacher/batchChargeOffline";
    public static final String videoTempletList = imHost + "video/v4/teacher/templetList";
    public static final String videoPayTempletList = imHost + "video/v4/teacher/payTempletList";
    public static final String videoParentPayTemplateList = imHost + "video/v4/parent/payTemplateList ";
    public static final String videoPresidentSetting = imHost + "video/v4/teacher/president/setting";


    public static final String videoCheckProgramParam = imHost + "video/v4/teacher/checkProgramParam";
    public static final String videoCameraFirmwareStatus = imHost + "video/v4/teacher/cameraFirmwareStatus";
    public static final String videoUpgradeFirmware = imHost + "video/v4/teacher/upgradeFirmware";


    public static final String videoTeacherChildInfo = imHost + "video/v4/teacher/childInfo";

    public static final String videoTeacherChildList = imHost + "video/v4/teacher/childList";
    public static final String videoChargeOffline = imHost + "video/v4/teacher/chargeOffline";
    public static final String videoChildChargeOffline = imHost + "video/v4/teacher/childChargeOffline";
    public static final String videoTeacherWatch = imHost + "video/v4/teacher/watch";
    public static final String videoUserDevice = imHost + "video/v4/user/device";

    /**
     * Same text as directionalFlowIsActive, but built from wisdomHost with a literal prefix
     * instead of serviceApiUrl.
     */
    public static final String v2DirectionalFlowIsActive = wisdomHost + "service/v2/configure/directional_flow/isActive";

    /**
     * The zt payment endpoints also use imHost, under "video/v4/zt/parent/pay/".
     */
    public static final String ztPayOrders = imHost + "video/v4/zt/parent/pay/orders";
    public static final String ztPayPromotionList = imHost + "video/v4/zt/parent/pay/promotionList";
    public static final String ztPayBuyInfo = imHost + "video/v4/zt/parent/pay/buyInfo";
    public static final String ztPayBuy = imHost + "video/v4/zt/parent/pay/buy";
    public static final String ztPayResult = imHost + "video/v4/zt/parent/pay/result";
    public static final String cameraWatchRecord = imHost + "video/v4/school/camera/watchRecord";
    public static final String classOpenTimeList = imHost + "video/v4/class/opentimeList";
    public static final String cameraWatchingUserList = imHost + "video/v4/school/camera/watchingUserList";
    public static final String videoParentCameraList = imHost + "video/v4/parent/cameraList";
    public final static String classOpenDay = imHost + "video/v4/class/openday";
    public static final String videoParentVideoList = imHost + "video/v4/parent/videoList";
    public static final String bottomAdvIcons = apiHost + "bottom/adv/icons";
    public static final String schoolNoticeH5Share = apiHost + "schoolnotice/h5/share ";
    public static final String sickReasonList = apiHost + "attendance/api/app/search/mine/sickReasonList";

    public static final String commentBanChangeStatus = apiHost + "schoolnotice/comment/ban/changeStatus";

    public static final String schoolConfigSave = circleApiUrl + "school/config/save";

    /**
     * Login-type, verification-code and auto-registration calls use apiHost with literal
     * "service/v2/" and "service/v3/" prefixes.
     */
    public static final String getLoginType = apiHost + "service/v2/user/getLoginType";
    public static final String sendVerificationCode = apiHost + "service/v2/user/sendVerificationCode";
    public static final String autoRegist = apiHost + "service/v3/user/regist/set_password/auto_regist";

    /**
     * Endpoints the callers name that have no constant above, on the host of their neighbours.
     */
    public static final String ADD_OTHER = serviceV3Url + "user/other/add";
    public static final String ARTICLE_DELETE = circleApiUrl + "article/del";
    public static final String ARTICLE_LIMITS = circleApiUrl + "article/limits";
    public static final String ARTICLE_LIST = circleApiUrl + "article/list";
    public static final String CHECK_URL = apiHost + "commontools/v1/checkUrl";
    public static final String CHENGWEI_LIST = serviceV3Url + "user/chengwei/list";
    public static final String CHILD_INFO = serviceV3Url + "user/child/info";
    public static final String CIRCLE_ARTICLE_DETAIL = circleApiUrl + "article/detail";
    public static final String CIRCLE_ARTICLE_LIST = circleApiUrl + "article/circle_list";
    public static final String CIRCLE_ARTICLE_RECOMMEND = circleApiUrl + "article/recommend";
    public static final String CIRCLE_ARTICLE_TOP = circleApiUrl + "article/top";
    public static final String CIRCLE_COMMENTS = circleApiUrl + "comment/list";
    public static final String CIRCLE_COMMENT_PUBLISH = circleApiUrl + "comment/add";
    public static final String CIRCLE_COMMENT_TOP = circleApiUrl + "comment/top";
    public static final String CIRCLE_PRAISES = circleApiUrl + "praise/list";
    public static final String CIRCLE_TOP_COMMENTS = circleApiUrl + "comment/top_list";
    public static final String CLEAN_RED_DOT = apiHost + "public/reddot/clean";
    public static final String COMMENT_DELETE = circleApiUrl + "comment/del";
    public static final String COMMENT_LIMITS = circleApiUrl + "comment/limits";
    public static final String FINANCE_LOGIN = financeHost + "v1/school/finance/login";
    public static final String GROW_LIST = apiHost + "v1/ugc/growUp/getGrowList";
    public static final String GROW_LIST_URL = apiHost + "v1/ugc/growUp/getGrowList";
    public static final String JD_ACCOUNT_PAGE = financeHost + "v1/school/finance/jd/accountPage";
    public static final String JD_OPEN = financeHost + "v1/school/finance/jd/open";
    public static final String JD_OPEN_ACCOUNT = financeHost + "v1/school/finance/jd/openAccount";
    public static final String JD_OPEN_ACCOUNT_THREE = financeHost + "v1/school/finance/jd/openAccountThree";
    public static final String LINK_CLICK = apiHost + "v1/ugc/growUp/linkClick";
    public static final String MY_TRAIN_LIST = apiHost + "content/park/training/myList";
    public static final String OTHER_INFO = serviceV3Url + "user/other/info";
    public static final String PAY_TUITION_HOME_URL = financeHost + "v1/school/finance/home";
    public static final String PERSONNEL_LIST = apiHost + "service/imGroup/personnelList";
    public static final String PUBLISH_COOKBOOK_NUM = serviceApiUrl + "cook/cookbook/get_number";
    public static final String SCHOOL_TOP_CLASS_LIST_BY_TYPE = serviceApiUrl + "main_set/class_operation/get_class_list_by_type";
    public static final String STUDENT_OPUS_PUBLISH = serviceApiUrl + "school/production/add";
    public static final String TRAIN_DETAIL = apiHost + "content/park/training/detail";
    public static final String articleUrl = circleApiUrl + "article/detail";
    public static final String commentsUrl = circleApiUrl + "comment/list";
    public static final String kindergarentInfoListUrl = apiHost + "erpbase/teacher/schoolInfoList";
    public static final String publishUrl = circleApiUrl + "comment/add";

    /**
     * The names the callers use for the endpoints above.
     */
    public static final String ABOUT_URL_TYPE_1 = userAgreementPage;
    public static final String ABOUT_URL_TYPE_2 = teacherAgreementPage;
    public static final String ABOUT_URL_TYPE_3 = presidentAgreementPage;
    public static final String ABOUT_US = aboutUs;
    public static final String ACCOUNT_INFO = schoolFinanceAccount;
    public static final String ACTIVITIES_LIST = activityGetActivities;
    public static final String ADD_ARTICLE_COMMENT = commentAdd;
    public static final String ADD_CHILD = v3ChildAdd;
    public static final String ADD_COLLECT = collectionAdd;
    public static final String ADD_COOKBOOK_URL = cookbookAdd;
    public static final String ADD_COOK_BOOKS = cookbookBatchAdd;
    public static final String ADD_FEED_MEDICINE = feedMedicineAdd;
    public static final String ADD_GOODS = goodsAdd;
    public static final String ADD_OR_DEL_PERSON = imGroupUpdateMember;
    public static final String ADD_OR_DEL_TEAM_PERSON = imGroupUpdateMember;
    public static final String ADD_PRAISE = toutiaoPushPraise;
    public static final String ADD_WEEKS = weekPlanAdd;
    public static final String ADD_WEEKS_URL = weekPlanAdd;
    public static final String ALBUM_COLLECT = albumCollect;
    public static final String ALBUM_DELETE = albumDelete;
    public static final String ALBUM_DETAIL = albumDetail;
    public static final String ALIOSS_TOKEN = getOssSetting;
    public static final String ALIPAY_NOTIFY_URL = payAliCallNotify;
    public static final String ALIPUSH_CLIENT = mobileClient;
    public static final String ANNOUNCEMENT_DETAIL = announcementDetail;
    public static final String ARCHIVES_BASE_INFO = archivesBasic;
    public static final String ARCHIVES_DELETE = archivesDeleteGuardian;
    public static final String ARCHIVES_GUARDIAN = archivesGuardian;
    public static final String ATTENDANCE_DAY = attendancePresidentDayList;
    public static final String ATTENDANCE_DAY_TEMPERATURE = mineTemperature;
    public static final String ATTENDANCE_MONTH = attendancePresidentMonth;
    public static final String ATTENDANCE_MONTH_RATE = mineMonthData;
    public static final String ATTENDANCE_RATE_STATS = mineStatistics;
    public static final String ATTENDANCE_SEARCH_CHILD = otherSearchChildV1;
    public static final String ATTENDANCE_SEARCH_TEACHER = otherSearchTeacher;
    public static final String ATTENTION_LIST = attentionList;
    public static final String AUTO_REGIST = autoRegist;
    public static final String BABY_LOOK = babyLook;
    public static final String BALANCE_MANAGE = balances;
    public static final String BANNER_ADS = adsPlayNew;
    public static final String BANNER_ADS_NEW = adInfo;
    public static final String BEST_TEACHER_RANKING = scoreBeautifulTeacher;
    public static final String BIND_CARD = cardBind;
    public static final String BIND_CARD_MESSAGE = cardBindMessage;
    public static final String BUY_OR_RENEWALS = memberBuy;
    public static final String CANCEL_COLLECT = collectionCancel;
    public static final String CANCEL_ESSENCE = statusesCancelEssence;
    public static final String CANCEL_PRAISE = toutiaoCancelPraise;
    public static final String CANCEL_REMIND = commentCancelRemind;
    public static final String CARD_ADS = adsPlayList;
    public static final String CARD_CHILD_ATTENDANCE = workbenchChildAttendance;
    public static final String CARD_CLASS_RANK = workbenchClassRank;
    public static final String CARD_ENROL_PROMOTE = workbenchEnrolPromote;
    public static final String CARD_FINANCE = workbenchSchoolFee;
    public static final String CARD_LIST_V2 = cardList;
    public static final String CARD_LOSS_OR_RECOVER = cardLoseOrReuse;
    public static final String CARD_SCHOOL_ASSESS = workbenchSchoolAssess;
    public static final String CARD_TEACHER_ATTENDANCE = workbenchTeacherAttendance;
    public static final String CARD_TEACHER_RANK = workbenchTeacherRank;
    public static final String CARD_UNBIND = cardUnbind;
    public static final String CARD_VEHICLE_ATTENDANCE = schoolBusStatus;
    public static final String CARD_WEATHER = workbenchWeather;
    public static final String CHANGE_PASSWORD = userEditPassword;
    public static final String CHANGE_PAY_STATUS = schoolFinanceFeeStatus;
    public static final String CHECK_RESET_MOBILE = userMobileCheck;
    public static final String CHECK_VERSION = loading;
    public static final String CHILDREN_AREA = v3UserChildren;
    public static final String CHILDREN_ATTENDANCE_RATE = presidentPunchStatistics;
    public static final String CHILDREN_ATTENDANCE_RATE_RESET = presidentPunchStatisticsQuery;
    public static final String CHILD_ATTENDANCE_IN_MASTER = presidentPunchStatisticsClassDetail;
    public static final String CHILD_NAME_UPDATE = ctpEditChildName;
    public static final String CHILD_PAY_DETAIL = schoolFinanceFee;
    public static final String CHILD_PUNCH_LIST = childPunchCard;
    public static final String CHILD_SCORE = scoreChildrenScore;
    public static final String CIRCLE_INFO = circleInfo;
    public static final String CIRCLE_PUBLISH = articleAdd;
    public static final String CIRCLE_RANGE = circleListName;
    public static final String CIRCLE_TIME_LINE = statusesTimeline;
    public static final String CIRCLE_V7_COMMENT_LIST = CIRCLE_COMMENTS;
    public static final String CIRCLE_V7_COMMENT_PUBLISH = CIRCLE_COMMENT_PUBLISH;
    public static final String CLASSES_LIST = userTeacherClasses;
    public static final String CLASS_ARCHIVES_LIST = archivesList;
    public static final String CLASS_CHART_LIST = getChat;
    public static final String CLASS_CHART_SET = setChat;
    public static final String CLASS_CIRCLE_ADS = parkAdInfo;
    public static final String CLASS_CIRCLE_LIST = circleMyClass;
    public static final String CLASS_LIST = homeClassList;
    public static final String CLASS_NAME_LIST = groupNameList;
    public static final String CLASS_RANKING_URL = scoreClassRanking;
    public static final String CLASS_SORT_LIST = getClassList;
    public static final String CLASS_SORT_SUBMIT = setClassOrder;
    public static final String CLASS_STAR_RANKING = scoreClassStar;
    public static final String COLLECTION_CANCEL = collectionCancel;
    public static final String COLLECTION_LIST = collectionLists;
    public static final String COLLECT_ADD = collectionAdd;
    public static final String COLLECT_AND_PRAISE = collectionCancel;
    public static final String COLLECT_CANCEL = collectionCancel;
    public static final String COLLECT_LIST = collectionLists;
    public static final String COLLECT_PRAISE_STATE = collectionIsCollected;
    public static final String COLLECT_PRAISE_STATUS = collectionIsCollected;
    public static final String COLLECT_STATUS = collectionIsCollected;
    public static final String COMMENT_COUNT = praiseAndCommentNum;
    public static final String COMMENT_LIST = commentsForClient;
    public static final String COMMENT_POST = commentsCreate;
    public static final String COMMENT_PRAISE = commentPraise;
    public static final String COMMENT_PUBLISH = commentsCreate;
    public static final String COMMENT_URL = CIRCLE_COMMENT_PUBLISH;
    public static final String COMMON_FOOD_LIST = v2RecipeDish;
    public static final String CONFIG_SWITCH = getSwitch;
    public static final String CONFIRM_SMS_CODE = verificationCodeCheck;
    public static final String CONTRIBUTE_EMAIL_ADDRESS = tabloidEmailGet;
    public static final String COOK_BOOK_LIST = cookbook;
    public static final String COOK_BOOK_LIST_URL = cookbook;
    public static final String COOK_LIST = recipeGet;
    public static final String COPY_WEEK_PLAY = weekPlanBatchAdd;
    public static final String CREATE_DISHES = v2RecipeDishCreate;
    public static final String CREATE_STREAM = growUpCreateStream;
    public static final String CREATE_TEAM_CHAT = imGroupSaveRelation;
    public static final String DAY_TEMPERATURE = mineTemperature;
    public static final String DELETE_ARTICLE_COMMENT = commentDelete;
    public static final String DELETE_COMMENT = commentsDestroy;
    public static final String DELETE_DISH = v2RecipeDishDelete;
    public static final String DELETE_GARDEN_NOTICE = schoolNoticeDelete;
    public static final String DELETE_GOODS = goodsDelete;
    public static final String DELETE_PLAY_PIC = weekPlanRemovePic;
    public static final String DELETE_PROBLEM_URL = inquiryDelProblem;
    public static final String DELETE_RECIPE_WEIBO = recipeDelete;
    public static final String DELETE_STUDENT_OPUS = schoolProductionDelete;
    public static final String DELETE_TIMELINE = statusesDestroy;
    public static final String DELETE_TIMELINE_ITEM = statusesDestroy;
    public static final String DIARY_DETAIL = journalDetail;
    public static final String DIARY_LIST = journal;
    public static final String DIARY_PRAISE = journalSavePraise;
    public static final String DIARY_SET_PRIVATE = journalSecret;
    public static final String DIARY_UNPRAISE = journalDelPraise;
    public static final String DIRECTIONAL_FLOW = directionalFlowIsActive;
    public static final String DIRECT_FLOW = v2DirectionalFlowIsActive;
    public static final String DISSOLVE_TEAM = imGroupDelete;
    public static final String DOCTOR_INFO = inquiryDoctorDetail;
    public static final String DRAW_LOTTERY = lottery;
    public static final String EARLY_LEAVE_TEACHER_LIST = teacherLeaveQuery;
    public static final String EDIT_DISH = v2RecipeDishEdit;
    public static final String EDIT_USER_NAME = ctpEditUserName;
    public static final String EXCHANGE_VIP = exchangeMemberCard;
    public static final String EXTRACT_CASH_INFO = balanceDrawing;
    public static final String FAMILY_LIST = userFamilyListNew;
    public static final String FAMILY_LIST_V6 = invitationMembers;
    public static final String FAMILY_UNBIND_LIST_V6 = inviteProcessings;
    public static final String FEEDBACK = userFeedback;
    public static final String FEED_MEDICINE_ADD_REPLY = feedMedicineReplyAdd;
    public static final String FEED_MEDICINE_DETAIL = feedMedicineView;
    public static final String FEED_MEDICINE_LIST = feedMedicineList;
    public static final String FEED_MEDICINE_REPLIES = feedMedicineReplyList;
    public static final String FILE_UPLOAD = userUpload;
    public static final String FILTER_GROUP_MESSAGE = imGroupFilterMessage;
    public static final String FIND_PASSWORD_SMS = sendRetrievePassword;
    public static final String FIND_SHARE_INFO = cmsShareInfo;
    public static final String FIND_TEACHERS = imGroupFindTeachers;
    public static final String GARDEN_NOTICE = schoolNoticeLatest;
    public static final String GARDEN_NOTICE_CLASS_DETAIL = schoolNoticeStatusClass;
    public static final String GENERATE_COURSE_ORDER = teacherSchoolPay;
    public static final String GENERATE_ORDER = payGenerateOrder;
    public static final String GENERATE_PAY_ORDER = contentPayment;
    public static final String GENERATE_WISDOM_ORDER = growUpPayWisdom;
    public static final String GET_CHILD_INFO = baseGetAllChilds;
    public static final String GET_CLASS_LIST = baseGetAllClasses;
    public static final String GET_KEY = appKey;
    public static final String GET_LOGIN_TYPE_URL = getLoginType;
    public static final String GET_MONEY = schoolFinanceMoney;
    public static final String GET_NOTE_CODE = financeCode;
    public static final String GET_PROTOCOL = schoolFinanceProtocol;
    public static final String GET_RECIPES = homeGetRecipes;
    public static final String GET_SMS_CODE = withdrawPasswordPrepare;
    public static final String GET_WISDOM_DOU = golds;
    public static final String GET_ZHD = goldList;
    public static final String GOODS_LIST = goodsList;
    public static final String GOVERNMENT_AFFAIRS_MARK_READ = govNoticeRead;
    public static final String GOVERNMENT_AFFAIRS_NOTICE_LIST = govNoticeList;
    public static final String GROWTH_COMMENT_PUBLISH = journalCommentSave;
    public static final String GROWTH_RECORD_SHARE = shareGrowth;
    public static final String GROWTH_VISITORS_RECORD = growUpVisitList;
    public static final String GROW_HEADER_INFO = growUpLookInfo;
    public static final String GROW_INFO = statusesGrowUp;
    public static final String GROW_UP_INFO_URL = growUpGetNum;
    public static final String GUARDIAN_ARCHIVES_ADD = archivesGuardianAdd;
    public static final String GUARDIAN_ARCHIVES_EDIT = archivesGuardianUpdate;
    public static final String HIDE_TIMELINE = statusesShield;
    public static final String HOT_TOPICS_COMMENT_DELETE = hotTopicCommentRemove;
    public static final String HOT_TOPICS_COMMENT_LIST = hotTopicCommentList;
    public static final String HOT_TOPICS_COMMENT_PRAISE = hotTopicPraiseSave;
    public static final String HOT_TOPICS_COMMENT_PRAISE_CANCEL = hotTopicPraiseRemove;
    public static final String HOT_TOPICS_COMMENT_REPORT = hotTopicReportSave;
    public static final String HOT_TOPICS_COMMENT_SAVE = hotTopicCommentSave;
    public static final String HOT_TOPICS_DETAIL = hotTopicPostsView;
    public static final String HOT_TOPICS_LIST = hotTopicPostsList;
    public static final String IM_LIST = imGroupList;
    public static final String INIT_PASSWORD = userInitPassword;
    public static final String INVITE_CHOOSE_RELATION = userInviteNew;
    public static final String INVITE_CREATE = inviteCreate;
    public static final String INVITE_FAMILY = inviteInitPassword;
    public static final String INVITE_SEND = v3SendInvitation;
    public static final String INVITE_URL = userInvite;
    public static final String IN_PARK_ACCEPT = applyAccept;
    public static final String IN_PARK_APPLY_LIST = applyList;
    public static final String IN_PARK_CLASSES = applyClasses;
    public static final String IN_PARK_DEL_URL = applyCancel;
    public static final String IN_PARK_LIST_URL = applyStatus;
    public static final String IN_PARK_REFUSE = applyRefuse;
    public static final String IS_INIT_SCHOOL = isInitSchool;
    public static final String IS_ROLL_MACHINE = machineExist;
    public static final String JD_OPEN_ACCOUNT_URL = jdRegisterUrl;
    public static final String JD_PAY_CALLBACK = jdPayResult;
    public static final String KINDERGARTEN_PAY = teacherSchoolPay;
    public static final String KINDERGARTEN_SERVICE_QUERY = teacherSchoolOrderQuery;
    public static final String KINDERGARTEN_SHARE = share;
    public static final String LATE_TEACHER_LIST = teacherPunchCardView;
    public static final String LEARNING_CATEGORY = studyCategory;
    public static final String LEARNING_CATEGORY_LIST = studyCategoryLists;
    public static final String LEAVE_APPLY = mineLeaveApply;
    public static final String LEAVE_DETAIL = mineLeaveDetail;
    public static final String LEAVE_LIST = mineLeave;
    public static final String LEAVE_LIST_BY_DATE = otherLeaveData;
    public static final String LEAVE_LIST_BY_PERSON = otherReviewData;
    public static final String LEAVE_REASONS = mineLeaveReason;
    public static final String LEAVE_REVIEW = otherLeaveReview;
    public static final String LEVEL_RANKING = classStarLevel;
    public static final String LIVE_INFO = growUpGetNum;
    public static final String LIVE_PRAISE = growUpAddNum;
    public static final String LIVE_SAVE_AS = growUpSaveAs;
    public static final String LOADING_ADS = loadingAd;
    public static final String LOADING_AD_URL = loadingAd;
    public static final String LOGIN = userLoginV2;
    public static final String LOGIN_URL = userLoginV2;
    public static final String MACHINE_LIST = machineData;
    public static final String MAILBOX_REPLY = mailboxUpdateReply;
    public static final String MAILBOX_REPLY_DELETE = mailboxReplyStatus;
    public static final String MAILBOX_REPLY_LIST = mailboxReplyLists;
    public static final String MASTER_MAILBOX_DELETE = mailboxMailStatus;
    public static final String MASTER_MAILBOX_LIST = mailboxAll;
    public static final String MASTER_MAIL_BOX_DELETE = mailboxMailStatus;
    public static final String MASTER_MAIL_BOX_LIST = mailboxAll;
    public static final String MASTER_MAIL_BOX_REPLY_DELETE = mailboxReplyStatus;
    public static final String MASTER_MAIL_BOX_REPLY_LIST = mailboxReplyLists;
    public static final String MASTER_MAIL_BOX_SEND = mailboxUpdate;
    public static final String MASTER_PAY_LIST = schoolFinanceCharges;
    public static final String MEAL_LIST = v2RecipeMeal;
    public static final String MEAL_LIST_URL = recipeMeal;
    public static final String MEIQIA_CONFIG = meiqia;
    public static final String MEMBER_AGREEMENT = userAgreementPage;
    public static final String MOBILE_CLIENT = mobileClient;
    public static final String MONTH_CLASS_STAR_RANKING = classStarPresident;
    public static final String MSG_BOX = messageRemindNumber;
    public static final String MSG_COMMENT_OR_PRAISE_LIST = commentRemindList;
    public static final String MSG_LIST_URL = messageRemindList;
    public static final String MSG_UNREAD_NUMBER = messageUnreadNumber;
    public static final String MY_VIP = memberMy;
    public static final String MY_VIP_V2 = memberPage;
    public static final String NOTICE_ACHIEVE = schoolNoticeAchieve;
    public static final String NOTICE_AGAIN_REMEMBER = schoolNoticeAwake;
    public static final String NOTICE_ALL_LIST = schoolNoticeMasterList;
    public static final String NOTICE_COMMENT_DELETE = schoolNoticeDelComment;
    public static final String NOTICE_COMMENT_LIST = schoolNoticeCommentList;
    public static final String NOTICE_COMMENT_URL = schoolNoticeDoComment;
    public static final String NOTICE_DETAIL = schoolNoticeNewInfo;
    public static final String NOTICE_JOIN_OR_VOTE = schoolNoticeJoin;
    public static final String NOTICE_PRAISE = schoolNoticeDoPraises;
    public static final String NOTICE_PRAISE_LIST = schoolNoticePraisesList;
    public static final String NOTICE_PULL_LIST = schoolNoticePullList;
    public static final String NOTICE_PUSH_LIST = schoolNoticePushList;
    public static final String NOTICE_READ_STATUS = schoolNoticeStatusClassList;
    public static final String NOTICE_TRACK = schoolNoticeTimeline;
    public static final String NOTICE_UNPRAISE = schoolNoticeDelPraises;
    public static final String OPEN_OR_CLOSE_PASSWORD = accountOpenPwd;
    public static final String OPEN_OR_CLOSE_PWD = accountOpenPwd;
    public static final String OPEN_PRIVATE_ACCOUNT_CERTIFICATE = v3PrivateAccount;
    public static final String OPEN_PUBLIC_ACCOUNT = v3PublicAccount;
    public static final String ORDER_PAY_ALIPAY = payAliPayment;
    public static final String ORDER_PAY_LIST = generateOrderPayList;
    public static final String ORDER_PAY_PEAS = payBeanPayment;
    public static final String ORDER_PAY_WECHAT = payWxPayment;
    public static final String OSS_TOKEN_URL = getOssSetting;
    public static final String PARADISE_USER_INFO = circleUserInfo;
    public static final String PARENT_NOTICE_TIMELINE = schoolNoticeTimeline;
    public static final String PARENT_USE_HELP_URL = userHelpPage;
    public static final String PAYMENT_NOTICE = remindAdd;
    public static final String PAY_RECORD_LIST = videoParentPayRecords;
    public static final String PAY_WEB_URL_PREFIX = payYjpay;
    public static final String PAY_WISDOM = growUpPayWisdom;
    public static final String PERMIT_CREATE_GROUP = imGroupPermitCreate;
    public static final String PERSONAL_HOME_PAGE_HEAD = homeHead;
    public static final String PERSONA_HOME_PAGE_HEAD = homeHead;
    public static final String PGC_CLASSIFY = cmsContentTypes;
    public static final String PLAYBACK_NUM = growUpPlayBackNum;
    public static final String PRAISE = praisesCreate;
    public static final String PRAISE_CANCEL = praisesDestroy;
    public static final String PRAISE_LIST = messageRemindPraisesList;
    public static final String PRIVACY_POLICY_URL = privacyPage;
    public static final String PROBLEM_INFO = inquiryProblemDetail;
    public static final String PROBLEM_LIST_URL = inquiryProblemList;
    public static final String PRODUCT_MAPPING_TARGET_URL = productLog;
    public static final String PROVISION = userAgreementPage;
    public static final String PUNCH_CARD_DETAIL = mineCardDetail;
    public static final String PUNCH_DAY_LIST = teacherPunchCardHistory;
    public static final String RANKING_CLASS = classRankingClassList;
    public static final String RANKING_LIST = scoreClassRanking;
    public static final String RANKING_STAR_PARENT = classStarParents;
    public static final String RECIPE_PRAISE = thbRecipeDoPraises;
    public static final String RECIPE_UNPRAISE = thbRecipeCancelPraises;
    public static final String RECOMMEND = userRecom;
    public static final String RECOMMEND_DISHES = recipeDish;
    public static final String REDUCE_JOIN_NUM = growUpReduceJoinNum;
    public static final String REPLENISH_SIGN = otherResign;
    public static final String REPLY_DOCTOR = inquiryReply;
    public static final String REPORT_LIST = commentReportInfo;
    public static final String RESET_MOBILE_CAPTCHA = mobileCaptcha;
    public static final String RESET_MOBILE_CHECK = userEditMobile;
    public static final String RESET_PASSWORD = getBackPassword;
    public static final String REVIEW_COMMENT = reviewsCommentsCreate;
    public static final String REVIEW_LIST = reviewsList;
    public static final String SAVE_DISH = v2RecipeDishCreate;
    public static final String SCHEDULED_TASKS_OF_DAY = planCurrentDayShow;
    public static final String SCHOOL_BUS_CHILDREN = schoolBusChild;
    public static final String SCHOOL_BUS_DETAIL = schoolBusDetail;
    public static final String SCHOOL_BUS_LIST = schoolBusDetailList;
    public static final String SCHOOL_BUS_MACHINE_IDS = schoolBusMachineIds;
    public static final String SCHOOL_BUS_POSITION = machineSearchPosition;
    public static final String SCHOOL_CLASS_LIST = homeGetClassList;
    public static final String SCHOOL_CONFIG = userGetSchool;
    public static final String SCHOOL_CONTACT_LIST = groupLeaderTeacherList;
    public static final String SCHOOL_MASTER_KINDERGARTEN = kindergartenLeader;
    public static final String SCHOOL_NEWS = schoolNews;
    public static final String SCHOOL_PARADISE_URL = paradiseListMySchool;
    public static final String SCHOOL_STUDENT_OPUS = schoolChildrenUploading;
    public static final String SCHOOL_TOP_CLASS_LIST = getClassList;
    public static final String SECRET_KEY = appKey;
    public static final String SECRET_KEY_URL = appKey;
    public static final String SEND_DIMISSION_SMS = dimissionCode;
    public static final String SEND_SMS_CODE = userInviteCode;
    public static final String SEND_VERIFICATION_CODE_URL = sendVerificationCode;
    public static final String SET_MAIN_CONTACT = parentSetMain;
    public static final String SET_PASSWORD_URL = userInitPassword;
    public static final String SHARE_CIRCLE_ARTICLE = articleShare;
    public static final String SHARE_KINDERGARTEN = share;
    public static final String SHARE_KINDERGARTEN_SECOND = share;
    public static final String SHARE_NOTICE = schoolNoticeH5Share;
    public static final String SHARE_TASK = taskRecordShare;
    public static final String SHIELD_TARGET = statusesShield;
    public static final String SHIELD_TIMELINE = statusesShield;
    public static final String SH_BANK_OPEN_ACCOUNT = v2PrivateAccount;
    public static final String SICK_REASONS = sickReasonList;
    public static final String SMS_CONFIRM = verificationCodeCheck;
    public static final String SM_CIRCLE_HEAD_INFO = homeHead;
    public static final String SM_INFO_UPDATE = userEditPresidentInfo;
    public static final String SM_NOTICE_RANGE = schoolNoticeUserRange;
    public static final String SM_NOTICE_TIMELINE_URL = schoolNoticeTimeline;
    public static final String SM_PUNCH_DAY = teacherPunchCardView;
    public static final String SM_PUNCH_MONTH = teacherPunchCardHistory;
    public static final String SM_RANGE = homeRangeList;
    public static final String SM_SELECT_TEACHER = baseGetTeachers;
    public static final String SM_SIGN_IN = presidentSignIn;
    public static final String SM_TUITION_DETAIL = erpFinanceFee;
    public static final String SOPH_TABLOID_ADD_COLLECT = collectionAdd;
    public static final String SOPH_TABLOID_DETAIL = tabloidPostsView;
    public static final String SOPH_TABLOID_IF_COLLECT = collectionIsCollected;
    public static final String SOPH_TABLOID_LIST = tabloidPostsList;
    public static final String STREAM_STATUS = growUpStreamStatus;
    public static final String STUDENT_ARCHIVES_EDIT = archivesBasicUpdate;
    public static final String STUDY_DETAIL = studyDetail;
    public static final String STUDY_INFO = studyDetail;
    public static final String STUDY_LIST = studyList;
    public static final String SUBMIT_REPORT = commentReport;
    public static final String SUPER_LOGIN = getSuperUser;
    public static final String SWITCH_SCHOOL_LIST = teacherSchoolList;
    public static final String SYSTEM_NOTICE_URL = systemNoticePage;
    public static final String TABLOID_COMMENT_LIST = tabloidCommentList;
    public static final String TABLOID_DELETE_REPLY = tabloidCommentRemove;
    public static final String TABLOID_HOT_REPLY = tabloidCommentListHot;
    public static final String TABLOID_PRAISE = tabloidPraiseSave;
    public static final String TABLOID_PRAISE_CANCEL = tabloidPraiseRemove;
    public static final String TABLOID_PRAISE_REPLY = tabloidPraiseSave;
    public static final String TABLOID_PUBLISH_REPLY = tabloidCommentSave;
    public static final String TABLOID_REPORT_REPLY = tabloidReportSave;
    public static final String TAB_MORE = myselfLeader;
    public static final String TASK_ADVERT = taskRelevanceAdvert;
    public static final String TASK_ARTICLE_LIST = taskRelevanceArticleList;
    public static final String TASK_CHILDREN_PROGRESS = taskDoProgress;
    public static final String TASK_CHILDREN_STATISTICS = taskStatistics;
    public static final String TASK_CLASS_LIST = taskUserList;
    public static final String TASK_COMPLETE = taskFinish;
    public static final String TASK_DELETE = taskDelete;
    public static final String TASK_DETAIL = taskStandardDetail;
    public static final String TASK_FINISH_STATUS = taskDesc;
    public static final String TASK_GET = taskGetTask;
    public static final String TASK_GOODS_LIST = taskRelevanceGoodsList;
    public static final String TASK_JOIN_INFO = taskJoinGeneralSituation;
    public static final String TASK_LIST = taskList;
    public static final String TASK_PUBLISH = taskCreate;
    public static final String TASK_RECEIVE = taskGetTask;
    public static final String TASK_RECORD_DELETE = taskRecordDelete;
    public static final String TASK_RECORD_DETAIL = taskRecordDetail;
    public static final String TASK_RECORD_LIST = taskRecordUserHome;
    public static final String TASK_SHARE_CIRCLE = circleShare;
    public static final String TASK_SPECIFICATION = taskStandardListParent;
    public static final String TASK_STANDARD_LIST = taskStandardList;
    public static final String TASK_STATUS = taskArticleList;
    public static final String TEACHER_ATTENDANCE_RATE = attendanceTeacherMonth;
    public static final String TEACHER_ATTENDANCE_STATISTICS = teacherPunchCardHistory;
    public static final String TEACHER_INFO_UPDATE = userEditTeacherInfo;
    public static final String TEACHER_KINDERGARTEN_ALBUM = fairylandTeacher;
    public static final String TEACHER_STYLE = scoreBeautifulTeacher;
    public static final String TEAM_MEMBER_MUTE = addMuteImUsername;
    public static final String THEME_ACTIVITIES = schoolActivity;
    public static final String TIMELINE = statusesTimeline;
    public static final String TIMELINE_LIST = statusesHome;
    public static final String TIMELINE_PRAISE = praisesCreate;
    public static final String TIMELINE_UNPRAISE = praisesDestroy;
    public static final String TIME_LINE_LIST = statusesGroupTimeline;
    public static final String TOPIC_ACTIVITY = statusesActivity;
    public static final String TOPIC_HOT_LIST = topicHotList;
    public static final String TRAINING_AUTH = trainingAuth;
    public static final String TRAINING_IS_PAY = trainingIsPay;
    public static final String TRAINING_IS_PAY_URL = trainingIsPay;
    public static final String TRAINING_PAY = productOrderPay;
    public static final String TRAINING_PAY_QUERY = productOrderQuery;
    public static final String TRAIN_ORDER = contentPayQuery;
    public static final String TRAIN_ORDER_QUERY = teacherSchoolOrderQuery;
    public static final String TUITION_NO_PAY_LIST = schoolFinanceOwings;
    public static final String UPDATE_CHILD_INFO = userEditChildrenInfo;
    public static final String UPDATE_DOWN_COUNT = studyVideoDownCount;
    public static final String UPDATE_PASSWORD = schoolFinanceAccountPassword;
    public static final String UPDATE_TEACHER_INFO = userEditTeacherInfo;
    public static final String UPDATE_TEAM_NAME = imGroupUpdateName;
    public static final String UPDATE_USER_INFO = userEditParentsInfo;
    public static final String UPDATE_WEEKS = weekPlanUpdate;
    public static final String UPDATE_WEEK_RECIPE = cookbookUpdate;
    public static final String UPLOAD_ALBUM = albumAdd;
    public static final String UPLOAD_FILE = userUpload;
    public static final String UPLOAD_IMAGE = userUpload;
    public static final String UPLOAD_PHOTO = userUpload;
    public static final String UPLOAD_PIC = statusesUpload;
    public static final String UPLOAD_PICS = statusesUpload;
    public static final String UPLOAD_PICTURE = userUpload;
    public static final String UPLOAD_TOKEN = getOssSetting;
    public static final String URL_CANCEL_SHIELD = chatDelShield;
    public static final String URL_CHANGE_CIRCLE_SETTING = schoolConfigSave;
    public static final String URL_CHANGE_NOTICE_COMMENT = commentBanChangeStatus;
    public static final String URL_GET_SHIELD_ID = chatGetShield;
    public static final String URL_MAILBOX_SWITCH = mailboxControl;
    public static final String URL_SCHOOL_CHAT_GET_SHIELD = delSchoolShield;
    public static final String USER_AGREEMENT_URL = userAgreementPage;
    public static final String USER_LOGIN_BEGIN = loginBegin;
    public static final String USER_LOGIN_END = loginEnd;
    public static final String USER_UNBIND = userUnbundling;
    public static final String USER_UNBIND_FAIL = inviteNewReject;
    public static final String VENTILATION_LIST = ventilationList;
    public static final String VENTILATION_SAVE = ventilationSave;
    public static final String VERIFY_WITHDRAW_ACCOUNT = withdrawPassword;
    public static final String VERSION_LIST_URL = versionAppList;
    public static final String VIP_GIFT_BAG = tabloidBagTypeList;
    public static final String VIP_OPENED_STATUS = memberMe;
    public static final String VISITORS_RECORD = homeVisitList;
    public static final String WEEK_PLAY = weekPlan;
    public static final String WEEK_PLAY_LIST = weekPlan;
    public static final String WEIBO_COMMENT_LIST = reviewsAll;
    public static final String WEIBO_COOK_DELETE = statusesDestroy;
    public static final String WEIBO_DETAILS = statusesShow;
    public static final String WEIBO_GET = schoolSchoolNotice;
    public static final String WEIBO_PUBLISH = statusesUpdate;
    public static final String WISDOM_ATTENTION = attentionAdd;
    public static final String WISDOM_ATTENTION_CANCEL = attentionCancel;
    public static final String WITHDRAW = balanceDrawing;
    public static final String WORK_STATE_CARD_LIST = workbenchCardMngList;
    public static final String WORK_STATE_CARD_MODIFY = workbenchCardMngModify;
    public static final String WORK_STATE_MENU_EDIT = workbenchMenuModify;
    public static final String WORK_STATE_MENU_LIST = workbenchMenuList;
    public static final String YEEPAY_BUSINESS_TYPE = payYPayment;
    public static final String YEEPAY_ENT = payYbaopayProving;
    public static final String YEEPAY_STATE_CODE_URL = payYjpayResult;
    public static final String YEEPAY_URL = payYbaopay;
    public static final String ZFB_BANK_LIST = aliBankList;
    public static final String ZFB_CERTIFICATE_LIST = viewCertificate;
    public static final String ZFB_CERTIFICATE_TYPE_LIST = viewCertificate;
    public static final String ZFB_CHANGE_PAY_STATUS = erpFinanceFeeStatus;
    public static final String ZFB_CHILD_PAY_DETAIL = erpFinanceFee;
    public static final String ZFB_MASTER_PAY_DETAIL = erpFinanceCharge;
    public static final String ZFB_MASTER_PAY_LIST = erpFinanceCharges;
    public static final String ZFB_NO_OPEN_REMIND = remindStatus;
    public static final String ZFB_OPEN_ACCOUNT = aliApply;
    public static final String ZFB_OPEN_PRIVATE_ACCOUNT_BASE = v3PrivateAccountBasic;
    public static final String ZFB_OPEN_PUBLIC_ACCOUNT = v3PublicAccount;
    public static final String ZFB_PAY_RECORD_LIST = erpFinanceFees;
    public static final String ZFB_PAY_TUITION_HOME = erpFinanceTotality;
    public static final String ZHH_ALBUM_READ_NUM = albumReadNum;
    public static final String ZHH_HEADER = wisdomInfo;
    public static final String ZHH_WORK_LIST = worksIndex;
    public static final String addCommentUrl = commentAdd;
    public static final String addOrDelTeamPerson = imGroupUpdateMember;
    public static final String attendanceListUrl = teacherPunchCardHistory;
    public static final String attendanceTemperatureUrl = mineTemperature;
    public static final String audioUploadUrl = statusesUpload;
    public static final String cancelEssenceUrl = statusesCancelEssence;
    public static final String cartoonListUrl = babyLookMore;
    public static final String childAttendanceListUrl = presidentPunchStatistics;
    public static final String childPunchInfoUrl = childPunchCardStatistics;
    public static final String circlePublishUrl = articleAdd;
    public static final String classPunchInfoUrl = presidentPunchStatisticsClassDetail;
    public static final String closeMonitoringUrl = keywordsDelete;
    public static final String commentUrl = reviewsCommentsCreate;
    public static final String createCookbookUrl = recipeCreate;
    public static final String deleteCommentUrl = commentDelete;
    public static final String deleteEssenceUrl = statusesCancelEssence;
    public static final String dimissionSchoolUrl = dimission;
    public static final String enrollmentInfoUrl = imRecruitList;
    public static final String fileUploadUrl = statusesUpload;
    public static final String getLoginTypeUrl = getLoginType;
    public static final String handoverPresidentUrl = handOverPresidents;
    public static final String initPasswordUrl = userInitPassword;
    public static final String keywordListUrl = keywordsList;
    public static final String loginUrl = userLoginV2;
    public static final String messagePopUpSucceedUrl = imDialogAlert;
    public static final String msgBoxUrl = messageRemindNumber;
    public static final String msgSingleCommentUrl = commentByIdForNews;
    public static final String myCommentUrl = commentMyComments;
    public static final String openMonitoringUrl = keywordsAdd;
    public static final String parentInfoUrl = userEditParentsInfo;
    public static final String parkMsgBoxUrl = replyUnreadList;
    public static final String praisesUrl = messageRemindPraisesList;
    public static final String qiniuTokenUrl = qnUpToken;
    public static final String recipesPicEditUrl = thbRecipeEditImg;
    public static final String secondListUrl = cmsChannelList;
    public static final String secretKeyUrl = appKey;
    public static final String sendVerificationCodeUrl = sendVerificationCode;
    public static final String shieldWeiboUrl = statusesShield;
    public static final String smsConfirmUrl = verificationCodeCheck;
    public static final String sophTabloidUrl = tabloidPostsList;
    public static final String teacherInfoUrl = userEditTeacherInfo;
    public static final String timelinePublishUrl = statusesUpdate;
    public static final String timelineUrl = statusesTimeline;
    public static final String updateChildInfoUrl = userEditChildrenInfo;
    public static final String updateCookbookUrl = recipeEdit;
    public static final String uploadUrl = statusesUpload;
    public static final String weiboDetailsUrl = reviewsAll;
    public static final String wisdomDouRecordUrl = goldList;
}
