package net.torritra.wisdomtree.core.net.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.WisdomAttentionReq;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 关注相关请求的管理类
 *
 */
public class AttentionNetManager {
    /**
     * Receivers must register for this exact action string; it is the package name with the suffix
     * appended directly, with no separator.
     */
    public static final String ATTENTION_ACTION = App.getInstance().getPackageName() + "action_attention_stat";
    //回调接口
    private AttentionCallback2 listener;
    private final LocalBroadcastManager broadcastManager;
    private Context context;
    private WisdomAttentionReq request;
    /**
     * Acts as a gate: true means no request is in flight. Any call made while it is false is
     * dropped silently, not queued.
     */
    private boolean requesting = true;

    /**
     * The context is kept for the manager's lifetime and is used for every request; the broadcast
     * manager is resolved once here.
     */
    public AttentionNetManager(Context context) {
        this.context = context;
        request = new WisdomAttentionReq();
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Fields of the shared request object are overwritten before the gate is checked, so a dropped
     * call still changes the request's fields.
     */
    public void follow(final int wisdomId, int userId, int sourceType) {
        request.wisId = wisdomId;
        request.userId = userId;
        request.sourceType = sourceType;
        if (requesting) {
            // Cleared before sending and set back in both onSuccess and onError, so one follow or
            // unfollow runs at a time across both methods.
            requesting = false;
            RequestManager.getInstance().request(context, ApiUrls.WISDOM_ATTENTION, request, BaseResultV2.class,
                    new ResponseCallback<BaseResultV2>() {
                        @Override
                        public void onSuccess(BaseResultV2 result) throws Exception {
                            requesting = true;
                            // Only the code "000" counts as success; any other code reopens the
                            // gate but fires no listener and sends no broadcast.
                            if (null != result && "000".equals(result.code)) {
                                if (listener != null) {
                                    listener.onFollowed();
                                }
                                //发广播
                                Intent intent = new Intent();
                                intent.setAction(ATTENTION_ACTION);
                                intent.putExtra("wisdom_id", wisdomId);
                                // 1 marks followed; unfollow sends 0 for the same key.
                                intent.putExtra("attention_stat", 1);
                                broadcastManager.sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {
                            requesting = true;
                        }
                    });
        }
    }

    /**
     * Shares the request object and the gate with follow, so an unfollow issued while a follow is
     * pending is ignored.
     */
    public void unfollow(final int wisdomId, int userId, int sourceType) {
        request.wisId = wisdomId;
        request.userId = userId;
        request.sourceType = sourceType;
        if (requesting) {
            requesting = false;
            RequestManager.getInstance().request(context, ApiUrls.WISDOM_ATTENTION_CANCEL, request, BaseResultV2.class,
                    new ResponseCallback<BaseResultV2>() {
                        @Override
                        public void onSuccess(BaseResultV2 result) throws Exception {
                            requesting = true;
                            if (null != result && "000".equals(result.code)) {
                                if (listener != null) {
                                    listener.onUnfollowed();
                                }
                                //发广播
                                Intent intent = new Intent();
                                intent.setAction(ATTENTION_ACTION);
                                intent.putExtra("wisdom_id", wisdomId);
                                intent.putExtra("attention_stat", 0);
                                broadcastManager.sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {
                            requesting = true;
                        }
                    });
        }
    }

    public void setListener(AttentionCallback2 listener) {
        this.listener = listener;
    }

    /**
     * 关注&取消关注的监听接口
     *
     */
    public interface AttentionCallback2 {
        void onFollowed();

        void onUnfollowed();
    }

    /**
     * 广播：@attention_stat 0 取消关注 1 关注
     */
    public static class AttentionStatReceiver extends BroadcastReceiver {
        private AttentionListener listener;

        public AttentionStatReceiver(AttentionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the extras without a null check, so an intent with this action but no extras
            // throws here. A missing key reads as 0, which means unfollowed.
            Bundle bundle = intent.getExtras();
            int wisdomId = bundle.getInt("wisdom_id");
            int attentionStat = bundle.getInt("attention_stat");
            if (listener != null) {
                listener.onStatChanged(wisdomId, attentionStat);
            }
        }
    }

    public interface AttentionListener {
        void onStatChanged(int wisdomId, int attentionStat);
    }
}
