package net.torritra.wisdomtree.core.circle_common.navigation;

import android.content.Context;

import java.util.HashMap;

import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;
import net.torritra.wisdomtree.core.circle_common.listener.CircleDataPresenter;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Holds per-circle posting limits in memory, under separate keys for article and comment limits.
 */
public class CircleInfoManager {

    private static CircleInfoManager instance = new CircleInfoManager();

    private CircleInfoManager() {

    }

    public static CircleInfoManager getInstance() {
        return instance;
    }

    /**
     * Keys are built by articleLimitKey and commentLimitKey, for example
     * "circle_v7_article_limit_12" for circle "12".
     */
    public HashMap<String, CircleV7LimitsResult.Limit> limitsCache = new HashMap<>();


    /**
     * Serves the cached limit at once if there is one, then always refreshes from the server. The
     * presenter may therefore get onLimitsLoaded twice: first cached, then fresh. On error the
     * cached value stays.
     */
    public void loadArticleLimits(Context context, final String circleId, final CircleDataPresenter dataPresenter) {

        CircleV7LimitsResult.Limit cacheResult = getArticleLimit(circleId);
        if (cacheResult != null && dataPresenter != null) {
            dataPresenter.onLimitsLoaded(cacheResult);
        }

        CircleV7LimitsRequest request = new CircleV7LimitsRequest();
        request.circle_id = circleId;
        RequestManager.getInstance().request(context, ApiUrls.ARTICLE_LIMITS, request, CircleV7LimitsResult.class,
                new ResponseCallback<CircleV7LimitsResult>() {
                    @Override
                    public void onSuccess(CircleV7LimitsResult data) throws Exception {
                        if (data != null && data.data != null) {
                            if (limitsCache == null) {
                                limitsCache = new HashMap<>();
                            } else {
                                limitsCache.put(articleLimitKey(circleId), data.data);
                            }
                            if (dataPresenter != null) {
                                dataPresenter.onLimitsLoaded(data.data);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object data) {

                    }
                }, false);
    }


    /**
     * Same flow as loadArticleLimits, using the comment endpoint and key.
     */
    public void loadCommentLimits(Context context, final String circleId, final CircleDataPresenter dataPresenter) {

        CircleV7LimitsResult.Limit cacheResult = getCommentLimit(circleId);
        if (cacheResult != null && dataPresenter != null) {
            dataPresenter.onLimitsLoaded(cacheResult);
        }

        CircleV7LimitsRequest request = new CircleV7LimitsRequest();
        request.circle_id = circleId;
        RequestManager.getInstance().request(context, ApiUrls.COMMENT_LIMITS, request, CircleV7LimitsResult.class,
                new ResponseCallback<CircleV7LimitsResult>() {
                    @Override
                    public void onSuccess(CircleV7LimitsResult data) throws Exception {
                        if (data != null && data.data != null) {
                            if (limitsCache == null) {
                                limitsCache = new HashMap<>();
                            } else {
                                limitsCache.put(commentLimitKey(circleId), data.data);
                            }
                            if (dataPresenter != null) {
                                dataPresenter.onLimitsLoaded(data.data);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object data) {

                    }
                }, false);
    }


    private CircleV7LimitsResult.Limit getArticleLimit(String circleId) {
        return limitsCache != null ? limitsCache.get(articleLimitKey(circleId)) : null;
    }

    private CircleV7LimitsResult.Limit getCommentLimit(String circleId) {
        return limitsCache != null ? limitsCache.get(commentLimitKey(circleId)) : null;
    }

    private String articleLimitKey(String circleId) {
        return "circle_v7_article_limit_" + circleId;
    }

    private String commentLimitKey(String circleId) {
        return "circle_v7_comment_limit_" + circleId;
    }
}
