package net.torritra.wisdomtree.core.stat;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计埋点
 */

public class TabStatManager {

    /**
     * Eager singleton; the constructor is private, so this is the only instance.
     */
    private static TabStatManager instance = new TabStatManager();

    /**
     * Keys without an entry get null from get, which verifyPageTag treats as nothing to check.
     */
    private static Map<PageKey, String> pageTagMap = new HashMap();

    public static TabStatManager getInstance() {
        return instance;
    }

    static {
        // Tags are dotted strings whose first digit matches the main tab; level is not derived
        // from them here.
        pageTagMap.put(PageKey.MAIN_TAB_1, "1");
        pageTagMap.put(PageKey.MAIN_TAB_2, "2");
        pageTagMap.put(PageKey.MAIN_TAB_3, "3");
        pageTagMap.put(PageKey.MAIN_TAB_4, "4");
        pageTagMap.put(PageKey.MAIN_TAB_5, "5");
        pageTagMap.put(PageKey.SchoolIntro, "1.0");
        pageTagMap.put(PageKey.SchoolFunction_News, "1.1");
        pageTagMap.put(PageKey.SchoolFunction_TeacherStyle, "1.2");
        pageTagMap.put(PageKey.SchoolFunction_Opus, "1.3");
        pageTagMap.put(PageKey.SchoolFunction_Album, "1.4");
        pageTagMap.put(PageKey.SchoolFunction_ClassNotify, "1.5");
        pageTagMap.put(PageKey.SchoolFunction_TeacherComment, "1.6");
        pageTagMap.put(PageKey.SchoolFunction_WeekPlan, "1.7");
        pageTagMap.put(PageKey.SchoolFunction_WeekMenu, "1.8");
        pageTagMap.put(PageKey.SchoolFunction_MasterMail, "1.9");
        pageTagMap.put(PageKey.Contacts, "2.0");
        pageTagMap.put(PageKey.ClassGroup, "2.1");
        pageTagMap.put(PageKey.MyMessage, "3.0");
        pageTagMap.put(PageKey.PublishCircle, "3.1");
        pageTagMap.put(PageKey.MyGrowth_From_Head, "3.2");
        pageTagMap.put(PageKey.MyGrowth_From_Content, "3.3");
        pageTagMap.put(PageKey.MyGrowth_Visit, "3.3.1");
        pageTagMap.put(PageKey.CircleADs, "3.4");
        pageTagMap.put(PageKey.ClassStar, "3.5");
        // Values need not follow enum order: ParentHead is 3.7 while TeHead is 3.6.
        pageTagMap.put(PageKey.CirclePosts_ParentHead, "3.7");
        pageTagMap.put(PageKey.CirclePosts_TeHead, "3.6");
        pageTagMap.put(PageKey.CircleActivity_POST, "3.9");

        // 学习频道
        pageTagMap.put(PageKey.StudySection_AD, "4.0");
        pageTagMap.put(PageKey.StudySection_Tab_1, "4.3");
        pageTagMap.put(PageKey.StudySection_Tab_2, "4.4");
        pageTagMap.put(PageKey.StudySection_Tab_3, "4.5");
        pageTagMap.put(PageKey.StudySection_Tab_4, "4.6");
        pageTagMap.put(PageKey.StudySection_Tab_5, "4.7");
        pageTagMap.put(PageKey.StudySection_Tab_6, "4.1");
        pageTagMap.put(PageKey.StudySection_Tab_7, "4.2");
        pageTagMap.put(PageKey.StudySection_ChildRearing, "4.8");
        pageTagMap.put(PageKey.StudySection_ChildRearing_1_1, "4.8.1.1");
        pageTagMap.put(PageKey.StudySection_ChildRearing_2, "4.8.2");
        pageTagMap.put(PageKey.StudySection_ChildRearing_2_1, "4.8.2.1");
        pageTagMap.put(PageKey.StudySection_ChildRearing_3, "4.8.3");
        pageTagMap.put(PageKey.StudySection_ChildRearing_3_1, "4.8.3.1");

        // 设置通用
        pageTagMap.put(PageKey.Settings, "5.0");
        pageTagMap.put(PageKey.BB_Flower, "5.2");
        pageTagMap.put(PageKey.BBBeanGet, "5.3");
        pageTagMap.put(PageKey.VIP, "5.4");
        pageTagMap.put(PageKey.Rank, "5.5");
        pageTagMap.put(PageKey.Activity, "5.6");
        pageTagMap.put(PageKey.Invite_fam, "5.7");
        pageTagMap.put(PageKey.Persion_set, "5.8");
        pageTagMap.put(PageKey.Leave, "5.9");
        pageTagMap.put(PageKey.Settings_Remind, "5.0.1");
        pageTagMap.put(PageKey.Settings_Comment_us, "5.0.2");
    }

    private TabStatManager() {
    }

    /**
     * 需要校验pageKey
     *
     * @param pageKey
     * @param level
     */
    public void verifyPageTag(PageKey pageKey, int level) {
        // Only tags of length zero enter the inner branch; every tag put above is non-empty.
        String tagNum = pageTagMap.get(pageKey);
        if (tagNum != null && tagNum.length() < 1) {
            // 需要校验的部分
        }
    }

    public void checkEventValue(String eventId, int eventValue) {

        if (!TextUtils.isEmpty(eventId)) {
        }
    }

    public void checkEventId(String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
        }
    }

    /**
     * Passes a null extra value, so logEventWithExtra must accept null.
     */
    public void logEvent(String eventId, String eventKey) {
        logEventWithExtra(eventId, eventKey, null);
    }

    public void logEventWithExtra(String event, String eventKey, Object extraValue) {
    }

    public void logPageEnter(String eventId, String eventKey) {
    }

    public void logPageExit(String eventId, String eventKey) {
    }

    public void logEventWithLabel(String eventId, String label, String eventKey) {
    }

    /**
     * duration 停留时长
     * actionName 事件名称
     * entry 事件来源
     */
    public void logDuration(Context mContext, String actionName, String entry, int duration, long beginTime, long endTime) {
    }

    /**
     * duration 停留时长
     * page 页面名称
     * eventId 事件标识
     * eventLabel 事件标签
     * actionName 事件名称
     * entry 事件来源
     */
    public void logFullEvent(Context mContext, String page, String eventId, int duration, String eventLabel, String actionName, String entry,
                             String nextEntry, boolean endSession, String attr) {
    }

    /**
     * Constants listed here may have no tag entry, for example StudySection, CircleActivity_AD and
     * the Rank_n values.
     */
    public static enum PageKey {
        //主界面
        MAIN_TAB_1, MAIN_TAB_2, MAIN_TAB_3, MAIN_TAB_4, MAIN_TAB_5,

        // 一、我的幼儿园、学校
        SchoolIntro, SchoolFunction_News, SchoolFunction_TeacherStyle, SchoolFunction_Opus, SchoolFunction_Album, SchoolFunction_ClassNotify, SchoolFunction_TeacherComment, SchoolFunction_WeekPlan, SchoolFunction_WeekMenu, SchoolFunction_MasterMail,

        // 二、通讯录
        Contacts, ClassGroup,

        // 三、消息
        MyMessage, PublishCircle, MyGrowth_From_Head, MyGrowth_From_Content, MyGrowth_Visit, CircleADs,
        ClassStar, CirclePosts_ParentHead, CirclePosts_TeHead, CircleActivity_POST, CircleActivity_AD,
        CirclePostsCtrl,

        // 四、学习频道
        StudySection, StudySection_AD, StudySection_Tab_1, StudySection_Tab_2, StudySection_Tab_3,
        StudySection_Tab_4, StudySection_Tab_5, StudySection_Tab_6, StudySection_Tab_7,
        StudySection_ChildRearing, StudySection_ChildRearing_1, StudySection_ChildRearing_1_1,
        StudySection_ChildRearing_2, StudySection_ChildRearing_2_1, StudySection_ChildRearing_3,
        StudySection_ChildRearing_3_1,

        // 五、设置通用
        Settings, BB_Flower, BBBeanGet, VIP, VIP_Back, VIP_Open, Rank, Rank_1, Rank_2, Rank_3, Rank_4,
        Activity, Invite_fam, Persion_set, Leave, Help, Settings_Remind, Settings_Comment_us
    }
}
