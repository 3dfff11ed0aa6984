package net.torritra.wisdomtree.core.im;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 没打开通知栏展示引导设置  ListView Header View
 * 逻辑处理
 */
public class NotificationSettingBanner implements View.OnClickListener {
    private RelativeLayout itemContainer;
    private TextView tipView;
    private Context context;
    private ListView listView;
    private boolean headerAdded = false;
    private String closeKey = "notice_click_close";


    /**
     * Persisted under closeKey through CacheUtils; count is 0 or 1 in the shown code, and
     * timestamp is the moment the banner was last closed.
     */
    public class CloseRecord {
        public long timestamp;
        public int userId;
        public int count;
    }


    public NotificationSettingBanner(Context context) {
        this.context = context;
        headerAdded = false;
    }

    public void attachListView(ListView lv) {
        this.listView = lv;
        if (listView == null)
            return;

        // Inflated with a null parent so the list can take the view as a header. Calling this
        // again adds a second header and rebinds the fields to the new one.
        RelativeLayout header = (RelativeLayout) View.inflate(context, R.layout.go_setting_item, null);
        Button btnGoSetting = header.findViewById(R.id.btn_go_setting);
        ImageView img_close_view = header.findViewById(R.id.img_close_view);
        itemContainer = header.findViewById(R.id.item_container);
        tipView = header.findViewById(R.id.tv_go_setting);

        btnGoSetting.setOnClickListener(this);
        img_close_view.setOnClickListener(this);

        // The header is added here, but its visibility starts from the layout; updateVisibility
        // must be called to apply the rules.
        listView.addHeaderView(header);
        headerAdded = true;
        if (App.getAppType() != 1) {
            tipView.setText("避免错过了有关幼儿园的重要信息");
        } else {
            tipView.setText("避免错过了有关孩子的重要信息");
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_go_setting) {
            openAppSettings();
        } else if (id == R.id.img_close_view) {
            dismissNotice();
        }
    }


    /**
     * The banner shows only while system notifications are off and the user has not closed it in
     * the last 20 days; when notifications are on it always hides.
     */
    private boolean shouldShow() {
        if (!headerAdded) // 尚未添加 header，不显示
            return false;
        boolean areEnable = areNotificationsEnabled(context);
        CloseRecord closeRecord = CacheUtils.getObject(context, closeKey, CloseRecord.class);
        // 系统未开启通知
        if (!areEnable) {
            //没有记录
            if (closeRecord == null) {
                return true;
            }
            //点击关闭次数为0
            if (closeRecord.count == 0) {
                return true;
            }
            //关闭过一次
            if (closeRecord.count > 0) {
                long timestamp = closeRecord.timestamp;
                long current = System.currentTimeMillis();
                // Whole days, truncated: a close 19 days 23 hours ago yields 19, so the banner
                // stays hidden until the full 20th day has passed.
                int days = daysBetween(current, timestamp);
                if (days >= 20) {
                    //重置点击次数
                    closeRecord.count = 0;
                    CacheUtils.saveObject(context, closeKey, closeRecord);
                    return true;
                }
            }
        }
        return false;
    }

    public void updateVisibility() {
        if (null != itemContainer) {
            if (shouldShow()) {
                itemContainer.setVisibility(View.VISIBLE);
            } else {
                itemContainer.setVisibility(View.GONE);
            }
        }
    }

    private void openAppSettings() {
        try {
            // Opens this app's system details page. A failure to start the activity is swallowed,
            // so the tap does nothing.
            Uri mUri = Uri.parse("package:" + context.getPackageName());
            Intent mIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, mUri);
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissNotice() {
        // Hiding happens before the record is written; if no record is saved, the next
        // updateVisibility shows the banner again.
        itemContainer.setVisibility(View.GONE);

        //关闭后
        CloseRecord newRecord = new CloseRecord();
        newRecord.timestamp = System.currentTimeMillis();
        // Throws if App.getUserInfo() returns null; the stored userId is never compared when the
        // record is read back.
        newRecord.userId = App.getUserInfo().user_id;
        newRecord.count = 1;
        CacheUtils.saveObject(context, closeKey, newRecord);

    }

    /**
     * Truncates toward zero, so a negative difference (clock set back) also rounds toward zero.
     * Example: 172,800,000 ms gives 2. The divisor 86,400,000 fits in int.
     */
    public static int daysBetween(long time1, long time2) {
        long diff = time1 - time2;
        return (int) (diff / (1000 * 60 * 60 * 24));
    }


    /**
     * Goes through reflection because checkOpNoThrow and OP_POST_NOTIFICATION are not public API.
     * On any reflection failure it reports disabled (false), which makes the banner show. Below
     * KITKAT it always reports enabled.
     */
    private boolean areNotificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo mApplicationInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = mApplicationInfo.uid;

                // 系统包名类名
                Class<?> mAppOpsManagerClass = Class.forName(AppOpsManager.class.getName());
                // 反射方法
                Method mCheckOpNoThrowMethod = mAppOpsManagerClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field mOpPostNotificationValue = mAppOpsManagerClass.getDeclaredField("OP_POST_NOTIFICATION");
                // The argument is ignored for a static field; only the field value is read.
                int value = (int) mOpPostNotificationValue.get(Integer.class);
                int result = (int) mCheckOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
                //返回0表示APP接收通知，1表示拒绝
                return (result == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return false;
        }
        //系统没有该类
        return true;
    }

}
