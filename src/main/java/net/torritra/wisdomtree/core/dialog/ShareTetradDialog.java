package net.torritra.wisdomtree.core.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.widget.DensityUtils;

/**
 * Holds a Context given to its constructor, so the framework cannot recreate it from its
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class ShareTetradDialog extends DialogFragment implements View.OnClickListener{
	private Context context;
	private View rootView;

	private TextView webchatView;
	private TextView webchatFriendView;
	private TextView qqView;
	private TextView qqSpaceView;

	private TextView classCircleView;

	private HorizontalScrollView scrollView;

	private int dialogWidth = 0;
	
	public interface ShareListener{
		public void onShare(String platform);
	}
	
	private ShareListener shareListener;
	
	public ShareTetradDialog(Context context,ShareListener shareListener) {
		this.context = context;
		this.shareListener = shareListener;
	}
	
	public void updateLayout(boolean isShowClassCircle){
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		dialogWidth = wm.getDefaultDisplay().getWidth();
		// Dividing by 4.5 shows four and a half items, e.g. 1080 px gives 240 px each, hinting the
		// row scrolls.
		float itemWidth = dialogWidth/4.5f;
		LayoutParams fl = null;
		
		// With the class-circle item there are five items, so 10dp of left padding is taken from
		// the width first and the row scrolls.
		if (isShowClassCircle) {
            if (classCircleView != null) {
                classCircleView.setVisibility(View.VISIBLE);
            }

            int width = (int)((dialogWidth - DensityUtils.dpToPx(context, 10))/4.5f);
            fl = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            scrollView.setPadding(DensityUtils.dpToPx(context, 10), 0, 0, 0);
        } else {
            if (classCircleView != null) {
                classCircleView.setVisibility(View.GONE);
            }

            // Without the class-circle item the four items get weight 1 and the viewport is
            // filled, so they spread across the width.
            fl = new LayoutParams((int)itemWidth, LayoutParams.WRAP_CONTENT,1);
            if (scrollView != null) {
                scrollView.setPadding(0, 0, 0, 0);
                scrollView.setFillViewport(true);
            }
        }
		
		// Views are null until onCreateView has run; then all five views exist together, so one
		// check covers them.
		if (webchatView != null) {
			webchatView.setLayoutParams(fl);
			webchatFriendView.setLayoutParams(fl);
			qqView.setLayoutParams(fl);
			qqSpaceView.setLayoutParams(fl);
			classCircleView.setLayoutParams(fl);
        }
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.share_tetrad_dialog, container, false);
		webchatView = (TextView) rootView.findViewById(R.id.tv_webchat);
		webchatFriendView = (TextView) rootView.findViewById(R.id.tv_webchat_friend);
		qqView = (TextView) rootView.findViewById(R.id.tv_qq);
		qqSpaceView = (TextView) rootView.findViewById(R.id.tv_qq_space);
		classCircleView = (TextView)rootView.findViewById(R.id.tv_share_to_classCircle);
		classCircleView.setText(getResources().getString(R.string.class_circle_share));

		rootView.findViewById(R.id.rl_dialog_layout).setOnClickListener(this);

		scrollView = (HorizontalScrollView) rootView.findViewById(R.id.scrollView);
		
		webchatView.setOnClickListener(this);
		webchatFriendView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		qqSpaceView.setOnClickListener(this);
		classCircleView.setOnClickListener(this);
		
		// The class-circle item appears only when the "classCircle" argument is a non-empty
		// string.
		boolean isShowClassCircle = false;
		Bundle bundle= this.getArguments();
		if(bundle != null){
			isShowClassCircle = !TextUtils.isEmpty(bundle.getString("classCircle"));
			updateLayout(isShowClassCircle);
		} else {
			updateLayout(isShowClassCircle);
		}

		return rootView;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Uses the activity's decor view height, so context must be an Activity here.
		int screenHeight = ((Activity) context).getWindow().getDecorView().getHeight();
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			// With a navigation bar the window keeps its own height; without one it is stretched
			// to the decor height.
			if (hasNavigationBar(context, ((Activity) context).getWindow())) {
				getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
			} else {
				getDialog().getWindow().setLayout(width, screenHeight);
			}
		} else {
			getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height); // 宽度持平
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_webchat) {
			shareListener.onShare("Wechat");
		} else if (id == R.id.tv_webchat_friend) {
			shareListener.onShare("WechatMoments");
		} else if (id == R.id.tv_qq) {
			shareListener.onShare("QQ");
		} else if (id == R.id.tv_qq_space) {
			shareListener.onShare("QZone");
		} else if (id != R.id.rl_dialog_layout && id == R.id.tv_share_to_classCircle) {
			shareListener.onShare("ClassCircle");
		}
		// Every click, including on the background layout, dismisses the dialog after any share
		// callback.
		dismiss();
	}
	
	/**
	 * 判断是否有NavigationBar
	 */
	public static boolean hasNavigationBar(Context activity, Window window) {
		Display display = window.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(size);
		}
		View view = window.getDecorView();
		if (Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation) {
			view = view.findViewById(android.R.id.content);
			if (size.x != view.getWidth()) {
				return true;
			} else {
				return false;
			}
		} else {
			Rect rect = new Rect();
			view.getWindowVisibleDisplayFrame(rect);
			if (rect.bottom != size.y) {
				return true;
			} else {
				return false;
			}
		}
	}

}
