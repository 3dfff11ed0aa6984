package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.common.utils.DensityUtil;

import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.bean.TaskArticleListResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/*任务详情页面的文章列表适配*/
public class TaskArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holder for the Context passed in; it is used to inflate rows, decode the fallback icon,
     * convert dp to px and start the detail screen.
     */
    private Context context;
    private List<TaskArticleListResult.TaskArticleList> tasks;
    private String sourcePage;

    public TaskArticleAdapter(Context context,String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show only after
     * this or another notify call. Null is allowed and shows an empty list.
     */
    public void setData(List<TaskArticleListResult.TaskArticleList> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever builds TaskArticleViewHolder, with no view
        // types.
        bindHolder((TaskArticleViewHolder) holder, position);
    }

    public TaskArticleViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_task_detail_article_list_item, parent, false);
        return new TaskArticleViewHolder(v);
    }

    public void bindHolder(TaskArticleViewHolder holder, int position) {
        holder.bind(tasks.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, not the article, so they change when rows shift; stable ids would
        // not track items.
        return position;
    }


    @Override
    public int getItemCount() {
        // A null list before setData counts as zero rows instead of throwing.
        return tasks != null ? tasks.size() : 0;
    }

    public class TaskArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;//图标
        TextView titleView;//文章标题
        TextView typeView;
        RelativeLayout rootLayout;
        TaskArticleListResult.TaskArticleList article;
        int position;

        private TaskArticleViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_article_root);
            iconView = (ImageView) itemView.findViewById(R.id.iv_task_article_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_task_article_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_task_article_type);

        }

        /**
         * Runs on every rebind of a recycled row, so every view is set again here; the article and
         * position are kept for onClick.
         */
        void bind(final TaskArticleListResult.TaskArticleList article, int position) {
            this.article = article;
            this.position = position;
            rootLayout.setOnClickListener(this);
            // Rounded corners of 2 dp, about 6 px on a 3x screen, are used both for the loader's
            // own display and for the drawables set in the callbacks, so loaded and fallback icons
            // match.
            ImageLoaderUtil.displayImage(iconView, article.article_icon,
                    ImageOptionsFactory.getInstance().getDisplayerOptions(
                            new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil.dip2px(context, 2))), new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String uri, View view) {
                    // The fallback goes in as soon as loading starts, so a recycled row never
                    // briefly shows the previous article's icon.
                    loadDefaultIcon(iconView);
                }

                @Override
                public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    loadDefaultIcon(iconView);
                }

                @Override
                public void onLoadingComplete(String uri, View view, Bitmap resource) {
                    // An empty URL still counts as complete, so it is caught here and shows the
                    // fallback. The resource bitmap is not checked for null here, unlike the list
                    // adapters.
                    if (TextUtils.isEmpty(uri)) {
                        loadDefaultIcon(iconView);
                    } else {
                        com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                                        resource,
                                        DensityUtil.dip2px(context, 2),
                                        0);
                        iconView.setImageDrawable(bitmapDisplayer);
                    }
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
            titleView.setText(article.article_title);
            typeView.setText(article.wisdom_name);
        }

        /**
         * Decodes the resource again on every call, which happens at the start of each load and
         * again on failure.
         */
        private void loadDefaultIcon(ImageView image) {
            Bitmap resource = BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_bg_default_4_3);
            com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable bitmapDisplayer =
                    new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(
                            resource,
                            DensityUtil.dip2px(context, 2),
                            0);
            image.setImageDrawable(bitmapDisplayer);
        }

        @Override
        public void onClick(View view) {
            // Rows with no URL take the click but do nothing, and send no tracking event either.
            if (article != null && !TextUtils.isEmpty(article.article_url)) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"查看相关知识详情", sourcePage);
                /*跳转到webview*/
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                // commentType 9 and the article's content and wisdom fields are handed to the
                // article detail screen; web_title is left empty.
                bundleParamsBean.addParam("web_url", article.article_url)
                        .addParam("web_title", "")
                        .addParam("content_id", article.content_id)
                        .addParam("wisdom_id", article.wisdom_id)//学识ID
                        .addParam("wisdom_name", article.wisdom_name)//学识名称
                        .addParam("content_source", article.content_source)
                        .addParam("content_label", article.content_label)
                        .addParam("commentType", 9);
                ActivityNavigator.startActivityWithParams(context, WebViewDetailArticleAct.class, bundleParamsBean);
            }
        }
    }

}
