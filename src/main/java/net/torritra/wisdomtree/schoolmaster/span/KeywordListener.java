package net.torritra.wisdomtree.schoolmaster.span;

import android.view.View;

/**
 * Callbacks for a pressed keyword span, given by its start position and length in the text.
 */
public interface KeywordListener {
    void onSpanPressed(View v, int position, int length);

    void onSpanReleased(View v, int position, int length);
}
