package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;

/**
 * PIN field: a hidden EditText receives the digits, and a row of pwdLength TextViews mirrors one
 * digit in each cell.
 */
public class PayPwdEditText extends RelativeLayout {

	private Context context;
	private OnTextFinishListener listener;
	private EditText pwdEdit;
	private LinearLayout container;
	private TextView[] pwdViews;
	private int pwdLength = 6;

	public PayPwdEditText(Context context) {
		this(context, null);
	}

	public PayPwdEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PayPwdEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PayPwdEditText);
		int payBgDrawable = typedArray.getResourceId(
				R.styleable.PayPwdEditText_payBgDrawable, 0);
		// Default of 6 digits. The same value sizes both the length filter and the pwdViews array,
		// and updateViews relies on the two matching.
		int payPwdLength = typedArray.getInt(
				R.styleable.PayPwdEditText_payPwdLength, 6);
		float paySplitLineWidth = typedArray.getDimension(
				R.styleable.PayPwdEditText_paySplitLineWidth, 0);
		int paySplitLineColor = typedArray.getColor(
				R.styleable.PayPwdEditText_paySplitLineColor, Color.YELLOW);
		int payPwdColor = typedArray.getColor(
				R.styleable.PayPwdEditText_payPwdColor, Color.BLUE);
		int payPwdSize = (int) typedArray.getDimension(
				R.styleable.PayPwdEditText_payPwdSize, DensityUtils.dip2px(context, 15));

		typedArray.recycle();

		setup(payBgDrawable, payPwdLength, paySplitLineWidth,
				paySplitLineColor, payPwdColor, payPwdSize);
	}

	public void setup(int payBgDrawable, int payPwdLength,
			float paySplitLineWidth, int paySplitLineColor,
			int payPwdColor, int payPwdSize) {
		// pwdLength must be set before initEdit, because the length filter reads it.
		this.pwdLength = payPwdLength;
		initEdit(payBgDrawable);
		initPwdViews(payBgDrawable, payPwdLength, paySplitLineWidth,
				paySplitLineColor, payPwdColor, payPwdSize);
	}

	private void initEdit(int payBgDrawable) {
		pwdEdit = new EditText(context);
		pwdEdit.setBackgroundResource(payBgDrawable);
		pwdEdit.setCursorVisible(false);
		// Text size 0 hides the typed digits while the field still takes input and focus.
		pwdEdit.setTextSize(0); // 这样设置使用户看不到内容，但是却能输入内容
		pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		pwdEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdLength) });

		pwdEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the caret at the end, so new digits are always appended and the cells fill
				// from left to right.
				Editable edi = pwdEdit.getText();
				Selection.setSelection(edi, edi.length());
			}

			@Override
			public void afterTextChanged(Editable editable) {

				updateViews(editable);

				if (listener != null) {
					// Fires on every change, not only when the PIN is complete; listeners should
					// check the length themselves.
					listener.onTextFinish(editable.toString().trim());
				}
			}
		});

		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// -1 is RelativeLayout.TRUE. The EditText is added first, so the container added later is
		// drawn on top of it.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		addView(pwdEdit, params);
	}

	/** 初始化文本视图 */
	public void initPwdViews(int payBgDrawable, int payPwdLength,
			float paySplitLineWidth, int paySplitLineColor,
			int payPwdColor, int payPwdSize) {
		container = new LinearLayout(context);
		container.setBackgroundResource(payBgDrawable);
		RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(lp);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);

		// One cell per digit, with a divider only between neighbouring cells, so n cells have n-1
		// dividers.
		pwdViews = new TextView[payPwdLength];
		LinearLayout.LayoutParams psParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT);
		psParams.weight = 1;
		psParams.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				dpToPx(context, paySplitLineWidth),
				LayoutParams.MATCH_PARENT);

		for (int i = 0; i < pwdViews.length; i++) {
			TextView pwdView = new TextView(context);
			pwdView.setGravity(Gravity.CENTER);
			pwdView.setBackgroundResource(R.drawable.bg_circle_eeeeee2);
			pwdViews[i] = pwdView;
			// payPwdSize is in pixels, and setTextSize takes sp, hence the conversion.
			pwdViews[i].setTextSize(DensityUtils.px2sp(context, payPwdSize));
			pwdViews[i].setTextColor(payPwdColor);
			pwdViews[i].setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			/** 用线性布局作为中间层包裹圆点 */
			LinearLayout linearLayout2 = new LinearLayout(context);
			linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layoutParams.weight = 1;
			layoutParams.leftMargin = DensityUtils.dip2px(context, 5);
			layoutParams.rightMargin = DensityUtils.dip2px(context, 5);
			layoutParams.topMargin = DensityUtils.dip2px(context, 2);
			layoutParams.bottomMargin = DensityUtils.dip2px(context, 2);
			linearLayout2.addView(pwdViews[i], layoutParams);
			container.addView(linearLayout2, psParams);
			// 添加分隔线
			if (i < pwdViews.length - 1) {
				View splitView = new View(context);
				splitView.setBackgroundColor(paySplitLineColor);
				container.addView(splitView, lineParams);
			}
		}
	}

	/** 隐藏/显示密码 */
	public void setShowPwd(boolean show) {
		// A value of true applies PasswordTransformationMethod, which masks the digits; false
		// shows them as typed.
		int length = pwdViews.length;
		for (int i = 0; i < length; i++) {
			if (show) {
				pwdViews[i]
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			} else {
				pwdViews[i]
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			}
		}
	}

	/** 设置键盘类型 */
	public void setInputType(int inputType) {
		pwdEdit.setInputType(inputType);
		int length = pwdViews.length;
		for (int i = 0; i < length; i++) {
			pwdViews[i].setInputType(inputType);
		}
	}

	public void clear() {
		pwdEdit.setText("");
		// Relies on pwdLength matching pwdViews.length; when setup is called again, both are
		// rebuilt together.
		for (int i = 0; i < pwdLength; i++) {
			pwdViews[i].setText("");
		}
	}

	public interface OnTextFinishListener {
		void onTextFinish(String pwdText);
	}

	public void setOnTextFinishListener(OnTextFinishListener l) {
		listener = l;
	}

	/**
	 * 更新显示
	 * 
	 * @param temp
	 *            密码文本
	 */
	public void updateViews(Editable temp) {
		if (temp.length() > 0) {
			int lenght = temp.length();
			// The inner loop writes cells 0 to length-1 again on each pass of the outer loop.
			// Cells from length onward are cleared, e.g. "12" with six cells shows 1, 2 and four
			// blanks.
			for (int i = 0; i < pwdLength; i++) {
				if (i < lenght) {
					for (int j = 0; j < lenght; j++) {
						char c = temp.charAt(j);
						pwdViews[j].setText(String.valueOf(c));
					}
				} else {
					pwdViews[i].setText("");
				}
			}
		} else {
			for (int m = 0; m < pwdLength; m++) {
				pwdViews[m].setText("");
			}
		}
	}

	public String getPwdText() {
		if (pwdEdit != null) {
			return pwdEdit.getText().toString().trim();
		} else {
			return "";
		}
	}

	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 1.5dp at density 3 gives 4.5, which becomes 5.
		return (int) (dp * scale + 0.5f);
	}

	/** 获取焦点 */
	public void setFocus() {
		pwdEdit.requestFocus();
		pwdEdit.setFocusable(true);
		showKeyboard(pwdEdit);
	}

	/** 显示软键盘 */
	public void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

}
