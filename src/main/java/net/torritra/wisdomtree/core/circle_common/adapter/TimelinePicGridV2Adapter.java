package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * @describe 圈子动态图片GridView适配器
 */
public class TimelinePicGridV2Adapter extends BaseAdapter {

  /**
   * Grid variant that sizes each cell and picks its placeholder from the image's size tag.
   */
  private static final String TAG = TimelinePicGridV2Adapter.class.getSimpleName();
  private Context context;
  private int mode;
  ArrayList<CircleV7Article.Pic> pics;

  @Override
  public Object getItem(int position) {
    return getPic(position);
  }

  public TimelinePicGridV2Adapter(Context context, ArrayList<CircleV7Article.Pic> array, int type) {
    pics = array;
    this.context = context;
    mode = type;
  }

  public void setPics(ArrayList<CircleV7Article.Pic> pics) {
    this.pics = pics;
  }

  @Override
  public int getCount() {
    if (null != pics && pics.size() >= 1) {
      if (1 == mode) {
        return pics.size();
      } else {
        return pics.size() > 9 ? 9 : pics.size();
      }
    }
    return 0;
  }

  public CircleV7Article.Pic getPic(int position) {
    return pics.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    GridV2Holder holder;
    if (convertView == null) {
      holder = new GridV2Holder();
      convertView = View.inflate(context, R.layout.item_timeline_gv_v2, null);
      holder.tipView = (TextView) convertView.findViewById(R.id.sum_picture_tip);
      holder.imageView = (ImageView) convertView.findViewById(R.id.iv_record);
      convertView.setTag(holder);
    } else {
      holder = (GridV2Holder) convertView.getTag();
    }

    if (pics.size() > position && pics.get(position) != null) {
      String thumbUrl = pics.get(position).thumb;
      String originalUrl = pics.get(position).url;
      String urlWithSize = pics.get(position).url_with_px;
      String targetUrl;
      int[] size;

      // Sizes come from url_with_px when it is present, and from the thumbnail URL otherwise.
      if (!TextUtils.isEmpty(urlWithSize)) {
        targetUrl = ImageUtils.resizeImageUrl(context, urlWithSize);
        size = ImageUtils.parseTargetSize(context, urlWithSize);
      } else {
        targetUrl = ImageUtils.resizeImageUrl(context, thumbUrl);
        size = ImageUtils.parseTargetSize(context, thumbUrl);
      }

      // size[0] is divided by size[1]; a zero size[1] gives Infinity or NaN, and either one falls
      // through to the 3:4 placeholder.
      float ratio = (float) size[0] / (float) size[1];
      int defPic = pickPlaceholder(ratio);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView
          .getLayoutParams();
      // Height takes size[0] and width takes size[1], the reverse of the order used in the ratio
      // above.
      params.height = size[0];
      params.width = size[1];

      holder.imageView.setLayoutParams(params);
      ImageLoaderUtil.displayImage(holder.imageView, targetUrl,
          ImageOptionsFactory.getInstance().getResourceOptions(defPic));

      holder.tipView.setVisibility(View.GONE);
      // Same rule as the capped grid: with 15 pictures the ninth cell shows "+7".
      if (pics.size() > 9 && position == 8 && 1 != mode) {
        holder.tipView.setVisibility(View.VISIBLE);
        holder.tipView.setText("+" + (pics.size() - 8));
      }
    }

    return convertView;
  }

  /**
   * Buckets are upper-inclusive: 0.4 gives 3:1, 0.6 gives 2:1, 0.8 gives 4:3 and 1.2 gives 1:1.
   * Anything above 1.2, or not above 0, gives 3:4.
   */
  private int pickPlaceholder(float ratio) {
    //长图
    if (ratio > 0 && ratio <= 0.4F) {
      return R.drawable.circle_bg_default_3_1;
    }
    //  横图2:1
    if (ratio <= 0.6F && ratio > 0.4F) {
      return R.drawable.circle_bg_default_2_1;
    }
    // 横图4:3
    if (ratio <= 0.8F && ratio > 0.6F) {
      return R.drawable.circle_bg_default_4_3;
    }
    //方图1:1
    if (ratio <= 1.2F && ratio > 0.8F) {
      return R.drawable.circle_bg_default_1_1;
    }

    //竖图3:4
    return R.drawable.circle_bg_default_3_4;
  }

  private class GridV2Holder {

    ImageView imageView;
    TextView tipView;
  }
}
