package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CookLineResult;

/**
 * RecyclerView adapter for food analysis rows, each showing a name and an amount.
 */
public class FoodNerAdapter extends RecyclerView.Adapter {
    private Context context;
    public List<CookLineResult.AnalysisItem> items;


    public FoodNerAdapter(Context context, List<CookLineResult.AnalysisItem> items) {
        this.context = context;
        // A null list is replaced by an empty one, so items is non-null unless the public field is
        // reassigned.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList<>();
        }
    }

    //创建新View
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    public FoodViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params of the root in the XML are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_food_ner, null);
        return new FoodViewHolder(view);
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((FoodViewHolder) viewHolder, position);
    }

    public void bindHolder(FoodViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).name);
        // amount is passed to setText, so a number here would be taken as a resource id.
        holder.amountView.setText(items.get(position).amount);
    }


    class FoodViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView amountView;

        public FoodViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.food_name_tv);
            amountView = (TextView) itemView.findViewById(R.id.food_ner_tv);
        }
    }

    //获取数据的数量
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
