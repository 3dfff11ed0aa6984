package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * Grid of thumbnails. Except in mode 1, it shows at most 9 cells, and the ninth carries a "+N"
 * count of the hidden pictures.
 */
public class TimelinePicGridAdapter extends BaseAdapter {

  private static final String TAG = TimelinePicGridAdapter.class.getSimpleName();
  private Context context;
  private int mode;
  ArrayList<CircleV7Article.Pic> pics;
  private boolean overlayEnabled = false;

  @Override
  public Object getItem(int position) {
    return getPic(position);
  }

  public TimelinePicGridAdapter(Context context, ArrayList<CircleV7Article.Pic> pics, int type,
      boolean overlayEnabled) {
    this.pics = pics;
    this.context = context;
    mode = type;
    this.overlayEnabled = overlayEnabled;
  }

  public void setOverlayEnabled(boolean overlayEnabled) {
    this.overlayEnabled = overlayEnabled;
  }

  public void setPics(ArrayList<CircleV7Article.Pic> pics) {
    this.pics = pics;
  }

  @Override
  public int getCount() {
    // A null or empty list gives 0 cells.
    if (pics != null && pics.size() >= 1) {
      if (1 == mode) {
        return pics.size();
      } else {
        // For example, 12 pictures give 9 cells.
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
    GridHolder holder;
    if (convertView == null) {
      holder = new GridHolder();
      convertView = View.inflate(context, R.layout.item_timeline_gv, null);
      holder.tipView = (TextView) convertView.findViewById(R.id.sum_picture_tip);
      holder.recordView = (ImageView) convertView.findViewById(R.id.iv_record);
      holder.centerView = (ImageView) convertView.findViewById(R.id.center_iv);
      holder.topView = (ImageView) convertView.findViewById(R.id.top_iv);
      convertView.setTag(holder);
    } else {
      holder = (GridHolder) convertView.getTag();
    }

    // The overlay icons are set only for client type 1; on other clients they keep their layout
    // default.
    if (App.getAppType() == 1) {
      if (overlayEnabled && position == 0) {
        holder.topView.setVisibility(View.VISIBLE);
        holder.centerView.setVisibility(View.VISIBLE);
      } else {
        holder.topView.setVisibility(View.GONE);
        holder.centerView.setVisibility(View.GONE);
      }
    }

    if (pics.size() > position && pics.get(position) != null) {
      String imgUrl = pics.get(position).thumb;

      ImageLoaderUtil.displayImage(holder.recordView, imgUrl,
          ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
      LogUtils2.error("CircleV7TimeLineGridAdapter", imgUrl);

      // Reset first because convertView is recycled and may still show an old tip.
      holder.tipView.setVisibility(View.GONE);
      // The ninth cell covers itself and every picture after it. With 12 pictures it shows "+4"
      // (12 - 8).
      if (pics.size() > 9 && position == 8 && 1 != mode) {
        holder.tipView.setVisibility(View.VISIBLE);
        holder.tipView.setText("+" + (pics.size() - 8));
      }
    }

    return convertView;
  }

  private class GridHolder {

    ImageView recordView;
    ImageView topView;
    ImageView centerView;
    TextView tipView;
  }
}
