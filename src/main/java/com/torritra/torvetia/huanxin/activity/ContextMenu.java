package com.torritra.torvetia.huanxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.torritra.torvetia.huanxin.R;
import com.torritra.torvetia.huanxin.bean.IMMsg;

import net.torritra.utils.base.BaseFragAct;

public class ContextMenu extends BaseFragAct {

	private int position;

	@Override
	public int getLayoutId() {
		// The type is compared against IMMsg.Type ordinals, so reordering that enum changes which
		// menu layout is chosen.
		int type = getIntent().getIntExtra("type", -1);
		int resId = 0;
		if (type == IMMsg.Type.TXT.ordinal())
			resId = R.layout.context_menu_for_text;
		else if (type == IMMsg.Type.LOCATION.ordinal())
			resId = R.layout.context_menu_for_location;
		else if (type == IMMsg.Type.IMAGE.ordinal())
			resId = R.layout.context_menu_for_image;
		else if (type == IMMsg.Type.VOICE.ordinal())
			resId = R.layout.context_menu_for_voice;
		else if (type == IMMsg.Type.VIDEO.ordinal())
			resId = R.layout.context_menu_for_video;
		// A missing or unknown type leaves the layout id at zero.
		return resId;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds -1 when the caller passed no position; it is sent back unchanged with every
		// result.
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the menu without setting a result.
		finish();
		return true;
	}

	public void copy(View view) {
		// Result codes 1 to 6 identify the chosen action; the caller tells them apart only by
		// these numbers.
		setResult(1, new Intent().putExtra("position", position));
		finish();
	}

	public void delete(View view) {
		setResult(2, new Intent().putExtra("position", position));
		finish();
	}

	public void forward(View view) {
		setResult(3, new Intent().putExtra("position", position));
		finish();
	}

	public void open(View view) {
		setResult(4, new Intent().putExtra("position", position));
		finish();
	}

	public void download(View view) {
		setResult(5, new Intent().putExtra("position", position));
		finish();
	}

	public void toCloud(View view) {
		setResult(6, new Intent().putExtra("position", position));
		finish();
	}
}
