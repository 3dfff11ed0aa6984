package com.letv.skin;

import android.content.Context;
import android.util.AttributeSet;

import com.letv.core.info.BindInfo;
import com.letv.skin.model.ViewModel;

/**
 * Adds subclass hooks that run before the base stores bound data or the view model.
 */
public abstract class BaseViewGourp extends BaseView
{

	public BaseViewGourp(Context context)
	{
		super(context);
	}

	public BaseViewGourp(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
	}

	public BaseViewGourp(Context context, AttributeSet attributeset, int i)
	{
		super(context, attributeset, i);
	}

	public void bindInfo(BindInfo bindinfo)
	{
		// Runs before the base stores the new info, so the old primaryInfo and secondaryInfo are
		// still visible here.
		onBindInfo(bindinfo);
		super.bindInfo(bindinfo);
	}

	protected abstract void onBindInfo(BindInfo bindinfo);

	protected abstract void onViewModelSet(ViewModel viewmodel);

	public void setViewModel(ViewModel viewmodel)
	{
		// The hook sees the previous viewModel field, because the new one is stored only
		// afterwards.
		onViewModelSet(viewmodel);
		super.setViewModel(viewmodel);
	}
}
