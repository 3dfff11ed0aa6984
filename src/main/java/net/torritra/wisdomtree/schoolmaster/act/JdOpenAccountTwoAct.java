package net.torritra.wisdomtree.schoolmaster.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.AccountInfoRequest;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.JdOpenAccountBean;
import net.torritra.wisdomtree.net.cache.SharedPrefUtil;
import net.torritra.wisdomtree.schoolmaster.adapter.JdOpenAccountAdapter;

public class JdOpenAccountTwoAct extends BaseFragAct implements AdapterView.OnItemClickListener {

    private InternalListView listView;
    private JdOpenAccountAdapter adapter;
    private Button submitButton;
    private MyReceiver receiver;
    private String[] certificateTitles = {"幼儿园办园许可证", "民办学校许可证", "学前教育机构登记证", "营业执照"};
    private int selectedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.act_jd_open_two;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.business_info, true);
        listView = (InternalListView) findViewById(R.id.list_view);
        submitButton = (Button) findViewById(R.id.bt_sumbit);
        adapter = new JdOpenAccountAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        submitButton.setOnClickListener(this);

        loadCertificateItems();
        loadAccountInfo();

        // Closes this screen when a "com.open.close" broadcast arrives, so later steps of the flow
        // can dismiss it.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("com.open.close");
        registerReceiver(receiver, filter);
    }

    private void loadCertificateItems() {
        ArrayList<JdOpenAccountBean> list = new ArrayList<>();
        // Builds one row per title; certificateType is the index plus one, so row 0 is type 1, and
        // this matches the parse in loadAccountInfo.
        for (int i = 0; i < 4; i++) {
            JdOpenAccountBean bean = new JdOpenAccountBean();
            bean.certificateType = (i + 1);
            bean.isSelect = false;
            bean.title = certificateTitles[i];
            list.add(bean);
        }
        adapter.setData(list);
    }

    public void loadAccountInfo() {
        AccountInfoRequest request = new AccountInfoRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        NetClient.getInstance().request(mContext, ApiUrls.ACCOUNT_INFO, request, AccountInfoResult.class, new HttpCallback<AccountInfoResult>() {
            @Override
            public void onSuccess(AccountInfoResult result) throws Exception {
                if (result != null && result.data != null) {
                    // An empty value or "0" means no certificate type was chosen yet, so no row is
                    // preselected.
                    if (!TextUtils.isEmpty(result.data.certificateType)
                            && !"0".equals(result.data.certificateType)) {
                        try {
                            // The server's certificateType is one-based and the list is
                            // zero-based, so type 1 selects row 0. A non-numeric value is
                            // swallowed by the catch and leaves the selection unchanged.
                            selectedPosition = (Integer.parseInt(result.data.certificateType) - 1);
                            setSelectedItem(selectedPosition);
                        } catch (Exception e) {
                        }
                    }
                    // These values are cached locally even when no certificate type was returned.
                    SharedPrefUtil.save(mContext, "smFinanceType", result.data.financeType);
                    SharedPrefUtil.save(mContext, "smFinanceStatus", result.data.status);
                    SharedPrefUtil.save(mContext, "smIsOpenPwd", result.data.isOpenPwd);
                    SharedPrefUtil.save(mContext, "smFinanceData", result.data);
                }
            }

            @Override
            public void onFailure(int requestCode, Object error) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        setSelectedItem(selectedPosition);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.bt_sumbit) {
            // Submitting does nothing until a row has been picked, either by a tap or by the
            // server's saved type.
            if (selectedPosition != -1) {
                Intent intent = new Intent(mContext, JdOpenAccountThreeAct.class);
                // Passes the row's one-based certificateType to the next step, not the list
                // position.
                JdOpenAccountBean account = adapter.getItem(selectedPosition);
                intent.putExtra("certificateType", account.certificateType);
                startActivity(intent);
            }
        }
    }

    public void setSelectedItem(int selectedPosition) {
        // Exactly one row is marked selected. A position outside 0 to 3, such as -1, clears every
        // row.
        for (int i = 0; i < certificateTitles.length; i++) {
            if (i == selectedPosition) {
                adapter.getItem(i).isSelect = true;
            } else {
                adapter.getItem(i).isSelect = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }

    }
}
