package net.torritra.wisdomtree.core.log.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.log.LogConfigManager;
import net.torritra.wisdomtree.core.utils.AlbumUploader;
import net.torritra.wisdomtree.core.utils.CloudAlbumDownloader;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * On connectivity changes, refreshes log config and starts album transfers when wifi is connected,
 * and refreshes publishing when any network is up for a logged-in user.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Catches everything so a failed system lookup or null network info cannot crash the
        // broadcast.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo.State wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (NetworkInfo.State.CONNECTED == wifi) {
                // Config is fetched on wifi connect, matching the wifi-only batched log upload.
                LogConfigManager.getInstance().fetchConfig(App.getInstance());
                //启动上传任务
                CloudAlbumDownloader.getInstance(App.getInstance()).startDownload();//下载

                AlbumUploader.getInstance(App.getInstance()).startUpload();//上传
            }

            // Checked separately from wifi so mobile data still triggers the refresh.
            if (DeviceUtils.isNetworkAvailable(context)) {
                if (null != App.getUserInfo()) {
                    PublishUtils.getInstance().refresh(App.getInstance());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
