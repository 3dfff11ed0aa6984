package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;

/**
 * Non-cancellable result dialog for a lottery draw. Call setMode, setContent and setRestCount
 * before show(), since onCreate reads them only once.
 */
public class LotteryDialog extends Dialog implements View.OnClickListener {

    /**
     * 0 means no draws left today, 1 is a text-only result, and any other value is used as a
     * drawable resource id for the icon.
     */
    private int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRestCount(int restCount) {
        this.restCount = restCount;
    }

    private String content;
    private int restCount;

    private TextView contentText;
    private ImageView iconView;
    private TextView restCountText;
    private Context context;
    private TextView tipText;
    private View.OnClickListener confirmListener;

    public LotteryDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setContentView(R.layout.dialog_draw_lottery);
        contentText = (TextView) findViewById(R.id.lottery_content_tip);
        iconView = (ImageView) findViewById(R.id.lottery_icon_tip);
        restCountText = (TextView) findViewById(R.id.rest_count_draw_lottery);
        tipText = (TextView) findViewById(R.id.tip_text);
        if (mode == 0) {
            iconView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            restCountText.setVisibility(View.GONE);
            tipText.setText("提示");
            contentText.setText("今天没有抽奖机会啦, 明天继续哦~");
        } else if (1 == mode) {
            iconView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            restCountText.setVisibility(View.VISIBLE);
            tipText.setText("你发现了一个小秘密");
            restCountText.setText(String.format(context.getResources().getString(R.string.draw_lottery_count), restCount));
            contentText.setText(content);
        } else {
            iconView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            restCountText.setVisibility(View.VISIBLE);
            // Here mode itself is the background resource id, so it must name a real drawable.
            iconView.setBackgroundResource(mode);
            restCountText.setText(String.format(context.getResources().getString(R.string.draw_lottery_count), restCount));
            contentText.setText(content);
        }
        findViewById(R.id.make_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes after the confirm button whether or not a listener is set; the
        // listener runs first.
        if (confirmListener != null) {
            confirmListener.onClick(v);
            dismiss();
        } else {
            dismiss();
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
