package com.torvetia.plugin.sharelibrary;

import android.graphics.Bitmap;
import android.view.View;

/**
 * One entry in the share list: the label and icon shown, and the action run when it is tapped.
 */
public class ShareItem {

    public String label;
    public Bitmap icon;

    public View.OnClickListener clickListener;
}
