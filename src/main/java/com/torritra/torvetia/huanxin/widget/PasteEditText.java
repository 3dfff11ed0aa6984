/*
 * Intercepts the paste menu action so clipboard text is run through SmileUtils.getSmiledText
 * before insertion; every other action uses EditText's default handling.
 */
package com.torritra.torvetia.huanxin.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.torritra.torvetia.huanxin.utils.SmileUtils;

/**
 * 聊天输入框：粘贴的文字里的表情标记显示成表情图。
 */
public class PasteEditText extends EditText {

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Only the first clip item is used, coerced to text; no clip or an empty clip yields
            // null.
            CharSequence text = clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                    ? clipboard.getPrimaryClip().getItemAt(0).coerceToText(getContext()) : null;
            if (!TextUtils.isEmpty(text)) {
                // Selection ends are -1 when there is no selection, so they are clamped to 0. They
                // are ordered with min/max because a backward selection such as 8..3 must be
                // replaced as 3..8.
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), SmileUtils.getSmiledText(getContext(), text));
                return true;
            }
        }
        // Empty clipboard text falls through to the default paste.
        return super.onTextContextMenuItem(id);
    }
}
