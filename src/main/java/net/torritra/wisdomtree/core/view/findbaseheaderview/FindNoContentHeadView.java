package net.torritra.wisdomtree.core.view.findbaseheaderview;

import android.content.Context;
import android.view.View;

/**
 * Header with no content of its own: only the shared loading and empty-state frame is shown.
 */
public class FindNoContentHeadView extends FindBaseHeadView {
    public FindNoContentHeadView(Context context) {
        super(context);
    }

    @Override
    public void setHeaderData(Object data) {

    }

    @Override
    public View getHeadContent() {
        // Null makes the base class skip filling the content slot.
        return null;
    }
}
