package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.net.bean.CommonFoodResult;

/**
 * Adapter for common foods: name, quantity and the first picture's thumbnail.
 */
public class CommonFoodAdapter extends BaseListAdapter<CommonFoodResult.FoodInfo> {

    public CommonFoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonFoodViewHolder commonFoodViewHolder = null;
        if (convertView == null) {
            commonFoodViewHolder = new CommonFoodViewHolder();
            convertView = View.inflate(context, R.layout.item_common_food_layout, null);
            commonFoodViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_food_name);
            commonFoodViewHolder.quantityView = (TextView) convertView.findViewById(R.id.tv_food_quantity);
            commonFoodViewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_food_pic);
            convertView.setTag(commonFoodViewHolder);
        } else {
            commonFoodViewHolder = (CommonFoodViewHolder) convertView.getTag();
        }
        CommonFoodResult.FoodInfo info = getItem(position);
        String name = info.name;
        String quantity = info.quantity;
        String pic = "";
        // Only the first picture is used. Without pictures an empty URL is passed, so the loader
        // shows the default recipe image.
        if (ListUtils.size(info.pics) > 0) {
            pic = info.pics.get(0).thumb_pic;
        }
        // A null or empty name or quantity is shown as blank text, so a recycled row does not keep
        // old text.
        commonFoodViewHolder.nameView.setText(TextUtils.isEmpty(name) ? "" : name);
        commonFoodViewHolder.quantityView.setText(TextUtils.isEmpty(quantity) ? "" : quantity);
        ImageLoaderUtil.displayImage(commonFoodViewHolder.picView, pic,
                ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_recipe_default_image,
                        new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(8)));
        return convertView;
    }


    class CommonFoodViewHolder {
        private TextView nameView;
        private TextView quantityView;
        private ImageView picView;
    }
}
