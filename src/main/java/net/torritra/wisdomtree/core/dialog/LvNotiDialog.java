package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.R;

/**
 * 等级提升提示页面
 */
public class LvNotiDialog extends DialogFragment {

	private View rootView;
	private ImageView numView;
	private ImageView numTwoView;
	/**
	 * Index is digit - 1; holds no zero image, as used for leading digits.
	 */
	private int[] numDrawables = { R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
			R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine };
	/**
	 * Index equals the digit, 0 through 9, for the ones place.
	 */
	private int[] numDrawablesWithZero = { R.drawable.rero, R.drawable.one, R.drawable.two, R.drawable.three,
			R.drawable.four, R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine };
	private int lv;
	private int sun, moon, star;
	private String name;
	private LinearLayout levelContainer;
	private Timer timer;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.meng_dialog);
		return super.onCreateDialog(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_lvnoti, container, false);
			setupViews(rootView);
		}
		return rootView;
	}

	private void setupViews(View rootView) {
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			lv = mBundle.getInt("lv");
			sun = mBundle.getInt("sun");
			moon = mBundle.getInt("moon");
			star = mBundle.getInt("star");
			name = mBundle.getString("name");

			levelContainer = (LinearLayout) rootView.findViewById(R.id.ll_lv);
			View backgound = rootView.findViewById(R.id.ll_background);
			try {
				backgound.setBackgroundResource(R.drawable.upgrade_background);
			} catch (Throwable e) {
				// Falls back to a translucent black if the large background fails to load.
				backgound.setBackgroundColor(0x55000000);
			}

			numView = (ImageView) rootView.findViewById(R.id.iv_num);
			numTwoView = (ImageView) rootView.findViewById(R.id.iv_num_two);

			TextView numNoti = (TextView) rootView.findViewById(R.id.tv_noti_message);
			TextView nameNoti = (TextView) rootView.findViewById(R.id.tv_name);

			addLevelIcons(levelContainer);
			showLevelNumber(lv);
			numNoti.setText("LV" + lv);
			nameNoti.setText("恭喜," + name + "已经");
			// Auto-dismisses after 3000 ms; the timer runs off the main thread, so the dismiss is
			// posted to the main thread and skipped once the fragment is gone. The timer is
			// cancelled in onDestroy.
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							dismissDialog();
						}
					});
				}
			}, 3000);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	private void showLevelNumber(int lv) {
		// Levels 0 and below map to the "one" image; e.g. lv 0 shows 1.
		if (lv <= 9) {
			numView.setBackgroundResource(numDrawables[lv - 1 >= 0 ? lv - 1 : 0]);
		} else {
			numTwoView.setVisibility(View.VISIBLE);
			// Two digits only, e.g. lv 47 gives 4 and 7; lv 100 or above gives a tens value of 10
			// and exceeds numDrawables.
			int tensPlace = lv / 10;
			int bitsPlace = lv % 10;
			numView.setBackgroundResource(numDrawables[tensPlace - 1]);
			numTwoView.setBackgroundResource(numDrawablesWithZero[bitsPlace]);
		}
	}

	private void addLevelIcons(LinearLayout levelContainer) {
		// Icons are added in order suns, moons, stars; a count of zero or less adds none.
		if (sun != 0) {
			for (int i = 0; i < sun; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setImageResource(R.drawable.icon_torvetia_leve_sun);
				levelContainer.addView(iv);
			}
		}
		if (moon != 0) {
			for (int i = 0; i < moon; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setImageResource(R.drawable.icon_torvetia_leve_moon);
				levelContainer.addView(iv);
			}
		}
		if (star != 0) {
			for (int i = 0; i < star; i++) {
				ImageView iv = new ImageView(getActivity());
				iv.setImageResource(R.drawable.icon_torvetia_leve_star);
				levelContainer.addView(iv);
			}
		}
	}
}
