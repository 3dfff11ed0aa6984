/*
 * Shows a toast-like dialog with no title that chooses the background of content_layout from the
 * int stored under "yes": 1, 2 and 3 select four_point, two_point and three_point, and any other
 * value keeps the layout's own background.
 */
package net.torritra.wisdomtree.core.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import net.torritra.wisdomtree.core.R;

public class UpgrateShowDialog extends LikeToastCoreDialog {
    private int style;

    private LinearLayout contentLayout;

    @Override
    public boolean hasTitle() {
        return false;
    }

    @Override
    public void setupView(View view) {
        Bundle args = getArguments();
        // Without arguments, super.setupView is skipped as well.
        if (args != null) {
            super.setupView(view);
            style = args.getInt("yes");
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            // Any failure while setting the background is silently ignored.
            try {
                if (style == 1) {
                    contentLayout.setBackgroundResource(R.drawable.four_point);
                } else if (style == 2) {
                    contentLayout.setBackgroundResource(R.drawable.two_point);
                } else if (style == 3) {
                    contentLayout.setBackgroundResource(R.drawable.three_point);
                }
            } catch (Throwable e) {
            }
        }
    }
}
