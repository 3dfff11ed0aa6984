package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.net.bean.GovernmentAffairsResult.Notice;

/**
 * Notice list adapter with three layouts picked by Notice.noticType: 2 is a picture, 3 is a file,
 * and anything else uses the text layout.
 */
public class GovernmentAffairsAdapter extends BaseListAdapter<Notice> {

    public GovernmentAffairsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = null;
        GovernmentAffairsHolder holder = null;
        // The view type comes straight from noticType, so it must stay within 0..3 to fit
        // getViewTypeCount.
        int type_count = getItemViewType(position);
        if (convertView == null) {
            holder = new GovernmentAffairsHolder();
            if (type_count == 2) {
                convertView = View.inflate(context, R.layout.item_government_affairs_pic, null);
                holder.picImage = convertView.findViewById(R.id.iv_pic);
            } else if (type_count == 3) {
                convertView = View.inflate(context, R.layout.item_government_affairs_file, null);
                holder.fileIconImage = convertView.findViewById(R.id.iv_file);
                holder.fileNameText = convertView.findViewById(R.id.tv_file_name);
                holder.fileNameText.setSingleLine(true);
                holder.fileSizeText = convertView.findViewById(R.id.tv_file_size);
            } else {
                convertView = View.inflate(context, R.layout.item_government_affairs_text, null);
                holder.titleText = convertView.findViewById(R.id.tv_chatTitle);
                holder.contentText = convertView.findViewById(R.id.tv_chatcontent);
            }
            // These views exist in all three layouts, so they are looked up once for every type.
            holder.timeText = convertView.findViewById(R.id.tv_timestamp);
            holder.userIdText = convertView.findViewById(R.id.tv_userid);
            holder.avatarImage = convertView.findViewById(R.id.iv_userhead);
            convertView.setTag(holder);
            view = convertView;
        } else {
            holder = (GovernmentAffairsHolder) convertView.getTag();
            view = convertView;

        }
        final Notice notice = getItem(position);

        // Hides the time when createTime is empty. A string that will not parse keeps the recycled
        // cell's old text.
        if (TextUtils.isEmpty(notice.createTime)) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            Date dateTemp = DateUtils.parseDate(notice.createTime, "yyyy-MM-dd HH:mm:ss");
            if (dateTemp != null) {
                holder.timeText.setText(DateUtils.formatRelativeTimeShort("" + dateTemp.getTime()));
            }
        }
        holder.userIdText.setText(notice.userName);

        // The text body is filled only for type 1. A type 0 item inflates the text layout but
        // shows a stale title and content.
        if (type_count == 1) {
            holder.titleText.setMText(notice.title);
            if (TextUtils.isEmpty(notice.context)) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setMText(notice.context);
            }
        } else if (type_count == 2) {
            // A fresh listener is set on every bind so the click opens the current notice's
            // picture, not the recycled one's.
            holder.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ArrayList<PictureBean> orig_pic = new ArrayList<PictureBean>();
                    PictureBean bean = new PictureBean();
                    bean.original_pic = notice.accessory.ossUrl;
                    orig_pic.add(bean);
                    // Always true because one bean was just added.
                    if (ListUtils.size(orig_pic) > 0) {
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", orig_pic);
                        intent.putExtra("mPosition", 0);
                        intent.putExtra("child_id", -1);
                        intent.putExtra("show_action", true);
                        context.startActivity(intent);
                    }
                }
            });

            // skip reloading when the view already shows this url
            Object picUrlTag = holder.picImage.getTag();
            // The tag records which URL this ImageView shows. The load and resize are skipped only
            // when it already matches.
            if (picUrlTag == null || !TextUtils.equals((CharSequence) picUrlTag, notice.accessory.ossUrl)) {
                Bitmap cachedBitmap = ImageUtils.getBitmapFromMemory(notice.accessory.ossUrl);
                final ImageView currentImageView = holder.picImage;
                // On a memory-cache miss the tag is set before loading starts, and the size is
                // fixed when the load completes.
                if (cachedBitmap == null) {
                    holder.picImage.setTag(notice.accessory.ossUrl);
                    ImageLoaderUtil.displayImage(holder.picImage, notice.accessory.ossUrl,
                            ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.default_small_ugc,
                                    new RoundedBitmapDisplayer(16, 0)),
                            new ImageLoaderUtil.ImageLoadListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    if (loadedImage != null) {
                                        resizeImageView(currentImageView, loadedImage);
                                    }
                                }

                                @Override
                                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                                }
                            });
                } else {
                    holder.picImage.setTag(notice.accessory.ossUrl);
                    // On a cache hit the image is resized and drawn right away with the same
                    // 16-pixel rounding as the loader path.
                    resizeImageView(currentImageView, cachedBitmap);
                    currentImageView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(cachedBitmap, 16, 0));
                }
            }
        } else if (type_count == 3) {
            // Type 3 assumes accessory is non-null, and so does type 2.
            final String name = notice.accessory.name;

            if (TextUtils.isEmpty(name)) {
                // The text is hidden but still takes up space, and a recycled cell keeps its
                // INVISIBLE state even when a later item has a name.
                holder.fileNameText.setVisibility(View.INVISIBLE);
            } else {
                holder.fileNameText.setMText(name);
                // After layout, an ellipsized name longer than 8 characters becomes its first 6
                // characters, then "...", then the text from 2 characters before the last dot. For
                // example "report_final_v2.docx" becomes "report...v2.docx". A name with no dot,
                // or with a dot within its first two characters, keeps the default ellipsis.
                holder.fileNameText.setInitializeListener(new MTextView.OnTextLayoutListener() {

                    @Override
                    public void onTextLayout(MTextView tv) {
                        // shorten long names but keep the extension visible
                        if (tv.isEllipsized() && name.length() > 8) {
                            int idx = name.lastIndexOf(".");
                            if (idx >= 2) {
                                tv.setMText(name.substring(0, 6) + "..." + name.substring(idx - 2, name.length()));
                            }
                        }
                    }
                });
            }

            holder.fileSizeText.setText(formatFileSize(notice.accessory.accessorySize));

            int iconRes = getFileIconRes(notice.accessory.fileType);
            holder.fileIconImage.setImageResource(iconRes);
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem is expected to return a non-null Notice for every position.
        Notice t = getItem(position);
        return t.noticType;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    public class GovernmentAffairsHolder {
        public ImageView avatarImage;
        public TextView userIdText;
        public TextView timeText;

        public MTextView titleText;
        public MTextView contentText;

        public MTextView fileNameText;
        public TextView fileSizeText;
        public ImageView fileIconImage;

        public ImageView picImage;
    }

    /**
     * An unknown or null type falls back to the generic icon. Note that EXCEL maps to the
     * icon_file_exe drawable.
     */
    public int getFileIconRes(String fileType) {
        int iconRes = 0;
        if (TextUtils.equals(fileType, "WORD")) {
            iconRes = R.drawable.icon_file_doc;
        } else if (TextUtils.equals(fileType, "TXT")) {
            iconRes = R.drawable.icon_file_txt;
        } else if (TextUtils.equals(fileType, "EXCEL")) {
            iconRes = R.drawable.icon_file_exe;
        } else if (TextUtils.equals(fileType, "PPT")) {
            iconRes = R.drawable.icon_file_ppt;
        } else if (TextUtils.equals(fileType, "PDF")) {
            iconRes = R.drawable.icon_file_pdf;
        } else if (TextUtils.equals(fileType, "VIDEO")) {
            iconRes = R.drawable.icon_file_video;
        } else {
            iconRes = R.drawable.icon_file_unkonw;
        }
        return iconRes;
    }

    /**
     * Sizes above 1 MiB are shown in M and everything else in KB, with one optional decimal. For
     * example 1572864 gives "1.5 M", 1536 gives "1.5 KB", and exactly 1048576 gives "1024 KB".
     */
    public String formatFileSize(long byteSize) {
        DecimalFormat df = new DecimalFormat("#.#");
        String result = null;
        if (byteSize > 1024 * 1024) {
            float megaByteSize = 1.0f * byteSize / (1024.0f * 1024.0f);
            result = df.format(megaByteSize) + " M";
        } else {
            float kiloByteSize = 1.0f * byteSize / 1024.0f;
            result = df.format(kiloByteSize) + " KB";
        }
        return result;
    }

    /**
     * Portrait bitmaps get a 100x130 dp frame and everything else, including squares, gets 135x95
     * dp. The parent must be a LinearLayout, or the cast fails.
     */
    public void resizeImageView(ImageView currentImageView, Bitmap loadedImage) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) currentImageView.getLayoutParams();
        int picWidth = 0;
        int picHeight = 0;
        if (loadedImage.getHeight() > loadedImage.getWidth()) {
            picWidth = 100;
            picHeight = 130;
        } else {
            picWidth = 135;
            picHeight = 95;
        }

        params.height = DensityUtils.dip2px(context, picHeight);
        params.width = DensityUtils.dip2px(context, picWidth);

        currentImageView.setLayoutParams(params);
    }
}
