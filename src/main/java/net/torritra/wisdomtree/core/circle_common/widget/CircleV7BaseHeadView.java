package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.MarkerListener;
import net.torritra.wisdomtree.core.callback.ResultListener;

public abstract class CircleV7BaseHeadView extends LinearLayout
{
	protected Context context;
	private LinearLayout loadingLayout;
	private RelativeLayout noContentLayout;
	private TextView noContentText;

	public CircleV7BaseHeadView(Context context){
		super(context);
		this.context = context;
		initView(context);
	}

	public CircleV7BaseHeadView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * createHeadContent runs from the base constructor, before subclass constructors have assigned
	 * their fields, so subclasses see those fields unset there.
	 */
	private void initView(Context context){
		View view = View.inflate(context, R.layout.view_circle_v7_base_head, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_base_loading);
		noContentLayout = (RelativeLayout) view.findViewById(R.id.no_content_show);
		noContentText = (TextView) view.findViewById(R.id.tv_no_content);
		View childView = createHeadContent();
		// A null head content is allowed and leaves only the loading and no-content areas.
		if(childView != null){
			LinearLayout childContainer = (LinearLayout) view.findViewById(R.id.ll_circle_head_content);
			childContainer.addView(childView);
		}
		this.addView(view);
	}

	public void showNoContent(){
		noContentLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Setting the text also makes the no-content area visible.
	 */
	public void setNoContentText(String content){
		noContentText.setText(content);
		noContentLayout.setVisibility(View.VISIBLE);
	}

	public void setNoContentRes(int resId){
		noContentText.setText(context.getString(resId));
		noContentLayout.setVisibility(View.VISIBLE);
	}

	public void hideNoContent(){
		noContentLayout.setVisibility(View.GONE);
	}

	public void showLoading(){
		if(loadingLayout != null){
			loadingLayout.setVisibility(View.VISIBLE);
			ImageView loadingImage = (ImageView) findViewById(R.id.iv_base_loading);
			// The animation background is assigned again before each start or stop, so
			// getBackground returns the drawable that is actually being started or stopped.
			loadingImage.setBackgroundResource(R.drawable.loading_anim);
			AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
			anim.start();
		}
	}

	public void hideLoading(){
		if(loadingLayout != null){
			ImageView loadingImage = (ImageView) findViewById(R.id.iv_base_loading);
			loadingImage.setBackgroundResource(R.drawable.loading_anim);
			AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
			anim.stop();
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public abstract View createHeadContent();

	public abstract void onVisibilityChanged(boolean showing);

	public abstract void refreshData();

	public abstract void setHeaderData(Object data);

	public void setListener(MarkerListener listener){};

	public void setScreenWidth(float width){}

	public void setFragmentManager(FragmentManager fm){}

	public void onActivityResult(int requestCode, int resultCode, Intent intent, ResultListener callback){};

	public void onRefresh(){};

	/**
	 * Default red badge count; subclasses with unread items override it.
	 */
	public int getHeadRedNum(){
		return 0;
	}

}
