package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGoodsListResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/*任务详情页面的商品列表适配*/
public class TaskGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    /**
     * The caller's list is kept as is; null means no rows.
     */
    private List<TaskGoodsListResult.TaskGoodsList> tasks;
    private String sourcePage;

    public TaskGoodsAdapter(Context context,String sourcePage) {
        this.context = context;
        this.sourcePage = sourcePage;
    }

    public void setData(List<TaskGoodsListResult.TaskGoodsList> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The only holder type ever created, so the cast cannot fail while there is one view type.
        bindHolder((TaskGoodsViewHolder) holder, position);
    }

    public TaskGoodsViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_task_detail_ad_list_item, parent, false);
        return new TaskGoodsViewHolder(v);
    }

    public void bindHolder(TaskGoodsViewHolder holder, int position) {
        holder.bind(tasks.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids are not tied to a goods item.
        return position;
    }


    @Override
    public int getItemCount() {
        return tasks != null ? tasks.size() : 0;
    }

    public class TaskGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout rootLayout;
        ImageView iconView;//图标
        TextView nameView;//商品标题
        TextView newPriceView;//商品新的价格
        TextView oldPriceView;//商品原来的价格

        TaskGoodsListResult.TaskGoodsList goods;
        int position;

        public TaskGoodsViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_ad_root);
            iconView = (ImageView) itemView.findViewById(R.id.iv_task_ad_icon);
            nameView = (TextView) itemView.findViewById(R.id.tv_task_ad_name);
            newPriceView = (TextView) itemView.findViewById(R.id.tv_task_ad_price_new);
            oldPriceView = (TextView) itemView.findViewById(R.id.tv_task_ad_price_old);
        }

        /**
         * Every field is set again on each bind because holders are recycled.
         */
        void bind(final TaskGoodsListResult.TaskGoodsList goods, int position) {
            this.goods = goods;
            this.position = position;
            rootLayout.setOnClickListener(this);
            // The 1:1 default image is the placeholder, so a recycled row does not show the old
            // icon while loading.
            ImageLoaderUtil.displayImage(iconView, goods.goods_icon,
                    ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_bg_default_1_1,
                            new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));

            // oldPriceView is never set here, so it keeps whatever the layout gives it.
            nameView.setText(goods.goods_name);
            // For example, a goods_curr_price of 9.9 shows as "¥9.9"; a null value shows as
            // "¥null".
            String newPrice = "¥" + goods.goods_curr_price;
            newPriceView.setText(newPrice);

        }

        @Override
        public void onClick(View view) {
            // Nothing happens without a URL; the event is tracked only just before the page opens.
            if (goods != null && !TextUtils.isEmpty(goods.goods_url)) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"查看商品详情", sourcePage);
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", goods.goods_url);
                bundleParamsBean.addParam("web_title", "");
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
            }
        }
    }

}
