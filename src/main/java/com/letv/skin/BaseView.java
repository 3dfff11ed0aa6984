package com.letv.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.letv.core.info.BindInfo;
import com.letv.core.info.PrimaryInfo;
import com.letv.core.info.SecondaryInfo;
import com.letv.skin.model.ViewModel;

public abstract class BaseView extends RelativeLayout
{

	protected Context context;
	private boolean mark;
	protected PrimaryInfo primaryInfo;
	protected SecondaryInfo secondaryInfo;
	protected ViewModel viewModel;

	/**
	 * initView runs from the superclass constructor, before any subclass fields are initialized.
	 */
	public BaseView(Context context1)
	{
		super(context1);
		context = context1;
		initView(context1);
	}

	public BaseView(Context context1, AttributeSet attributeset)
	{
		super(context1, attributeset);
		context = context1;
		initView(context1);
	}

	public BaseView(Context context1, AttributeSet attributeset, int i)
	{
		super(context1, attributeset, i);
		context = context1;
		initView(context1);
	}

	/**
	 * Replaces both info objects, then lets the subclass react; onDataBound sees the new values.
	 */
	public void bindInfo(BindInfo bindinfo)
	{
		primaryInfo = bindinfo.getPrimaryInfo();
		secondaryInfo = bindinfo.getSecondaryInfo();
		onDataBound();
	}

	public boolean getMark()
	{
		return mark;
	}

	protected abstract void initView(Context context1);

	protected abstract void onDataBound();

	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	/**
	 * Default does nothing; subclasses override as needed.
	 */
	protected void reset()
	{
	}

	public void setMark(boolean flag)
	{
		mark = flag;
	}

	public void setViewModel(ViewModel viewmodel)
	{
		viewModel = viewmodel;
	}
}
