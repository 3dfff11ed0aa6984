package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.core.frg.VideoPreviewHeightApiFrg;
import net.torritra.wisdomtree.core.frg.VideoPreviewLowApiFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.CommentPopup;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Abstract list adapter for timeline posts; each row shows one Condition with its author, text,
 * photos, video, comments and likes. Rows are only filled once both a logged-in user and the
 * constructor's user are present.
 */
public abstract class TimeLineAdapter3 extends BaseAdapter {
    private static final String TAG = TimeLineAdapter3.class.getSimpleName();


    private UserInfo currentUser;
    public int itemLayoutRes;

    public String avatarType;
    /**
     * Owned by the adapter until setConditions swaps in the caller's list; getView and canPraise
     * read whatever list is current.
     */
    protected ArrayList<TimeLineResult.Condition> conditions = new ArrayList<TimeLineResult.Condition>();


    public void setAvatarType(String avatarType) {
        this.avatarType = avatarType;
    }

    @Override
    public int getCount() {
        // ListUtils.size keeps the count at 0 if setConditions was given null.
        return ListUtils.size(conditions);
    }

    public TimeLineResult.Condition getCondition(int index) {
        return conditions.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getCondition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;

    public ArrayList<TimeLineResult.Condition> getConditions() {
        return conditions;
    }

    /**
     * The list is stored as given, so later changes by the caller show up after
     * notifyDataSetChanged.
     */
    public void setConditions(ArrayList<TimeLineResult.Condition> conditions) {
        this.conditions = conditions;
    }

    private TimeLineActionListener listener;

    public TimeLineAdapter3(UserInfo userInfo, Context context, TimeLineActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.currentUser = userInfo;
    }

    private class ViewHolder {
        TextView timeView;
        TextView deleteView;
        TextView dateView;
        TextView nameView;
        TextView likeView;

        ViewStub photoStub;
        ImageButton commentButton;
        ViewStub commentStub;
        AvatarView avatarView;
        MTextView contentView;
        LinearLayout likeLayout;
        View videoLayout;
        ImageView videoThumb;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, itemLayoutRes, null);
            viewHolder.contentView = (MTextView) convertView.findViewById(R.id.tv_weibo);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.likeView = (TextView) convertView.findViewById(R.id.feel_like_it);
            viewHolder.photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
            // Both stubs are inflated once per new row, so later findViewById calls for gv_image
            // and comment_listview always find the inflated children; later setVisibility calls on
            // the stub references toggle them.
            viewHolder.photoStub.inflate();
            viewHolder.commentButton = (ImageButton) convertView.findViewById(R.id.comment);
            viewHolder.commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
            viewHolder.commentStub.inflate();
            viewHolder.avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.weibo_delete);
            viewHolder.likeLayout = (LinearLayout) convertView.findViewById(R.id.feel_like_it_layout);
            viewHolder.videoLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            viewHolder.videoThumb = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set before the null checks, so even hidden rows get the current avatar type.
        viewHolder.avatarView.setAvatarType(avatarType);
        final TimeLineResult.Condition condition = conditions.get(position);
        if (condition != null && condition.from_user != null) {
            // A row with no logged-in user or no adapter user is hidden but still counted, so the
            // list keeps its size.
            if (App.getUserInfo() == null) {
                convertView.setVisibility(View.GONE);
            } else if (currentUser == null) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                if (viewHolder.timeView != null) {
                    // timeView is never assigned in the holder, so this branch only runs if that
                    // changes.
                    viewHolder.timeView.setText(DateUtils.reformatDate(condition.date, "yyyy-M-dd HH:mm:ss"));
                }

                if (viewHolder.deleteView != null) {
                    UserInfo loginUserInfo = App.getUserInfo();
                    // Delete shows for a type 3 login user, for a type 2 login user on posts not
                    // by type 3, and for the post's own author. INVISIBLE, not GONE, keeps the row
                    // layout steady.
                    if (loginUserInfo.type == 3 ||
                            (loginUserInfo.type == 2
                                    && condition.from_user.type != 3)
                            || condition.from_user.user_id == App.getUserInfo().user_id) {
                        viewHolder.deleteView.setVisibility(View.VISIBLE);
                        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (null != listener) {
                                    listener.onConditionClick(v, condition);
                                }
                            }
                        });
                    } else {
                        viewHolder.deleteView.setVisibility(View.INVISIBLE);
                    }
                }
                String content = condition.content;
                if (!TextUtils.isEmpty(content)) {
                    viewHolder.contentView.setVisibility(View.VISIBLE);
                    // Turns escaped "\\n" and "\\r" into real breaks and then folds every CR into
                    // LF, so "a\\r\\nb" becomes "a\n\nb".
                    content = content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
                    float textSize = viewHolder.contentView.getTextSize();

                    Spanned replySpanned;
                    // Assumes content starts with the commenter's name. The name is cut off and
                    // rebuilt as a styled prefix from review_content. A null name or a shorter
                    // content throws, and the plain text is used instead.
                    try {
                        // 去掉评论人名字
                        content = content.substring(condition.name.length());
                        SpannableStringBuilder span = new SpannableStringBuilder(
                                Html.fromHtml(context.getString(R.string.review_content, condition.name, "")));
                        replySpanned = span;
                        span.append(content);
                    } catch (Throwable thr) {
                        replySpanned = new SpannableStringBuilder(content);
                    }

                    Spanned spanned;
                    // Links are added before emoji spans so both span kinds end up on the same
                    // text.
                    if (LinkDetector.getInstance().hasLink(replySpanned)) {
                        spanned = LinkDetector.getInstance().linkify(context, viewHolder.contentView, replySpanned);
                    } else {
                        spanned = replySpanned;
                    }

                    CharSequence emojiSpan = SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize);
                    viewHolder.contentView.setMText(emojiSpan);

                    viewHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View arg0) {
                            // Copies the raw condition.content, not the rebuilt display text.
                            // Returning false still lets other long-click handling run.
                            ClipboardUtils.getInstance().copy(condition.content, context);
                            Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    });

                    // Posts by type 3 authors get the red colour, all others dark grey.
                    if (condition.from_user.type == 3) {
                        viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                    } else {
                        viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    }
                } else {
                    viewHolder.contentView.setVisibility(View.GONE);
                }

                if (viewHolder.dateView != null) {
                    // The layout picks the date format through the view's tag. Both tests accept a
                    // null tag.
                    String timeStyle = (String) viewHolder.dateView.getTag();
                    if (!TextUtils.isEmpty(timeStyle) && timeStyle.equals(context.getString(R.string.time_stamp_style1))) {
                        viewHolder.dateView.setText(DateUtils.formatRelativeTime(condition.date, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        if (context.getString(R.string.time_stamp_style2).equals(timeStyle)) {
                            // A "0000-00-00" birthday shows age 0/0/0 rather than passing a zero
                            // date to dateDiff.
                            if (currentUser.birthday.equals("0000-00-00")) {
                                viewHolder.dateView.setText(String.format(
                                        context.getString(R.string.user_age_show_format_br), 0,
                                        0, 0));
                            } else {
                                // Age at posting time: the difference from the adapter user's
                                // birthday to the post date, both cut to yyyy-MM-dd. The three
                                // parts fill the age format.
                                int[] times = DateUtils2.dateDiff(
                                        DateUtils2.reformat(currentUser.birthday, "yyyy-MM-dd", "yyyy-MM-dd"),
                                        DateUtils2.reformat(condition.date, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                                try {
                                    viewHolder.dateView.setText(String
                                            .format(context.getString(R.string.user_age_show_format_br),
                                                    times[0], times[1], times[2]));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            viewHolder.dateView.setText(DateUtils.formatRelativeTime(condition.date, "yyyy-MM-dd HH:mm:ss"));
                        }
                    }
                }

                if (viewHolder.nameView != null) {
                    String tag = (String) viewHolder.nameView.getTag();

                    // With the call tag, type 1 authors use the parent_with_baby format and other
                    // types get name+call joined; without the tag only the name is shown, and "" +
                    // turns a null name into "null".
                    if (!TextUtils.isEmpty(tag) && tag.equals(context.getString(R.string.tag_time_line_call))
                            && condition.from_user.type == 1) {
                        viewHolder.nameView.setText(String.format(context.getString(R.string.parent_with_baby),
                                condition.from_user.name, condition.from_user.call));
                    } else if (!TextUtils.isEmpty(tag) && tag.equals(context.getString(R.string.tag_time_line_call))) {
                        viewHolder.nameView.setText(condition.from_user.name + condition.from_user.call);
                    } else {
                        viewHolder.nameView.setText("" + condition.from_user.name);
                    }

                }

                if (viewHolder.avatarView != null) {
                    viewHolder.avatarView.setUser(condition.from_user);
                    viewHolder.avatarView.enableClick();
                }

                if (viewHolder.avatarView != null) {
                    ImageLoaderUtil.displayImage(viewHolder.avatarView, condition.from_user.avatar,
                            ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                                    DefaultHeadIcon.getHeadIconForSex(condition.from_user.sex),
                                    new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
                }

                // A new PictureGridAdapter is built on every bind, so the grid always shows this
                // row's pictures. The two-argument constructor leaves displayMode 0, which caps
                // the grid at 9.
                if (ListUtils.size(condition.pics) > 0) {
                    viewHolder.photoStub.setVisibility(View.VISIBLE);

                    final InternalGridView gv = (InternalGridView) convertView.findViewById(R.id.gv_image);
                    PictureGridAdapter pictrueAdapter = new PictureGridAdapter(context, condition.pics);
                    gv.setAdapter(pictrueAdapter);

                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                            Intent intent = new Intent(context, PhotoBrowserAct.class);
                            intent.putExtra("pic_list", condition.pics);// 待显示的图片
                            intent.putExtra("mPosition", arg2);// 当前显示图片的位置
                            // from_user is already known non-null here, so the -1 branch never
                            // runs.
                            intent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                            intent.putExtra("show_action", true);
                            context.startActivity(intent);

                        }
                    });
                } else {
                    viewHolder.photoStub.setVisibility(View.GONE);
                }

                if (null != viewHolder.videoLayout) {
                    if (!TextUtils.isEmpty(condition.video_name)) {
                        final String videoUrl = buildVideoUrl(condition.bucket, condition.domain, condition.video_name);
                        // A thumbnail is loaded only when the name has an extension after its
                        // first character. It swaps ".mp4" for ".jpg" in the whole URL, so other
                        // extensions keep their own URL. The else clears the recycled image.
                        if (condition.video_name.lastIndexOf(".") > 0) {
                            String picUrl = videoUrl.replace(".mp4", ".jpg");
                            ImageLoaderUtil.displayImage(viewHolder.videoThumb, picUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black,
                                    new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                        } else {
                            viewHolder.videoThumb.setImageBitmap(null);
                        }

                        viewHolder.videoLayout.setVisibility(View.VISIBLE);
                        viewHolder.videoLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BundleParamsBean paramsBean = new BundleParamsBean();
                                paramsBean.addParam("path", videoUrl);
                                paramsBean.addParam("content", condition.content);
                                paramsBean.addParam("other", true);
                                paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                paramsBean.addParam("child_id", condition.from_user.child_id);
                                // API levels below 14 open the low-API preview fragment.
                                if (Build.VERSION.SDK_INT < 14) {
                                    ActivityNavigator.startActivityWithParams(context,
                                            VideoPreviewLowApiFrg.class, paramsBean);
                                } else {
                                    ActivityNavigator.startActivityWithParams(context,
                                            VideoPreviewHeightApiFrg.class, paramsBean);
                                }
                            }
                        });
                    } else {
                        viewHolder.videoLayout.setVisibility(View.GONE);
                    }
                }

                if (ListUtils.size(condition.comment_list) > 0) {
                    viewHolder.commentStub.setVisibility(View.VISIBLE);
                    final InternalListView commentListView = (InternalListView) convertView.findViewById(R.id.comment_listview);
                    CommentListAdapter commentAdapter = new CommentListAdapter(context, condition.from_user.type);
                    commentListView.setAdapter(commentAdapter);
                    commentAdapter.setComments(condition.comment_list);
                    commentAdapter.notifyDataSetChanged();
                    commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                                long arg3) {
                            // Bounds check against comment_list, since the list view's positions
                            // could fall outside it.
                            if (arg2 < condition.comment_list.size()) {
                                TimeLineResult.Comment comment = condition.comment_list.get(arg2);
                                if (listener != null) {
                                    listener.onUserAction(commentListView, comment.from_user, condition, 1);
                                }
                            }

                        }
                    });
                    commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                                       long arg3) {
                            if (listener != null) {
                                TimeLineResult.Comment deleteComment = condition.comment_list.get(arg2);
                                // position is captured from getView, so the callback gets the row
                                // index this view was bound to.
                                listener.onCommentAction(commentListView, position, arg2, deleteComment, condition);
                            }
                            return true;
                        }
                    });
                } else {

                    viewHolder.commentStub.setVisibility(View.GONE);

                }

                if (ListUtils.size(condition.praise_user) > 0) {
                    viewHolder.likeLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.likeLayout.setVisibility(View.GONE);
                }

                StringBuilder likeStringBuilder = new StringBuilder();
                // Builds a list of liker names separated by "、". Example: 7 likers show the first
                // four names and then the "etc" format with 7, after the trailing separator is
                // dropped. Five or fewer are all listed, and the text is reset on each pass.
                for (int i = 0; i < ListUtils.size(condition.praise_user); i++) {
                    if (i == 4 && ListUtils.size(condition.praise_user) > 5) {
                        if (likeStringBuilder.toString().endsWith("、")) {
                            likeStringBuilder.deleteCharAt(likeStringBuilder.length() - 1);
                        }

                        viewHolder.likeView.setText(Html.fromHtml(
                                String.format(context.getString(R.string.someone_who_like_it_etc),
                                        likeStringBuilder, ListUtils.size(condition.praise_user))));
                        break;
                    }

                    UserInfo fromUser = condition.praise_user.get(i);
                    if (fromUser != null) {
                        // Likers of other types, or null entries, add no name but still get a
                        // separator.
                        if (fromUser.type == 1) {
                            likeStringBuilder.append(String.format(context.getString(R.string.parent_with_baby),
                                    fromUser.name, fromUser.call));
                        } else if (fromUser.type == 2) {
                            likeStringBuilder.append(condition.praise_user.get(i).name + condition.praise_user.get(i).call);
                        } else if (fromUser.type == 3) {
                            likeStringBuilder.append(condition.praise_user.get(i).name + condition.praise_user.get(i).call);
                        }
                    }

                    if (i != ListUtils.size(condition.praise_user) - 1) {
                        likeStringBuilder.append("、");
                    }

                    viewHolder.likeView.setText(Html.fromHtml(
                            String.format(context.getString(R.string.someone_who_like_it), likeStringBuilder)));
                }

                final ViewHolder holderRef = viewHolder;
                viewHolder.commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommentPopup(listener, context).show(holderRef.commentButton, condition.from_user, condition, canPraise(position));
                    }
                });
            }
        } else {
            // A null Condition or author hides the row and logs a marker line.
            convertView.setVisibility(View.GONE);
            LogUtils2.error(true, TAG, "*****************************************************************************");
        }

        return convertView;
    }

    // true while the current user has not praised the item at this position
    protected boolean canPraise(int position) {
        if (null == App.getUserInfo() || null == conditions || conditions.size() < 1 || conditions.size() <= position) {
            return true;
        }

        int uid = App.getUserInfo().user_id;
        ArrayList<UserInfo> users = conditions.get(position).praise_user;
        if (null == users || users.size() < 1) {
            return true;
        }

        for (UserInfo userInfo : users) {
            if (userInfo != null && userInfo.user_id == uid) {
                return false;
            }
        }

        return true;
    }

    private String buildVideoUrl(String bucket, String domain, String keyName) {
        return "http://" + bucket + "." + domain + keyName;
    }
}
