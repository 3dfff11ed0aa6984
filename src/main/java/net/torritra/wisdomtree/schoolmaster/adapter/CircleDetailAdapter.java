package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.schoolmaster.listener.KeywordListener;
import net.torritra.wisdomtree.schoolmaster.span.ColorClickableSpan;

public class CircleDetailAdapter extends BaseListAdapter<CircleV7Article> {
    protected ArrayList<CircleV7Article> articles = new ArrayList<>();
    private KeywordListener listener;
    private ArrayList<String> keywords;
    int columnCount;

    public CircleDetailAdapter(Context context, KeywordListener listener, ArrayList<String> keywords) {
        super(context);
        this.articles = getItems();
        this.listener = listener;
        this.keywords = keywords;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values getItemViewType can return (0, 1 and 2), or the
        // list may recycle a row into the wrong layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is plain text, 1 has pictures and 2 has a playable video. Pictures are checked
        // first, so an item with both pictures and a video is shown as type 1.
        CircleV7Article item = getItem(position);
        if (item == null || item.content == null) {
            return 0;
        }
        if (item.content != null && item.content.pics != null && ListUtils.size(item.content.pics) > 0) {
            return 1;
        }
        if (item.content != null && item.content.video != null && !TextUtils.isEmpty(item.content.video.getVideoUrl())) {
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type decides which stub gets inflated, and only when the row is first created. A
        // recycled row keeps its stub, so this relies on the list handing back rows of the same
        // view type, which getViewTypeCount and getItemViewType allow.
        int type = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_v7_circle_detail, null);
            holder = new ViewHolder(convertView);
            if (type == 1) {
                holder.photoStub.inflate();
            } else if (type == 2) {
                holder.videoStub.inflate();
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The view is built before this check, so a null item or null content still gets an
        // inflated but unbound row back.
        final CircleV7Article item = articles.get(position);
        if (item == null || item.content == null) {
            return convertView;
        }

        bindNickname(holder, item.author);

        bindAvatar(holder, position, item.author);

        if (holder.dateText != null) {
            holder.dateText.setText(DateUtils.reformatDate(item.create_time, "yyyy年M月d日"));
        }

        bindText(holder, item.content);

        bindMedia(convertView, type, item.content);

        CircleV7Article.PunchCard pc = item.content.clock_in;
        // The punch-card block is shown only for circle_type 5 items that carry clock_in data.
        // Otherwise it is hidden, so a recycled row does not keep an older card.
        if (item.circle_type == 5 && holder.punchCardLayout != null && pc != null) {
            holder.punchCardLayout.setVisibility(View.VISIBLE);
            holder.punchCardName.setText(pc.title);
            holder.punchCardNum.setText(pc.times + "");
            holder.punchCardUnit.setText(pc.unit);
        } else if (holder.punchCardLayout != null) {
            holder.punchCardLayout.setVisibility(View.GONE);
        }

        bindLink(holder, item);

        return convertView;
    }

    private void bindLink(ViewHolder holder, CircleV7Article article) {
        if (holder.linkLayout != null) {
            // The block is hidden when there is no link, so a recycled row does not show an
            // earlier item's link.
            if (article.content == null || article.content.link == null) {
                holder.linkLayout.setVisibility(View.GONE);
                return;
            }
            holder.linkLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(holder.linkPic, article.content.link.pic_url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
            holder.linkName.setText(TextUtils.isEmpty(article.content.link.title) ? "" : article.content.link.title);
            holder.linkDesc.setText(TextUtils.isEmpty(article.content.link.sub_title) ? "" : article.content.link.sub_title);
            holder.linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    // The click reads article.content.link at tap time, not at bind time.
                    paramsBean.addParam("web_url", article.content.link.url);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                }
            });
        }
    }

    private void bindMedia(View convertView, int type, final CircleV7Article.Content content) {
        if (content == null) {
            return;
        }
        switch (type) {
            case 1:
                InternalListView gridView = (InternalListView) convertView.findViewById(R.id.gv_image);
                // The first bind creates the grid adapter with the current columnCount. Later
                // binds only swap the pictures, so a later change to columnCount does not reach an
                // existing grid.
                if (gridView.getAdapter() == null) {
                    gridView.setAdapter(new TimelinePicGridAdapter(context, content.pics, columnCount));
                } else {
                    ((TimelinePicGridAdapter) gridView.getAdapter()).setPictures(content.pics);
                    ((TimelinePicGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    // Requests layout because the grid's height can change with the number of
                    // pictures.
                    gridView.requestLayout();
                }
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                        intent.putExtra("pic_list", content.pics);
                        intent.putExtra("position", position);
                        intent.putExtra("show_action", true);
                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                ImageView videoImg = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
                View imgLayout = convertView.findViewById(R.id.video_thumbnail_layout);
                final String videoUrl = content.video.getVideoUrl();
                // The thumbnail is loaded only when the URL contains a dot past its first
                // character. Otherwise the thumbnail is cleared, so a recycled row does not keep
                // an old image.
                int suffix = content.video.url.lastIndexOf(".");
                if (suffix > 0) {
                    // The thumbnail URL is the video URL with ".mp4" replaced by ".jpg". For
                    // example, "a/v.mp4" becomes "a/v.jpg". URLs without ".mp4" are passed on
                    // unchanged.
                    String videoImgUrl = videoUrl.replace(".mp4", ".jpg");
                    ImageLoaderUtil.displayImage(videoImg, videoImgUrl, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_bg_default_16_9,
                            new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                } else {
                    videoImg.setImageBitmap(null);
                }
                imgLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On Wi-Fi, or when no network type is reported, playback opens directly.
                        // On any other network, a confirmation dialog is shown first.
                        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi
                                || NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
                            BundleParamsBean bundle = new BundleParamsBean();
                            bundle.addParam("path", videoUrl);
                            bundle.addParam("content", content.text);
                            bundle.addParam("other", true);

                            String videoImgPath = videoUrl.replace(".mp4", ".jpg");
                            bundle.addParam("video_thumbnail_path", videoImgPath);
                            ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bundle);
                        } else {
                            // This cast requires the adapter's Context to be a FragmentActivity.
                            FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                            YesNoDialogV2.newInstance(
                                    "",
                                    context.getString(R.string.play_video_warning),
                                    context.getString(R.string.no_play),
                                    context.getString(R.string.go_play),
                                    new StateListener() {

                                        @Override
                                        public void onHide() {

                                        }

                                        // Playback starts from onShow with the same parameters as
                                        // the direct path above. onHide does nothing, so closing
                                        // the dialog leaves the video unplayed.
                                        @Override
                                        public void onShow() {
                                            BundleParamsBean bundle = new BundleParamsBean();
                                            bundle.addParam("path", videoUrl);
                                            bundle.addParam("content", content.text);
                                            bundle.addParam("other", true);

                                            String videoImgPath = videoUrl.replace(".mp4", ".jpg");
                                            bundle.addParam("video_thumbnail_path", videoImgPath);
                                            ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bundle);
                                        }
                                    }).showDialog(fm, "warning_dialog");
                        }

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Takes effect only for picture grids created after this call.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    private void bindText(ViewHolder holder, CircleV7Article.Content content) {
        if (content == null) {
            return;
        }
        String text = content.text;
        if (!TextUtils.isEmpty(text)) {
            holder.contentText.setLineSpacingDP(6);
            holder.contentText.setVisibility(View.VISIBLE);
            // Turns literal backslash-n and backslash-r sequences in the stored text into real
            // line breaks, then folds every carriage return into a newline so lines break the same
            // way.
            text = text.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            SpannableStringBuilder ssbHelper = new SpannableStringBuilder();
            Spanned spanned = ssbHelper;
            float contentTextSize = holder.contentText.getTextSize();
            ssbHelper.append(text);

            // Keyword spans go on this copy, and link and emoji spans are added afterwards on top
            // of them. When there are no keywords, the plain text is used unchanged.
            SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);
            // Collects one [start, end) range per keyword hit, then colours every range with a
            // KeywordSpan.
            if (keywords != null && keywords.size() != 0) {
                String context = spanned.toString();
                ArrayList<ArrayList<Integer>> arrayLists = new ArrayList<>();
                for (int i = 0; i < keywords.size(); i++) {
                    String keyword = keywords.get(i);
                    if (!TextUtils.isEmpty(keyword) && context.contains(keywords.get(i))) {
                        int startIndex = 0;
                        while (startIndex >= 0) {
                            // Searching resumes one character after each hit, so overlapping hits
                            // are found: "aa" in "aaa" matches at 0 and 1.
                            startIndex = context.indexOf(keywords.get(i), startIndex);
                            if (startIndex >= 0) {
                                int endIndex = startIndex + keyword.length();
                                boolean addFlag = true;
                                int size = ListUtils.size(arrayLists);
                                //整合有重叠的部分
                                for (int j = 0; j < size; j++) {
                                    int start = arrayLists.get(j).get(0);
                                    int end = arrayLists.get(j).get(1);
                                    // The new hit covers the stored range completely, so the range
                                    // takes both of the hit's ends.
                                    if (start >= startIndex && endIndex >= end) {
                                        arrayLists.get(j).set(0, startIndex);
                                        arrayLists.get(j).set(1, endIndex);
                                        addFlag = false;
                                        break;
                                    } else if (start > startIndex && start <= endIndex) {
                                        arrayLists.get(j).set(0, startIndex);
                                        addFlag = false;
                                        break;
                                    } else if (start < startIndex && end <= endIndex && end > startIndex) {
                                        arrayLists.get(j).set(1, endIndex);
                                        addFlag = false;
                                        break;
                                    }
                                }
                                if (addFlag) {
                                    ArrayList<Integer> objectList = new ArrayList<>();
                                    objectList.add(startIndex);
                                    objectList.add(endIndex);
                                    arrayLists.add(objectList);
                                }
                                startIndex += 1;
                            }
                        }
                    }
                    // When the first two keywords are the same string, the loop stops after the
                    // first keyword, so that text is not searched twice.
                    if (keywords.size() > 1 && keywords.get(0).equals(keywords.get(1))) {
                        break;
                    }
                }
                int size = ListUtils.size(arrayLists);
                for (int i = 0; i < size; i++) {
                    int start = arrayLists.get(i).get(0);
                    int end = arrayLists.get(i).get(1);
                    ColorClickableSpan href = new ColorClickableSpan(this.context, com.torvetia.alioss.R.color.color_ff6666);//新建一个可以添加进spanableString中去的对象
                    ssb.setSpan(href, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spanned = ssb;
            }

            // Linkify runs only when a link is detected, so text without links keeps the spans
            // built above.
            if (LinkDetector.getInstance().hasLink(spanned)) {
                spanned = LinkDetector.getInstance().linkify(context, holder.contentText, spanned);
            }

            holder.contentText.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, contentTextSize), new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView view) {
                }
            }, false);
            // The view's tag holds the cleaned-up text. The long-press handler reads the tag, not
            // a captured local, so a recycled row copies the text it currently shows.
            holder.contentText.setTag(text);
            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String str = (String) v.getTag();
                    ClipboardUtils.getInstance().copyText(str, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(ViewHolder holder, final int position, CircleV7Article.Author author) {
        if (holder.avatar != null && author != null) {
            holder.avatar.setIsMember(author.is_vip);
            holder.timeLineType.setVisibility(View.INVISIBLE);

            String url = author.avatar;
            Object tag = holder.avatar.getTag();
            // The image is loaded only when the URL differs from the one stored in the tag, so
            // rebinding a recycled row with the same author does not reload the avatar.
            if (tag == null || !TextUtils.equals((CharSequence) tag, url)) {
                AvatarLoader.displayAvatar(url, holder.avatar, R.drawable.icon_parent_default);
                holder.avatar.setTag(url);
            }
            holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the avatar tap with action code 4. The shown code does not
                        // interpret that value.
                        listener.onItemClick(v, position, 4);
                    }
                }
            });
        }
    }

    private void bindNickname(ViewHolder holder, CircleV7Article.Author author) {
        if (holder.nameText != null && author != null) {
            String nickname = author.nick;
            if (TextUtils.isEmpty(nickname)) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                // Names longer than 15 characters are cut to the first 11 plus "...". For example,
                // a 16-character name becomes 14 characters.
                if (nickname.length() > 15) {
                    nickname = nickname.substring(0, 11) + "...";
                }
                holder.nameText.setMText(nickname);
            }
            // Authors with is_vip equal to 1 get the highlight colour. Every other value gets the
            // regular text colour.
            if (author.is_vip == 1) {
                holder.nameText.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_ff6666));
            } else {
                holder.nameText.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            }
        }
    }

    public static class ViewHolder {
        public View rootView;
        public AvatarView avatar;
        public MTextView nameText;
        public ImageView timeLineType;
        public TextView addressText;
        public TextView dateText;
        public MTextView contentText;
        public ViewStub photoStub;
        public ViewStub videoStub;
        public TextView lookText;

        /**
         * Any view missing from the inflated layout is left null. That is why the bind methods
         * null-check their fields before use.
         */
        public ViewHolder(View convertView) {
            rootView = convertView;

            avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            nameText = (MTextView) convertView.findViewById(R.id.tv_name);
            timeLineType = (ImageView) convertView.findViewById(R.id.time_line_type);
            addressText = (TextView) convertView.findViewById(R.id.tv_address);
            dateText = (TextView) convertView.findViewById(R.id.tv_date);
            contentText = (MTextView) convertView.findViewById(R.id.tv_weibo);
            photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
            videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
            lookText = (TextView) convertView.findViewById(R.id.tv_look);

            punchCardName = (TextView) convertView.findViewById(R.id.tv_punch_card_name);
            punchCardNum = (TextView) convertView.findViewById(R.id.tv_punch_card_num);
            punchCardUnit = (TextView) convertView.findViewById(R.id.tv_punch_card_unit);

            linkLayout = (RelativeLayout) convertView.findViewById(R.id.rl_link);
            punchCardLayout = (RelativeLayout) convertView.findViewById(R.id.rl_punch_card);
            linkPic = (ImageView) convertView.findViewById(R.id.iv_link_pic);
            linkName = (TextView) convertView.findViewById(R.id.tv_link_name);
            linkDesc = (TextView) convertView.findViewById(R.id.tv_link_desc);
            tagText = (TextView) convertView.findViewById(R.id.tv_tag);
        }

        public RelativeLayout punchCardLayout;
        public TextView punchCardName;
        public TextView punchCardNum;
        public TextView punchCardUnit;

        public RelativeLayout linkLayout;
        public ImageView linkPic;
        public TextView linkName;
        public TextView linkDesc;
        public TextView tagText;
    }
}
