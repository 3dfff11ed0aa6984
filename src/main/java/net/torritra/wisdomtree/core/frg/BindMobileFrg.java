package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;

import net.torritra.wisdomtree.core.R;

/**
 * Bind type 2 never offers the voice code dialog. A successful bind closes the host activity.
 */
public class BindMobileFrg extends BindMobileCoreFrg {
	@Override
	public int getBindType() {
		return 2;
	}

	@Override
	public void onBindSucceeded() {
		getActivity().finish();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// This runs after super.initView, so it overrides the save_change label set there.
		finishButton.setText(R.string.ok);
	}
}
