/*
 * Shows one feed-medicine application with its pictures and replies, and lets the user post
 * replies that can contain emoticons. initView reads the record id from the arguments, binds the
 * views, inflates the reply input panel only when the app type is not 1, and then sends the detail
 * request and the replies request one after the other. Each request's callback fills its own part
 * of the page, so the two can finish in either order. A posted reply comes back from the server
 * and is added at the top of the same container that loaded replies fill.
 */
package net.torritra.wisdomtree.core.feedmedicine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.adpater.TimelineGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineAddReplyRequest;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineAddReplyResult;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineDetailRequest;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineDetailResult;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineReplyResult;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class ApplyFeedMedicineDetailFrg extends BaseFrg {
    private TextView parentName , timeText;
    private MTextView descText;
    private LinearLayout picsLayout;
    private InternalGridView picGrid;
    /**
     * replyLayout wraps the whole replies section, and replyContainer holds one inflated row per
     * reply.
     */
    private LinearLayout replyLayout, replyContainer;
    private TextView noReplyTips;
    /**
     * Bound only after setupExpressionPanel inflates the stub, so it stays null when the app type
     * is 1; it is read only by the panel's own handlers and by postReply, which is reached only
     * from the panel's send button.
     */
    private EditText replyInput;
    /**
     * Set once in initView and sent as feed_medicine_id by the detail, replies and add-reply
     * requests.
     */
    private long feedMedicineId;

    @Override
    public int contentView() {
        return R.layout.frg_apply_feed_medicine_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        initTitleBar(R.string.apply_feed_detail_title, true);
        showTopBarBottomLine(false);
        // Without a params bundle the host activity is closed, and the early return skips view
        // binding and both requests.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean == null) {
            getActivity().finish();
            return;
        }
        feedMedicineId = paramsBean.getLongParam("feed_medicine_id");

        parentName = (TextView) findViewById(R.id.tv_apply_parent);
        timeText = (TextView) findViewById(R.id.tv_apply_time);
        descText = (MTextView) findViewById(R.id.tv_apply_feed_desc);
        descText.setLineSpacingDP(15);

        picsLayout = (LinearLayout) findViewById(R.id.ll_pics_layout);
        picGrid = (InternalGridView) findViewById(R.id.gv_image);
        replyLayout = (LinearLayout) findViewById(R.id.ll_reply_layout);
        noReplyTips =(TextView) findViewById(R.id.tv_apply_feed_no_reply_tips);
        replyContainer = (LinearLayout) findViewById(R.id.ll_reply_content_layout);

        // Only when the app type is not 1 is the input panel inflated; with type 1 the page has no
        // reply input.
        if(App.getAppType()!= 1){
            setupExpressionPanel();
        }

        // The two loads are independent, and only loadDetail shows the loading frame.
        loadDetail();
        loadReplies();
    }

    public void setupExpressionPanel() {
        ViewStub vs = (ViewStub) findViewById(R.id.vs_reply_layout);
        // inflate must run before the lookups below, because the input, the flow view and the
        // buttons live in the stub's layout.
        vs.inflate();

        replyInput = (EditText) findViewById(R.id.et_feed_reply_content);
        CircleFlowIndicator flowIndicator = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        final RelativeLayout expressionPanel = (RelativeLayout) findViewById(R.id.rl_expression);
        final ViewFlow vf = (ViewFlow) findViewById(R.id.viewflow);
        ExpressionGridAdapter egAdapter = new ExpressionGridAdapter(getContext());
        egAdapter.setExpressionListener(new ExpressionGridAdapter.OnExpressionSelectedListener() {
            @Override
            public void onExpressionSelected(int pagePos, int posInPage) {
                Resources res = getContext().getResources();
                // The page index and the index within the page pick both the image and its text
                // code from EmoticonUtils.
                int drawableId = EmoticonUtils.getDrawableId(pagePos, posInPage);
                Drawable d = res.getDrawable(drawableId);
                // The image is drawn 10 px smaller than its natural size on each axis, so a 60×60
                // drawable shows as 50×50.
                d.setBounds(0, 0, d.getIntrinsicWidth() - 10, d.getIntrinsicHeight() - 10);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                final String emoticonStr = EmoticonUtils.getEmoticonText(pagePos, posInPage);
                final SpannableString emoticon = new SpannableString(emoticonStr);
                // The span covers the whole text code, so the input shows the image while
                // getText() still holds the text that the send handler reads.
                emoticon.setSpan(span, 0, emoticon.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The insertion is posted to the UI thread, and it lands at the cursor position.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        replyInput.getText().insert(replyInput.getSelectionStart(), emoticon);
                    }
                });
            }
        });
        vf.setAdapter(egAdapter, 0);
        vf.setFlowIndicator(flowIndicator);

        ((Button) findViewById(R.id.btn_expression)).setOnClickListener(new View.OnClickListener() { // 点击【表情】按钮后

            @Override
            public void onClick(View v) {
                // The keyboard is hidden so the keyboard and the panel are not open together; any
                // exception is swallowed so the panel still opens.
                try {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
                } catch (Exception e) {
                }

                // This button only opens the panel. Tapping the input or the send button closes
                // it.
                if (expressionPanel.getVisibility() == View.GONE) { // 表情面板未显示，则显示
                    expressionPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        replyInput.setOnClickListener(new View.OnClickListener() { // 点击输入框，则隐藏表情面板
            @Override
            public void onClick(View v) {
                if (expressionPanel.getVisibility() == View.VISIBLE) {
                    expressionPanel.setVisibility(View.GONE);
                }
            }
        });

        ((Button) findViewById(R.id.btn_send_reply)).setOnClickListener(new View.OnClickListener() { // 发送回复
            @Override
            public void onClick(View v) {
                if (expressionPanel.getVisibility() == View.VISIBLE) {
                    expressionPanel.setVisibility(View.GONE);
                }
                String content = replyInput.getText().toString();
                // Blank input such as "   " is rejected with a toast, but valid content is sent
                // untrimmed.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                    Toast.makeText(mContext, R.string.apply_feed_reply_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                postReply(content);
            }
        });
    }

    public void loadDetail() {
        // When the user is not logged in, the method returns before showing a loading frame, so
        // nothing is left to dismiss.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        // The frame is dismissed in both onSuccess and onError.
        showLoadingFrame(LOADING_FRAME_LOADING);
        FeedMedicineDetailRequest request = new FeedMedicineDetailRequest();
        request.feed_medicine_id = feedMedicineId;

        RequestManager.getInstance().request(mContext, ApiUrls.FEED_MEDICINE_DETAIL ,request, FeedMedicineDetailResult.class, new ResponseCallback<FeedMedicineDetailResult>() {

            @Override
            public void onSuccess(FeedMedicineDetailResult result) throws Exception {
                dismissLoadingFrame();
                showDetail(result.data.feeds);
            }

            @Override
            public void onError(int statusCode, Object obj) {
                dismissLoadingFrame();
            }
        });
    }
    public void showDetail(FeedMedicineDetailResult.FeedDetailInfo dataInfo) {
        parentName.setText(dataInfo.full_name);
        Date applyDate = DateUtils.parseDate(dataInfo.feed_time, "yyyy-MM-dd HH:mm");
        // The parsed time is reformatted with Chinese year, month and day characters and a
        // trailing space, and the weekday name is added after it.
        String dateText = DateUtils.formatMillis(applyDate.getTime(), "yyyy年MM月dd日  HH:mm ");
        String weekText = DateUtils.weekdayName(applyDate.getTime());
        timeText.setText(dateText + weekText);

        descText.setMText(dataInfo.content);

        int picSize = ListUtils.size(dataInfo.pics);
        // With no pictures, picsLayout keeps the visibility set in the layout.
        if (picSize > 0) {
            picsLayout.setVisibility(View.VISIBLE);
            // Four columns, so six pictures fill one row of four and one row of two.
            picGrid.setNumColumns(4);

            // Each grid entry pairs a thumbnail for the grid with the full image for the browser;
            // the list is final because the click listener sends it.
            final ArrayList<PictureBean> pictures = new ArrayList<>();
            for (int i = 0; i < picSize; i++) {
                PictureBean picBean = new PictureBean();
                FeedMedicineDetailResult.FeedPicInfo pic = dataInfo.pics.get(i);
                picBean.thumb_pic = pic.thumb;
                picBean.original_pic = pic.url;
                pictures.add(picBean);
            }

            picGrid.setAdapter(new TimelineGridAdapter(mContext, pictures, 1));
            picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The browser gets the whole picture list and the tapped index, so it can page
                    // through every picture starting from the one that was tapped.
                    Intent picIntent = new Intent(mContext, PhotoBrowserAct.class);
                    picIntent.putExtra("pic_list", pictures);
                    picIntent.putExtra("mPosition", position);
                    picIntent.putExtra("child_id", -1);
                    picIntent.putExtra("show_action", false);
                    mContext.startActivity(picIntent);
                }
            });
        }
    }


    /**
     * Shows no loading frame, and errors are ignored, so the replies section keeps its
     * layout-defined state after a failure.
     */
    public void loadReplies() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        FeedMedicineDetailRequest request = new FeedMedicineDetailRequest();
        request.feed_medicine_id = feedMedicineId;

        RequestManager.getInstance().request(mContext, ApiUrls.FEED_MEDICINE_REPLIES ,request, FeedMedicineReplyResult.class, new ResponseCallback<FeedMedicineReplyResult>() {

            @Override
            public void onSuccess(FeedMedicineReplyResult result) throws Exception {
                // Three outcomes: replies exist, so the list is shown and the tip hidden; there
                // are none and the app type is 1, so the section shows the no-reply tip; there are
                // none otherwise, so the section is hidden.
                if(ListUtils.size(result.data.replies) > 0){
                    replyLayout.setVisibility(View.VISIBLE);
                    noReplyTips.setVisibility(View.GONE);
                    addReplies(result.data.replies);
                }else if(App.getAppType() == 1){
                    replyLayout.setVisibility(View.VISIBLE);
                    noReplyTips.setVisibility(View.VISIBLE);
                }else{
                    replyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int statusCode, Object obj) {
            }
        }, false);
    }

    /**
     * Rows are appended in list order and the container is never cleared, so calling this twice
     * with the same list shows every reply twice.
     */
    public void addReplies(ArrayList<FeedMedicineReplyResult.ReplyInfo> replyList) {
        int size = ListUtils.size(replyList);

        for (int i = 0; i < size; i++) {
            FeedMedicineReplyResult.ReplyInfo reply = replyList.get(i);
            View view = View.inflate(mContext, R.layout.item_apply_feed_medicine_reply, null);

            ImageView xepBanner = (ImageView)view.findViewById(R.id.iv_reply_header);
            TextView replyerName = (TextView)view.findViewById(R.id.tv_reply_name);
            MTextView replyText = (MTextView) view.findViewById(R.id.tv_reply_desc);
            TextView replyTime = (TextView)view.findViewById(R.id.tv_reply_time);

            AvatarLoader.displayAvatar(reply.user_avatar, xepBanner, R.drawable.icon_default_parent);
            replyerName.setText(reply.user_name);
            // The text size is used as the emoji height so inline emoji images match the
            // surrounding text.
            float lineHeight = replyText.getTextSize();
            SpannableStringBuilder spanned = new SpannableStringBuilder(reply.content);

            Spanned emojiSpanned = SpanUtil.toEmojiSpannableFromSpanned(mContext, spanned, lineHeight);
            replyText.setMText(emojiSpanned);

            replyTime.setText(DateUtils.formatRelativeTimeHours(reply.create_time, null));

            replyContainer.addView(view);
        }
    }

    /**
     * On success the input is cleared and the server's reply is added at the top; on error only
     * the frame is dismissed, and the typed text stays in the input for another try.
     */
    public void postReply(String content){
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        showLoadingFrame(LOADING_FRAME_POST);
        FeedMedicineAddReplyRequest request = new FeedMedicineAddReplyRequest();
        request.feed_medicine_id = feedMedicineId;
        request.content = content;

        RequestManager.getInstance().request(mContext, ApiUrls.FEED_MEDICINE_ADD_REPLY ,request, FeedMedicineAddReplyResult.class, new ResponseCallback<FeedMedicineAddReplyResult>() {

            @Override
            public void onSuccess(FeedMedicineAddReplyResult result) throws Exception {
                dismissLoadingFrame();
                replyInput.setText("");
                // An empty container means the section may have been hidden for having no replies,
                // so it is shown before the first row is added; noReplyTips is left unchanged.
                if(replyContainer.getChildCount() == 0){
                    replyLayout.setVisibility(View.VISIBLE);
                }

                // The server returns the new reply in the same ReplyInfo shape as the list
                // entries, so the row is built exactly as in addReplies.
                FeedMedicineReplyResult.ReplyInfo reply = result.data;
                View view = View.inflate(mContext, R.layout.item_apply_feed_medicine_reply, null);

                ImageView xepBanner = (ImageView)view.findViewById(R.id.iv_reply_header);
                TextView replyerName = (TextView)view.findViewById(R.id.tv_reply_name);
                MTextView replyText = (MTextView) view.findViewById(R.id.tv_reply_desc);
                TextView replyTime = (TextView)view.findViewById(R.id.tv_reply_time);

                AvatarLoader.displayAvatar(reply.user_avatar, xepBanner, R.drawable.icon_default_parent);
                replyerName.setText(reply.user_name);
                float lineHeight = replyText.getTextSize();
                SpannableStringBuilder spanned = new SpannableStringBuilder(reply.content);

                Spanned emojiSpanned = SpanUtil.toEmojiSpannableFromSpanned(mContext, spanned, lineHeight);
                replyText.setMText(emojiSpanned);

                replyTime.setText(DateUtils.formatRelativeTimeHours(reply.create_time, null));

                // 添加到顶部
                replyContainer.addView(view, 0);
            }

            @Override
            public void onError(int statusCode, Object obj) {
                dismissLoadingFrame();
            }
        });
    }
}
