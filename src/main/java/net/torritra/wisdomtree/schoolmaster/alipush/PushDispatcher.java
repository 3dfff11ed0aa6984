package net.torritra.wisdomtree.schoolmaster.alipush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

import net.torritra.utils.LoginCheck;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.AskLeaveDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.attendance.master.MasterAttendanceActivity;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.feedmedicine.ApplyFeedMedicineListFrg;
import net.torritra.wisdomtree.core.frg.GardenNoticeDetailFrg;
import net.torritra.wisdomtree.core.frg.GovernmentAffairsFrg;
import net.torritra.wisdomtree.core.frg.WeiboDetailsFrg;
import net.torritra.wisdomtree.core.notice.frg.NoticeTrackFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.core.utils.alipush.PushMsgTracker;
import net.torritra.wisdomtree.core.utils.badge.BadgeManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;
import net.torritra.wisdomtree.schoolmaster.act.PayRecordAct;
import net.torritra.wisdomtree.schoolmaster.act.SmLoadingAct;
import net.torritra.wisdomtree.schoolmaster.act.SmLoginAct;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.frg.KeywordFilterFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SmMailBoxListFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * Process-wide singleton that turns push payloads into badge updates, toasts, logout and screen
 * navigation, keyed on the numeric type t.
 */
public class PushDispatcher
{
    private static PushDispatcher sharedInstance;
    private static Gson gson = new Gson();
    /**
     * Set only by handleReceivedMessage. The toast handler uses it as its Context, so showToast
     * must not run before a message with a non-null map has arrived.
     */
    public TorvetiaMessageIntentService pushService = null;
    /**
     * Bound to the main looper so toasts shown from the service thread are posted on the UI
     * thread.
     */
    Handler toastHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Toast.makeText(pushService, msg.getData().getString("Text"), Toast.LENGTH_SHORT).show();
            super.handleMessage(msg);
        }
    };

    /**
     * Eager init means getInstance never returns null and needs no locking.
     */
    static
    {
        sharedInstance = new PushDispatcher();
    }

    public static PushDispatcher getInstance()
    {
        return sharedInstance;
    }

    /**
     * Entry for tapped notifications. Empty JSON or an unparseable payload is ignored. The raw
     * JSON is forwarded to the target screen under the key "gson".
     */
    public void openPushMessage(Context c, String title, String content, String gsonString)
    {
        if (!TextUtils.isEmpty(gsonString))
        {
            PushMsgReceive pmr = parseReceive(gsonString);
            if (pmr != null)
            {
                // The payload's own content is overwritten with the notification summary so
                // targets show what the user saw.
                pmr.n_content = content;
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                extras.putString("gson", gsonString);
                intent.putExtras(extras);
			    routeByType(pmr, c, intent);
            }
        }
    }

    private PushMsgReceive parseReceive(String gsonString)
    {
        try {
            return gson.fromJson(gsonString, PushMsgReceive.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Entry for received notifications. A null map, or a map that fails to parse, leaves state
     * untouched and shows nothing.
     */
    public void handleReceivedMessage(TorvetiaMessageIntentService pushService, String title,
            String content, Map<String, String> extraMap)
    {
        PushMsgReceive pmr = null;
        if (extraMap != null)
        {
            this.pushService = pushService;
            try {
                pmr = AliPushManager.parseMsgReceive(extraMap);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            
            if (pmr == null) {
                return;
            }
            pmr.n_content = content;
            // The badge and tracking are updated for every parsed message before the type switch,
            // so unknown types still count.
            BadgeManager.create(pushService).incrementReceiverCount();
			PushMsgTracker.notifyReceived(pushService, pmr);
			
			switch (pmr.t)
			{
			    // Type 5 only acts while a user is logged in. In the foreground it exits only if
			    // already logged out; in the background it forces logout.
			    case 5:
    				if (App.getUserInfo() != null)
    				{
    					showToast(pmr.n_content, Toast.LENGTH_LONG);
    					if (LoginCheck.getInstance().isAppForeground(pushService))
    					{
    						if (!UserSessionManager.getInstance().checkLoggedIn(pushService, false)) LogoutManager.getInstance().logout(pushService);
    					}
    					else
    					{
    						LogoutManager.getInstance().logout(pushService, true);
    					}
    				}
    				break;
			    // The case has no break and falls into default, which only breaks, so nothing
			    // extra runs.
			    case 900:
			        CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("im_session");
			        if (callback != null) {
			            callback.onResult(22, null);
			        }
			    default:
			        break;
			}
        }
    }

    /**
     * Maps the type to a target screen. Any exception from tracking or navigation is swallowed, so
     * a bad payload never crashes the caller. Every start uses FLAG_ACTIVITY_NEW_TASK because c
     * may be a service or a non-activity context.
     */
    public void routeByType(PushMsgReceive push, Context c, Intent intent)
    {
    	try {
    	    PushMsgTracker.openPushTarget(c, push);
    		switch (push.t) {
			case 1:
			case 3: {
				if (App.getUserInfo() != null) {
					intent.setClass(c, SmMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(intent);
				} else {
					// Without a user, other screens are told to finish before loading starts, so
					// the stack restarts from the loading screen.
					c.sendBroadcast(new Intent("net.torritra.activity.ALL_FINISH_BROADCAST"));
					intent.setClass(c, SmLoadingAct.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					c.startActivity(intent);
				}
			}
				break;
			// Type 5 opens login without checking the user, matching the logout done on receipt.
			case 5: {
				intent.setClass(c, SmLoginAct.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(intent);
			}
				break;
			case 6: {
			    // Most cases first ensure the home screen is running when the app is in the
			    // background, so back from the target lands in the app.
			    launchHomeScreen(c);
				// The user id falls back to 0 when logged out, e.g. o=12 with no user gives
				// "...12?userId=0".
				int ui = 0;
				if (App.getUserInfo() != null) {
					ui = App.getUserInfo().user_id;
				}
				String url = ApiUrls.SYSTEM_NOTICE_URL + push.o + "?userId=" + ui;
				BundleParamsBean bundle = new BundleParamsBean();
				bundle.addParam("web_url", url);
				bundle.addParam("web_title", "系统通知");
				ActivityNavigator.startActivityWithParamsAndFlags(c, WebViewDetailAct.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
			}
				break;
			case 36: {
			    launchHomeScreen(c);
			    if (App.getUserInfo() != null) {
    				intent.setClass(c, MasterAttendanceActivity.class);
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
    						| Intent.FLAG_ACTIVITY_NEW_TASK);
    				intent.putExtra("from_client", 3);
    				c.startActivity(intent);
			    }
			}
				break;
			case 40: {
			    launchHomeScreen(c);
			    if (App.getUserInfo() != null) {
    				BundleParamsBean bundle = new BundleParamsBean();
    				bundle.addParam("title", "政府通知");
    				ActivityNavigator.startActivityWithParamsAndFlags(c, GovernmentAffairsFrg.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
    						| Intent.FLAG_ACTIVITY_NEW_TASK);
			    }
			}
			break;
        case 55: {
            launchHomeScreen(c);
            // An id of 0 is treated as absent and opens nothing.
            if (App.getUserInfo() != null && push.o != 0) {
                int mSendId = push.o;
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("noticeId", mSendId);
                ActivityNavigator.startActivityWithParamsAndFlags(c, NoticeTrackFrg.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
            break;
        case 401: {
            launchHomeScreen(c);
            if (App.getUserInfo() != null) {
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("web_url", String.format("https://static.school-app.example/app/purchase/president.html?school_id=%s&user_id=%s#/orderlist" , App.getUserInfo().school_id, App.getUserInfo().user_id));
                ActivityNavigator.startActivityWithParamsAndFlags(c, WebViewDetailAct.class, 
                        bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
            break;
			case 18:
				launchHomeScreen(c);
				if (App.getUserInfo() != null) {
					ActivityNavigator.startActivityWithFlags(c, SmMailBoxListFrg.class, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				break;
			case 19: {
				launchHomeScreen(c);
				if (App.getUserInfo() != null) {
					BundleParamsBean bundle = new BundleParamsBean();
					bundle.addParam("user_id", App.getUserInfo().user_id);
					bundle.addParam("weibo_id", push.o);
					bundle.addParam("remind_id", -1);
					bundle.addParam("circle_type", 9);
					bundle.addParam("class_id", App.getUserInfo().class_id);
					bundle.addParam("is_essence", 0);
					ActivityNavigator.startActivityWithParamsAndFlags(c, WeiboDetailsFrg.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
				break;
			case 21: {
				launchHomeScreen(c);
				if (App.getUserInfo() != null) {
					BundleParamsBean bundle = new BundleParamsBean();
					bundle.addParam("web_url", "http://" + push.m);
					bundle.addParam("web_title", "星榜提名");
					ActivityNavigator.startActivityWithParamsAndFlags(c, WebViewDetailAct.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
				break;
			case 23:
				launchHomeScreen(c);
				if (App.getUserInfo() != null) {
					ActivityNavigator.startActivityWithFlags(c, ApplyFeedMedicineListFrg.class, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				break;
			case 25: {
				launchHomeScreen(c);
				if (App.getUserInfo() != null && push.o != 0) {
					int noticeId = push.o;
					BundleParamsBean bundle = new BundleParamsBean();
					bundle.addParam("noticeId", noticeId);
					ActivityNavigator.startActivityWithParamsAndFlags(c, GardenNoticeDetailFrg.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
				break;
			case 28: {
			    launchHomeScreen(c);
			    // Types 28 and 29 open the leave detail without a user check. They differ only in
			    // the third argument, 2 versus 3.
			    if (push.o != 0) {
					AskLeaveDetailAct.startWithFlags(c,
							1011, push.o, 2, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
			break;
			case 700: {
				launchHomeScreen(c);
				if (App.getUserInfo() != null) {
					ActivityNavigator.startActivityWithFlags(c, KeywordFilterFrg.class, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
			break;
			case 29: {
				launchHomeScreen(c);
				if (push.o != 0) {
					AskLeaveDetailAct.startWithFlags(c,
							1011, push.o, 3, Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			}
			break;
			case 200:
			case 201:
			case 202:
			case 203:
			case 222: {
			    launchHomeScreen(c);
			    if (App.getUserInfo() != null) {
    				ZfbAccountRouter.navigateByAccount(c);
			    }
				break;
			}
			case 205:
			case 208: {
			    launchHomeScreen(c);
			    if (App.getUserInfo() != null) {
    				intent.setClass(c, PayRecordAct.class);
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
    						| Intent.FLAG_ACTIVITY_NEW_TASK);
    				c.startActivity(intent);
				}
			}
			break;
			case 210: {
			    launchHomeScreen(c);
			    if (App.getUserInfo() != null) {
    				intent.setClass(c, EnterPaytuitionAct.class);
    				intent.putExtra("type", 1);
    				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
    						| Intent.FLAG_ACTIVITY_NEW_TASK);
    				c.startActivity(intent);
			    }
			}
			break;
        // This opens the core KeywordFilterFrg, not the schoolmaster one used for type 700, and
        // does so without a user check.
        case 900:
            launchHomeScreen(c);
            ActivityNavigator.startActivityWithFlags(c, net.torritra.wisdomtree.core.frg.KeywordFilterFrg.class, Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            break;
        default:
        // Unknown types behave like types 1 and 3.
        if (App.getUserInfo() != null) {
            intent.setClass(c, SmMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        } else {
            c.sendBroadcast(new Intent("net.torritra.activity.ALL_FINISH_BROADCAST"));
            intent.setClass(c, SmLoadingAct.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            c.startActivity(intent);
        }
        break;
    }
    	} catch (Exception e) {
    	}
    }
    
    /**
     * Does nothing while the app is in the foreground. Otherwise it starts home, or without a user
     * clears the screens and shows loading.
     */
    private void launchHomeScreen(Context c) {
        Intent intent = new Intent();
        if (!LoginCheck.getInstance().isAppForeground(c)) {
            if (App.getUserInfo() != null) {
                intent.setClass(c, SmMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            } else {
                c.sendBroadcast(new Intent("net.torritra.activity.ALL_FINISH_BROADCAST"));
                intent.setClass(c, SmLoadingAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            }
        }
    }

    /**
     * Posts to the main-looper handler. The duration argument is not used, so the toast is always
     * short. text must be non-null.
     */
    private void showToast(CharSequence text, int duration)
    {
       Bundle bData=new Bundle();
       bData.putString("Text", text.toString());
       Message msg=new Message();
       msg.setData(bData);
       toastHandler.sendMessage(msg);
    }
}
