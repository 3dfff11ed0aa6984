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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.utils.StringCrypto;
import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.AddWeeksRequest;
import net.torritra.wisdomtree.net.bean.WeekMsgBean;

public class AddWeekPlayActivity extends BaseFragAct {
	private LinearLayout itemContainer, modelLayout, labelLayout;
	private EditText timesEdit, msgEdit;
	private Button deleteButton;
	private ArrayList<WeekMsgBean> weekMsgList;
	private Button addOneButton;
	private Gson gson;
	private String day, pic = "";// 日期，图片

	private int itemCount;
	InputFilter emojiFilter = new InputFilter() {
		String regex = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
		Pattern emojiPattern = Pattern.compile(regex,Pattern.UNICODE_CASE|Pattern.CASE_INSENSITIVE);
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// This checks only the inserted text, not the existing field contents. Returning ""
			// drops the whole insertion, while null accepts it unchanged.
			Matcher matcher = emojiPattern.matcher(source);
			if(matcher.find()){
				Toast.makeText(AddWeekPlayActivity.this, "抱歉，输入框里暂不支持表情，请重新输入", Toast.LENGTH_SHORT).show();
				return "";
			}
			return null;
		}
	};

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

		Date date = DateUtils.parseDate(getIntent().getStringExtra("day"), "yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so week_name must hold 7 entries beginning with
		// Sunday. A Tuesday gives 3 - 1 = index 2.
		applyTitleWithIcons("新增" + getResources().getStringArray(R.array.week_name)[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "内容",
				R.drawable.icon_back, R.drawable.icon_done);
		gson = new Gson();
		initView();

		TabStatManager.getInstance().logEvent("YouErYuan-JiHua-BianJi-P", "load");
	}

	private void initView() {
		itemContainer = (LinearLayout) findViewById(R.id.ll_add_rep);
		modelLayout = (LinearLayout) findViewById(R.id.ll_model);
		modelLayout.setVisibility(View.GONE);
		labelLayout = (LinearLayout) findViewById(R.id.ll_lable);
		labelLayout.setVisibility(View.GONE);

		msgEdit = (EditText) findViewById(R.id.ed_repmsg);
		msgEdit.setHint("填写内容");
		timesEdit = (EditText) findViewById(R.id.ed_reptimes);
		timesEdit.setVisibility(View.GONE);
		deleteButton = (Button) findViewById(R.id.bt_delete);
		addOneButton = (Button) findViewById(R.id.bt_add_one);

		addOneButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		weekMsgList = new ArrayList<WeekMsgBean>();
		day = getIntent().getStringExtra("day");

		// The screen opens with three empty rows.
		for (int i = 0; i < 3; i++) {
			addItem();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int id = v.getId();
		if (id == R.id.bt_delete) {
			modelLayout.setVisibility(View.GONE);
		} else if (id == R.id.bt_add_one) {
			// Adding is capped at 30 rows; a tap past that does nothing and shows no message.
			if (itemContainer.getChildCount() < 30) {
				addItem();
			}
		} else if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.btn_right) {
			itemCount = itemContainer.getChildCount();
			boolean isNull = false;
			boolean isEmoji = false;
			// The loop stops at the first row that contains an emoji, so weekMsgList only holds
			// the rows up to and including that one.
			for (int i = 0; i < itemCount; i++) {
				WeekMsgBean item = new WeekMsgBean();
				View child = itemContainer.getChildAt(i);
				EditText ed_repmsg = (EditText) child.findViewById(R.id.ed_repmsg);
				// The stored text is the emoji-filtered copy. A row made only of emoji ends up
				// empty, and the empty check below then flags it.
				item.details = StringCrypto.getInstance().removeInvalidChars(ed_repmsg.getText().toString());
				weekMsgList.add(item);
				if(StringCrypto.getInstance().containsEmoji(ed_repmsg.getText().toString())){
					isEmoji = true;
					break;
				}
			}
			// The JSON is built before any validation. It is only sent when every row is non-empty
			// and at least one row exists.
			String str = gson.toJson(weekMsgList, new TypeToken<ArrayList<WeekMsgBean>>() {
			}.getType());
			for (WeekMsgBean child : weekMsgList) {
				if (TextUtils.isEmpty(child.details)) {
					isNull = true;
					break;
				}
			}
			// With no rows, the null_msg toast wins even when an emoji was found. Otherwise the
			// emoji message is shown only when an empty row was also detected.
			if (itemCount == 0 || isNull) {
				if (itemCount == 0) {
					Toast.makeText(context, getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
				} else{
					if(isEmoji){
						Toast.makeText(context, getResources().getString(R.string.null_emoji_msg), Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(context, getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
					}

				}
			} else {
				addWeekPlan(str, 0, pic);
			}
			// The list is cleared on every submit, valid or not, so the next tap rebuilds it from
			// the current rows rather than appending to stale items.
			weekMsgList.clear();
			TabStatManager.getInstance().logEvent("YouErYuan-JiHua-BianJi-TiJiao", "load");
		}
	}

	/**
	 * 增加一行输入框
	 */
	private void addItem() {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_add_weeks, null);
		itemView.setPadding(0, 10, 0, 10);
		Button bt_delete = (Button) itemView.findViewById(R.id.bt_delete);
		EditText ed_reptimes = (EditText) itemView.findViewById(R.id.ed_reptimes);
		EditText ed_repmsg = (EditText) itemView.findViewById(R.id.ed_repmsg);
		ed_repmsg.setHint("填写内容");
		ed_repmsg.setFilters(new InputFilter[]{emojiFilter});

		TextView tv_num = (TextView) itemView.findViewById(R.id.tv_num);
		tv_num.setVisibility(View.VISIBLE);
		// The row number is 1-based and taken before this row is added. With 2 rows already
		// present, the label reads "3".
		itemCount = itemContainer.getChildCount();
		tv_num.setText(itemCount + 1 + "");

		ed_reptimes.setVisibility(View.GONE);
		bt_delete.setTag(ed_reptimes);
		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a removal, the remaining rows are renumbered 1..n so the labels stay
				// contiguous.
				itemContainer.removeView(itemView);
				itemCount = itemContainer.getChildCount();
				for (int i = 0; i < itemCount; i++) {
					View child = itemContainer.getChildAt(i);
					TextView tv = (TextView) child.findViewById(R.id.tv_num);
					tv.setText(i + 1 + "");
				}
			}
		});
		itemContainer.addView(itemView);
	}

	/**
	 * 编辑/新增一周
	 *
	 * @param str_content 内容
	 * @param int_type    类型
	 * @param str_pic     图片
	 */
	private void addWeekPlan(final String str_content, final int int_type, final String str_pic) {
		// Without a network the submit silently does nothing, and the loading indicator is never
		// shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			setLoadingState(loadingState);
			AddWeeksRequest request = new AddWeeksRequest();
			request.user_id = App.getUserInfo().user_id;
			request.class_id = App.getUserInfo().class_id;
			request.content = str_content;
			request.day = day;
			request.pic = str_pic;
			request.type = int_type;
			RequestManager.getInstance().request(this, ApiUrls.ADD_WEEKS_URL, request, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
				@Override
				public void onSuccess(AddCooksResult result) {
					dismissLoading();
					// Both code 0 and code 1 count as success: the server message is shown and the
					// screen closes. Any other code keeps the screen open.
					if (result.code == 0 || result.code == 1) {
						Toast.makeText(AddWeekPlayActivity.this, result.msg, Toast.LENGTH_SHORT).show();
						AddWeekPlayActivity.this.finish();
					} else {
						Toast.makeText(AddWeekPlayActivity.this, getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(int errCode, Object error) {
					// On failure only the loading indicator is hidden, and the screen stays open
					// so the user can resubmit.
					dismissLoading();
				}
			});
		}
	}
}
