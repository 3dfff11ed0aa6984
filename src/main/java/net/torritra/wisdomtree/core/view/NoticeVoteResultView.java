package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import net.torritra.utils.DensityUtil2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Shows the current user's own choices and, when showResult is not 0, each option's count and
 * share of all votes.
 */
public class NoticeVoteResultView extends LinearLayout implements View.OnClickListener {

	private LinearLayout mineContainer, totalContainer, resultContainer;
	private List<String> mineVoted;
	private Map<String, Integer> voteCounts;
	private int showResult, multiChoose;
	private int totalVotes = 0;

	private int noticeId;

	/**
	 * The other constructors leave noticeId at 0, and that value then goes into the detail URL.
	 */
	public NoticeVoteResultView(Context context, int noticeId) {
		super(context);
		this.noticeId = noticeId;
		initView();
	}

	public NoticeVoteResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public NoticeVoteResultView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.ll_notice_vote_result, null);

		mineContainer = (LinearLayout) view.findViewById(R.id.ll_vote_result_mine);
		totalContainer = (LinearLayout) view.findViewById(R.id.ll_vote_result_total);
		resultContainer = (LinearLayout) view.findViewById(R.id.ll_result_container);
		TextView tipsText = (TextView) view.findViewById(R.id.tv_result_detail);
		LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewParams);
		tipsText.setOnClickListener(this);

		addView(view);
	}

	/**
	 * Must run before showResults, because percentOf and formatPercent divide by totalVotes. Any
	 * null count throws on unboxing.
	 */
	private void countTotal() {
		totalVotes = 0;
		for (String s : voteCounts.keySet()) {
			totalVotes += voteCounts.get(s);
		}
	}

	@SuppressWarnings("deprecation")
	private void showMine() {
		// Each call appends rows without clearing mineContainer, so calling setAllData twice shows
		// the user's choices twice. Empty or null entries are skipped.
		for (String s : mineVoted) {
			if (!TextUtils.isEmpty(s)) {
				TextView mineText = new TextView(getContext());
				mineText.setTextColor(getContext().getResources().getColor(R.color.color_333333));
				mineText.setTextSize(14);
				mineText.setText(s);
				mineText.setGravity(Gravity.CENTER_VERTICAL);

				Drawable drawable;
				if (multiChoose == 1) {// 多选
					drawable = getResources().getDrawable(R.drawable.icon_member_agree);
				} else {// 单选
					drawable = getResources().getDrawable(R.drawable.icon_radio_y);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mineText.setCompoundDrawables(drawable, null, null, null);
				mineText.setCompoundDrawablePadding(DensityUtil2.dip2px(getContext(), 10f));

				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(getContext(), 25f));
				mineText.setLayoutParams(params);
				mineContainer.addView(mineText);
			}
		}
	}

	private void showResults() {
		if (showResult == 0) {// 不显示所有人的投票结果
			totalContainer.setVisibility(GONE);
		} else {// 显示所有人的投票结果
			totalContainer.setVisibility(VISIBLE);

			// Rows follow the iteration order of the supplied map. As in showMine, earlier rows
			// are not removed.
			for (String s : voteCounts.keySet()) {
				View itemView = View.inflate(getContext(), R.layout.item_vote_result, null);
				TextView optionText = (TextView) itemView.findViewById(R.id.vote_result_option);
				TextView percentText = (TextView) itemView.findViewById(R.id.vote_result_percent);
				ProgressBar resultProgress = (ProgressBar) itemView.findViewById(R.id.vote_result_progress);

				optionText.setText(s);
				int value = voteCounts.get(s);
				percentText.setText(formatPercent(value));
				resultProgress.setProgress(percentOf(value));

				resultContainer.addView(itemView);
			}
		}
	}

	/**
	 * Rounded integer percentage for the progress bar, e.g. 1 of 3 votes gives round(33.33) = 33.
	 * No votes gives 0 instead of dividing by zero.
	 */
	private int percentOf(int value) {
		if (totalVotes == 0) {
			return 0;
		}
		return Math.round(value * 100f / totalVotes);
	}

	private String formatPercent(int value) {
		// At most one decimal and no trailing zero: 1 of 3 gives "33.3", and 1 of 2 gives "50".
		DecimalFormat format = new DecimalFormat("0.#");
		String numStr;
		if (totalVotes <= 0) {
			numStr = "0";
		} else {
			numStr = format.format(value * 100d / totalVotes);
		}

		Resources resources = getContext().getResources();
		return resources.getString(R.string.format_vote_percent, String.valueOf(value), numStr);
	}

	private void refreshAll() {
		// Order matters: the total must be known before the percentages are computed.
		countTotal();
		showMine();
		showResults();
	}

	public Map<String, Integer> getDataList() {
		return voteCounts;
	}

	public void setAllData(List<String> mineVoted, Map<String, Integer> voteCounts, int showResult, int multiChoose) {
		this.mineVoted = mineVoted;
		this.voteCounts = voteCounts;
		this.showResult = showResult;// 是否显示结果
		this.multiChoose = multiChoose;
		refreshAll();
	}

	public List<String> getMineVotedList() {
		return mineVoted;
	}

	/**
	 * 是否显示结果
	 * 
	 * @return 0--不显示结果，只显示投票详情，其他--显示结果
	 */
	public int getIsShowResult() {
		return showResult;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.tv_result_detail) {
			BundleParamsBean params = new BundleParamsBean();
			String url = "http://static.example/app/notice/voteSubsidiary.html?noticeId=" + noticeId;
			params.addParam("web_url", url);
			ActivityNavigator.startActivityWithParams(getContext(), WebViewCoreAct.class, params);

			SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(),
					"查看投票明细", "通知详情");
		}
	}

}
