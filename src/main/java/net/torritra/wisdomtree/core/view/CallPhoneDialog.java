package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ClassMemberAdapter;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassDetailResult;
import net.torritra.wisdomtree.core.utils.ViewAnimUtils;

public class CallPhoneDialog extends DialogFragment {
	/**
	 * This guards against overlapping dismiss calls while the exit animation runs. The real
	 * dismiss happens only when the animation ends.
	 */
	private boolean dismissing = false;
	private List<GardenNoticeClassDetailResult.ClassMember> members;
	private ClassMemberAdapter phoneAdapter;
	private View rootView;

	public static CallPhoneDialog newInstance(Context context) {
		Bundle args = new Bundle();
		CallPhoneDialog fragment = new CallPhoneDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.gravity = Gravity.BOTTOM;
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(windowParams);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Any touch that reaches the window decor, such as a tap outside the list content, starts
		// the animated dismiss. The touch is always consumed.
		window.getDecorView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					CallPhoneDialog.this.dismiss();
					break;
				}
				return true;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = inflater.inflate(R.layout.list_call_phone, container, false);
		ViewAnimUtils.animateIn(rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView lv_phone_list = (ListView) view.findViewById(R.id.phone_list);
		TextView tv_phone_list_close = (TextView) view.findViewById(R.id.phone_list_close);
		phoneAdapter = new ClassMemberAdapter(this.getActivity());
		// setMembers must be called before the view is created, because members are only handed to
		// the adapter here.
		phoneAdapter.setMembers(members);
		lv_phone_list.setAdapter(phoneAdapter);
		tv_phone_list_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
	}

	@Override
	public void dismiss() {
		if (!dismissing) {
			dismissing = true;
			ViewAnimUtils.animateOut(rootView, new ViewAnimUtils.OnAnimEndListener() {

				@Override
				public void onAnimEnd() {
					dismissing = false;
					// super.dismiss is called from the animation callback, so the dialog stays
					// attached until the exit animation completes.
					CallPhoneDialog.super.dismiss();
				}
			});
		}
	}

	public void setMembers(List<GardenNoticeClassDetailResult.ClassMember> members) {
		this.members = members;
	}

}
