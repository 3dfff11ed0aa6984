package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import net.torritra.wisdomtree.core.R;

/**
 * Bottom-sheet dialog with three options and a cancel row. It takes its context and listener
 * through the constructor, not through arguments.
 */
public class ChooseVideoDialog extends DialogFragment implements View.OnClickListener {

	private View rootView;

	/**
	 * No-arg constructor used by the framework to re-instantiate the fragment on restore.
	 */
	public ChooseVideoDialog() {
	}

	/**
	 * This constructor takes arguments; the framework uses the no-arg constructor on restore.
	 */
	public ChooseVideoDialog(Context context, VideoChoiceListener listener){
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * 选项点击回调
	 */
	public interface VideoChoiceListener {
		public void onUploadLocalVideo();
		public void onUploadLongVideo();
		public void onRecordVideo();
	}
	
	private Context context;
	private VideoChoiceListener listener;
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.gift_bottom_dialog);
		setCancelable(true);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_choose_video, container, false);
			setupViews(rootView);
		}
		
		rootView.startAnimation(createSlideInAnimation());
		// Click listeners are reattached on every onCreateView, including when the cached view is
		// reused.
		rootView.findViewById(R.id.item1_layout).setOnClickListener(this);
		rootView.findViewById(R.id.item2_layout).setOnClickListener(this);
		rootView.findViewById(R.id.item3_layout).setOnClickListener(this);
		rootView.findViewById(R.id.cancel_layout).setOnClickListener(this);
		
		return rootView;
	}
	
	/**
	 * 创建从底部向上移入的动画
	 * @return
	 */
	private Animation createSlideInAnimation() {
	    // Slides from one full own height below to its final place, moving vertically only, over
	    // 300 ms.
	    TranslateAnimation animation = new TranslateAnimation( 
	    		Animation.RELATIVE_TO_SELF, 0.0f,
	    		Animation.RELATIVE_TO_SELF, 0.0f,                       
	    		Animation.RELATIVE_TO_SELF, 1.0f, 
	    		Animation.RELATIVE_TO_SELF, 0.0f );
	
	    animation.setDuration(300);
	
	    return animation;
	}

	@Override
	public void onStart() {
		super.onStart();
		Context ctx = context != null ? context : getActivity();
		WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Stretches the window to the full display width while keeping its current height.
        getDialog().getWindow().setLayout(width, getDialog().getWindow()
                .getAttributes().height);
	}
	
	private void setupViews(View view) 
	{
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		// Cancel matches no branch and only dismisses. Without a listener (after restore), any
		// click only dismisses.
		if (listener == null) {
			dismiss();
			return;
		}
		if ( id == R.id.item1_layout) 
		{
			listener.onUploadLocalVideo();
    	}
    	else if (id == R.id.item2_layout) 
    	{
    		listener.onUploadLongVideo();
    	}
        else if (id == R.id.item3_layout) 
        {
            listener.onRecordVideo();
        }
		dismiss();
	}
}
