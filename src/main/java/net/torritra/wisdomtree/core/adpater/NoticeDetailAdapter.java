/*
 * Binds notice details to list rows, each showing a header image, a title and an HTML body in a
 * web view. Depending on the notice extend's type, a row also shows a vote panel (type 2), an
 * attend or absent icon (type 1), or a photo grid (type 0 with big pictures). getView stores the
 * row's container, detail and extend in adapter fields before calling bindVote, so those fields
 * always describe the most recently bound row. setJoinState, getCurrentDetail and updateVoteDetail
 * act on that row and on the one shared vote form. The mode string (default "pull") and
 * App.getAppType() together decide whether read counts, the read animation, and a voting form or
 * read-only results appear.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.notice.bean.NoticeExtend;
import net.torritra.wisdomtree.core.notice.frg.NoticeTrackFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.CustomWebView;
import net.torritra.wisdomtree.core.view.NoticeVoteDetailView;
import net.torritra.wisdomtree.core.view.NoticeVoteResultView;

public class NoticeDetailAdapter extends BaseAdapter {
    private Context context;
    protected List<GardenNoticeListPullResult.NoticeMsgDetail> noticeList = new ArrayList<>();
    /**
     * Cleared by the first delayed read-animation run, so the animation plays at most once for the
     * adapter's lifetime.
     */
    private boolean autoAnimate = true;
    /**
     * The read animation is only scheduled while this is 0; setAnimPosition changes it.
     */
    private int animPosition = 0;

    /**
     * Only read when a row's grid adapter is first created in bindPhotos, so it must be set before
     * rows with pictures are bound.
     */
    private int photoColumn;

    /**
     * Compared against "pull" and "push"; setMode ignores null or empty values, so this never
     * becomes empty.
     */
    private String mode = "pull";
    /**
     * Overwritten on every getView call with that row's detail; bindVote, setJoinState and
     * getCurrentDetail all act on whichever row was bound last.
     */
    private GardenNoticeListPullResult.NoticeMsgDetail noticeDetail;
    private NoticeExtend noticeExtend;
    private FrameLayout voteContainer;
    /**
     * One instance shared by all rows in pull mode with isJoin 0; bindVote creates it lazily and
     * updateVoteDetail reaches it later.
     */
    private NoticeVoteDetailView voteDetailView;
    private NoticeVoteDetailView.VoteSelectListener voteListener;
    private boolean stubInflated = false;

    public NoticeDetailAdapter(Context context) {
        this.context = context;
    }

    public List<GardenNoticeListPullResult.NoticeMsgDetail> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<GardenNoticeListPullResult.NoticeMsgDetail> list) {
        noticeList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view;
        NoticeDetailHolder holder;
        // 1 when the row has big pictures, else 0; decides below whether the photo stub is
        // inflated.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_notice_detail, null);
            holder = new NoticeDetailHolder(view);
            view.setTag(holder);
        } else {
            view =convertView;
            holder = (NoticeDetailHolder) view.getTag();
        }
        // These three fields must be assigned before bindVote, which reads them instead of taking
        // the row as parameters.
        voteContainer = holder.voteContainer;
        noticeDetail = noticeList.get(position);
        noticeExtend = noticeDetail.extend;
        // Defaults to 0 when the notice has no extend, so such rows take the plain or photo path.
        int noticeType = 0;
        if (noticeExtend != null) {
            noticeType = noticeExtend.type;
        }
        String haveChoose = noticeDetail.haveChoose;

        if (noticeType == 2) {
            bindVote(noticeDetail.isJoin, haveChoose);
        } else {
            voteContainer.setVisibility(View.GONE);
        }

        // 处理是否签到
        if (noticeType == 1 && noticeDetail.isJoin == 1) {
            holder.joinLogo.setImageResource(R.drawable.icon_join_attend);
        } else if (noticeType == 1 && noticeDetail.isJoin == 2) {
            holder.joinLogo.setImageResource(R.drawable.icon_join_absent);
        } else {
            // Cleared explicitly because a recycled row may still show the icon of an earlier
            // sign-in notice.
            holder.joinLogo.setImageDrawable(null);
        }
        if (noticeType == 0 && viewType == 1) {
            // A ViewStub leaves the hierarchy once inflated, so a null parent means this recycled
            // row already has its grid; inflating again would throw IllegalStateException.
            if (holder.photoStub.getParent() != null) {
                holder.photoStub.inflate();
                stubInflated = true;
            }
            bindPhotos(view, viewType, noticeDetail);
        }
        bindContent(holder, noticeDetail);
        bindReadStatus(holder, noticeDetail);

        // App type 3 shows the read icon only in pull mode; other app types hide it when the
        // current user wrote the notice.
        if (App.getAppType() == 3) {
            if (getMode().equals("pull")) {
                holder.readImage.setVisibility(View.VISIBLE);
            } else {
                holder.readImage.setVisibility(View.GONE);
            }
        } else {
            // 发布者本人不显示阅读动画
            if (noticeDetail.author.id == App.getUserInfo().user_id) {
                holder.readImage.setVisibility(View.GONE);
            } else {
                holder.readImage.setVisibility(View.VISIBLE);
            }
        }
        // Only scheduled when visible and animPosition is 0; startReadAnimation itself lets only
        // the first posted run animate.
        if (holder.readImage.getVisibility() == View.VISIBLE && animPosition == 0) {
            startReadAnimation(holder.readImage);
        }
        return view;
    }

    /**
     * The count row is shown only for app type 3, or for type 2 in push mode. Example: noReadSum 3
     * gives "3人未读"; noReadSum 0 with readSum 5 gives "全部已读"; both zero or negative gives the
     * prompt text.
     */
    private void bindReadStatus(NoticeDetailHolder holder, final GardenNoticeListPullResult.NoticeMsgDetail detail) {
        if (App.getAppType() == 3 || (App.getAppType() == 2
                && getMode().equals("push"))) {
            int noReadSum = detail.noReadSum;
            int readSum = detail.readSum;
            if (noReadSum <= 0 && readSum <= 0) {
                holder.readCountText.setText("查看未读数");
            } else if (noReadSum > 0) {
                holder.readCountText.setText(noReadSum + "人未读");
            } else {
                holder.readCountText.setText("全部已读");
            }
            holder.readCountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.readCountLayout.setVisibility(View.GONE);
        }
        // Tests the text view's own visibility, not the layout's; the listener captures this row's
        // detail, so a tap opens the track page for it.
        if (holder.readCountText.getVisibility() == View.VISIBLE) {
            holder.readCountText.setTextColor(context.getResources().getColor(R.color.color_ff8840));
            holder.readCountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTrackPage(detail);
                }
            });
        }
    }

    /**
     * 打开通知轨迹页面
     */
    public void showTrackPage(GardenNoticeListPullResult.NoticeMsgDetail detail) {
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("noticeId", detail.noticeId);
        // The id is passed under "noticeId"; for app types other than 2 and 3 the bean is built
        // but nothing is started.
        if (App.getAppType() == 3 || App.getAppType() == 2) {
            ActivityNavigator.startActivityWithParams(context, NoticeTrackFrg.class, paramsBean);
        }
    }

    public void setPhotoColumn(int column) {
        photoColumn = column;
    }

    /**
     * 填充内容
     */
    private void bindContent(NoticeDetailHolder holder, GardenNoticeListPullResult.NoticeMsgDetail detail) {
        // detail.content is dereferenced below without a check, so it must be non-null.
        if (detail == null) {
            return;
        }
        ImageLoaderUtil.displayImage(holder.headerImage, detail.content.imgUrl);

        holder.titleText.setText(TextUtils.isEmpty(detail.content.title) ? "通知" : detail.content.title);

        String html = detail.content.rich;
        if (!TextUtils.isEmpty(html)) {
            holder.contentWebView.setVisibility(View.VISIBLE);
            // Turns literal backslash-n and backslash-r pairs into real line breaks, then CR into
            // LF; the characters a\r\nb written with literal backslashes become a, two LFs, b.
            html = html.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            InputStreamReader isr = null;
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open("richeditor/detail_template.html");
                isr = new InputStreamReader(inputStream);
                reader = new BufferedReader(isr);
                // readLine drops line terminators and none are re-added, so the template becomes
                // one line; on IOException whatever was read so far is used.
                String line = reader.readLine();
                while (line != null) {
                    sb.append(line);
                    line = reader.readLine();
                }
                inputStream.close();
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            String templete = sb.toString();
            // 替换标题
            templete = templete.replace("${title}", detail.content.title == null ? "" : TextUtils.htmlEncode(detail.content.title));
            // 替换内容
            templete = templete.replace("${content}", html);

            // The asset base URL lets relative paths inside the template resolve against
            // assets/richeditor.
            holder.contentWebView.loadDataWithBaseURL("file:///android_asset/richeditor/", templete, "text/html", "utf-8", null);
            holder.contentWebView.setTag(stripHtml(html));// 去除html标签后的文本，供长按复制
            holder.contentWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Reads the tag rather than capturing html, so the copied text is whatever the
                    // last bindContent stored on this recycled view.
                    String text = (String) view.getTag();
                    ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("notice_detail", text);
                    manager.setPrimaryClip(clip);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.contentWebView.setVisibility(View.GONE);
        }
    }

    /**
     * 填充投票
     */
    public void bindVote(int isJoin, String shortVoteResult) {
        // Reads the voteContainer, noticeExtend and noticeDetail fields set by getView, so it must
        // run after getView assigns them for the row.
        if (voteContainer == null || noticeExtend == null) {
            return;
        }
        // In pull mode, a joined notice with no result string returns before touching the
        // container, which keeps whatever visibility and children it already had.
        if (getMode().equals("pull")
                && isJoin == 1 && TextUtils.isEmpty(shortVoteResult)) {
            return;
        }
        voteContainer.setVisibility(View.VISIBLE);

        int isShow = noticeExtend.isShow;
        int multiple = noticeExtend.isMultiple;

        // Cleared each time because the recycled container may hold a previous row's view.
        voteContainer.removeAllViews();
        // Outside pull mode a read-only result view is built with the user's own-choice section
        // hidden and display flag 1. The result string is split on "|", so "2|0|5" becomes three
        // entries and an empty string becomes one empty entry.
        if (!getMode().equals("pull")) {
            String voteResult;
            if (TextUtils.isEmpty(shortVoteResult)) {
                voteResult = "";
            } else {
                voteResult = shortVoteResult;
            }
            NoticeVoteResultView voteResultView = new NoticeVoteResultView(context, noticeDetail.noticeId);
            voteResultView.findViewById(R.id.ll_vote_result_mine).setVisibility(View.GONE);
            voteResultView.setAllData(Arrays.asList(voteResult.split("\\|")), noticeExtend.choice, 1, multiple);
            voteContainer.addView(voteResultView);
        } else {
            // Not yet voted: the one shared form is reused so updateVoteDetail can reach it, and
            // it gets the current listener on each bind.
            if (isJoin == 0) {
                if (voteDetailView == null) {
                    voteDetailView = new NoticeVoteDetailView(context);
                }
                voteDetailView.setAllData(noticeExtend.choice, multiple);
                voteDetailView.setListener(voteListener);
                voteContainer.addView(voteDetailView);
            } else {
                // Already voted: results are shown with the extend's isShow setting.
                NoticeVoteResultView voteResultView = new NoticeVoteResultView(context, noticeDetail.noticeId);
                voteResultView.setAllData(Arrays.asList(shortVoteResult.split("\\|")), noticeExtend.choice, isShow, multiple);
                voteContainer.addView(voteResultView);
            }
        }
    }

    /**
     * 填充图片
     */
    private void bindPhotos(View view, int type, final GardenNoticeListPullResult.NoticeMsgDetail detail) {
        if (type == 1) {
            InternalListView gvPicture = (InternalListView) view.findViewById(R.id.gv_image);
            // The grid's adapter is created once with photoColumn and afterwards reused, only
            // swapping its pictures and requesting a layout so the grid resizes to the new count.
            if (gvPicture.getAdapter() == null) {
                gvPicture.setAdapter(new TimelineGridV2Adapter(context, detail.pics, photoColumn));
            } else {
                ((TimelineGridV2Adapter) gvPicture.getAdapter()).setPictures(detail.pics);
                ((TimelineGridV2Adapter) gvPicture.getAdapter()).notifyDataSetChanged();
                gvPicture.requestLayout();
            }
            gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // 超过9张时第9格不打开相册（单列模式除外）
                    if (detail == null || ListUtils.size(detail.pics) <= 9 || position != 8 || 1 == photoColumn) {
                        // 打开相册
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        // Example: with 12 pictures in a three-column grid, tapping position 8
                        // does nothing, while any other position opens the browser at that index.
                        intent.putExtra("pic_list", detail.pics);
                        intent.putExtra("mPosition", position);
                        intent.putExtra("child_id", -1);
                        intent.putExtra("show_action", true);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is type 1 when content.bigPics is non-empty, while bindPhotos displays
        // detail.pics.
        GardenNoticeListPullResult.NoticeMsgDetail detail = noticeList.get(position);
        if (detail.content.bigPics != null && detail.content.bigPics.length > 0) {
            return 1;
        }
        return 0;
    }

    private void startReadAnimation(final View animView) {
        // The Handler binds to the calling thread's looper, the UI thread when called from
        // getView, and runs the animation 100 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Several runs can be queued before the first fires; only the first animates,
                // because every run clears the flag.
                if (autoAnimate) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.read_logo);
                    animView.startAnimation(animation);
                }
                autoAnimate = false;
            }
        }, 100);
    }

    public void setAnimPosition(int position) {
        animPosition = position;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        if (!TextUtils.isEmpty(mode)) {
            this.mode = mode;
        }
    }

    /**
     * 过滤掉含有html标签的数据，
     *
     * @param htmlStr
     * @return
     */
    public static String stripHtml(String htmlStr) {
        // Turns <br> into a newline first so line breaks survive tag removal; only that exact
        // lowercase form is matched, so <br/> is simply removed.
        htmlStr = htmlStr.replace("<br>", "\n");
        //定义script的正则表达式
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        //定义style的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        //定义HTML标签的正则表达式
        String regEx_html = "<[^>]+>";

        // 过滤script标签
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        // Script and style blocks are removed with their contents before the generic tag pass,
        // which would otherwise strip only the tags and keep the code as text.
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll("");

        // 过滤style标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll("");

        // 过滤html标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll("");

        // Only non-breaking-space entities are decoded and other entities stay as written; for
        // example <p>Hi<br>there&nbsp;</p> becomes Hi, newline, there, with the trailing space
        // trimmed.
        htmlStr = htmlStr.replace("&amp;nbsp;", " ");
        htmlStr = htmlStr.replace("&nbsp;", " ");

        return htmlStr.trim(); // 返回文本字符串
    }

    public void setVoteListener(NoticeVoteDetailView.VoteSelectListener listener) {
        voteListener = listener;
    }

    public void updateVoteDetail(String haveChoose) {
        // No-op until bindVote has built the shared form.
        if (voteDetailView != null) {
            voteDetailView.addVote(haveChoose);
        }
    }

    public void setJoinState(int state) {
        // Changes the last row bound by getView, not a chosen position; noticeDetail is null until
        // getView has run once.
        noticeDetail.isJoin = state;
    }

    /**
     * Views are looked up once per inflated row and stored in its tag; photoStub keeps pointing at
     * the stub after inflation, which getView uses to tell whether inflation already happened.
     */
    public static class NoticeDetailHolder {
        public View itemView;// 整个条目
        public ImageView headerImage;
        public TextView titleText;
        public CustomWebView contentWebView;// 通知内容
        public FrameLayout voteContainer;// 投票
        public ImageView readImage;// 阅读动画
        public ViewStub photoStub;// 图片区域
        public LinearLayout readCountLayout;// 通知未读数区域
        public TextView readCountText;
        public ImageView joinLogo;//签到图标

        public NoticeDetailHolder(View convertView) {
            itemView = convertView;
            headerImage = (ImageView) convertView.findViewById(R.id.iv_notice_header);
            titleText = (TextView) convertView.findViewById(R.id.tv_notice_title);
            contentWebView = (CustomWebView) convertView.findViewById(R.id.web_notice_content);
            voteContainer = (FrameLayout) convertView.findViewById(R.id.fl_vote_container);
            readImage = (ImageView) convertView.findViewById(R.id.img_notice_read);
            photoStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
            readCountLayout = (LinearLayout) convertView.findViewById(R.id.ll_notice_detail);
            readCountText = (TextView) convertView.findViewById(R.id.tv_detail_read);
            joinLogo = (ImageView) convertView.findViewById(R.id.img_join_logo);
        }

    }

    public GardenNoticeListPullResult.NoticeMsgDetail getCurrentDetail() {
        // Returns the most recently bound row, which depends on binding order rather than on any
        // selection.
        return noticeDetail;
    }
}
