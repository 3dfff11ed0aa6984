package net.torritra.wisdomtree.core.circle_common.navigation;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticlePraiseRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticlePraiseResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7PraisesResult;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Eagerly created singleton. The model objects passed in are updated in place when the server
 * confirms, not before.
 */
public class ArticlePraiseHelper {
    private static ArticlePraiseHelper instance = new ArticlePraiseHelper();

    public static ArticlePraiseHelper getInstance() {
        return instance;
    }

    private ArticlePraiseHelper() {
    }

    public void praise(Context context, final View clickView, final Object bean, final ArrayList<CircleV7PraisesResult.CircleV7Praise> praises, String circleId, String targetId, int targetType, final ArticleOpListener listener) {

        // Defaults isUpdata to true, so the praiser lists are updated as well.
        praise(context, clickView, bean, praises, circleId, targetId, targetType, listener, true);
    }


    public void praise(Context context, final View clickView, final Object bean, final ArrayList<CircleV7PraisesResult.CircleV7Praise> praises, String circleId, String targetId, int targetType, final ArticleOpListener listener, final boolean isUpdata) {

        // Disabled until the request finishes, to stop double taps sending two requests.
        clickView.setClickable(false);
        CircleV7ArticlePraiseRequest praiseRequest = new CircleV7ArticlePraiseRequest();
        praiseRequest.circle_id = circleId;
        praiseRequest.target_id = targetId;
        praiseRequest.type = targetType;

        RequestManager.getInstance().request(context, ApiUrls.PRAISE, praiseRequest, CircleV7ArticlePraiseResult.class, new ResponseCallback<CircleV7ArticlePraiseResult>() {
            @Override
            public void onSuccess(CircleV7ArticlePraiseResult data) throws Exception {
                // Without a praise in the response, nothing is changed, but the button is enabled
                // again.
                if (data != null && data.data != null && data.data.praise != null) {
                    if(bean instanceof CircleV7Article) {
                        CircleV7Article article = (CircleV7Article) bean;
                        if(article != null) {
                            article.praised = true;
                            article.praises_num++;
                            if(isUpdata && App.getUserInfo() != null && data.data.praise.author != null) {
                                CircleV7Article.Praise praise = new CircleV7Article.Praise();
                                praise.user_id = data.data.praise.author.id;
                                praise.nick = data.data.praise.author.nick;
                                if(article.praises == null) {
                                    article.praises = new ArrayList<>();
                                }
                                // Index 0 puts the new praise first, as the newest entry, in both
                                // lists.
                                article.praises.add(0, praise);
                                if(praises != null) {
                                    CircleV7PraisesResult.CircleV7Praise praise1 = new CircleV7PraisesResult.CircleV7Praise();
                                    CircleV7Article.Author author = new CircleV7Article.Author();
                                    author.id = data.data.praise.author.id;
                                    author.avatar = data.data.praise.author.avatar;
                                    author.nick = data.data.praise.author.nick;
                                    author.is_vip = data.data.praise.author.is_vip;
                                    author.sex = data.data.praise.author.sex;
                                    author.type = data.data.praise.author.type;
                                    praise1.create_time_milli = data.data.praise.create_time_milli;
                                    praise1.author = author;
                                    praises.add(0, praise1);
                                }
                            }
                        }
                        if(listener != null) {
                            // 0 tells the listener an article changed; 1 means a comment.
                            listener.onIndexSelected(0);
                        }
                    } else if(bean instanceof CircleV7CommentsResult.CircleV7Comment) {
                        CircleV7CommentsResult.CircleV7Comment comment = (CircleV7CommentsResult.CircleV7Comment) bean;
                        if(comment != null) {
                            comment.praises_num++;
                            comment.praised = true;
                        }
                        if(listener != null) {
                            listener.onIndexSelected(1);
                        }
                    }
                }
                clickView.setClickable(true);
            }

            @Override
            public void onError(int errorCode, Object data) {
                clickView.setClickable(true);
            }
        });
    }


    /**
     * Defaults isUpdata to true, so the current user's entries are also removed from the praiser
     * lists.
     */
    public void unpraise(Context context, final View clickView, final Object bean, final ArrayList<CircleV7PraisesResult.CircleV7Praise> praises, String circleId, String targetId, int targetType, final ArticleOpListener listener) {

        unpraise(context, clickView, bean, praises, circleId, targetId, targetType, listener, true);
    }


    public void unpraise(Context context, final View clickView, final Object bean, final ArrayList<CircleV7PraisesResult.CircleV7Praise> praises, String circleId, String targetId, int targetType, final ArticleOpListener listener, final boolean isUpdata) {

        clickView.setClickable(false);
        CircleV7ArticlePraiseRequest unPraiseRequest = new CircleV7ArticlePraiseRequest();
        unPraiseRequest.circle_id = circleId;
        unPraiseRequest.target_id = targetId;
        unPraiseRequest.type = targetType;

        RequestManager.getInstance().request(context, ApiUrls.PRAISE_CANCEL, unPraiseRequest, CircleV7ArticlePraiseResult.class, new ResponseCallback<CircleV7ArticlePraiseResult>() {
            @Override
            public void onSuccess(CircleV7ArticlePraiseResult data) throws Exception {
                if(bean instanceof CircleV7Article) {
                    CircleV7Article article = (CircleV7Article) bean;
                    if(article != null) {
                        article.praised = false;
                        // The count never goes below 0.
                        if(article.praises_num > 0) {
                            article.praises_num--;
                        }
                        if(isUpdata && article.praises != null && App.getUserInfo() != null) {
                            CircleV7Article.Praise praise = null;
                            // Only the first entry by the current user is removed from each list.
                            for(CircleV7Article.Praise circleV7Praise : article.praises) {
                                if(circleV7Praise.user_id == App.getUserInfo().user_id) {
                                    praise = circleV7Praise;
                                    break;
                                }
                            }
                            article.praises.remove(praise);

                            if(praises != null) {
                                CircleV7PraisesResult.CircleV7Praise commonPraise = null;
                                for(CircleV7PraisesResult.CircleV7Praise candidate : praises) {
                                    if(candidate.author.id == App.getUserInfo().user_id) {
                                        commonPraise = candidate;
                                        break;
                                    }
                                }
                                if(commonPraise != null) {
                                    praises.remove(commonPraise);
                                }
                            }
                        }
                    }
                    if(listener != null) {
                        listener.onIndexSelected(0);
                    }
                } else if(bean instanceof CircleV7CommentsResult.CircleV7Comment) {
                    CircleV7CommentsResult.CircleV7Comment comment = (CircleV7CommentsResult.CircleV7Comment) bean;
                    if(comment != null) {
                        comment.praised = false;
                        if(comment.praises_num > 0) {
                            comment.praises_num--;
                        }
                    }
                    if(listener != null) {
                        listener.onIndexSelected(1);
                    }
                }

                // Notified after every successful unpraise, whatever the bean type.
                CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("publish_fail_view");
                if(callback != null) {
                    callback.onResult(0, null);
                }
                clickView.setClickable(true);
            }

            @Override
            public void onError(int errorCode, Object data) {
                clickView.setClickable(true);
            }
        });
    }
}
