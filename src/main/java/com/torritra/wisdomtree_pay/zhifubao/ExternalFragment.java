/*
 * A support-library fragment that only inflates the pay_external layout and returns it, with no
 * behaviour of its own.
 */
package com.torritra.wisdomtree_pay.zhifubao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torritra.wisdomtreepay.R;

public class ExternalFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.pay_external, container, false);
		return root;
	}
}
