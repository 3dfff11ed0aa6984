package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.TaskClassListResult.TaskClass;
import net.torritra.wisdomtree.core.circle_common.widget.PileLayout;

/**
 * Task card list; mode 1 is for tasks that can still be joined and mode 3 for finished ones, and
 * other modes leave the progress text and badges untouched.
 */
public class TaskClassAdapter extends BaseListAdapter<TaskClass> {
    private int mode = 0;

    public TaskClassAdapter(Context context, ArrayList items, int mode) {
        super(context, items);
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TaskClassViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_task_class_list, null);
            viewHolder = new TaskClassViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TaskClassViewHolder) convertView.getTag();
        }
        TaskClass taskClass = items.get(position);
        if (null != taskClass && null != viewHolder) {
            // The first card gets 10 dp top padding instead of 5 to leave space under the list
            // top.
            if (position == 0) {
                convertView.setPadding(
                        DensityUtil2.dp2px(context, 15), DensityUtil2.dp2px(context, 10),
                        DensityUtil2.dp2px(context, 15), DensityUtil2.dp2px(context, 5));
            } else {
                convertView.setPadding(
                        DensityUtil2.dp2px(context, 15), DensityUtil2.dp2px(context, 5),
                        DensityUtil2.dp2px(context, 15), DensityUtil2.dp2px(context, 5));
            }
            // The background is drawn with 4 dp rounded corners; the default image is shown while
            // loading, on failure, or when the URL is empty.
            ImageLoaderUtil.displayImage(viewHolder.bgImage, taskClass.task_backdrop, ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(DensityUtil2.dp2px(context, 4))), new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setDefaultBackground(viewHolder.bgImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    setDefaultBackground(viewHolder.bgImage);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (TextUtils.isEmpty(imageUri)) {
                        setDefaultBackground(viewHolder.bgImage);
                    } else {
                        viewHolder.bgImage.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(loadedImage, DensityUtil2.dp2px(context, 4), 0));
                    }
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
            // Caps the title at the screen width minus 147 dp, reserved for the other elements in
            // the row.
            viewHolder.titleText.setMaxWidth(DensityUtil2.getScreenWidth(context) - DensityUtil2.dp2px(context, 147));
            viewHolder.titleText.setText(taskClass.task_title);
            viewHolder.endDateText.setText(taskClass.task_status);

            if (null != taskClass.user_avatar && taskClass.user_avatar.size() > 0) {
                // For client type 1 the first avatar is the current user's and is shown
                // separately; the rest go to the pile. Other client types put all avatars in the
                // pile.
                if (App.getAppType() == 1) {
                    viewHolder.myLayout.setVisibility(View.VISIBLE);
                    String myIconUrl = "";
                    ArrayList icons = new ArrayList();
                    for (int i = 0; i < taskClass.user_avatar.size(); i++) {
                        if (i == 0) {
                            myIconUrl = taskClass.user_avatar.get(0);//第一个为自己的头像，其余的装进另一个数组里
                        } else {
                            icons.add(taskClass.user_avatar.get(i));
                        }
                    }
                    Object object = viewHolder.myIcon.getTag();
                    // Skips reloading when the tag already holds the same URL, avoiding flicker on
                    // rebind.
                    if (object == null || !TextUtils.equals((CharSequence) object, myIconUrl)) {
                        AvatarLoader.displayAvatar(myIconUrl, viewHolder.myIcon, R.drawable.icon_default_parent);
                        viewHolder.myIcon.setTag(myIconUrl);
                    }
                    if (taskClass.user_join) {//用户已参加
                        viewHolder.myIconBg.setVisibility(View.GONE);
                    } else {
                        viewHolder.myIconBg.setVisibility(View.VISIBLE);
                    }
                    viewHolder.avatarPile.setVisibility(View.VISIBLE);
                    viewHolder.avatarPile.setImages(context, icons, R.layout.item_avatar_25);
                } else {
                    viewHolder.avatarPile.setVisibility(View.VISIBLE);
                    viewHolder.avatarPile.setImages(context, taskClass.user_avatar, R.layout.item_avatar_25);
                    viewHolder.myLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.myLayout.setVisibility(View.GONE);
                viewHolder.avatarPile.setVisibility(View.GONE);
            }
            if (mode == 1) {//可参加
                if (App.getAppType() != 1) {
                    viewHolder.doingText.setText(taskClass.submit_num);
                } else {
                    if (taskClass.task_type == 1) {//公开课
                        viewHolder.doingText.setText("全国" + taskClass.psn_num + "人正在参与");
                    } else {
                        viewHolder.doingText.setText(taskClass.psn_num + "人正在参与");
                    }
                }
                viewHolder.remainingIcon.setVisibility(View.VISIBLE);
                viewHolder.bgLayoutImage.setVisibility(View.GONE);
            } else if (mode == 3) {//参加完
                if (App.getAppType() != 1) {
                    viewHolder.doingText.setText(taskClass.submit_num);
                } else {
                    if (taskClass.task_type == 1) {//公开课
                        viewHolder.doingText.setText("全国" + taskClass.psn_num + "人已完成");
                    } else {
                        viewHolder.doingText.setText(taskClass.psn_num + "人已完成");
                    }
                }
                viewHolder.remainingIcon.setVisibility(View.GONE);
                viewHolder.bgLayoutImage.setVisibility(View.VISIBLE);
            }

            // The class name line appears only for client type 3 and only when a circle name is
            // present.
            if (App.getAppType() == 3) {
                if (!TextUtils.isEmpty(taskClass.circle_name)) {
                    viewHolder.classNameText.setVisibility(View.VISIBLE);
                    viewHolder.classNameText.setText(taskClass.circle_name);
                } else {
                    viewHolder.classNameText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.classNameText.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public static class TaskClassViewHolder {
        private ImageView bgImage;
        private ImageView bgLayoutImage;
        private TextView titleText;
        private TextView doingText;
        private TextView endDateText;
        private TextView classNameText;
        private TextView remainingIcon;
        private PileLayout avatarPile;
        private ImageView myIcon;
        private ImageView myIconBg;
        private RelativeLayout myLayout;

        public TaskClassViewHolder(View v) {
            bgImage = (ImageView) v.findViewById(R.id.iv_bg);
            bgLayoutImage = (ImageView) v.findViewById(R.id.iv_bg_layout);
            titleText = (TextView) v.findViewById(R.id.tv_title);
            doingText = (TextView) v.findViewById(R.id.tv_class_doing);
            endDateText = (TextView) v.findViewById(R.id.tv_task_end_date);
            classNameText = (TextView) v.findViewById(R.id.tv_class_name);
            remainingIcon = (TextView) v.findViewById(R.id.tv_remaining_time_icon);
            avatarPile = (PileLayout) v.findViewById(R.id.pl_avatar);
            myIcon = (ImageView) v.findViewById(R.id.ivMyIcon);
            myIconBg = (ImageView) v.findViewById(R.id.ivMyIconBg2);
            myLayout = (RelativeLayout) v.findViewById(R.id.rl_my);
        }
    }

    /**
     * Decodes the default background on every call; it is rounded to 4 dp to match loaded images.
     */
    private void setDefaultBackground(ImageView imageView) {
        Bitmap defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_bg_default_2_1);
        imageView.setImageDrawable(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer.RoundedDrawable(defaultBg, DensityUtil2.dp2px(context, 4), 0));
    }
}
