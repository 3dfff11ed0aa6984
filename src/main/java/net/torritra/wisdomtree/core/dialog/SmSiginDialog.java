package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.R;

/**
 * Holds a Context given to its constructor, so the framework cannot recreate it from its
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class SmSiginDialog extends DialogFragment {

	private Context context;
	private View rootView;

	private TextView flowerNumView;
	private TextView growNumView;

	private ImageView statusView;

	private int growNum;
	private int flowerNum;

	public SmSiginDialog(Context context, int growNum, int flowerNum) {
		this.context = context;
		this.growNum = growNum;
		this.flowerNum = flowerNum;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sm_sigin_dialog, container, false);

		flowerNumView = (TextView) rootView.findViewById(R.id.tv_flower_num);
		growNumView = (TextView) rootView.findViewById(R.id.tv_grow_num);
		statusView = (ImageView) rootView.findViewById(R.id.iv_status);

		growNumView.setText(growNum+"");
		flowerNumView.setText(flowerNum+"");

		// Status image by flower count: 9 or fewer, 10 to 15, and 16 or more each get their own
		// drawable.
		if(flowerNum<=9){
			statusView.setBackgroundResource(R.drawable.icon_sm_sigin_status_one);
		}else if(flowerNum>=10&&flowerNum<=15){
			statusView.setBackgroundResource(R.drawable.icon_sm_sigin_status_three);
		}else{
			statusView.setBackgroundResource(R.drawable.icon_sm_sigin_status_two);
		}

		// Auto-closes after 3 seconds; the Timer runs e() on a background thread, not on the main
		// thread.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				dismiss();
			}
		}, 3000);

		return rootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

}
