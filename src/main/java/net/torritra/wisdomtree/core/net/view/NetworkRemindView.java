package net.torritra.wisdomtree.core.net.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Banner shown only while the network is unavailable. It watches connectivity broadcasts only
 * between attach and detach, so register and unregister stay paired with the window lifecycle.
 */
public class NetworkRemindView extends RelativeLayout implements View.OnClickListener {
    BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateVisibility(context);
        }
    };
    private IntentFilter intentFilter;
    private OnVisibilityChangedListener listener;

    public NetworkRemindView(Context context) {
        this(context, null);
    }

    public NetworkRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    private void initView() {
        setVisibility(GONE);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_fefee3));
        setAlpha(0.95f);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_network_reminder, this, true);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sync with the current state before registering, since a broadcast only arrives on the
        // next connectivity change.
        updateVisibility(getContext());
        getContext().registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering a receiver that was never registered throws, so this relies on every
        // detach following an attach.
        getContext().unregisterReceiver(connectivityReceiver);
    }

    private void updateVisibility(Context context) {
        boolean isAvailable = NetworkUtils.isNetworkAvailable(context);
        // Returns early when the visibility already matches the network state, so repeated
        // broadcasts neither animate nor notify the listener.
        if ((isAvailable && getVisibility() == GONE) || (!isAvailable && getVisibility() == VISIBLE)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Animates from the root so the surrounding layout also eases into the banner's new
            // size.
            TransitionManager.beginDelayedTransition((ViewGroup) getRootView());
        }
        setVisibility(isAvailable ? GONE : VISIBLE);
        if (listener != null) {
            listener.onVisibilityChanged(this, getVisibility());
        }
    }

    @Override
    public void onClick(View view) {
        // Only a click on the banner itself opens the offline help page.
        if (view == this) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", "file:///android_asset/h5/no_network.html");
            ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailAct.class, bundleParamsBean);
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(View reminderView, int visibility);
    }
}
