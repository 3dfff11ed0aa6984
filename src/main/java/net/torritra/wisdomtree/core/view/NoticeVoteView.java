package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.torritra.wisdomtree.core.R;

/**
 * Editor for the options of a new vote: between 2 and 20 editable rows, plus multi-choice and
 * show-result switches.
 */
public class NoticeVoteView extends LinearLayout implements View.OnClickListener {

	private View addButton;
	private LinearLayout itemContainer;
	private List<VoteItem> items;
	private CheckBox multiChoose;
	private CheckBox showResult;

	public NoticeVoteView(Context context) {
		super(context);
		initView();
	}

	public NoticeVoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NoticeVoteView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.ll_notice_vote, null);

		itemContainer = (LinearLayout) view.findViewById(R.id.ll_vote_container);
		addButton = view.findViewById(R.id.ll_vote_item_add);
		multiChoose = (CheckBox) view.findViewById(R.id.cb_vote_multi_choose);
		showResult = (CheckBox) view.findViewById(R.id.cb_vote_show_result);
		View deadLineBtn = view.findViewById(R.id.ll_vote_deadline);
		TextView deadLineText = (TextView) view.findViewById(R.id.tv_vote_deadline);
		addButton.setOnClickListener(this);
		deadLineBtn.setOnClickListener(this);
		addView(view);

		initItems();
	}

	private void initItems() {
		items = new ArrayList<VoteItem>();
		// A vote starts with the minimum of two options.
		addItems(2);
		bindDeleteListeners();
	}

	private void addItems(int NeedAddNum) {
		VoteItem voteItem;
		if (NeedAddNum > 0) {
			for (int i = 0; i < NeedAddNum; i++) {
				voteItem = new VoteItem();
				voteItem.itemView = View.inflate(getContext(), R.layout.item_notice_vote, null);
				voteItem.deleteButton = (ImageView) voteItem.itemView.findViewById(R.id.vote_item_delete);
				voteItem.contentEdit = (EditText) voteItem.itemView.findViewById(R.id.vote_item_content);
				items.add(voteItem);
			}

			// The add button hides once 20 rows exist. onClick also checks the limit, so a visible
			// button still cannot go past it.
			if (items.size() >= 20) {
				addButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Captured indices go stale after a removal, so this is rerun after every add or delete to
	 * rebind each delete button to its current position.
	 */
	private void bindDeleteListeners() {
		VoteItem item;
		for (int i = 0; i < items.size(); i++) {
			item = items.get(i);
			final int index = i;
			item.deleteButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting is refused at two rows, which keeps the two-option minimum.
					if (items.size() <= 2) {
						Toast.makeText(getContext(), "投票选项不能少于2个哦", Toast.LENGTH_SHORT).show();
					} else {
						itemContainer.removeView(items.get(index).itemView);
						items.remove(index);

						bindDeleteListeners();
						focusLastItem();
						if (items != null && items.size() < 20) {
							addButton.setVisibility(View.VISIBLE);
						}
					}
				}
			});

			// Only new rows are attached, so reruns do not add a view twice.
			if (item.itemView.getParent() == null) {
				itemContainer.addView(item.itemView);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ll_vote_item_add) {
			if (items.size() >= 20) {
				Toast.makeText(getContext(), "只能添加20个选项哦", Toast.LENGTH_SHORT).show();
			} else {
				addItems(1);
				bindDeleteListeners();
				focusLastItem();
			}
		} else if (viewId == R.id.ll_vote_deadline) {// 投票截止时间
			// The map returned here is discarded.
			getVoteItemObj();
		}
	}

	private void focusLastItem() {
		if (items != null && items.size() > 0) {
			items.get(items.size() - 1).contentEdit.requestFocus();
		}
	}

	/**
	 * Stops at the first blank row after trimming. Whitespace inside the text is kept, so "a b"
	 * and "ab" are different options.
	 */
	public boolean hasEmptyItem() {
		boolean result = false;
		Set<String> set = new TreeSet<String>();
		EditText editText;
		String item;
		for (VoteItem voteItem : items) {
			editText = voteItem.contentEdit;
			item = editText.getText().toString().trim();// 此时输入内容只是去除了开头和最后的空格，中间仍有空格
			if (TextUtils.isEmpty(item)) {
				result = true;
				break;
			}
			set.add(item);
		}
		return result;
	}

	public boolean hasDuplicateItem() {
		Set<String> set = new TreeSet<String>();
		EditText editText;
		for (VoteItem voteItem : items) {
			editText = voteItem.contentEdit;
			set.add(editText.getText().toString().trim());
		}
		// Texts are trimmed, so "A" and " A" count as duplicates. Two blank rows also count as a
		// duplicate.
		return set.size() < items.size();
	}

	/**
	 * Keys are not trimmed here, unlike the checks above, and blank rows are skipped. Identical
	 * texts collapse into a single key.
	 */
	public Map<String, Integer> getVoteItemObj() {
		Map<String, Integer> voteItemObj = new LinkedHashMap<String, Integer>();// LinkedHashMap保持选项的输入顺序
		EditText editText;
		String value;
		for (VoteItem voteItem : items) {
			editText = voteItem.contentEdit;
			value = editText.getText().toString();
			if (!TextUtils.isEmpty(value)) {
				voteItemObj.put(value, 0);
			}
		}
		return voteItemObj;
	}

	public void setVoteItemObj(Map<String, Integer> itemObj) {
		if (itemObj != null && itemObj.size() > 0) {
			// When the map has fewer keys than there are rows, no rows are removed and the extra
			// rows keep their old text.
			int sizeDiff = itemObj.size() - items.size();
			addItems(sizeDiff);

			List<String> keys = toList(itemObj.keySet());
			String key;
			for (int i = 0; i < keys.size(); i++) {
				key = keys.get(i);
				items.get(i).contentEdit.setText(key);
			}
			bindDeleteListeners();
		}
	}

	public int getMultiChoose() {
		if (multiChoose.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	public void setVoteMulti(boolean isMulti) {
		multiChoose.setChecked(isMulti);
	}

	/**
	 * @return 0--不显示结果，只显示投票详情；1--显示结果
	 */
	public int getShowResult() {
		if (showResult.isChecked()) {
			return 1;
		} else {
			return 0;
		}
	}

	public void setVoteShowResult(boolean show) {
		showResult.setChecked(show);
	}

	private List<String> toList(Set<String> set) {
		List<String> resultList = new ArrayList<String>();
		for (String s : set) {
			resultList.add(s);
		}
		return resultList;
	}

	public static class VoteItem {
		View itemView;
		ImageView deleteButton;
		EditText contentEdit;
	}

}
