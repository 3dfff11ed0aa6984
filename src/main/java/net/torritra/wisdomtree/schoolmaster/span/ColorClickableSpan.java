package net.torritra.wisdomtree.schoolmaster.span;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.torvetia.alioss.R;

/**
 * Span that only recolours linked text; clicks do nothing here.
 */
public class ColorClickableSpan extends ClickableSpan {
    private Context context;
    int colorRes;

    public ColorClickableSpan(Context context, int colorRes) {
        this.context = context;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 设置超链接的颜色
        ds.setColor(context.getResources().getColor(colorRes == 0 ? R.color.color_ff6666 : colorRes));

        // Clears any shadow the TextView paint carries so the link text is drawn flat.
        ds.clearShadowLayer(); //超链接清除阴影
    }
}
