package net.torritra.wisdomtree.core.live.act;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.bean.SaveAsResult;

/**
 * Summary screen after a live ends, filled from the SaveAsResult.ResultInfo passed as
 * "stream_info".
 */
public class LiveFinishAct extends BaseFragAct {
    private Button btn_live_finish;
    private Context mContext;
    private ImageView iv_user_avatar;
    private TextView tv_host_name;
    private TextView tv_watch_number_of_people;
    private TextView tv_flower_num;
    private TextView tv_live_time;
    private SaveAsResult.ResultInfo mInfo;

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_live_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;

        btn_live_finish = (Button) findViewById(R.id.btn_live_finish);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_host_name = (TextView) findViewById(R.id.tv_host_name);
        tv_watch_number_of_people = (TextView) findViewById(R.id.tv_watch_number_of_people);
        tv_flower_num = (TextView) findViewById(R.id.tv_flower_num);
        tv_live_time = (TextView) findViewById(R.id.tv_live_time);

        btn_live_finish.setOnClickListener(this);

        //取数据
        if (getIntent() != null) {
            mInfo = (SaveAsResult.ResultInfo) getIntent().getSerializableExtra("stream_info");
            // With no info the fields keep their layout defaults.
            if (mInfo != null) {
                if (!TextUtils.isEmpty(mInfo.headSculptureUrl)) {
                    AvatarLoader.displayAvatar(mInfo.headSculptureUrl, iv_user_avatar);
                }
                tv_host_name.setText(TextUtils.isEmpty(mInfo.name) ? "" : mInfo.name);
                // Counts are shown as plain numbers, and 0 is written as "0".
                tv_watch_number_of_people.setText(mInfo.joinNum == 0 ? "0" : mInfo.joinNum + "");
                tv_flower_num.setText(mInfo.praiseNum == 0 ? "0" : mInfo.praiseNum + "");
                tv_live_time.setText(TextUtils.isEmpty(mInfo.interval) ? "" : mInfo.interval);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_live_finish) {
            LiveFinishAct.this.finish();
        }

    }
}
