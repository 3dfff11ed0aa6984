package net.torritra.wisdomtree.core.view.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType;
import net.torritra.wisdomtree.core.view.NoticePopupWindow;
import net.torritra.wisdomtree.core.view.richeditor.base.RichEditor;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 富文本编辑的工具栏
 */
public class RichEditorMenu extends RelativeLayout implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Values passed straight to RichEditor.setFontSize; small, middle and big map to 2, 3 and 4 by
	 * position in onCheckedChanged.
	 */
	public static final int[] fontSizes = new int[]{2, 3, 4};
	/**
	 * Values passed straight to RichEditor.setFontColor; their order must match font_color_1..3
	 * and the icons chosen for them.
	 */
	public static final int[] fontColors = new int[]{0x333333, 0xFF8840, 0x4CABFC};

	private FrameLayout menuContainer;
	private RadioGroup fontSizeGroup;
	private View sizePanel;
	private View colorPanel;
	private RadioGroup fontColorGroup;
	private CheckBox boldCheck;
	private CheckBox alignCheck;
	private SelectionListener addPicCallBack;
	private RichEditor richEditor;

	/**
	 * Holds the size value itself, not an array index; starts at 3, the middle entry, matching the
	 * button resetMenu checks.
	 */
	private int fontSizeIndex = fontSizes[1];
	/**
	 * Holds the RGB color itself, not an index; starts at 0x333333, the first entry, matching
	 * font_color_1.
	 */
	private int fontColorIndex = fontColors[0];

	private ImageView fontColorIcon;
	private ImageView childFontColorIcon;

	private NoticePopupWindow tipsView;
	private LinearLayout photoMenu;

	public RichEditorMenu(Context context) {
		super(context);
		initMenu();
	}

	public RichEditorMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMenu();
	}

	public RichEditorMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMenu();
	}

	private void initMenu() {
		View menuView = View.inflate(getContext(), R.layout.rich_editor_menu, null);
		photoMenu = (LinearLayout) menuView.findViewById(R.id.menu_photo);
		LinearLayout menuSize = (LinearLayout) menuView.findViewById(R.id.menu_font_size);
		LinearLayout menuColor = (LinearLayout) menuView.findViewById(R.id.menu_font_color);
		fontColorIcon = (ImageView) menuView.findViewById(R.id.iv_font_color);
		LinearLayout menuBold = (LinearLayout) menuView.findViewById(R.id.menu_bold);
		LinearLayout menuAlign = (LinearLayout) menuView.findViewById(R.id.menu_align);
		TextView menuFinish = (TextView) menuView.findViewById(R.id.menu_finish);

		boldCheck = (CheckBox) menuView.findViewById(R.id.cb_bold);
		alignCheck = (CheckBox) menuView.findViewById(R.id.cb_align);
		menuContainer = (FrameLayout) menuView.findViewById(R.id.fl_menu_container);

		initSizePanel();
		initColorPanel();

		menuView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(menuView);

		photoMenu.setOnClickListener(this);
		menuSize.setOnClickListener(this);
		menuColor.setOnClickListener(this);
		boldCheck.setOnClickListener(this);
		alignCheck.setOnClickListener(this);
		menuFinish.setOnClickListener(this);

	}

	private void initColorPanel() {
		colorPanel = View.inflate(getContext(), R.layout.rich_menu_color, null);
		View llFontColor = colorPanel.findViewById(R.id.ll_font_color);
		childFontColorIcon = (ImageView) colorPanel.findViewById(R.id.iv_child_font_color);
		fontColorGroup = (RadioGroup) colorPanel.findViewById(R.id.rg_font_color);
		RadioButton colorNormal = (RadioButton) colorPanel.findViewById(R.id.font_color_1);
		RadioButton colorOrange = (RadioButton) colorPanel.findViewById(R.id.font_color_2);
		RadioButton colorBlue = (RadioButton) colorPanel.findViewById(R.id.font_color_3);

		llFontColor.setOnClickListener(this);
		colorNormal.setOnClickListener(new MenuItemClickListener());
		colorOrange.setOnClickListener(new MenuItemClickListener());
		colorBlue.setOnClickListener(new MenuItemClickListener());

		fontColorGroup.setOnCheckedChangeListener(this);
	}

	private void initSizePanel() {
		sizePanel = View.inflate(getContext(), R.layout.rich_menu_size, null);
		View llFontSize = sizePanel.findViewById(R.id.ll_font_size);
		fontSizeGroup = (RadioGroup) sizePanel.findViewById(R.id.rg_font_size);
		RadioButton sizeSmall = (RadioButton) sizePanel.findViewById(R.id.font_size_small);
		RadioButton sizeMiddle = (RadioButton) sizePanel.findViewById(R.id.font_size_middle);
		RadioButton sizeBig = (RadioButton) sizePanel.findViewById(R.id.font_size_big);

		llFontSize.setOnClickListener(this);
		sizeSmall.setOnClickListener(new MenuItemClickListener());
		sizeMiddle.setOnClickListener(new MenuItemClickListener());
		sizeBig.setOnClickListener(new MenuItemClickListener());

		fontSizeGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.menu_photo) {
			onPhotoMenuClick();
			SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "插入图片", "发通知");
		} else if (id == R.id.menu_font_size) {
			toggleSizePanel();
			SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体", "发通知");
		} else if (id == R.id.ll_font_size) {
			toggleSizePanel();
		} else if (id == R.id.menu_font_color) {
			toggleColorPanel();
			SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置颜色", "发通知");
		} else if (id == R.id.ll_font_color) {
			toggleColorPanel();
		} else if (id == R.id.cb_bold) {
			toggleBold();
			SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "加粗", "发通知");
		} else if (id == R.id.cb_align) {
			toggleAlign();
			SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "对齐", "发通知");
		} else if (id == R.id.menu_finish) {
			onFinishClick();
		}
	}

	private void onPhotoMenuClick() {
		// Clearing the flag stops showPhotoTip from showing the tip again once the photo menu has
		// been used.
		CacheUtils.putBoolean(getContext(), "KEY_RICH_MENU_PHOTO", false);
		if (addPicCallBack != null) {
			addPicCallBack.onTapExit();
		}
	}

	/**
	 * Panels only open once an editor is attached, because picking a size or color calls
	 * applyStyle on the editor.
	 */
	private void toggleSizePanel() {
		if (richEditor != null) {
			showInContainer(sizePanel);
		}
	}

	private void toggleColorPanel() {
		if (richEditor != null) {
			showInContainer(colorPanel);
		}
	}

	/**
	 * The size and color panels share one container, so a second tap on either menu hides whatever
	 * panel is open instead of swapping to the other.
	 */
	private void showInContainer(View view) {
		if (menuContainer.getVisibility() == View.VISIBLE) {
			menuContainer.setVisibility(View.GONE);
		} else {
			menuContainer.removeAllViews();
			menuContainer.addView(view);
			menuContainer.setVisibility(View.VISIBLE);
		}
	}

	private void toggleBold() {
		if (richEditor != null) {
			richEditor.setBold();
		}
	}

	/**
	 * Runs on click after the CheckBox has already toggled, so isChecked is the new state.
	 */
	private void toggleAlign() {
		if (richEditor != null) {
			if (alignCheck.isChecked()) {
				richEditor.setAlignRight();
			} else {
				richEditor.setAlignLeft();
			}
		}
	}

	/**
	 * Posts on the editor rather than on this view, so setRichEditor must have been called first.
	 */
	public void showMenuDelayed(int delay) {
		richEditor.postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(VISIBLE);
			}
		}, delay);
	}

	public void hideMenuDelayed(int delay) {
		richEditor.postDelayed(new Runnable() {
			@Override
			public void run() {
				setVisibility(GONE);
			}
		}, delay);
	}

	/**
	 * The first tap on finish closes an open panel; only when none is open does it hide the
	 * keyboard.
	 */
	private void onFinishClick() {
		if (menuContainer.getVisibility() == View.VISIBLE) {
			menuContainer.setVisibility(View.GONE);
		} else {
			hideKeyboard(getContext());
		}
	}

	public void resetMenu() {
		boldCheck.setChecked(false);
		alignCheck.setChecked(false);
		fontSizeGroup.check(R.id.font_size_middle);
		fontColorGroup.check(R.id.font_color_1);
	}

	/**
	 * Called once per active style, right after resetMenu, so each call only sets one control and
	 * never clears another.
	 */
	public void syncState(long style) {
		// Only right alignment is reflected; any other alignment leaves alignCheck unchecked after
		// the reset.
		if (style == RichEditor.Style.BOLD.code()) {
			boldCheck.setChecked(true);
		} else if (style == RichEditor.Style.JUSTIFYRIGHT.code()) {
			alignCheck.setChecked(true);
		} else if (style == RichEditor.Style.FONT_2.code()) {
			fontSizeGroup.check(R.id.font_size_small);
		} else if (style == RichEditor.Style.FONT_4.code()) {
			fontSizeGroup.check(R.id.font_size_big);
		} else if (style == RichEditor.Style.FONT_3.code()) {
			fontSizeGroup.check(R.id.font_size_middle);
		} else if (style == RichEditor.Style.COLOR_2.code()) {
			fontColorGroup.check(R.id.font_color_2);
			setFontColorIcon(R.drawable.icon_notifications_edit_colour_o);
		} else if (style == RichEditor.Style.COLOR_3.code()) {
			fontColorGroup.check(R.id.font_color_3);
			setFontColorIcon(R.drawable.icon_notifications_edit_colour_b);
		} else if (style == RichEditor.Style.COLOR_1.code()) {
			fontColorGroup.check(R.id.font_color_1);
			setFontColorIcon(R.drawable.icon_notifications_edit_colour);
		}
	}

	/**
	 * Uses the editor's window token, so this needs an attached editor.
	 */
	public void hideKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(richEditor.getWindowToken(), 0);
	}

	public RichEditor getRichEditor() {
		return richEditor;
	}

	/**
	 * Applies the initial size and color after 200 ms instead of right away, giving the editor
	 * time before style calls reach it.
	 */
	public void setRichEditor(RichEditor richEditor) {
		this.richEditor = richEditor;
		this.richEditor.postDelayed(new Runnable() {
			@Override
			public void run() {
				applyStyle();
			}
		}, 200);
	}

	public SelectionListener getAddPicCallBack() {
		return addPicCallBack;
	}

	public void setAddPicCallBack(SelectionListener addPicCallBack) {
		this.addPicCallBack = addPicCallBack;
	}

	/**
	 * Also fires when resetMenu or syncState check a button programmatically, so syncing from the
	 * editor re-applies the size and color and closes the panel.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.font_size_small) {
			fontSizeIndex = fontSizes[0];
		} else if (checkedId == R.id.font_size_middle) {
			fontSizeIndex = fontSizes[1];
		} else if (checkedId == R.id.font_size_big) {
			fontSizeIndex = fontSizes[2];
		} else if (checkedId == R.id.font_color_1) {
			fontColorIndex = fontColors[0];
			setFontColorIcon(R.drawable.icon_notifications_edit_colour);
		} else if (checkedId == R.id.font_color_2) {
			fontColorIndex = fontColors[1];
			setFontColorIcon(R.drawable.icon_notifications_edit_colour_o);
		} else if (checkedId == R.id.font_color_3) {
			fontColorIndex = fontColors[2];
			setFontColorIcon(R.drawable.icon_notifications_edit_colour_b);
		}
		// Both size and color are pushed on every change, since either group may be the one that
		// fired.
		applyStyle();
		menuContainer.setVisibility(View.GONE);
	}

	/**
	 * Needs an attached editor; called before setRichEditor it has nothing to style.
	 */
	public void applyStyle() {
		richEditor.setFontColor(fontColorIndex);
		richEditor.setFontSize(fontSizeIndex);
	}

	private void setFontColorIcon(int res) {
		fontColorIcon.setImageResource(res);
		childFontColorIcon.setImageResource(res);
	}

	/**
	 * Only records analytics; the style change itself comes through the RadioGroup's
	 * onCheckedChanged.
	 */
	private class MenuItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.font_size_small) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体小号", "发通知");
			} else if (id == R.id.font_size_middle) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体中号", "发通知");
			} else if (id == R.id.font_size_big) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体大号", "发通知");
			} else if (id == R.id.font_color_1) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体黑色", "发通知");
			} else if (id == R.id.font_color_2) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体橘色", "发通知");
			} else if (id == R.id.font_color_3) {
				SCHelperUtil.getInstance().track_click(getContext(), EventType.element_click.toString(), "设置字体蓝色", "发通知");
			}
		}
	}

	/**
	 * Shown only while the menu is visible and until the photo menu has been tapped; delayed 300
	 * ms so photoMenu can be laid out before the popup anchors above it.
	 */
	public void showPhotoTip() {
		if (CacheUtils.getBoolean(getContext(), "KEY_RICH_MENU_PHOTO", true) && getVisibility() == VISIBLE) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					// A new popup is built each time, and tipsView keeps only the latest, so
					// dismissTip closes just that one.
					tipsView = new NoticePopupWindow(getContext(), R.drawable.tips_notice7);
					tipsView.showAbove(photoMenu);
				}
			}, 300);
		}
	}

	public void dismissTip() {
		if (tipsView != null) {
			tipsView.dismiss();
		}
	}
}
