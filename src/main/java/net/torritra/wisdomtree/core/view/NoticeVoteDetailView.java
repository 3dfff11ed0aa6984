package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.torritra.utils.DensityUtil2;
import net.torritra.wisdomtree.core.R;

/**
 * Vote-casting list that shows one checkbox per key of dataMap and reports the checked texts
 * through VoteSelectListener when the OK button is pressed.
 */
public class NoticeVoteDetailView extends LinearLayout implements View.OnClickListener {

	private VoteSelectListener listener;
	private LinearLayout container;
	private List<CheckBox> checkBoxes;
	private Map<String, Integer> dataMap;
	private int multiChoose;

	public interface VoteSelectListener {
		void onSelected(String sender);
	}

	public NoticeVoteDetailView(Context context) {
		super(context);
		initView();
	}

	public NoticeVoteDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NoticeVoteDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.ll_notice_vote_detail, null);

		container = (LinearLayout) view.findViewById(R.id.ll_vote_detail_container);
		Button btn_ok = (Button) view.findViewById(R.id.btn_vote_detail_ok);
		btn_ok.setOnClickListener(this);

		addView(view);

		initLists();
	}

	private void initLists() {
		checkBoxes = new ArrayList<CheckBox>();

		// A TreeMap keeps keys in natural String order, so checkbox positions follow sorted option
		// text rather than insertion order; a map passed to setAllData replaces this one.
		dataMap = new TreeMap<String, Integer>();
	}

	/**
	 * Only grows the pool; a zero or negative count adds nothing, so surplus checkboxes from an
	 * earlier, larger map are kept.
	 */
	private void addCheckBoxes(int addNum) {
		CheckBox checkBox;
		if (addNum > 0) {
			for (int i = 0; i < addNum; i++) {
				checkBox = (CheckBox) View.inflate(getContext(), R.layout.item_vote_detail, null);
				LayoutParams cbParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						DensityUtil2.dip2px(getContext(), 50f));
				checkBox.setLayoutParams(cbParams);
				checkBoxes.add(checkBox);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void refreshItems() {
		// Negative when the new map is smaller than the pool; only the first dataMap.size()
		// checkboxes are then refreshed, and the extras are unchecked and taken out of the
		// container.
		int needAddNum = dataMap.size() - checkBoxes.size();
		addCheckBoxes(needAddNum);
		// Key order is the iteration order of whatever map was passed in, which decides which
		// checkbox shows which option.
		List<String> keysList = toList(dataMap.keySet());

		CheckBox checkBox;
		Drawable drawable;
		for (int i = 0; i < dataMap.size(); i++) {
			checkBox = checkBoxes.get(i);
			checkBox.setText(keysList.get(i));

			if (multiChoose == 1) {// 多选
				drawable = getResources().getDrawable(R.drawable.sm_choose_check_box_select);
			} else {// 单选
				drawable = getResources().getDrawable(R.drawable.radio_logo);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			checkBox.setCompoundDrawables(drawable, null, null, null);

			// Reused checkboxes are already attached; adding a view that has a parent would throw
			// IllegalStateException.
			if (checkBox.getParent() == null) {
				container.addView(checkBox);
			}

			final int index = i;
			checkBox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectOnly(index);
				}
			});
		}

		for (int i = dataMap.size(); i < checkBoxes.size(); i++) {
			checkBox = checkBoxes.get(i);
			checkBox.setChecked(false);
			container.removeView(checkBox);
		}
	}

	/**
	 * In single-choice mode (multiChoose other than 1) the clicked box becomes the only checked
	 * one; in multi-choice mode the checkbox toggles itself.
	 */
	private void selectOnly(int index) {
		CheckBox cb;
		if (multiChoose != 1) {
			for (int i = 0; i < checkBoxes.size(); i++) {
				cb = checkBoxes.get(i);
				if (i == index) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
			}
		}
	}

	private List<String> toList(Set<String> set) {
		List<String> resultList = new ArrayList<String>();
		for (String s : set) {
			resultList.add(s);
		}
		return resultList;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_vote_detail_ok) {
			StringBuilder builder = new StringBuilder();
			CheckBox cb;
			for (int i = 0; i < checkBoxes.size(); i++) {
				cb = checkBoxes.get(i);
				if (cb.isChecked()) {
					// Checked texts are joined with "|", e.g. "A|B|" before the trailing separator
					// is cut to give "A|B". An option text that contains "|" cannot be told apart
					// afterwards.
					builder.append(cb.getText()).append("|");
				}
			}

			if (builder.length() >= 1) {
				int index = builder.length() - 1;
				builder.deleteCharAt(index);
				String result = builder.toString();
				if (listener != null) {
					listener.onSelected(result);
				}
			} else {
				Toast.makeText(getContext(), "你还未选中投票项哦", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Counts by substring match, so every key contained in sender gains one: "AB" counts for both
	 * "A" and "AB". Keys must map to a non-null Integer, or unboxing throws.
	 */
	public void addVote(String sender) {
		if (!TextUtils.isEmpty(sender)) {
			for (String key : dataMap.keySet()) {
				if (sender.contains(key)) {// sender中包含哪个key便说明选中了哪项，并统计计数
					int current = dataMap.get(key);
					dataMap.put(key, current + 1);
				}
			}
		}
	}

	public Map<String, Integer> getDataMap() {
		return dataMap;
	}

	public void setAllData(Map<String, Integer> dataMap, int multiChoose) {
		this.dataMap = dataMap;
		this.multiChoose = multiChoose;// 是否多选
		refreshItems();
	}

	public VoteSelectListener getListener() {
		return listener;
	}

	public void setListener(VoteSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否多选
	 * 
	 * @return 0--单选，1--多选
	 */
	public int getIsMultiChoose() {
		return multiChoose;
	}
}
