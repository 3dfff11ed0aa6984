package net.torritra.utils.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.R;

/**
 * Base activity that optionally wraps the subclass layout under a shared title bar, provides
 * loading indicators, and finishes itself on the global finish broadcast. Subclasses override
 * onClick and onDoubleClick to react to the title bar views.
 */
public abstract class BaseFragAct extends FragmentActivity implements View.OnClickListener, DoubleClickTextView.DoubleClickListener {
	protected Context context;
	protected Context mContext;
	public RelativeLayout titleBar;
	protected int titleBarHeight;
	public LinearLayout baseLayout;
	/**
	 * State codes accepted by setLoadingState: 1 shows the animated loading view, 3 swaps the
	 * title for loading text. Any other value leaves the screen unchanged.
	 */
	public int loadingState = 1;//loading_anim
	public int contentState = 2;
	protected boolean loading = false;
	public int loadingTextState = 3;//loading text
	public int emptyState = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; window features cannot be requested once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		mContext = this;
		// With a title bar, the subclass layout is inflated into act_base's base_layout under the
		// bar; without one it becomes the whole content view.
		if(hasTitleBar()){
			setContentView(R.layout.act_base);
			onTapExit();
		}else{
			setContentView(getLayoutId());
		}
		try {
			getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.act_bg));
		} catch (Throwable e) {}

		// Every activity extending this class listens for this action, so a single broadcast
		// finishes all of them that are still alive.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("net.torritra.activity.ALL_FINISH_BROADCAST");
		registerReceiver(finishReceiver, myIntentFilter);
	}

	private void onTapExit() {
		ViewStub stub = (ViewStub) this.findViewById(R.id.vs_title_bar);
		stub.inflate();
		titleBar = (RelativeLayout) this.findViewById(R.id.title_bar);
		// Only reached when hasTitleBar() is true, so this always yields VISIBLE.
		int visibility = this.hasTitleBar()?View.VISIBLE:View.GONE;
		titleBar.setVisibility(visibility);

		baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		// Inflated with a null parent, then added with MATCH_PARENT in both directions so it fills
		// the space left below the title bar.
		View customView = View.inflate(this, getLayoutId(), null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		baseLayout.addView(customView, lp);

		ViewTreeObserver vto = titleBar.getViewTreeObserver();
		// record the title bar height once it has been laid out
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener is removed on the first layout pass, so titleBarHeight is recorded
				// once and stays 0 until the bar has been measured.
				titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				titleBarHeight = titleBar.getMeasuredHeight();
			}
		});
	}

	public abstract int getLayoutId();
	public abstract boolean hasTitleBar();

	@Override
	public void onClick(View v) {}
	
	@Override
	public void onDoubleClick() {}

	protected void applyTitle(String title) {
		// Each applyTitle method returns at once without a title bar, because none of the title
		// views exist in that layout.
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_title.setOnDoubleClickListener(this);
	}
	
	/**
	 * apply the title with back
	 *@param title
	 *@param showBtn，返回图标是否显示
	 */
	protected void applyTitleWithBack(String title,boolean showBtn) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_title.setOnDoubleClickListener(this);
		if(showBtn){
			ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
			// The back icon finishes the activity directly instead of going through this class's
			// onClick.
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
			iv_left.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * apply the title with back
	 *@param title
	 *@param showBtn btn show if showbtn is true
	 *@param dp max title width in dp
	 */
	protected void applyTitleWithBackAndWidth(String title, boolean showBtn, int dp) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_title.setOnDoubleClickListener(this);
		// The maximum width is given in dp and converted to pixels for the current screen density.
		tv_title.setMaxWidth(DensityUtil2.dp2px(context, dp));
		if(showBtn){
			ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
			iv_left.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * apply the title with left icon
	 *@param title
	 *@param resId left icon
	 */
	protected void applyTitleWithLeftIcon(String title, int resId) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		iv_left.setImageResource(resId);
		// Clicks on the custom left icon are passed to this activity's onClick, where the subclass
		// tells the views apart by id.
		iv_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_title.setOnDoubleClickListener(this);
	}
	
	/**
	 * apply the title with back
	 *@param resId title string
	 *@param showBtn btn show if showbtn is true
	 */
	protected void applyTitleResWithBack(int resId, boolean showBtn) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(resId));
		tv_title.setOnDoubleClickListener(this);
		if(showBtn){
			ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
			iv_left.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * apply the title with left icon
	 *@param resId title string
	 *@param resId2 left icon
	 */
	protected void applyTitleResWithLeftIcon(int resId, int resId2) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		tv_title.setText(getResources().getString(resId));
		iv_left.setImageResource(resId2);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		tv_title.setOnDoubleClickListener(this);
	}
	
	/**
	 * apply the title with icons
	 *@param resId title string
	 *@param leftIconId 左 icon
	 *@param rightIconId 右 icon
	 */
	protected void applyTitleResWithIcons(int resId, int leftIconId, int rightIconId) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		ImageView iv_right = (ImageView) findViewById(R.id.btn_right);
		tv_title.setText(getResources().getString(resId));
		iv_left.setImageResource(leftIconId);
		iv_left.setVisibility(View.VISIBLE);
		iv_right.setImageResource(rightIconId);
		iv_right.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_title.setOnDoubleClickListener(this);
	}

	protected void applyTitleWithSubtitleAndButton(String titleName,
			String subTitleName, boolean showBtn, String btnContent) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(titleName);
		// Sizes are in dp rather than sp, so they do not follow the user's font scale. The main
		// title is made smaller here to leave room for the subtitle.
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		tv_sub_title.setText(subTitleName);
		tv_sub_title.setVisibility(View.VISIBLE);

		if (showBtn) {
			ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
			iv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
			iv_left.setVisibility(View.VISIBLE);
		}
		tv_title.setOnDoubleClickListener(this);

		// This text button is a different view from the btn_right image used by
		// applyTitleWithIcons.
		Button btn_right = (Button) findViewById(R.id.btn_right_btn);
		btn_right.setText(btnContent);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		
	}
	
	/**
	 * apply the title with subtitle, left icon and text button
	 */
	protected void applyTitleWithSubtitleAndIcon(String titleName,
			String subTitleName, int resId, String btnContent) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		tv_title.setText(titleName);
		tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

		TextView tv_sub_title = (TextView) findViewById(R.id.tv_sub_title);
		tv_sub_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		tv_sub_title.setText(subTitleName);
		tv_sub_title.setVisibility(View.VISIBLE);

		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		iv_left.setImageResource(resId);
		iv_left.setVisibility(View.VISIBLE);
		tv_title.setOnDoubleClickListener(this);

		TextView btn_right = (TextView) findViewById(R.id.btn_right_v7);
		btn_right.setBackgroundResource(R.drawable.background_solid_28d19d_8px);
		btn_right.setText(btnContent);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(this);
		iv_left.setOnClickListener(this);
	}
	
	/**
	 * apply the title with icons
	 *@param title
	 *@param leftIconId 左 icon
	 *@param rightIconId 右 icon, -1 hides it
	 */
	protected void applyTitleWithIcons(String title, int leftIconId, int rightIconId) {
		if(!hasTitleBar()) return;
		DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		ImageView iv_right = (ImageView) findViewById(R.id.btn_right);
		tv_title.setText(title);
		iv_left.setImageResource(leftIconId);
		iv_left.setVisibility(View.VISIBLE);
		iv_right.setImageResource(rightIconId);
		// Passing -1 hides the right icon and drops its click listener, so the hidden view no
		// longer sends clicks to onClick.
		if(rightIconId == -1){
			iv_right.setVisibility(View.GONE);
			iv_right.setOnClickListener(null);
		}else{
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setOnClickListener(this);
		}
		iv_left.setOnClickListener(this);
		tv_title.setOnDoubleClickListener(this);
	}
	
	/**
	 * Safe to call without a title bar: when the line is absent from the layout, nothing happens.
	 */
	public void setTopLineVisible(boolean isVisible) {
		View top_line = findViewById(R.id.top_line);
		if (top_line != null) {
			if (isVisible) {
				top_line.setVisibility(View.VISIBLE);
			} else {
				top_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * apply the title with left icon and button
	 *@param title
	 *@param resId1 left icon, -1 hides it
	 *@param text2 button text
	 */
	protected void applyTitleWithLeftIconAndButton(String title, int resId1, String text2) {
		
		if(!hasTitleBar()) return;
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		Button btn_right = (Button)findViewById(R.id.btn_right_btn);
		tv_title.setText(title);
		iv_left.setImageResource(resId1);
		// Passing -1 hides the left icon; the click listener is still attached either way.
		if(resId1 == -1){
			iv_left.setVisibility(View.GONE);
		}else{
			iv_left.setVisibility(View.VISIBLE);
		}
		btn_right.setText(text2);
		btn_right.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	/**
	 * apply the title with left icon and text button
	 *@param title
	 *@param resId1 left icon, -1 hides it
	 *@param text2 button text
	 */
	protected void applyTitleWithIconAndTextButton(String title, int resId1,
			String text2, boolean flag) {
		// The flag parameter is not read; the button always gets the same fixed background.
		if(!hasTitleBar()) return;
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		TextView btn_right = (TextView) findViewById(R.id.btn_right_v7);
		tv_title.setText(title);
		iv_left.setImageResource(resId1);
		if(resId1 == -1){
			iv_left.setVisibility(View.GONE);
		}else{
			iv_left.setVisibility(View.VISIBLE);
		}
		btn_right.setBackgroundResource(R.drawable.background_solid_28d19d_8px);
		btn_right.setText(text2);
		btn_right.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}
	
	/**
	 * apply the title with left icon and text button
	 *@param title
	 *@param resId1 left icon, -1 hides it
	 *@param text2 button text
	 *@param resId3 button background
	 */
	protected void applyTitleWithIconAndButtonBg(String title, int resId1,
			String text2, int resId3) {
		if(!hasTitleBar()) return;
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView iv_left = (ImageView) findViewById(R.id.btn_left);
		TextView btn_right = (TextView) findViewById(R.id.btn_right_v7);
		tv_title.setText(title);
		iv_left.setImageResource(resId1);
		if(resId1 == -1){
			iv_left.setVisibility(View.GONE);
		}else{
			iv_left.setVisibility(View.VISIBLE);
		}
		btn_right.setBackgroundResource(resId3);
		btn_right.setText(text2);
		btn_right.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver in onCreate, so the receiver does not outlive the
		// activity.
		if (finishReceiver != null) unregisterReceiver(finishReceiver);
	}

	/**
	 * Sets loading to true for both codes, so a later dismissLoading call knows there is something
	 * to undo.
	 */
	public void setLoadingState(int state) {
		if(state == loadingState){
			loading = true;
			View vb = findViewById(R.id.ll_base_loading);
			// The loading view sits in a ViewStub and is only inflated on first use; later calls
			// find the inflated layout directly and skip the stub.
			if(vb == null){
				ViewStub vs = (ViewStub) findViewById(R.id.vs_loading_view);
				// After the first inflate the stub is gone from the hierarchy, so this lookup
				// returns null and nothing is inflated twice.
				if(vs != null){
					vs.inflate();
					// With the title bar hidden, the separator line under it is hidden as well so
					// no stray line shows above the loading view.
					if(titleBar != null && titleBar.getVisibility() == View.GONE){
						findViewById(R.id.view_line).setVisibility(View.GONE);
					}
					vb = findViewById(R.id.ll_base_loading);
				}
			}
			if(vb != null){
				vb.setVisibility(View.VISIBLE);
				ImageView iv = (ImageView) findViewById(R.id.iv_base_loading);
				// The background is set again on each call so that getBackground returns the
				// AnimationDrawable from this resource, and the cast holds.
				iv.setBackgroundResource(R.drawable.loading_anim);
				AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
				anim.start();
			}
		}else if(state == loadingTextState){
			loading = true;
			// The title is replaced only while the bar is visible; otherwise only the loading flag
			// changes.
			if(titleBar != null && titleBar.getVisibility() == View.VISIBLE){
				DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
				// The current title is parked in the view's tag so that dismissLoading can put it
				// back once the loading text is no longer needed.
				tv_title.setTag(tv_title.getText());
				tv_title.setText(getString(R.string.loading_text));
			}
		}
	}
	
	public void dismissLoading() {
		// The flag makes repeated calls a no-op, so the title is restored at most once for each
		// loading state that set it.
		if (!loading) return;
		loading = false;
		View vb = findViewById(R.id.ll_base_loading);
		if(vb != null){
			ImageView iv = (ImageView) findViewById(R.id.iv_base_loading);
			iv.setBackgroundResource(R.drawable.loading_anim);
			AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
			anim.stop();
			vb.setVisibility(View.GONE);
		}
		if(titleBar != null && titleBar.getVisibility() == View.VISIBLE){
			DoubleClickTextView tv_title = (DoubleClickTextView) findViewById(R.id.tv_title);
			if(tv_title.getTag() != null){
				tv_title.setText((String)tv_title.getTag());
				tv_title.setTag(null);
			}
		}
	}

	/*
	 * 收到关闭全部页面的广播时结束当前页面
	 */
	protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registers only this action, so the check passes for every intent this
			// receiver gets.
			if (intent.getAction()
					.equals("net.torritra.activity.ALL_FINISH_BROADCAST")) {
				finish();
			}
		}
	};
}
