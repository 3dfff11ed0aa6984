package net.torritra.wisdomtree.core.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.bean.UpdateResult;
import net.torritra.wisdomtree.core.im.bean.UpdateTeamNameRequest;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class UpdateTeamName extends BaseFragAct {
    private TextView cancelView;
    private TextView confirmView;
    private ImageView clearButton;
    private EditText nameEditText;
    protected BundleParamsBean params;
    private String teamName = "";
    private String teamId;

    @Override
    public int getLayoutId() {
        return R.layout.act_update_teamname;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_right);
        nameEditText = findViewById(R.id.tv_team_name);
        clearButton = (ImageView) findViewById(R.id.iv_clean_text);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        params = BundleParamsBean.getParamsBean(getIntent().getExtras());  //获取传过来的参数
        if (params != null) {
            teamName = params.getStrParam("team_name");
            teamId = params.getStrParam("tid");
        }
        if (!TextUtils.isEmpty(teamName)) {
            nameEditText.setText(teamName);
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first, and only then are the cancel, confirm and clear
        // buttons handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_right) {
            onTapExit();
        } else if (id == R.id.iv_clean_text) {
            nameEditText.setText("");
        }
    }

    private void onTapExit() {
        String teamNameNew = nameEditText.getText().toString();
        // An empty name, or a name identical to the one passed in, is rejected locally before any
        // request is sent.
        if (TextUtils.isEmpty(teamNameNew)) {
            Toast.makeText(UpdateTeamName.this, "修改群名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (teamNameNew.equals(teamName)) {
            Toast.makeText(UpdateTeamName.this, "修改群名不能与原群名相同！", Toast.LENGTH_SHORT).show();
        } else {
            showNewLoadingFrame(contentState, "正在修改");
            UpdateTeamNameRequest teamRequest = new UpdateTeamNameRequest();
            teamRequest.targetUrl = ApiUrls.UPDATE_TEAM_NAME;
            teamRequest.tid = teamId;
            teamRequest.imGroupName = teamNameNew;
            RequestManager.getInstance().post(context, teamRequest, new ResponseCallback<UpdateResult>() {
                @Override
                public void onSuccess(UpdateResult result) throws Exception {
                    dismissLoading();
                    if (result != null) {
                        // Success is signalled only by data.data == 1; any other result shows the
                        // server message and keeps the screen open so the name can be edited
                        // again.
                        if (result.data != null && result.data.data == 1) {
                            Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    dismissLoading();
                }

            });
        }
    }

}
