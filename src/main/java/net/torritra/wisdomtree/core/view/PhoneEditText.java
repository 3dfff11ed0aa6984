package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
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
 * Input is held by a hidden EditText at the bottom of this layout; a row of TextView cells above
 * it only mirrors the typed characters.
 */
public class PhoneEditText extends RelativeLayout
{
	private Context context;
	private TextView pwdViews[]; // 密码显示的格子子项集合
	private EditText editText; // 底层编辑框
	private LinearLayout digitContainer; // 子项布局父类（横向）
	private int pwdLength = 6; // 密码总长度，默认6位数
	private OnTextFinishListener textFinishListener; // 输入完密码后回调接口

	// 自定义属性
	/**
	 * 构造函数
	 */
	public PhoneEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		// 获取自定义编辑框属性
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneEditText);
		int bgDrawable = typedArray.getResourceId(R.styleable.PhoneEditText_phoneBgDrawable, 0);// 编辑框背景
		// This count sizes both the input length filter and the cell array, so the two always
		// agree.
		int pwdLength = typedArray.getInt(R.styleable.PhoneEditText_phonePwdLength, 6);// 密码位数
		float splitLineWidth = typedArray.getDimension(R.styleable.PhoneEditText_phoneSplitLineWidth, 0);// 分割线宽度
		int splitLineColor = typedArray.getColor(R.styleable.PhoneEditText_phoneSplitLineColor, 0xFFFFFF00);// 分割线颜色
		int pwdColor = typedArray.getColor(R.styleable.PhoneEditText_phonePwdColor, 0xff0000ff);// 密码颜色
		int pwdSize = (int) typedArray.getDimension(R.styleable.PhoneEditText_phonePwdSize, 15);// 密码字体大小
		int editSplitLineWidth = (int) typedArray.getDimension(R.styleable.PhoneEditText_numberSplitLineWidth, 1.5f);
		int numberbg = typedArray.getResourceId(R.styleable.PhoneEditText_numberbg, 0);// 数字背景
		typedArray.recycle();
		setup(bgDrawable, pwdLength, splitLineWidth, splitLineColor, pwdColor, pwdSize, numberbg, editSplitLineWidth);
	}

	public PhoneEditText(Context context)
	{
		this(context, null);
	}

	public PhoneEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * 组装小部件
	 */
	public void setup(int bgDrawable, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor, int pwdSize,
			int numberBgResId, int editsplitLineWidth)
	{
		// Set before the views are built, because updateViews loops up to this value over
		// pwdViews.
		this.pwdLength = pwdLength;
		initEditText(bgDrawable);
		initPwdViews(bgDrawable, pwdLength, splitLineWidth, splitLineColor, pwdColor, pwdSize, numberBgResId,
				editsplitLineWidth);
	}

	/**
	 * 初始化底层密码编辑框
	 */
	private void initEditText(int bgDrawable)
	{
		editText = new EditText(context);
		editText.setBackgroundResource(bgDrawable);
		editText.setCursorVisible(false);// 设置输入框中的光标不可见
		// Text size 0 keeps the EditText from drawing its own characters; only the cells show
		// them.
		editText.setTextSize(0);// 隐藏编辑框默认的密码
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // 键盘样式：数字密码
		// 限定输入框输入内容长度。最长pwdLength；
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(pwdLength) });
		// 添加编辑框输入监听事件
		editText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				// 设置光标在末尾
				final Editable edt = editText.getText();
				// The caret is kept at the end so edits always append or delete at the tail,
				// matching the left-to-right order of the cells.
				Selection.setSelection(edt, edt.length());
			}

			@Override
			public void afterTextChanged(Editable edt)
			{
				// 根据输入长度刷新密码视图
				updateViews(edt);
				// This fires on every change, not only when all cells are filled, so a listener
				// has to check the length itself.
				if(textFinishListener != null)
				{
					textFinishListener.onTextFinish(edt.toString().trim());
				}
			}
		});
		// 添加布局（放于最底层）
		RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		editTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		// Added first so it sits beneath digitContainer, which is added later and drawn on top of
		// it.
		addView(editText, editTextParams);
	}
	
	/**
	 * 初始化输入的密码显示界面
	 */
	public void initPwdViews(int bgDrawable, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor,
			int pwdSize, int numberBgResId, int editsplitLineWidth)
	{
		//设置密码显示布局 
		digitContainer = new LinearLayout(context);
		digitContainer.setBackgroundResource(bgDrawable);
		digitContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		digitContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Added after the EditText, so it covers it and is the part the user sees.
		addView(digitContainer);
		
		pwdViews = new TextView[pwdLength];
		LinearLayout.LayoutParams paramsItemParent = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		paramsItemParent.weight = 1;
		paramsItemParent.gravity = Gravity.CENTER;
		
		// splitLineWidth is taken as dp and converted; one LayoutParams instance is shared by
		// every divider.
		LinearLayout.LayoutParams paramsSplit = new LinearLayout.LayoutParams(dpToPx(context, splitLineWidth), LayoutParams.MATCH_PARENT);
		for(int i = 0; i < pwdViews.length; i++)
		{
			TextView digitText = new TextView(context);
			digitText.setGravity(Gravity.CENTER);
			pwdViews[i] = digitText;

			pwdViews[i].setBackgroundResource(numberBgResId);
			digitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pwdSize);
			digitText.setTextColor(pwdColor);
			digitText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD); // 键盘样式：数字密码
			// 每个密码框外面的父布局
			LinearLayout itemLayout = new LinearLayout(context);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, 0);
			itemLayoutParams.weight = 1.0f;
			itemLayoutParams.setMargins(editsplitLineWidth, 0, editsplitLineWidth, 0);
			itemLayout.addView(digitText, itemLayoutParams);

			digitContainer.addView(itemLayout, paramsItemParent);

			//添加分隔线
			if(i < pwdViews.length - 1)
			{
				View splitLine = new View(context);
				splitLine.setBackgroundColor(splitLineColor);
				digitContainer.addView(splitLine, paramsSplit);
			}
		}
	}

	/**
	 * 是否显示密码
	 */
	public void setShowPwd(boolean isShowPwd)
	{
		for(int i = 0; i < pwdViews.length; i++)
		{
			if(isShowPwd)
			{ // 设置不可见
				// true applies the masking transformation and false shows the digits as typed.
				pwdViews[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			else
			{ // 设置可见
				pwdViews[i].setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		}
	}


	/**
	 * 设置输入类型
	 */
	public void setInputType(int inputType)
	{
		// Only the display cells change here; the EditText keeps its numeric password input type.
		for(int i = 0; i < pwdViews.length; i++)
		{
			pwdViews[i].setInputType(inputType);
		}
	}

	/**
	 * 设置监听事件
	 */
	public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener)
	{
		this.textFinishListener = onTextFinishListener;
	}

	/**
	 * 更新密码显示视图内容
	 */
	public void updateViews(Editable editable)
	{
		// With empty text every cell is cleared. Otherwise the first editLength cells get
		// characters and the rest are cleared, e.g. "123" with 6 cells fills cells 0 to 2 and
		// blanks 3 to 5.
		if(editable.length() > 0)
		{ // 长度大于0
			int editLength = editable.length();
			for(int i = 0; i < pwdLength; i++)
			{ // 遍历（如果应该显示数字就显示，否则显示空）
				if(i < editLength)
				{ // 所有输入的数字的键值
					for(int j = 0; j < editLength; j++)
					{
						char digit = editable.charAt(j);
						pwdViews[j].setText(String.valueOf(digit));
					}
				}
				else
				{
					pwdViews[i].setText("");
				}
			}
		}
		else
		{ // 否则（都不显示密码）
			for(int i = 0; i < pwdLength; i++)
			{
				pwdViews[i].setText("");
			}
		}

	}

	/**
	 * 接口方法
	 */
	public interface OnTextFinishListener
	{
		public void onTextFinish(String text);
	}
	
	/**
	 * 获取输入框中文本内容
	 */
	public String getPwdText()
	{
		if(editText != null)
		{
			// Trimmed to match the string passed to onTextFinish.
			return editText.getText().toString().trim();
		}
		// This is returned only if setup has not run yet.
		return "";
	}
	
	/**
	 * 根据手机分辨率从dp转成px
	 */
	public static int dpToPx(Context context, float value) 
	{
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel, e.g. 1.5 dp at density 2.0 gives 3.0 + 0.5 =
		// 3.5, which casts to 3 px.
		return (int) (value * scale + 0.5f);
	}
	
	public void setFocus()
	{
		editText.requestFocus();
		// Focus goes to the hidden EditText, because the cells do not take input themselves.
		editText.setFocusable(true);
		showSoftInput(editText);
	}
	
	public void showSoftInput(View v)
	{
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

}
