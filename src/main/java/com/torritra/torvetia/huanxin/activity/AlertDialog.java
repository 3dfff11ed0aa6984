/*
 * A confirmation screen that must be started for a result. onCreate reads every setting from the
 * launching Intent, and the two buttons end the activity with opposite results.
 */
package com.torritra.torvetia.huanxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torritra.torvetia.huanxin.R;

/**
 * 对话框样式的确认页：extra msg 为提示内容，cancel 为 true 时有取消键，titleIsCancel 为 true 时不显示标题。
 * 点确定返回 RESULT_OK（带回 extra position），取消或返回键为 RESULT_CANCELED。
 */
public class AlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hx_alert_dialog);
        ((TextView) findViewById(R.id.hx_alert_message)).setText(getIntent().getStringExtra("msg"));
        if (getIntent().getBooleanExtra("titleIsCancel", false)) {
            findViewById(R.id.hx_alert_title).setVisibility(View.GONE);
        }
        View cancel = findViewById(R.id.hx_alert_cancel);
        // The cancel button stays hidden when the extra is missing; the back key still finishes
        // with RESULT_CANCELED, the Activity default.
        cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.hx_alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends back the caller's position extra, or -1 when none was given, so the result
                // names the item the caller passed in.
                setResult(RESULT_OK, new Intent().putExtra("position", getIntent().getIntExtra("position", -1)));
                finish();
            }
        });
    }
}
