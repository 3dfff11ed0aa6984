package net.torritra.wisdomtree.core.utils.alipush;

import android.content.Context;

import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Maps a push message's numeric type t to the Chinese title, category and page strings sent to
 * SCHelperUtil for analytics. It is only a reporting step: nothing here shows or routes the
 * notification, and no value from it goes back to the caller.
 */
public class PushDispatcher {

    /**
     * Reports the arrival of a push. A null message is ignored, so nothing is reported. For any
     * other message, push_received is called exactly once, even when t is not in the table.
     */
    public static void notifyReceived(Context context, PushMsgReceive pushMsgReceive) {
        if (pushMsgReceive != null) {
            String title = "";
            // n_content is passed along unchanged and may be null. Only the fields t and n_content
            // of the message are read here.
            String n_content = pushMsgReceive.n_content;
            String category = "";

            // This table must stay in step with the one in openPushTarget. The two list the same t
            // values with the same title and category. If they drift apart, the received and
            // opened events for one push stop matching in analytics.
            switch (pushMsgReceive.t) {
                // The t values are sparse (13, 16, 20 and others are absent). Any value not listed
                // here, including 0, falls to default and is reported with empty strings.
                case 1: //聊天提醒
                    title = "聊天提醒";
                    category = "IM";
                    break;
                case 2: //老师点评
                    title = "老师点评";
                    category = "班级圈";
                    break;
                case 3: //班级相册
                    title = "班级相册";
                    category = "班级圈";
                    break;
                case 4: //班级通知
                    title = "班级通知";
                    category = "通知";
                    break;
                case 5: //异地登录提醒
                    title = "异地登录提醒";
                    category = "系统消息";
                    break;
                case 6: //系统提醒
                    title = "系统提醒";
                    category = "系统消息";
                    break;
                case 7: //未出勤提醒
                    title = "未出勤提醒";
                    category = "园所考勤";
                    break;
                case 8: //校务通知
                    title = "校务通知";
                    category = "通知";
                    break;
                case 9: //请假申请
                    title = "请假申请";
                    category = "园所考勤";
                    break;
                case 10: //审核请假申请
                    title = "审核请假申请";
                    category = "园所考勤";
                    break;
                case 11: //审核请假拒绝
                    title = "审核请假拒绝";
                    category = "园所考勤";
                    break;
                case 12: //班级视频
                    title = "班级视频";
                    category = "班级圈";
                    break;
                case 14: //教师打卡
                    title = "教师打卡";
                    category = "园所考勤";
                    break;
                case 15: //幼儿打卡
                    title = "幼儿打卡";
                    category = "园所考勤";
                    break;
                case 17: //园长信箱回复提醒
                    title = "园长信箱回复提醒";
                    category = "其他模块";
                    break;
                case 18: //园长信箱园长端回复提醒
                    title = "园长信箱园长端回复提醒";
                    category = "其他模块";
                    break;
                case 19: //园所通知
                    title = "园所通知";
                    category = "通知";
                    break;
                case 21: // 星榜题目
                    title = "星榜题目";
                    category = "其他模块";
                    break;
                case 22: //三端考勤绑卡、挂失和恢复
                    title = "三端考勤绑卡、挂失和恢复";
                    category = "园所考勤";
                    break;
                case 23: //喂药消息
                    title = "喂药消息";
                    category = "其他模块";
                    break;
                // Codes 25 and 55 differ only by the receive or send note in the title, and both
                // fall under the notification category.
                case 25: //新版园所通知（收通知）
                    title = "新版园所通知（收通知）";
                    category = "通知";
                    break;
                // Code 28 has the same title as code 9. The two codes can still be told apart by
                // the page recorded in openPushTarget, but not by title or category in the
                // received event.
                case 28: //请假申请
                    title = "请假申请";
                    category = "园所考勤";
                    break;
                case 29: //请假审核
                    title = "请假审核";
                    category = "园所考勤";
                    break;
                case 31: //新增好友
                    title = "新增好友";
                    category = "其他模块";
                    break;
                case 32: //禁止班级群聊
                    title = "禁止班级群聊";
                    category = "IM";
                    break;
                case 33: //亲子服务活动推送
                    title = "亲子服务活动推送";
                    category = "亲子任务";
                    break;
                case 34: // 食谱推送
                    title = "食谱推送";
                    category = "班级圈";
                    break;
                // Codes 36 and 101 have no inline comment. The title string is their only
                // description.
                case 36:
                    title = "园长考勤打卡";
                    category = "园所考勤";
                    break;
                case 40://政务通知
                    title = "政务通知";
                    category = "通知";
                    break;
                case 50: // IM消息推送
                    title = "IM消息推送";
                    category = "IM";
                    break;
                case 55: //新版园所通知（发通知）
                    title = "新版园所通知（发通知）";
                    category = "通知";
                    break;
                case 100: //分班播报
                    title = "分班播报";
                    category = "园所考勤";
                    break;
                case 101:
                    title = "新打卡机推送";
                    category = "园所考勤";
                    break;
                case 200: //审核失败[园长]
                    title = "审核失败[园长]";
                    category = "园所缴费";
                    break;
                case 201: //审核成功[园长]
                    title = "审核成功[园长]";
                    category = "园所缴费";
                    break;
                case 202: //暂停交费[园长]
                    title = "暂停交费[园长]";
                    category = "园所缴费";
                    break;
                case 203: //恢复交费[园长]
                    title = "恢复交费[园长]";
                    category = "园所缴费";
                    break;
                case 204: //发布交费项[家长]
                    title = "发布交费项[家长]";
                    category = "园所缴费";
                    break;
                case 205: //交费成功推送园长[园长]
                    title = "交费成功推送园长[园长]";
                    category = "园所缴费";
                    break;
                case 206: //交费成功推送所有家长[家长]
                    title = "交费成功推送所有家长[家长]";
                    category = "园所缴费";
                    break;
                case 207: //催费[家长]
                    title = "催费[家长]";
                    category = "园所缴费";
                    break;
                case 208: //线下交费推送园长[园长]
                    title = "线下交费推送园长[园长]";
                    category = "园所缴费";
                    break;
                case 209: //线下推送所有家长[家长]
                    title = "线下推送所有家长[家长]";
                    category = "园所缴费";
                    break;
                case 210: //重置财务密码[园长]
                    title = "重置财务密码[园长]";
                    category = "园所缴费";
                    break;
                case 222: //提醒开通[园长]
                    title = "提醒开通[园长]";
                    category = "园所缴费";
                    break;
                // Codes 300 and 800 both use the title "新消息". Only the category separates them in
                // the report.
                case 300: // 新消息
                    title = "新消息";
                    category = "春雨医生";
                    break;
                case 401: //智慧购。园长，已发货
                    title = "已发货[园长]";
                    category = "智慧购";
                    break;
                case 501: //入园申请老师推送信息
                    title = "入园申请老师推送信息";
                    category = "入园申请";
                    break;
                case 502: //入园申请通过推送
                    title = "入园申请通过推送";
                    category = "入园申请";
                    break;
                case 503: //入园申请拒绝推送
                    title = "入园申请拒绝推送";
                    category = "入园申请";
                    break;
                case 600: //点赞
                    title = "点赞";
                    category = "新圈子";
                    break;
                case 601: //回复
                    title = "回复";
                    category = "新圈子";
                    break;
                case 602: //系统消息
                    title = "系统消息";
                    category = "新圈子";
                    break;
                case 603: //营销推送
                    title = "营销推送";
                    category = "新圈子";
                    break;
                case 666:
                    title = "跳转至商品详情页面";
                    category = "智慧购";
                    break;
                case 700:
                    title = "班级圈屏蔽帖子推送消息";
                    category = "班级圈";
                    break;
                case 800:
                    title = "新消息";
                    category = "成长任务";
                    break;
                case 900:
                    title = "园长端对园所所有聊天内容监控推送";
                    category = "IM";
                    break;
                // Unknown types are still reported, with an empty title and category. They are not
                // dropped, so analytics will count them under blank values.
                default:
                    break;
            }

            // This is the only side effect of the method. It runs after the switch, so every
            // non-null message produces one call, whether or not its type matched.
            SCHelperUtil.getInstance().push_received(context, title, n_content, category);
        }
    }

    /**
     * Reports that a push was opened. It uses the same t-to-title and t-to-category mapping as
     * notifyReceived and adds the page the push is meant to lead to. A null message is ignored.
     * This method only records the page name; it does not open anything.
     */
    public static void openPushTarget(Context context, PushMsgReceive pushMsgReceive) {
        if (pushMsgReceive != null) {
            String title = "";
            String n_content = pushMsgReceive.n_content;
            // page is just a label for analytics, like title and category. It is an empty string
            // when t is not listed.
            String page = "";
            String category = "";

            // Each case here must keep the title and category of the same case in notifyReceived.
            // Only page is new. When a code is added, it needs an entry in both switches.
            switch (pushMsgReceive.t) {
                case 1: //聊天提醒
                    title = "聊天提醒";
                    category = "IM";
                    // Several codes share one page: 1, 3, 12 and 50 all use the app home page. So
                    // page alone cannot identify the message type.
                    page = "app主页页面";
                    break;
                case 2: //老师点评
                    title = "老师点评";
                    category = "班级圈";
                    page = "点评页面";
                    break;
                case 3: //班级相册
                    title = "班级相册";
                    category = "班级圈";
                    page = "app主页页面";
                    break;
                case 4: //班级通知
                    title = "班级通知";
                    category = "通知";
                    page = "通知详情页面";
                    break;
                case 5: //异地登录提醒
                    title = "异地登录提醒";
                    category = "系统消息";
                    // Codes 5 and 502 both record the login page, even though they belong to
                    // different categories.
                    page = "登录页面";
                    break;
                case 6: //系统提醒
                    title = "系统提醒";
                    category = "系统消息";
                    page = "系统通知页面";
                    break;
                case 7: //未出勤提醒
                    title = "未出勤提醒";
                    category = "园所考勤";
                    page = "出勤提醒页面";
                    break;
                case 8: //校务通知
                    title = "校务通知";
                    category = "通知";
                    page = "校务通知页面";
                    break;
                case 9: //请假申请
                    title = "请假申请";
                    category = "园所考勤";
                    page = "请假消息页面";
                    break;
                case 10: //审核请假申请
                    title = "审核请假申请";
                    category = "园所考勤";
                    page = "考勤页面";
                    break;
                case 11: //审核请假拒绝
                    title = "审核请假拒绝";
                    category = "园所考勤";
                    page = "考勤页面";
                    break;
                case 12: //班级视频
                    title = "班级视频";
                    category = "班级圈";
                    page = "app主页页面";
                    break;
                case 14: //教师打卡
                    title = "教师打卡";
                    category = "园所考勤";
                    page = "打卡历史页面";
                    break;
                case 15: //幼儿打卡
                    title = "幼儿打卡";
                    category = "园所考勤";
                    page = "考勤页面";
                    break;
                case 17: //园长信箱回复提醒
                    title = "园长信箱回复提醒";
                    category = "其他模块";
                    page = "园长信箱页面";
                    break;
                case 18: //园长信箱园长端回复提醒
                    title = "园长信箱园长端回复提醒";
                    category = "其他模块";
                    page = "园长信箱页面";
                    break;
                case 19: //园所通知
                    title = "园所通知";
                    category = "通知";
                    page = "通知详情页面";
                    break;
                case 21: // 星榜题目
                    title = "星榜题目";
                    category = "其他模块";
                    page = "星榜提名页面";
                    break;
                case 22: //三端考勤绑卡、挂失和恢复
                    title = "三端考勤绑卡、挂失和恢复";
                    category = "园所考勤";
                    page = "考勤卡绑定页面";
                    break;
                case 23: //喂药消息
                    title = "喂药消息";
                    category = "其他模块";
                    page = "喂药页面";
                    break;
                case 25: //新版园所通知（收通知）
                    title = "新版园所通知（收通知）";
                    category = "通知";
                    page = "通知详情页面";
                    break;
                case 28: //请假申请
                    title = "请假申请";
                    category = "园所考勤";
                    // Code 28 records the leave-approval detail page, while code 9 records the
                    // leave-message page. This page value is the only field that separates the
                    // two, since their titles match.
                    page = "请假审批详情页面";
                    break;
                case 29: //请假审核
                    title = "请假审核";
                    category = "园所考勤";
                    page = "请假详情页面";
                    break;
                case 31: //新增好友
                    title = "新增好友";
                    category = "其他模块";
                    page = "app消息页面";
                    break;
                case 32: //禁止班级群聊
                    title = "禁止班级群聊";
                    category = "IM";
                    page = "app消息页面";
                    break;
                case 33: //亲子服务活动推送
                    title = "亲子服务活动推送";
                    category = "亲子任务";
                    page = "亲子服务页面";
                    break;
                case 34: // 食谱推送
                    title = "食谱推送";
                    category = "班级圈";
                    page = "园所食谱页面";
                    break;
                case 36:
                    title = "园长考勤打卡";
                    category = "园所考勤";
                    page = "园长考勤页面";
                    break;
                case 40://政务通知
                    title = "政务通知";
                    category = "通知";
                    page = "政府通知页面";
                    break;
                case 50: // IM消息推送
                    title = "IM消息推送";
                    category = "IM";
                    page = "app主页页面";
                    break;
                case 55: //新版园所通知（发通知）
                    title = "新版园所通知（发通知）";
                    category = "通知";
                    page = "通知详情页面";
                    break;
                case 100: //分班播报
                    title = "分班播报";
                    category = "园所考勤";
                    page = "分班播报页面";
                    break;
                case 101:
                    title = "新打卡机推送";
                    category = "园所考勤";
                    page = "我的考勤页面";
                    break;
                case 200: //审核失败[园长]
                    title = "审核失败[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 201: //审核成功[园长]
                    title = "审核成功[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 202: //暂停交费[园长]
                    title = "暂停交费[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 203: //恢复交费[园长]
                    title = "恢复交费[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 204: //发布交费项[家长]
                    title = "发布交费项[家长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 205: //交费成功推送园长[园长]
                    title = "交费成功推送园长[园长]";
                    category = "园所缴费";
                    // Among the payment codes, only 205 and 208 (the ones sent to the director)
                    // record the fee-record page. All the other 200-range codes record the fee
                    // page.
                    page = "收费记录页面";
                    break;
                case 206: //交费成功推送所有家长[家长]
                    title = "交费成功推送所有家长[家长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 207: //催费[家长]
                    title = "催费[家长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 208: //线下交费推送园长[园长]
                    title = "线下交费推送园长[园长]";
                    category = "园所缴费";
                    page = "收费记录页面";
                    break;
                case 209: //线下推送所有家长[家长]
                    title = "线下推送所有家长[家长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 210: //重置财务密码[园长]
                    title = "重置财务密码[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 222: //提醒开通[园长]
                    title = "提醒开通[园长]";
                    category = "园所缴费";
                    page = "园所缴费页面";
                    break;
                case 300: // 新消息
                    title = "新消息";
                    category = "春雨医生";
                    page = "在线问诊界面";
                    break;
                case 401: //智慧购。园长，已发货
                    title = "已发货[园长]";
                    category = "智慧购";
                    page = "订单列表页面";
                    break;
                case 501: //入园申请老师推送信息
                    title = "入园申请老师推送信息";
                    category = "入园申请";
                    page = "入园申请页面";
                    break;
                case 502: //入园申请通过推送
                    title = "入园申请通过推送";
                    category = "入园申请";
                    page = "登录页面";
                    break;
                case 503: //入园申请拒绝推送
                    title = "入园申请拒绝推送";
                    category = "入园申请";
                    page = "班级圈页面";
                    break;
                case 600: //点赞
                    title = "点赞";
                    category = "新圈子";
                    page = "圈子点赞页面";
                    break;
                case 601: //回复
                    title = "回复";
                    category = "新圈子";
                    page = "圈子回复页面";
                    break;
                case 602: //系统消息
                    title = "系统消息";
                    category = "新圈子";
                    page = "圈子系统消息页面";
                    break;
                case 603: //营销推送
                    title = "营销推送";
                    category = "新圈子";
                    page = "园所推荐页面";
                    break;
                case 666:
                    title = "跳转至商品详情页面";
                    category = "智慧购";
                    // Code 666 records the same page as 603 even though its title names a product
                    // detail page. The title and page are stored as written and are not checked
                    // against each other.
                    page = "园所推荐页面";
                    break;
                case 700:
                    title = "班级圈屏蔽帖子推送消息";
                    category = "班级圈";
                    page = "被屏蔽的动态页面";
                    break;
                case 800:
                    title = "新消息";
                    category = "成长任务";
                    page = "成长任务详情页面";
                    break;
                case 900:
                    title = "园长端对园所所有聊天内容监控推送";
                    category = "IM";
                    page = "被屏蔽的内容页面";
                    break;
                // Unknown types record empty title, category and page, and are still reported.
                default:
                    break;
            }

            // One push_open call is made per non-null message, after the switch has set the three
            // strings.
            SCHelperUtil.getInstance().push_open(context, title, n_content, category, page);
        }
    }
}
