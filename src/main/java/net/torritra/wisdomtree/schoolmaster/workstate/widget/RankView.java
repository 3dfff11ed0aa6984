package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

public class RankView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {
	private long animDuration = 800L;
	public RadioButton radioButton1;
	public RadioButton radioButton2;
	public RadioButton radioButton3;
	public RadioButton radioButton4;
	public RadioButton radioButton5;

	public View barPart1;
	public View barPart2;
	public View barPart3;
	public View barPart4;
	public View barPart5;

	public TextView titleText1;
	public TextView titleText2;
	public TextView titleText3;
	public TextView titleText4;
	public TextView titleText5;

	public TextView[] titleViews = new TextView[5];
	public View[] barViews = new View[5];
	public RadioButton[] radioButtons = new RadioButton[5];

	public String[] titles;
	public float[] values;

	private int maxBarHeight;

	private View contentView;
	private View labelTopView;
	private TextView maxValueText;
	private TextView midValueText;

	private RankPopup popup;

	private View rootView;

	private int defaultTextColor;
	private int selectedTextColor;

	public RankView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public RankView(Context context) {
		this(context, null);
	}

	public RankView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rank_view, null, false);
		addView(rootView);

		popup = new RankPopup(getContext());

		defaultTextColor = Color.parseColor("#333333");
		selectedTextColor = Color.parseColor("#ff8840");

		radioButton1 = (RadioButton) rootView.findViewById(R.id.chk1);
		radioButton2 = (RadioButton) rootView.findViewById(R.id.chk2);
		radioButton3 = (RadioButton) rootView.findViewById(R.id.chk3);
		radioButton4 = (RadioButton) rootView.findViewById(R.id.chk4);
		radioButton5 = (RadioButton) rootView.findViewById(R.id.chk5);

		titleText1 = (TextView) rootView.findViewById(R.id.txt1);
		titleText2 = (TextView) rootView.findViewById(R.id.txt2);
		titleText3 = (TextView) rootView.findViewById(R.id.txt3);
		titleText4 = (TextView) rootView.findViewById(R.id.txt4);
		titleText5 = (TextView) rootView.findViewById(R.id.txt5);

		barPart1 = rootView.findViewById(R.id.part1);
		barPart2 = rootView.findViewById(R.id.part2);
		barPart3 = rootView.findViewById(R.id.part3);
		barPart4 = rootView.findViewById(R.id.part4);
		barPart5 = rootView.findViewById(R.id.part5);

		maxValueText = (TextView) rootView.findViewById(R.id.maxValue);
		midValueText = (TextView) rootView.findViewById(R.id.midValue);
		contentView = rootView.findViewById(R.id.content);
		labelTopView = rootView.findViewById(R.id.lableTop);

		titleViews[0] = titleText1;
		titleViews[1] = titleText2;
		titleViews[2] = titleText3;
		titleViews[3] = titleText4;
		titleViews[4] = titleText5;

		barViews[0] = barPart1;
		barViews[1] = barPart2;
		barViews[2] = barPart3;
		barViews[3] = barPart4;
		barViews[4] = barPart5;

		radioButtons[0] = radioButton1;
		radioButtons[1] = radioButton2;
		radioButtons[2] = radioButton3;
		radioButtons[3] = radioButton4;
		radioButtons[4] = radioButton5;

		bindListeners();
	}


	private void bindListeners() {
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2.setOnCheckedChangeListener(this);
		radioButton3.setOnCheckedChangeListener(this);
		radioButton4.setOnCheckedChangeListener(this);
		radioButton5.setOnCheckedChangeListener(this);

		radioButton1.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		radioButton4.setOnClickListener(this);
		radioButton5.setOnClickListener(this);

		// Consumes clicks on the view itself without any action
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setDefaultStatus();
		// Clears every button and then restores the changed one, so at most one bar stays checked.
		// The unchecking calls re-enter this listener for each button that changes.
		buttonView.setChecked(isChecked);
	}

	public void setDefaultStatus() {
		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		radioButton3.setChecked(false);
		radioButton4.setChecked(false);
		radioButton5.setChecked(false);
	}

	public void setDefaultText() {
		titleText1.setTextColor(defaultTextColor);
		titleText2.setTextColor(defaultTextColor);
		titleText3.setTextColor(defaultTextColor);
		titleText4.setTextColor(defaultTextColor);
		titleText5.setTextColor(defaultTextColor);
	}

	/**
	 * There can be at most five titles, one for each title view. A null or empty array leaves the
	 * current titles in place.
	 */
	public void setTitles(String[] titles) {
		if (titles == null || titles.length == 0) {
			return;
		}
		this.titles = titles;
		for (int i = 0; i < titles.length; i++) {
			titleViews[i].setVisibility(View.VISIBLE);
			titleViews[i].setText(titles[i]);
		}
	}

	/**
	 * A null or empty array leaves the current bars in place. There can be at most five values,
	 * and findMax relies on there being at least one.
	 */
	public void setValues(float[] values) {
		if (values == null || values.length == 0) {
			return;
		}
		this.values = values;
		updateBars();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The tallest bar may rise halfway into the top label, so for a content height of 300 and
		// a label height of 40 the full-scale height is 300 + 40 / 2 = 320 pixels. This is
		// recomputed on every measure pass.
		maxBarHeight = contentView.getMeasuredHeight() + labelTopView.getMeasuredHeight() / 2;
	}

	private boolean firstAnimate = true;
	private boolean animating = false;

	private void updateBars() {
		// While the first animation runs, the new values are stored but no bars are redrawn until
		// the next call to setValues.
		if (animating) {
			return;
		}

		float max = findMax(values);
		maxValueText.setText("" + max);
		midValueText.setText("" + max / 2);
		barViews[0].setVisibility(View.VISIBLE);
		for (int i = 0; i < values.length; i++) {
			barViews[i].setVisibility(View.VISIBLE);
			// Only the first update animates the bars from zero. Later updates set the final
			// heights straight away.
			if (firstAnimate) {
				setAnimateBar(radioButtons[i], values[i], max);
			} else {
				setBarHeight(radioButtons[i], values[i], max);
			}
		}
		if (firstAnimate) {
			firstAnimate = false;
		}
	}


	/**
	 * The button must sit in a RelativeLayout, because its layout params are cast to that type.
	 */
	private void setBarHeight(RadioButton chk, float value, float max) {
		final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chk.getLayoutParams();
		// The height scales with the largest value. For example, a value of 30 with a max of 60
		// and a full scale of 320 gives round(320 * 0.5) = 160 pixels.
		params.height = Math.round(maxBarHeight * (value / max)) ;
		chk.setLayoutParams(params);
	}

	/**
	 * The caller must pass a non-empty array, because the scan starts from element 0.
	 */
	public static float findMax(float[] values) {
		float max = values[0];
		for (int i = 1; i < values.length; i++) {
			if (values[i] > max) {
				max = values[i];
			}
		}
		return max;
	}


	/**
	 * This grows one bar from 0 to its value over animDuration with an accelerating curve. Every
	 * animator sets and clears the shared animating flag, so the first one to end clears it for
	 * all of them.
	 */
	public void setAnimateBar(final RadioButton chk, float value, final float max) {
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, value);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val =  (Float) animation.getAnimatedValue();
				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chk.getLayoutParams();
				// The same scaling as setBarHeight, applied to each animated frame.
				params.height = Math.round(val / max * maxBarHeight);
				chk.setLayoutParams(params);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
				animating = false;
			}
		});
		valueAnimator.setInterpolator(new AccelerateInterpolator());
		valueAnimator.setDuration(animDuration);
		valueAnimator.start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		setDefaultText();
		if (id == radioButton1.getId()) {
			showPopup(values[0] + "活跃值", radioButton1);
			titleText1.setTextColor(selectedTextColor);
		} else if (id == radioButton2.getId()) {
			showPopup(values[1] + "活跃值", radioButton2);
			titleText2.setTextColor(selectedTextColor);
		} else if (id == radioButton3.getId()) {
			showPopup(values[2] + "活跃值", radioButton3);
			titleText3.setTextColor(selectedTextColor);
		} else if (id == radioButton4.getId()) {
			showPopup(values[3] + "活跃值", radioButton4);
			titleText4.setTextColor(selectedTextColor);
		} else if (id == radioButton5.getId()) {
			showPopup(values[4] + "活跃值", radioButton5);
			titleText5.setTextColor(selectedTextColor);
		}
	}

	/**
	 * Any popup already showing is closed before it is re-anchored, so only one popup is shown at
	 * a time.
	 */
	public void showPopup(String content, RadioButton anchor) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}

			popup.setContent(content);
			popup.setFocusable(false);
			popup.attachTo(anchor);
			popup.setOnDismissListener(this);
		}
	}

	@Override
	public void onDismiss() {
		setDefaultText();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = getParent();
		while (parent != null && !(parent instanceof ListView)) {
			parent = parent.getParent();
		}
		if (parent != null && parent instanceof ListView) {
			ListView listView = (ListView) parent;
			listView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					if (popup != null) {
						popup.dismiss();
						setDefaultStatus();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (popup != null) {
						popup.dismiss();
						setDefaultStatus();
					}
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
