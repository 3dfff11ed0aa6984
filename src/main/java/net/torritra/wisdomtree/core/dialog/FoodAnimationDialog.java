package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import net.torritra.widget.GifView;
import net.torritra.wisdomtree.core.R;

/**
 * Full-dialog GIF animation that plays on show and is closed by tapping the GIF.
 */
public class FoodAnimationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private  GifView gifView;
    public FoodAnimationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v=View.inflate(context,  R.layout.dialog_food_animation, null);
        gifView = (GifView) v.findViewById(R.id.gif);
        // The GIF is set up in onCreate, which Dialog runs the first time show() is called. That
        // is why play() comes after super.show().
        gifView.setGifResource(R.drawable.foodgif);
        gifView.setOnClickListener(this);
        setContentView(v);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gif) {
            // Dismisses first, then stops playback so the GIF does not keep animating while
            // hidden.
            this.dismiss();
            gifView.stop();
        }
    }
    @Override
    public void show() {
        super.show();
        gifView.play();
    }
}
