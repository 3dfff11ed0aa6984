package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * 搜索跳转应用市场
 *
 */
public class SearchAppMarketAct extends BaseFragAct {
    @Override
    public int getLayoutId() {
        return R.layout.search_app_market_act;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens this app's own market listing. Throwable is caught so that a device with no market
        // app shows a toast instead of crashing. finally always finishes, so this screen never
        // stays visible.
        try {
            Intent LaunchIntent = new Intent("android.intent.action.VIEW");
            LaunchIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(LaunchIntent);
        } catch (Throwable e) {
            Toast.makeText(this,"您还没有安装应用市场",Toast.LENGTH_SHORT).show();
            return;
        } finally {
            finish();
        }
    }
}
