package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.GrowListResult;

/**
 * 成长列表，按 picType 使用不同的条目布局
 */

public class GrowListAdapter extends BaseListAdapter<GrowListResult.ReData.Recomment> {

    private ArrayList<GrowListResult.ReData.Recomment> recomments;

    public GrowListAdapter(Context context) {
        super(context);
        this.recomments = getItems();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read from the list captured by the constructor, so every position passed
        // here must be inside the adapter's item list.
        final GrowListResult.ReData.Recomment recomment = recomments.get(position);

        // The type comes from getItemViewType and is 0 to 4; a picType outside 1 to 5 maps to
        // IGNORE_ITEM_VIEW_TYPE, which gets an empty placeholder view and no binding.
        int currentType = getItemViewType(position);
        ViewHolder picVideoHolder = null;
        ViewHolder smallPicHolder = null;
        ViewHolder multiPicsHolder = null;
        ViewHolder noPicHolder = null;
        ViewHolder livePicHolder = null;
        // A recycled view is only ever handed back for the same view type, so its tag is the
        // holder built for that layout and the casts below line up.
        if (convertView == null) {
            switch (currentType) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .item_grow_small_pic, null);
                    smallPicHolder = new ViewHolder(convertView);
                    convertView.setTag(smallPicHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .item_grow_mult_pics, null);
                    multiPicsHolder = new ViewHolder(convertView);
                    convertView.setTag(multiPicsHolder);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .item_grow_pic_video, null);
                    picVideoHolder = new ViewHolder(convertView);
                    convertView.setTag(picVideoHolder);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_grow_no_pic,
                            null);
                    noPicHolder = new ViewHolder(convertView);
                    convertView.setTag(noPicHolder);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_grow_live_pic,
                            null);
                    livePicHolder = new ViewHolder(convertView);
                    convertView.setTag(livePicHolder);
                    break;
                default:
                    convertView = new View(context);
                    break;
            }
        } else {
            switch (currentType) {
                case 0:
                    smallPicHolder = (ViewHolder) convertView.getTag();
                    break;
                case 1:
                    multiPicsHolder = (ViewHolder) convertView.getTag();
                    break;
                case 2:
                    picVideoHolder = (ViewHolder) convertView.getTag();
                    break;
                case 3:
                    noPicHolder = (ViewHolder) convertView.getTag();
                    break;
                case 4:
                    livePicHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        }

        // Only the holder matching currentType is non-null here; each case must touch just its own
        // holder.
        switch (currentType) {
            case 0:
                smallPicHolder.titleText.setText(TextUtils.isEmpty(recomment.title) ? "" :
                        recomment.title);
                if (!TextUtils.isEmpty(recomment.stick)) {
                    smallPicHolder.tipText.setVisibility(View.VISIBLE);
                    smallPicHolder.tipText.setText(recomment.stick);
                } else {
                    smallPicHolder.tipText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.sourceFrom)) {
                    smallPicHolder.fromText.setVisibility(View.VISIBLE);
                    smallPicHolder.fromText.setText(recomment.sourceFrom);
                } else {
                    smallPicHolder.fromText.setVisibility(View.GONE);
                }
                // When a stick tip is showing, the count is hidden so the tip and source have
                // room; otherwise the source is cut to one line of at most 8 ems, ending in an
                // ellipsis, to leave space for the count.
                if (!TextUtils.isEmpty(recomment.goodNum)) {
                    if (!TextUtils.isEmpty(recomment.stick)) {
                        smallPicHolder.numText.setVisibility(View.GONE);
                    } else {
                        smallPicHolder.numText.setVisibility(View.VISIBLE);
                        smallPicHolder.fromText.setLines(1);
                        smallPicHolder.fromText.setMaxEms(8);
                        smallPicHolder.fromText.setEllipsize(TextUtils.TruncateAt.END);
                        smallPicHolder.numText.setText(buildStatsText(recomment));
                    }
                } else {
                    smallPicHolder.numText.setVisibility(View.GONE);
                }
                // The URL last loaded is kept as the image view's tag, so a recycled view already
                // showing this picture is not reloaded. This needs picUrl to have at least one
                // entry.
                Object tag1 = smallPicHolder.coverPic.getTag();
                if (tag1 == null || !TextUtils.equals((CharSequence) tag1, recomment.picUrl[0])) {
                    ImageLoaderUtil.displayImage(smallPicHolder.coverPic, recomment.picUrl[0],
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                    .default_small_ugc));
                    smallPicHolder.coverPic.setTag(recomment.picUrl[0]);
                }
                break;
            case 1:
                multiPicsHolder.titleText.setText(TextUtils.isEmpty(recomment.title) ? "" :
                        recomment.title);
                if (!TextUtils.isEmpty(recomment.stick)) {
                    multiPicsHolder.tipText.setVisibility(View.VISIBLE);
                    multiPicsHolder.tipText.setText(recomment.stick);
                } else {
                    multiPicsHolder.tipText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.sourceFrom)) {
                    multiPicsHolder.fromText.setVisibility(View.VISIBLE);
                    multiPicsHolder.fromText.setText(recomment.sourceFrom);
                } else {
                    multiPicsHolder.fromText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.goodNum)) {
                    multiPicsHolder.numText.setVisibility(View.VISIBLE);
                    multiPicsHolder.numText.setText(buildStatsText(recomment));
                } else {
                    multiPicsHolder.numText.setVisibility(View.GONE);
                }
                // One or two pictures leave the unused slots INVISIBLE rather than GONE, so the
                // filled ones keep their three-column width and position. Any other length,
                // including zero, takes the three-picture branch and reads picUrl[0] to picUrl[2].
                if (recomment.picUrl.length == 1) {
                    multiPicsHolder.pic1.setVisibility(View.VISIBLE);
                    multiPicsHolder.pic2.setVisibility(View.INVISIBLE);
                    multiPicsHolder.pic3.setVisibility(View.INVISIBLE);
                    bindOnePic(recomment.picUrl[0], multiPicsHolder);
                } else if (recomment.picUrl.length == 2) {
                    multiPicsHolder.pic1.setVisibility(View.VISIBLE);
                    multiPicsHolder.pic2.setVisibility(View.VISIBLE);
                    multiPicsHolder.pic3.setVisibility(View.INVISIBLE);
                    bindTwoPics(recomment, multiPicsHolder);
                } else {
                    multiPicsHolder.pic1.setVisibility(View.VISIBLE);
                    multiPicsHolder.pic2.setVisibility(View.VISIBLE);
                    multiPicsHolder.pic3.setVisibility(View.VISIBLE);
                    bindThreePics(recomment, multiPicsHolder);
                }
                break;
            case 2:
                picVideoHolder.titleText.setText(TextUtils.isEmpty(recomment.title) ? "" :
                        recomment.title);
                // Only the values 0 and 1 change the play icon; any other value leaves whatever
                // visibility the recycled view had.
                if (recomment.isVideo == 0) {
                    picVideoHolder.playIcon.setVisibility(View.GONE);
                } else if (recomment.isVideo == 1) {
                    picVideoHolder.playIcon.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(recomment.stick)) {
                    picVideoHolder.tipText.setVisibility(View.VISIBLE);
                    picVideoHolder.tipText.setText(recomment.stick);
                } else {
                    picVideoHolder.tipText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.sourceFrom)) {
                    picVideoHolder.fromText.setVisibility(View.VISIBLE);
                    picVideoHolder.fromText.setText(recomment.sourceFrom);
                } else {
                    picVideoHolder.fromText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.goodNum)) {
                    // Counts are shown only when goodNum is non-empty and postType is not 0.
                    if (recomment.postType == 0) {
                        picVideoHolder.numText.setVisibility(View.GONE);
                    } else {
                        picVideoHolder.numText.setVisibility(View.VISIBLE);
                        picVideoHolder.numText.setText(buildStatsText(recomment));
                    }
                } else {
                    picVideoHolder.numText.setVisibility(View.GONE);
                }
                Object tag2 = picVideoHolder.coverPic.getTag();
                if (tag2 == null || !TextUtils.equals((CharSequence) tag2, recomment.picUrl[0])) {
                    ImageLoaderUtil.displayImage(picVideoHolder.coverPic, recomment.picUrl[0],
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                    .default_big_ugc));
                    picVideoHolder.coverPic.setTag(recomment.picUrl[0]);
                }
                break;
            case 3:
                noPicHolder.titleText.setText(TextUtils.isEmpty(recomment.title) ? "" :
                        recomment.title);
                if (!TextUtils.isEmpty(recomment.stick)) {
                    noPicHolder.tipText.setVisibility(View.VISIBLE);
                    noPicHolder.tipText.setText(recomment.stick);
                } else {
                    noPicHolder.tipText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.sourceFrom)) {
                    noPicHolder.fromText.setVisibility(View.VISIBLE);
                    noPicHolder.fromText.setText(recomment.sourceFrom);
                } else {
                    noPicHolder.fromText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(recomment.goodNum)) {
                    noPicHolder.numText.setVisibility(View.VISIBLE);
                    noPicHolder.numText.setText(buildStatsText(recomment));
                } else {
                    noPicHolder.numText.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Live items take their title and cover from the room fields rather than title and
                // picUrl.
                livePicHolder.titleText.setText(TextUtils.isEmpty(recomment.roomTitle) ? "" :
                        recomment.roomTitle);
                Object tag = livePicHolder.coverPic.getTag();
                if (tag == null || !TextUtils.equals((CharSequence) tag, recomment.liveCover)) {
                    ImageLoaderUtil.displayImage(livePicHolder.coverPic, recomment.liveCover,
                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                    .default_big_ugc));
                    livePicHolder.coverPic.setTag(recomment.liveCover);
                }
                livePicHolder.fromText.setText(TextUtils.isEmpty(recomment.name) ? "" :
                        recomment.name);
                // joinNum is shown as given, zero included, without the formatCount abbreviation.
                livePicHolder.numText.setText((recomment.joinNum == 0 ? "0" : recomment.joinNum + ""));
                // The tip text is shown only for the "connected" status; for any other status the
                // tip is hidden.
                if (!TextUtils.isEmpty(recomment.status)
                        && TextUtils.equals(recomment.status, "connected")) {
                    livePicHolder.tipText.setVisibility(View.VISIBLE);
                    livePicHolder.tipText.setText("正在直播");
                } else {
                    livePicHolder.tipText.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds the read/like summary. It returns "" when both counts are 0 or below. If only one
     * count is positive, only that one is shown: the like branch runs second, but it is only
     * reached when the read branch did not apply.
     */
    public String buildStatsText(GrowListResult.ReData.Recomment recomment) {
        String ret = "";
        int displayReadNum = recomment.readNum;
        int displayLikeNum = recomment.likeNum;
        if (displayReadNum > 0 && displayLikeNum > 0) {
            ret = String.format(context.getString(R.string.grow_str_browse_like), formatCount
                    (displayReadNum), formatCount(displayLikeNum));
        } else {
            if (displayReadNum > 0) {
                ret = String.format(context.getString(R.string.grow_str_browse), formatCount
                        (displayReadNum));
            }
            if (displayLikeNum > 0) {
                ret = String.format(context.getString(R.string.grow_str_like), formatCount
                        (displayLikeNum));
            }
        }
        return ret;
    }

    /**
     * Counts below 10000 are shown as is, and zero or negative counts as "". From 10000 up the
     * value is divided by 10000 with the remainder dropped and "万+" is added, so 25300 becomes
     * "2万+".
     */
    public String formatCount(int count) {
        String ret = "";
        if (count < 10000) {
            if (count > 0) {
                ret = count + "";
            }
        } else {
            ret = count / 10000 + "万+";
        }
        return ret;
    }

    /**
     * Fills pic1 and pic2 through bindTwoPics before pic3, so picUrl needs at least three entries.
     */
    private void bindThreePics(GrowListResult.ReData.Recomment recomment, ViewHolder
            holder) {
        bindTwoPics(recomment, holder);
        Object tag3 = holder.pic3.getTag();
        if (tag3 == null || !TextUtils.equals((CharSequence) tag3, recomment.picUrl[2])) {
            ImageLoaderUtil.displayImage(holder.pic3, recomment.picUrl[2],
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            holder.pic3.setTag(recomment.picUrl[2]);
        }
    }

    /**
     * Needs picUrl to have at least two entries.
     */
    private void bindTwoPics(GrowListResult.ReData.Recomment recomment, ViewHolder holder) {
        bindOnePic(recomment.picUrl[0], holder);
        Object tag2 = holder.pic2.getTag();
        if (tag2 == null || !TextUtils.equals((CharSequence) tag2, recomment.picUrl[1])) {
            ImageLoaderUtil.displayImage(holder.pic2, recomment.picUrl[1],
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            holder.pic2.setTag(recomment.picUrl[1]);
        }
    }

    /**
     * Works the same way as the cover image: the tag holds the URL last loaded, so loading is
     * skipped while the recycled pic1 already shows img.
     */
    private void bindOnePic(String img, ViewHolder holder) {
        Object tag = holder.pic1.getTag();
        if (tag == null || !TextUtils.equals((CharSequence) tag, img)) {
            ImageLoaderUtil.displayImage(holder.pic1, img,
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_small_ugc));
            holder.pic1.setTag(img);
        }
    }

    /**
     * Maps the server picType (1 small picture, 2 multiple pictures, 3 picture or video, 4 no
     * picture, 5 live) to view types 0 to 4. These must stay below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        int type = recomments.get(position).picType;
        if (type == 1) {
            // 小图
            return 0;
        } else if (type == 2) {
            // 多图
            return 1;
        } else if (type == 3) {
            // 图片或视频
            return 2;
        } else if (type == 4) {
            // 无图
            return 3;
        } else if (type == 5) {
            // 直播
            return 4;
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of view types returned by getItemViewType.
        return 5;
    }

    /**
     * One holder class serves all five layouts. Views missing from a given layout stay null, so
     * each case in getView only uses fields that its own layout provides.
     */
    public static class ViewHolder {
        public View itemView;
        public TextView titleText;
        public ImageView coverPic;
        public ImageView pic1;
        public ImageView pic2;
        public ImageView pic3;
        public TextView fromText;
        public TextView numText;
        public TextView tipText;
        public ImageView playIcon;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            coverPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            pic1 = (ImageView) itemView.findViewById(R.id.iv_pic1);
            pic2 = (ImageView) itemView.findViewById(R.id.iv_pic2);
            pic3 = (ImageView) itemView.findViewById(R.id.iv_pic3);
            fromText = (TextView) itemView.findViewById(R.id.tv_from);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            tipText = (TextView) itemView.findViewById(R.id.tv_tip);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

}
