package net.torritra.wisdomtree.core.attendance.master;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.bean.IsInitSchoolResult;
import net.torritra.wisdomtree.core.attendance.teacher.ChildrenAttendanceInTeacherActivity;
import net.torritra.wisdomtree.core.attendance.teacher.TeacherAttendanceActivity;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.IsInitSchoolRequest;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Checks whether the school has been initialised, then forwards to the attendance screen chosen by
 * the "clickType" extra.
 */
public class InitSchoolActivity extends BaseFragAct {
    private Button nextButton;
    private ImageView backImage;
    private int clickType;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is posted only after a successful init check, with a 5000 ms delay.
            switch (msg.what) {
                case 1:
                    // Opens the attendance screen picked by clickType for the current client type
                    dismissLoading();
                    // Client type 3 handles click types 1 and 2, and client type 2 handles 3 and
                    // 4; any other pairing just closes this screen.
                    if (App.getAppType() == 3) {
                        if (clickType == 1) {
                            TeacherAttendanceInMasterActivity.start(InitSchoolActivity.this);
                        } else if (clickType == 2) {
                            ChildrenAttendanceInMasterActivity.launch(InitSchoolActivity.this);
                        }
                    } else if (App.getAppType() == 2){
                        if (clickType == 3) {
                            ChildrenAttendanceInTeacherActivity.launch(InitSchoolActivity.this, App.getUserInfo().class_id, App.getUserInfo().class_name);
                        } else if (clickType == 4){
                            TabStatManager.getInstance().logEvent("YouErYuan-JiaoShiKaoQin-JiaoShiKaoQin-DaKaLiShi", "click");
                            TeacherAttendanceActivity.start(InitSchoolActivity.this,2);
                        }
                    }
                    // The activity finishes after every message 1, whether or not a screen was
                    // opened.
                    finish();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_init_school;
    }



    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is absent, which matches no branch in the handler.
        clickType = getIntent().getIntExtra("clickType",0);
        nextButton = (Button)findViewById(R.id.init_school_next);
        backImage = (ImageView)findViewById(R.id.img_left);
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.init_school_next) {
            // When the user is not logged in, the tap does nothing and no loading state is shown.
            if ( UserSessionManager.getInstance().isLoggedIn(context)){
                setLoadingState(contentState);
                IsInitSchoolRequest isInitSchoolRequest = new IsInitSchoolRequest();
                isInitSchoolRequest.schoolId = App.getUserInfo().school_id;
                RequestManager.getInstance().request(context, ApiUrls.IS_INIT_SCHOOL,
                        isInitSchoolRequest, IsInitSchoolResult.class,
                        new ResponseCallback<IsInitSchoolResult>() {
                            @Override
                            public void onSuccess(IsInitSchoolResult result) throws Exception {
                                if(result == null){
                                    dismissLoading();
                                }else if("000".equals(result.code)){
                                    handler.sendEmptyMessageDelayed(1,5000);
                                }else{
                                    dismissLoading();
                                }
                            }

                            @Override
                            public void onError(int errCode, Object error) {
                                dismissLoading();
                            }
                        }, true);
            }
        } else if (v.getId() == R.id.img_left){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed message so the handler does not launch screens or finish after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
