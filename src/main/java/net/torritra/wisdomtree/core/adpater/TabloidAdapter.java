package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.SophTabloidResult;

/**
 * Feed adapter with five row layouts chosen by getItemViewType; the type numbers in getView and
 * getItemViewType must stay in step, and getViewTypeCount must cover them all.
 */
public class TabloidAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<SophTabloidResult.SophTabloid> tabloids = new ArrayList<>();

    public TabloidAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<SophTabloidResult.SophTabloid> getTabloids() {
        return tabloids;
    }

    /**
     * The list is stored as given and no notify is sent; it must not be null, because getCount
     * calls size on it.
     */
    public void setTabloids(ArrayList<SophTabloidResult.SophTabloid> tabloids) {
        this.tabloids = tabloids;
    }

    @Override
    public int getCount() {
        return tabloids.size();
    }

    @Override
    public Object getItem(int position) {
        return tabloids.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabloidViewHolder viewHolder = null;

        // The type is read before inflation so a recycled view always matches the layout for this
        // position, as ListView reuses views per type.
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(context, R.layout.item_wisdom_teach_nopic_te, null);
                    viewHolder = new TabloidViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.item_wisdom_teach_te, null);
                    viewHolder = new TabloidViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.item_more_topic, null);
                    viewHolder = new TabloidViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 3:
                    convertView = View.inflate(context, R.layout.item_wisdom_mult_pics, null);
                    viewHolder = new TabloidViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                case 4:
                    convertView = View.inflate(context, R.layout.item_wisdom_one_pic_big, null);
                    viewHolder = new TabloidViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            viewHolder = (TabloidViewHolder) convertView.getTag();
        }
        SophTabloidResult.SophTabloid tabloid = tabloids.get(position);

        // Type 0 has no picture to load, so it falls through with nothing to do here.
        switch (type) {
            case 1:
                String resourceTag = (String) viewHolder.picView.getTag();
                // The cover URL is kept as the view tag so the image loads again only when a
                // recycled view shows a different cover.
                if (resourceTag == null || !TextUtils.equals(resourceTag, tabloid.cover)) {
                    ImageLoaderUtil.displayImage(viewHolder.picView, tabloid.cover,
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
                    viewHolder.picView.setTag(tabloid.cover);
                }
                break;
            case 2:
                resourceTag = (String) viewHolder.picView.getTag();
                if (resourceTag == null || !TextUtils.equals(resourceTag, tabloid.cover)) {
                    ImageLoaderUtil.displayImage(viewHolder.picView, tabloid.cover,
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_pic_def));
                    viewHolder.picView.setTag(tabloid.cover);
                }
                break;
            case 3:
                // A list of one or two pictures hides the later slots as INVISIBLE, not GONE, so
                // the first slots keep the same width as in a full row.
                if (tabloid.picList.length == 1) {
                    viewHolder.pic1View.setVisibility(View.VISIBLE);
                    viewHolder.pic2View.setVisibility(View.INVISIBLE);
                    viewHolder.pic3View.setVisibility(View.INVISIBLE);
                    bindPic(tabloid.picList[0], viewHolder);
                } else if (tabloid.picList.length == 2) {
                    viewHolder.pic1View.setVisibility(View.VISIBLE);
                    viewHolder.pic2View.setVisibility(View.VISIBLE);
                    viewHolder.pic3View.setVisibility(View.INVISIBLE);
                    bindTwoPics(tabloid, viewHolder);
                } else {
                    viewHolder.pic1View.setVisibility(View.VISIBLE);
                    viewHolder.pic2View.setVisibility(View.VISIBLE);
                    viewHolder.pic3View.setVisibility(View.VISIBLE);
                    bindThreePics(tabloid, viewHolder);
                }
                break;
            case 4:
                resourceTag = (String) viewHolder.picView.getTag();
                if (resourceTag == null || !TextUtils.equals(resourceTag, tabloid.cover)) {
                    ImageLoaderUtil.displayImage(viewHolder.picView, tabloid.cover,
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
                    viewHolder.picView.setTag(tabloid.cover);
                }
                break;
        }


        viewHolder.titleView.setText(tabloid.title);

        // Client type 1 shows the summary cut to 25 characters plus "..."; e.g. a 30-character
        // summary becomes its first 25 characters and "...". Other clients show the start time
        // instead, or hide the field when it is empty.
        if (App.getAppType() == 1) {
            if (!TextUtils.isEmpty(tabloid.summary) && tabloid.summary.length() > 25) {
                String summary = tabloid.summary.substring(0, 25) + "...";
                viewHolder.summaryView.setText(summary);
            } else {
                viewHolder.summaryView.setText(tabloid.summary);
            }
        } else {
            if (TextUtils.isEmpty(tabloid.startTime)) {
                viewHolder.summaryView.setVisibility(View.GONE);
            } else {
                viewHolder.summaryView.setVisibility(View.VISIBLE);
                viewHolder.summaryView.setText(tabloid.startTime);
            }
        }

        viewHolder.visitNumView.setText(tabloid.visitNum + "");

        return convertView;
    }

    /**
     * Client type 1 always uses the type 2 layout. Otherwise picType 1 maps to 1, 2 to 3, and 3 to
     * 4; every other value falls back to 0, whether or not a cover is set.
     */
    @Override
    public int getItemViewType(int position) {
        SophTabloidResult.SophTabloid tabloid = tabloids.get(position);
        String pic = tabloid.cover;
        int picType = tabloid.picType;
        if(App.getAppType() == 1){
            return 2;
        }
        if (1 == picType) {
            return 1;
        } else if (2 == picType) {
            return 3;
        } else if (3 == picType) {
            return 4;
        } else if (4 == picType || !TextUtils.isEmpty(pic)) {
            return 0;
        }
        return 0;
    }

    /**
     * Relies on bindTwoPics for the first two slots, so picList must hold at least three entries.
     */
    private void bindThreePics(SophTabloidResult.SophTabloid tabloid, TabloidViewHolder viewHolder) {
        bindTwoPics(tabloid, viewHolder);

        Object tags = viewHolder.pic3View.getTag();
        if (tags == null || !TextUtils.equals((CharSequence) tags, tabloid.picList[2])) {
            ImageLoaderUtil.displayImage(viewHolder.pic3View, tabloid.picList[2],
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            viewHolder.pic3View.setTag(tabloid.picList[2]);
        }
    }

    /**
     * Binds slots one and two; picList must hold at least two entries.
     */
    private void bindTwoPics(SophTabloidResult.SophTabloid tabloid, TabloidViewHolder viewHolder) {
        bindPic(tabloid.picList[0], viewHolder);

        Object tags = viewHolder.pic2View.getTag();
        if (tags == null || !TextUtils.equals((CharSequence) tags, tabloid.picList[1])) {
            ImageLoaderUtil.displayImage(viewHolder.pic2View, tabloid.picList[1],
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            viewHolder.pic2View.setTag(tabloid.picList[1]);
        }
    }

    /**
     * The URL is stored as the tag so an unchanged image is not requested again on a recycled
     * view.
     */
    private void bindPic(String picUrl, TabloidViewHolder viewHolder) {
        Object tags = viewHolder.pic1View.getTag();
        if (tags == null || !TextUtils.equals((CharSequence) tags, picUrl)) {
            ImageLoaderUtil.displayImage(viewHolder.pic1View, picUrl,
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            viewHolder.pic1View.setTag(picUrl);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values returned by getItemViewType, 0 to 4.
        return 5;
    }

    /**
     * Fields that a layout does not contain are left null; each type only touches the fields
     * present in its own layout.
     */
    public class TabloidViewHolder {
        public View itemView;

        public ImageView picView;
        public TextView titleView;
        public TextView summaryView;
        public TextView visitNumView;

        public ImageView pic1View;
        public ImageView pic2View;
        public ImageView pic3View;

        public TabloidViewHolder(View convertView) {
            itemView = convertView;

            picView = (ImageView) itemView.findViewById(R.id.iv_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            summaryView = (TextView) itemView.findViewById(R.id.tv_content);
            visitNumView = (TextView) itemView.findViewById(R.id.tv_visit_num);

            pic1View = (ImageView) itemView.findViewById(R.id.iv_pic1);
            pic2View = (ImageView) itemView.findViewById(R.id.iv_pic2);
            pic3View = (ImageView) itemView.findViewById(R.id.iv_pic3);
        }
    }
}
