/*
 * Splash screen that requests a banner ad, shows it in the ad image and counts down before moving
 * on to the next screen. onCreate binds the views, asks the subclass for its splash mode, starts
 * the ad request and then starts the timer. The timer runs a background thread that updates the
 * seconds label once a second, and it also posts a delayed message to timeoutHandler. Whichever
 * comes first (the timeout message, the skip label or a tap on the ad) removes message 0, calls
 * the subclass's navigateNext and finishes.
 */
package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.dialog.LoadingAdManager;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.net.bean.BannerADsRequest;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.RequestCallback;
import net.torritra.wisdomtree.net.cache.SessionCache;

/**
 * 启动页
 */
public abstract class SplashAct extends BaseFragAct {
    private TextView jumpView;
    private TextView timeView;
    private int splashMode;

    @Override
    public int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        jumpView = (TextView) findViewById(R.id.tv_jump);
        timeView = (TextView) findViewById(R.id.tv_time);
        // Both views send their clicks to onClick, which tells them apart by view id.
        adImage.setOnClickListener(this);
        jumpView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_jump) {
            // The pending timeout is removed first so that handleMessage cannot navigate a second
            // time after this tap.
            timeoutHandler.removeMessages(0);
            navigateNext(mContext);
            finish();
        } else if (vId == R.id.iv_ad) {
            timeoutHandler.removeMessages(0);
            navigateNext(mContext);
            finish();
            // This page is started after navigateNext has started its screen, so it is the last
            // activity launched.
            WebViewDetailAct.start(this, "http://www.website.example/terminals/", "示例官方网站");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        splashMode = getSplashMode();
        loadBannerAd();
        startTimer();
    }

    /**
     * 启动倒计时
     * */
    private void startTimer() {
        // This guard means a second call, such as the one from the ad request's failure callback,
        // starts no second countdown thread and sends no second timeout message.
        if (timerStarted) {
            return;
        }
        timerStarted = true;
        String showtime = SessionCache.getSessionValue(mContext);

        // A saved countdown length is used only when a user is logged in and the session holds a
        // value; otherwise the default of 4 stays. For example, a stored "3" gives a timeout
        // message delayed by 3000 ms.
        if (App.getUserInfo() != null && !TextUtils.isEmpty(showtime)) {
            countdownSeconds = Integer.parseInt(showtime);
        }
        new Thread(new CountdownTask()).start();
        timeoutHandler.sendEmptyMessageDelayed(0, countdownSeconds * 1000);
    }

    /**
     * Runs on its own thread and posts each label update through timeoutHandler, because views may
     * only be touched on the main thread. With the default of 4 it shows 4, 3, 2, 1 and 0, then
     * stops once the counter reaches -1.
     */
    class CountdownTask implements Runnable {
        @Override
        public void run() {
            while (countdownSeconds >= 0) {
                timeoutHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeView.setText(countdownSeconds + "秒");
                    }
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                countdownSeconds--;
            }
        }
    }

    private void loadBannerAd() {
        BannerADsRequest request = new BannerADsRequest();
        request.imei = DeviceUtils.getImei(mContext);
        request.andid = DeviceUtils.getAndroidId(mContext);
        NetClient.getInstance().request(mContext, ApiUrls.BANNER_ADS, request, BannerADsResult.class,
                new RequestCallback<BannerADsResult>() {

                    @Override
                    public void onSucceed(BannerADsResult result) throws Exception {
                        // Only the first picture in the result is shown.
                        Log.i("SplashAct", "dev:requestSucceed: " + result.pics.get(0).url);
                        ImageLoaderUtil.displayImage(adImage, result.pics.get(0).url);
                    }

                    @Override
                    public void onFailed() {
                        Log.i("SplashAct", "dev:requestFailed: 失败");
                        startTimer();
                    }
                }, true);
    }

    @Override
    public void onBackPressed() {
        // Back cancels the pending timeout and closes the splash without calling navigateNext, so
        // no next screen is opened.
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(0);
            finish();
        }
    }

    protected abstract int getSplashMode();

    public abstract void navigateNext(Context context);

    /**
     * Created as a field when the activity is constructed, so its messages are handled on the main
     * thread. Before finishing, it navigates and clears the loading-ad cache.
     */
    private Handler timeoutHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            navigateNext(mContext);
            LoadingAdManager.getInstance().clearAdCache(mContext);
            finish();
            super.handleMessage(msg);
        }

    };

    private ImageView adImage;
    /**
     * Default countdown length in seconds. startTimer may replace it, and CountdownTask counts it
     * down to -1.
     */
    private int countdownSeconds = 4;
    private boolean timerStarted;

}
