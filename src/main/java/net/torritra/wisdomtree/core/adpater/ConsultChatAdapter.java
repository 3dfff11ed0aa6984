package net.torritra.wisdomtree.core.adpater;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.Md5Utils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.ProblemInfoAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ProblemInfoResult;
import net.torritra.wisdomtree.core.bean.ReplyDoctorRequest;
import net.torritra.wisdomtree.core.bean.ReplyDoctorResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.DoctorInfoFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Chat list for one consult problem. Rows come from getItems(); contentType 1 rows are doctor
 * (received) messages and 2 are the user's own (sent) ones. The host Context is cast to
 * ProblemInfoAct in several places, so the adapter only works inside that activity.
 */
public class ConsultChatAdapter extends BaseListAdapter<ProblemInfoResult.ResultData.DetailInfo> {

    /**
     * Holds the URL of the picture bound most recently. It is shared by every row, so click and
     * load callbacks read whatever the last bound row set, not necessarily their own row's URL.
     */
    private String imageUrl = "";
    private ProblemInfoResult.ResultData resultData;
    private ArrayList<ProblemInfoResult.ResultData.DetailInfo> detailList;

    public ConsultChatAdapter(Context context) {
        super(context);
        // Keeps the base adapter's list reference, not a copy, so later changes to getItems() are
        // seen here.
        this.detailList = getItems();
    }

    /**
     * Must be set before the first getView: doctor rows read resultData.doctorImage and doctorId
     * without a null check.
     */
    /**
     * 换成新的对话记录；detailList 跟着指向适配器的列表
     */
    public void setDetails(ArrayList<ProblemInfoResult.ResultData.DetailInfo> details) {
        setItems(details);
        this.detailList = getItems();
    }

    public void setResultData(ProblemInfoResult.ResultData resultData) {
        this.resultData = resultData;
    }

    @Override
    public int getItemViewType(int position) {
        ProblemInfoResult.ResultData.DetailInfo detailInfo = detailList.get(position);
        String contentType = detailInfo.content.type;
        int identity = detailInfo.contentType;

        if (identity == 1) {
            if (TextUtils.equals(contentType, "text")) {
                return 0;
            } else if (TextUtils.equals(contentType, "image")) {
                return 2;
            } else if (TextUtils.equals(contentType, "audio")) {
                return 4;
            }
        } else if (identity == 2) {
            if (TextUtils.equals(contentType, "text")) {
                return 1;
            } else if (TextUtils.equals(contentType, "image")) {
                return 3;
            }
        }

        // Any other combination falls back to the base type. If that value is not 0 to 4, getView
        // inflates nothing and holder stays null.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct types returned above, or ListView recycling
        // can hand back a view of the wrong layout.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        int type = getItemViewType(position);
        // Each type has its own layout, so a recycled convertView always matches the type for this
        // position, and its tag already holds the holder.
        if (null == convertView) {
            switch (type) {
                case 0:
                    convertView = View.inflate(context, R.layout.item_received_message, null);
                    holder = new ChatViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = View.inflate(context, R.layout.item_sent_message, null);
                    holder = new ChatViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 2:
                    convertView = View.inflate(context, R.layout.item_received_picture, null);
                    holder = new ChatViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 3:
                    convertView = View.inflate(context, R.layout.item_sent_picture, null);
                    holder = new ChatViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case 4:
                    convertView = View.inflate(context, R.layout.item_received_voice, null);
                    holder = new ChatViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        final ProblemInfoResult.ResultData.DetailInfo info = detailList.get(position);

        // Sent rows get a resend handler. Showing the dialog sets msgStatus to 3 and refreshes.
        // The rebind then sees status 3 and calls sendReply, so the resend is triggered from
        // onShow, not from the confirm button.
        if (info.contentType == 2) {
            holder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YesNoDialogV2.newInstance("重发", "确认重发该消息？", "取消", "确定", false, new StateListener() {
                        @Override
                        public void onShow() {
                            info.msgStatus = 3;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(((ProblemInfoAct) context).getSupportFragmentManager(), "show_resend_msg_tip");
                }
            });
        }

        switch (type) {
            case 0:
                // Doctor rows show the doctor's avatar from resultData. Sent rows keep the
                // layout's own avatar.
                AvatarLoader.displayAvatar(resultData.doctorImage, holder.avatarView, R.drawable.icon_interrogation_doctor_b);
                bindTextItem(info, holder, position);
                break;
            case 1:
                bindTextItem(info, holder, position);
                break;
            case 2:
                AvatarLoader.displayAvatar(resultData.doctorImage, holder.avatarView, R.drawable.icon_interrogation_doctor_b);
                bindPictureItem(info, holder, position);
                break;
            case 3:
                bindPictureItem(info, holder, position);
                break;
            case 4:
                AvatarLoader.displayAvatar(resultData.doctorImage, holder.avatarView, R.drawable.icon_interrogation_doctor_b);
                bindVoiceItem(info, holder);
                break;
        }

        // Only doctor rows open the doctor info screen. Sent rows do not set an avatar listener
        // here.
        if (info.contentType == 1) {
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundleParamsBean bundle = new BundleParamsBean();
                    bundle.addParam("doctorId", resultData.doctorId);
                    ActivityNavigator.startActivityWithParams(context, DoctorInfoFrg.class, bundle);
                }
            });
        }

        /** setting timestamp for specificated item*/
        if (position == 0) {
            // The first row always shows a timestamp. It assumes createTime parses, because
            // parseDate's result is dereferenced directly.
            holder.timestampView.setText(DateUtils.formatRelativeTimeShort(String.valueOf(DateUtils.parseDate(info.createTime, "yyyy-MM-dd HH:mm:ss").getTime())));
            holder.timestampView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(info.createTime)) {
            long nextTs = DateUtils.parseDate(info.createTime, "yyyy-MM-dd HH:mm:ss").getTime();
            // The previous row's createTime is parsed without an emptiness check, so it must also
            // be parseable.
            long preTs = DateUtils.parseDate(detailList.get(position - 1).createTime, "yyyy-MM-dd HH:mm:ss").getTime();
            // Messages closer than 30 s to the previous one hide the stamp. For example, 10:00:00
            // and 10:00:25 differ by 25000 ms, so the stamp is hidden.
            if (isCloseInTime(nextTs, preTs)) {
                holder.timestampView.setVisibility(View.GONE);
            } else {
                holder.timestampView.setText(DateUtils.formatRelativeTimeShort(String.valueOf(DateUtils.parseDate(info.createTime, "yyyy-MM-dd HH:mm:ss").getTime())));
                holder.timestampView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * True when the two epoch-millisecond values differ by less than 30000 ms, in either order.
     */
    public static boolean isCloseInTime(long timestamp1, long timestamp2) {
        long abs = timestamp1 - timestamp2;
        if (abs < 0) {
            abs = -abs;
        }
        return abs < 30000;
    }

    /**
     * Posts one reply (text and/or file) for this problem and updates the row in place. The status
     * codes are: 0 sent, 1 sending, 2 failed, 3 resend requested.
     */
    public void sendReply(final ProblemInfoResult.ResultData.DetailInfo info, final ChatViewHolder holder, final int position) {
        LogUtils2.info("consult_chat", "reply------arContent:" + info.content.text + "-------arImages:" + info.content.file + "---type:" + info.content.type + "---status:" + info.msgStatus);

        ReplyDoctorRequest request = new ReplyDoctorRequest();
        request.userId = App.getUserInfo().user_id;
        request.proId = ((ProblemInfoAct) context).problemId;
        request.arContent = info.content.text;
        request.arImages = info.content.file;

        RequestManager.getInstance().request(context, ApiUrls.REPLY_DOCTOR, request,
                ReplyDoctorResult.class, new ResponseCallback<ReplyDoctorResult>() {
                    @Override
                    public void onSuccess(ReplyDoctorResult data) throws Exception {
                        if (null == data) return;
                        if (null == data.data) {
                            return;
                        }
                        // result 0 marks the message sent. If the row before it is a doctor
                        // message, the problem info is reloaded. The first row has no previous
                        // row, so it skips that check.
                        if (data.data.result == 0) {
                            info.msgStatus = 0;
                            holder.statusIcon.setVisibility(View.GONE);
                            holder.sendingProgress.setVisibility(View.GONE);
                            if (position > 0 && detailList.get(position - 1).contentType == 1) {
                                ((ProblemInfoAct) context).loadProblemInfo(false, true);
                            }
                        } else if (data.data.result == 1) {
                            // result 1 marks the message failed and shows the resend icon again.
                            info.msgStatus = 2;
                            holder.statusIcon.setVisibility(View.VISIBLE);
                            holder.sendingProgress.setVisibility(View.GONE);
                        }
                        // Any response code other than "000" also triggers a reload, independent
                        // of the result handling above.
                        if (!TextUtils.equals("000", data.code)) {
                            ((ProblemInfoAct) context).loadProblemInfo(false, true);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object error) {
                        // A network error marks the message failed. The holder is updated
                        // directly, without notifyDataSetChanged, so a recycled holder may now
                        // belong to another row.
                        info.msgStatus = 2;
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        holder.sendingProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void bindTextItem(final ProblemInfoResult.ResultData.DetailInfo info, final ChatViewHolder holder, final int position) {
        if (info.contentType == 1) {
            holder.contentText.setMText(info.content.text);
            holder.statusIcon.setVisibility(View.GONE);
        } else if (info.contentType == 2) {
            // Status 3 sends as part of binding and moves to 1, so a rebind before the response
            // arrives does not send the message again.
            if (info.msgStatus == 3) {
                holder.contentText.setMText(info.content.text);
                /** show progress bar when resending local item */
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
                info.msgStatus = 1;
                sendReply(info, holder, position);
            } else if (info.msgStatus == 1) {
                holder.contentText.setMText(info.content.text);
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
            } else if (info.msgStatus == 2) {
                holder.contentText.setMText(info.content.text);
                /** show resend icon when sending failure */
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if (info.msgStatus == 0) {
                holder.contentText.setMText(info.content.text);
                // The null check allows received-text layouts that may lack pb_sending. The other
                // branches assume it exists.
                if (holder.sendingProgress != null) {
                    holder.sendingProgress.setVisibility(View.GONE);
                }
                holder.statusIcon.setVisibility(View.GONE);
            }
        }
    }

    private void bindVoiceItem(final ProblemInfoResult.ResultData.DetailInfo info, final ChatViewHolder holder) {
        // The local cache file is named by the MD5 of the remote URL inside the app's external
        // Downloads directory, so each URL is downloaded once. getExternalFilesDir can return null
        // when storage is unavailable.
        final String handleVoice = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + Md5Utils.md5(info.content.file);
        LogUtils2.info("consult_chat", "-----------------handleVoice:" + handleVoice);

        File voice = new File(handleVoice);
        if (!voice.exists()) {
            // A download is only started when the cache file is missing. Failures are ignored, so
            // a later bind retries.
            ImageDownloader.getInstance().download(info.content.file, handleVoice, new ImageDownloader.DownloadCallback() {
                @Override
                public void onProgress(long current, long max) {
                    holder.sendingProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(File file) {
                    holder.sendingProgress.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
        // Every voice bubble has a fixed 80 dp width, regardless of clip length.
        layoutParams.width = DensityUtils.dp2px(context, 80.0F);
        holder.voiceLayout.setLayoutParams(layoutParams);
        if (info.contentType == 1) {
            holder.voiceIcon.setImageResource(R.drawable.icon_interrogation_voice3);
        }
        holder.voiceLayout.setOnClickListener(new VoicePlayer(info, holder.voiceIcon, handleVoice, this, (Activity) context));

        // The playing animation is restored only for the row whose URL matches the activity's
        // playingVoiceUrl while VoicePlayer reports playback. The drawable must be an
        // AnimationDrawable for the cast.
        if (((ProblemInfoAct) context).playingVoiceUrl != null
                && ((ProblemInfoAct) context).playingVoiceUrl.equals(info.content.file)
                && VoicePlayer.isPlaying) {
            if (info.contentType == 1) {
                holder.voiceIcon.setImageResource(R.drawable.voice_from_icon_v2);
            }
            AnimationDrawable animation = (AnimationDrawable) holder.voiceIcon.getDrawable();
            animation.start();
        } else {
            if (info.contentType == 1) {
                holder.voiceIcon.setImageResource(R.drawable.icon_interrogation_voice3);
            }
        }
    }

    private void bindPictureItem(ProblemInfoResult.ResultData.DetailInfo info, ChatViewHolder holder, int position) {
        if (info.contentType == 1) {
            holder.sendingProgress.setVisibility(View.GONE);
        } else if (info.contentType == 2) {
            // Same status handling as sent text: 3 resends during bind, 1 sending, 2 failed, 0
            // sent.
            if (info.msgStatus == 3) {
                holder.sendingProgress.setVisibility(View.VISIBLE);
                /** hiding resend icon when begin retrying */
                holder.statusIcon.setVisibility(View.GONE);
                info.msgStatus = 1;
                sendReply(info, holder, position);
            } else if (info.msgStatus == 1) {
                holder.sendingProgress.setVisibility(View.VISIBLE);
                holder.statusIcon.setVisibility(View.GONE);
            } else if (info.msgStatus == 2) {
                /** show resend icon when show send failure */
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else if (info.msgStatus == 0) {
                holder.sendingProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
            }
        }

        bindImageItem(holder, info);
    }

    private void bindImageItem(final ChatViewHolder holder, final ProblemInfoResult.ResultData.DetailInfo info) {
        // A local path, set while the user's own picture is still uploading, takes priority over
        // the remote file URL.
        if (!TextUtils.isEmpty(info.content.localUrl)) {
            imageUrl = "file:///" + info.content.localUrl;
        } else {
            imageUrl = info.content.file;
        }

        holder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(imageUrl)) {
                    return;
                }

                ArrayList<PictureBean> list = new ArrayList<>();
                // Only this row's picture is collected, so the browser opens at index 0 of a
                // one-item list.
                int position = collectPicture(info, list);
                if (ListUtils.size(list) > 0) {
                    // 图片跳转
                    Intent intent = new Intent(context, PhotoBrowserAct.class);
                    intent.putExtra("pic_list", list);
                    intent.putExtra("mPosition", position);
                    intent.putExtra("child_id", -1);
                    intent.putExtra("show_action", true);
                    context.startActivity(intent);
                }
            }
        });

        // The tag caches the URL last loaded into this ImageView, which skips reloading when a
        // recycled view is rebound to the same picture. The tag stores imageUrl but is compared
        // with content.file, so rows with a localUrl never match and always reload.
        Object obj = holder.pictureView.getTag();
        String recordUrl = null;
        if (null != obj) {
            recordUrl = (String) obj;
        }

        if (recordUrl == null || !TextUtils.equals(recordUrl, info.content.file)) {
            ImageLoaderUtil.displayImage(holder.pictureView, imageUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                    R.drawable.interrogation_default, new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(11, 0)),
                    new ImageLoaderUtil.ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // While loading, or after a failure, the view is a 100 dp square
                            // placeholder.
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            p.height = DensityUtils.dp2px(context, 100.0F);
                            p.width = DensityUtils.dp2px(context, 100.0F);
                            view.setLayoutParams(p);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            p.height = DensityUtils.dp2px(context, 100.0F);
                            p.width = DensityUtils.dp2px(context, 100.0F);
                            view.setLayoutParams(p);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null || TextUtils.isEmpty(imageUrl)) {
                                return;
                            }

                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            int originHeight = loadedImage.getHeight();
                            int originWidth = loadedImage.getWidth();
                            int targetHeight;
                            int targetWidth;

                            // Portrait images are scaled to a 120 dp width (100 dp if narrower
                            // than 200 px), keeping the aspect ratio. For example, 300x600 gives
                            // 120x240 dp.
                            if (originHeight > originWidth) {
                                int unitWidth = originWidth;
                                if (originWidth >= 200) {
                                    unitWidth = 120;
                                } else if (originWidth < 200) {
                                    unitWidth = 100;
                                }
                                targetHeight = (int) ((float) (originHeight * unitWidth) / originWidth);
                                targetWidth = unitWidth;
                            } else {
                                // Landscape or square images are scaled to a 90 dp height (70 dp
                                // if shorter than 150 px). For example, 400x200 gives 200x90 dp. A
                                // zero height or width would divide by zero, but the loaded bitmap
                                // is non-null here.
                                int unitHeight = originHeight;
                                if (originHeight >= 150) {
                                    unitHeight = 90;
                                } else if (originHeight < 150) {
                                    unitHeight = 70;
                                }
                                targetHeight = unitHeight;
                                targetWidth = (int) ((float) (originWidth * unitHeight) / originHeight);
                            }

                            p.height = DensityUtils.dp2px(context, targetHeight);
                            p.width = DensityUtils.dp2px(context, targetWidth);
                            view.setLayoutParams(p);
                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            p.height = DensityUtils.dp2px(context, 100.0F);
                            p.width = DensityUtils.dp2px(context, 100.0F);
                            view.setLayoutParams(p);
                        }
                    });
            holder.pictureView.setTag(imageUrl);
        }
    }

    /**
     * One holder type serves all five layouts. Fields whose id is missing in a given layout stay
     * null.
     */
    public class ChatViewHolder {
        public ImageView avatarView;
        public TextView timestampView;
        public ProgressBar sendingProgress;
        public ImageView statusIcon;
        public MTextView contentText;
        public ImageView pictureView;
        public LinearLayout loadingLayout;
        public LinearLayout voiceLayout;
        public TextView lengthText;
        public ImageView voiceIcon;
        public TextView percentText;
        public ImageView unreadIcon;
        public View rootView;

        public ChatViewHolder(View view) {
            rootView = view;
            avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
            timestampView = (TextView) view.findViewById(R.id.tv_timestamp);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            statusIcon = (ImageView) view.findViewById(R.id.iv_msg_status);
            contentText = (MTextView) view.findViewById(R.id.tv_chatcontent);
            pictureView = (ImageView) view.findViewById(R.id.iv_send_picture);
            loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
            voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice_control);
            percentText = (TextView) view.findViewById(R.id.tv_percentage);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthText = (TextView) view.findViewById(R.id.tv_length);
        }
    }

    /**
     * Adds the picture for a single image item. Returns its index in the list, or -1 if the item
     * is not an image or has no URL.
     */
    private int collectPicture(ProblemInfoResult.ResultData.DetailInfo info, ArrayList<PictureBean> list) {
        if (TextUtils.equals(info.content.type, "image")) {
            PictureBean pictureBean = new PictureBean();
            if (TextUtils.isEmpty(info.content.localUrl)) {
                pictureBean.original_pic = info.content.file;
            } else {
                pictureBean.original_pic = "file:///" + info.content.localUrl;
            }

            if (!TextUtils.isEmpty(pictureBean.original_pic)) {
                list.add(pictureBean);
                int index = ListUtils.size(list) - 1;
                return index;
            }
        }
        return -1;
    }
}
