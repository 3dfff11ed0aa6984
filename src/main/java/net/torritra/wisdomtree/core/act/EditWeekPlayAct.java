package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.StringCrypto;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.UpdateWeeksRequest;
import net.torritra.wisdomtree.net.bean.WeekMsgBean;
import net.torritra.wisdomtree.net.bean.WeekPlayResult;

/**
 * 修改原有的周计划内容
 */

public class EditWeekPlayAct extends BaseFragAct {

    private LinearLayout modelLayout, labelLayout, addLayout;
    private EditText msgEdit, timesEdit;
    private ArrayList<WeekMsgBean> weekMsgs;
    private Button deleteButton, addButton;
    private Gson gson;
    private String picUrl;
    private WeekPlayResult.WeekPlay weekPlay;


    @Override
    public int getLayoutId() {
        return R.layout.act_add_repices;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        // The "result" extra is required; without it weekPlay.days throws.
        weekPlay = (WeekPlayResult.WeekPlay) getIntent().getSerializableExtra("result");

        String time = weekPlay.days;
        // days must be in yyyy-MM-dd form for the weekday title below.
        Date data = DateUtils2.parseDate(time, "yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(data);

        String[] wd=getResources().getStringArray(R.array.week_name);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so week_name is indexed 0 to 6 starting from Sunday.
        applyTitleWithIcons("编辑" + wd[cal.get(Calendar.DAY_OF_WEEK)-1] + "内容", R.drawable.icon_back, R.drawable.icon_done);
        // content is a JSON array of WeekMsgBean, read with a type token so the generic element
        // type is kept.
        weekMsgs = gson.fromJson(weekPlay.content, new TypeToken<ArrayList<WeekMsgBean>>() {
        }.getType());
        initViews();

    }

    public void initViews() {
        addLayout = (LinearLayout) findViewById(R.id.ll_add_rep);
        modelLayout = (LinearLayout) findViewById(R.id.ll_model);
        labelLayout = (LinearLayout) findViewById(R.id.ll_lable);

        labelLayout.setVisibility(View.GONE);
        modelLayout.setVisibility(View.GONE);
        msgEdit = (EditText) findViewById(R.id.ed_repmsg);
        timesEdit = (EditText) findViewById(R.id.ed_reptimes);
        timesEdit.setVisibility(View.GONE);
        deleteButton = (Button) findViewById(R.id.bt_delete);
        addButton = (Button) findViewById(R.id.bt_add_one);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        fillWeekItems(weekMsgs);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.bt_delete) {

        } else if (id == R.id.bt_add_one) {
            final int childCount = addLayout.getChildCount();
            // At most 30 items can be added; taps beyond that are ignored.
            if (childCount < 30) {
                addWeekItem();
            }

        } else if (R.id.btn_right == id) {
            ArrayList<WeekMsgBean> list = new ArrayList<WeekMsgBean>();
            int childCount = addLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                WeekMsgBean bean = new WeekMsgBean();
                View itemView = addLayout
                        .getChildAt(i);
                EditText edmsg = (EditText) itemView
                        .findViewById(R.id.ed_repmsg);
                String msg = edmsg.getText().toString().trim();

                // Each item's text is trimmed and then encoded before serializing; details is
                // checked for emptiness after encoding.
                bean.details = StringCrypto.getInstance().removeInvalidChars(msg);
                list.add(bean);
            }

            boolean isEmpty = false;
            String string = gson.toJson(list, new TypeToken<ArrayList<WeekMsgBean>>() {
            }.getType());

            for (WeekMsgBean weekMsgBean : list
                    ) {
                if (TextUtils.isEmpty(weekMsgBean.details)) {
                    isEmpty = true;
                    break;
                }
            }
            if (isEmpty) {
                // A serialized length of 2 is the empty JSON array "[]", so an empty list is still
                // submitted; otherwise any blank item blocks the submit.
                if (string.length() == 2) {
                    submitWeeks(string, 0, picUrl);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();

                }

            } else {
                submitWeeks(string, 0, picUrl);
            }

            list.clear();

        } else if (R.id.btn_left == id) {
            finish();
        }

    }

    /**
     * 添加周计划单项
     */
    private void addWeekItem() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_add_weeks, null);
        view.setPadding(0, 10, 0, 10);
        final Button delete = (Button) view.findViewById(R.id.bt_delete);
        EditText times = (EditText) view.findViewById(R.id.ed_reptimes);
        EditText msg = (EditText) view.findViewById(R.id.ed_repmsg);
        // 新增的editText使用表情过滤器
        msg.setHint("填写内容");
        // The filter replaces this field's existing filters, so any max-length filter from the
        // layout no longer applies.
        msg.setFilters(new InputFilter[]{emojiFilter});

        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        // Numbering is 1-based and taken from the child count before this view is added.
        int num = addLayout.getChildCount() + 1;
        tv_num.setText(num + "");
        times.setVisibility(View.GONE);
        delete.setTag(times);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After removal the remaining rows are renumbered 1..n so the labels stay in
                // sequence.
                addLayout.removeView(view);

                //刷新
                int childCount = addLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View itemView = addLayout.getChildAt(i);
                    TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                    tv_num.setText((i + 1) + "");
                }
            }
        });
        addLayout.addView(view);
    }

    InputFilter emojiFilter = new InputFilter() {

        // Matches the surrogate ranges for U+1F000–U+1F7FF and the BMP symbols U+2600–U+27FF.
        Pattern emoji = Pattern.compile("[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher emojiMatcher = emoji.matcher(source);
            if (emojiMatcher.find()) {
                Toast.makeText(EditWeekPlayAct.this, "抱歉，输入框里暂不支持表情，请重新输入", Toast.LENGTH_SHORT).show();
                // Returning "" drops the whole inserted text once any emoji is found; null keeps
                // the input unchanged.
                return "";
            }

            return null;
        }

    };

    /**
     * 填充已有周计划
     */
    private void fillWeekItems(ArrayList<WeekMsgBean> weeks) {
        // Items are shown in stored order; numbering again comes from the current child count.
        if (weeks.size() != 0) {

            Iterator<WeekMsgBean> it = weeks.iterator();

            while (it.hasNext()) {
                final WeekMsgBean weekMsgBean = it.next();
                final View view = LayoutInflater.from(this).inflate(R.layout.item_add_weeks, null);
                view.setPadding(0, 10, 0, 10);
                final Button delete = (Button) view.findViewById(R.id.bt_delete);
                EditText times = (EditText) view.findViewById(R.id.ed_reptimes);
                EditText msg = (EditText) view.findViewById(R.id.ed_repmsg);
                // 新增的editText使用表情过滤器
                msg.setHint("填写内容");
                msg.setFilters(new InputFilter[]{emojiFilter});

                TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
                tv_num.setVisibility(View.VISIBLE);
                int num = addLayout.getChildCount() + 1;
                tv_num.setText(num + "");
                // Details are shown as stored; submit encodes them again.
                msg.setText(weekMsgBean.details);
                times.setVisibility(View.GONE);
                delete.setTag(msg);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addLayout.removeView(view);

                        //刷新
                        int childCount = addLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View itemView = addLayout.getChildAt(i);
                            TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
                            tv_num.setText((i + 1) + "");
                        }
                    }
                });
                addLayout.addView(view);
            }

        }
    }


    private void submitWeeks(String content, int is_std, String pic_url) {
        // When not logged in, nothing is sent and no message is shown.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            UpdateWeeksRequest updateWeeksRequest = new UpdateWeeksRequest();
            updateWeeksRequest.user_id = App.getUserInfo().user_id;
            updateWeeksRequest.class_id = App.getUserInfo().class_id;
            updateWeeksRequest.content = content;
            updateWeeksRequest.id = weekPlay.id;
            updateWeeksRequest.pic = pic_url;
            updateWeeksRequest.type = is_std;
            RequestManager.getInstance().request(this, ApiUrls.UPDATE_WEEKS, updateWeeksRequest, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {

                @Override
                public void onSuccess(AddCooksResult result) {
                    dismissLoading();
                    // Both code 0 and code 1 count as success and close the screen with the server
                    // message.
                    if (result.code == 0||result.code==1) {
                        Toast.makeText(EditWeekPlayAct.this, result.msg, Toast.LENGTH_SHORT).show();
                        EditWeekPlayAct.this.finish();
                    } else {
                        Toast.makeText(EditWeekPlayAct.this, getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int code, Object data) {
                    // Errors only clear the loading state; the screen stays open with the edits
                    // intact.
                    dismissLoading();
                }
            });
        }
    }
}
