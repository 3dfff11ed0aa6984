package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import net.torritra.utils.ValidationUtils;
import net.torritra.utils.base.BaseFrg;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.InParkCkassesResult;
import net.torritra.wisdomtree.net.bean.InParkRequest;

/**
 * Submits a phone number and hands the returned class data to a subclass, with one screen for a
 * single class and another when there are several.
 */
public abstract class IntoParkFrg extends BaseFrg {
    // Assigned by the subclass in initView, from the layout it supplies.
    protected EditText phoneInput;
    int selectedIndex = 0;

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (R.id.btn_in_park_ok == vId) {
            submitPhone();
        }
    }

    /**
     * 提交手机号码
     */
    private void submitPhone() {
        String phone = phoneInput.getText().toString();
        // Removes all whitespace, so spaced input such as "138 0000 0000" is checked as eleven
        // digits.
        phone = phone.replaceAll("\\s*", "");

        if (!ValidationUtils.isMobileNumber(phone)) {
            Toast.makeText(mContext, "手机号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        showLoadingFrame(LOADING_FRAME_POST);
        InParkRequest request = new InParkRequest();
        request.mobile = phone;
        request.userId = App.getUserInfo().user_id;
        request.childId = App.getUserInfo().child_id;
        RequestManager.getInstance().request(mContext, ApiUrls.IN_PARK_CLASSES, request, InParkCkassesResult.class, new ResponseCallback<InParkCkassesResult>() {
            @Override
            public void onSuccess(InParkCkassesResult data) throws Exception {
                dismissLoadingFrame();
                if (data.code == 0 && data.data != null) {
                    List<InParkCkassesResult.ParkClasses> list = data.data.classList;
                    if (list != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data.data);
                        // An empty class list opens nothing and shows no message.
                        if (list.size() == 1) {
                            openSingleClass(bundle);
                        } else if (list.size() > 1) {// 班级多, 选择班级
                            openClassList(bundle);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoadingFrame();
            }
        });
    }

    public abstract void openSingleClass(Bundle bundle);

    public abstract void openClassList(Bundle bundle);
}
