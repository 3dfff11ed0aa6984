package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.StringCrypto;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCookRequest;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.Weeks;

/**
 * Form for adding one day's recipes. It has three fixed rows that can be hidden and any number of
 * added rows. Each row's text is encoded before being sent as a JSON list.
 */
public class AddCookBookAct extends BaseFragAct implements View.OnClickListener {

    private Gson gson;
    private LinearLayout repContainer, model1Layout, model2Layout, model0Layout;

    private EditText msgEdit1;
    private EditText timesEdit1;

    private EditText msgEdit2;
    private EditText timesEdit2;

    private EditText msgEdit0;
    private EditText timesEdit0;

    private ArrayList<Weeks> weekList;
    private Map<String, String> params;
    private Button addOneButton, deleteButton1, deleteButton0, deleteButton2;
    private String day;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_repices;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String time = getIntent().getStringExtra("day");
        Date mDate = DateUtils2.parseDate(time, "yyyy-MM-dd");
        Calendar mCal = Calendar.getInstance();
        mCal.setTime(mDate);
        // The "day" extra must be in yyyy-MM-dd format. DAY_OF_WEEK runs from 1 for Sunday to 7,
        // so week_name is read from index 0 for Sunday to 6 for Saturday.
        applyTitleWithIcons("新增" + getResources().getStringArray(R.array.week_name)[mCal.get(Calendar.DAY_OF_WEEK) - 1] + "食谱", R.drawable.icon_back, R.drawable.icon_done);

        gson = new Gson();
        onTapExit();
    }

    /**
     * Despite its name, this only looks up views, attaches click listeners and creates the empty
     * lists; it does not exit.
     */
    private void onTapExit() {
        repContainer = (LinearLayout) findViewById(R.id.ll_add_rep);
        model0Layout = (LinearLayout) findViewById(R.id.ll_model);
        model1Layout = (LinearLayout) findViewById(R.id.ll_model1);
        model2Layout = (LinearLayout) findViewById(R.id.ll_model2);
        model1Layout.setVisibility(View.VISIBLE);
        model2Layout.setVisibility(View.VISIBLE);
        msgEdit0 = (EditText) findViewById(R.id.ed_repmsg);
        timesEdit0 = (EditText) findViewById(R.id.ed_reptimes);

        msgEdit1 = (EditText) findViewById(R.id.ed_repmsg1);
        timesEdit1 = (EditText) findViewById(R.id.ed_reptimes1);

        msgEdit2 = (EditText) findViewById(R.id.ed_repmsg2);
        timesEdit2 = (EditText) findViewById(R.id.ed_reptimes2);

        deleteButton0 = (Button) findViewById(R.id.bt_delete);
        deleteButton1 = (Button) findViewById(R.id.bt_delete1);
        deleteButton2 = (Button) findViewById(R.id.bt_delete2);
        addOneButton = (Button) findViewById(R.id.bt_add_one);
        addOneButton.setOnClickListener(this);
        deleteButton0.setOnClickListener(this);
        deleteButton1.setOnClickListener(this);
        deleteButton2.setOnClickListener(this);
        params = new HashMap<String, String>();
        weekList = new ArrayList<Weeks>();
        day = getIntent().getStringExtra("day");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_delete) {
            model0Layout.setVisibility(View.GONE);
        } else if (id == R.id.bt_delete1) {
            model1Layout.setVisibility(View.GONE);
        } else if (id == R.id.bt_delete2) {
            model2Layout.setVisibility(View.GONE);
        } else if (id == R.id.bt_add_one) {
            // fixed rows and added rows together are limited to 30
            if (!(model0Layout.getVisibility() == View.GONE
                    && model1Layout.getVisibility() == View.GONE
                    && model2Layout.getVisibility() == View.GONE
                    && repContainer.getChildCount() >= 30)
                    && !((model0Layout.getVisibility() == View.VISIBLE
                    && model1Layout.getVisibility() == View.GONE
                    && model2Layout.getVisibility() == View.GONE
                    || model1Layout.getVisibility() == View.VISIBLE
                    && model0Layout.getVisibility() == View.GONE
                    && model2Layout.getVisibility() == View.GONE
                    || model2Layout.getVisibility() == View.VISIBLE
                    && model1Layout.getVisibility() == View.GONE
                    && model0Layout.getVisibility() == View.GONE)
                    && repContainer.getChildCount() >= 29)
                    && !((model0Layout.getVisibility() == View.GONE
                    && model1Layout.getVisibility() == View.VISIBLE
                    && model2Layout.getVisibility() == View.VISIBLE
                    || model1Layout.getVisibility() == View.GONE
                    && model0Layout.getVisibility() == View.VISIBLE
                    && model2Layout.getVisibility() == View.VISIBLE
                    || model2Layout.getVisibility() == View.GONE
                    && model1Layout.getVisibility() == View.VISIBLE
                    && model0Layout.getVisibility() == View.VISIBLE)
                    && repContainer.getChildCount() >= 28)
                    && !(model0Layout.getVisibility() == View.VISIBLE
                    && model1Layout.getVisibility() == View.VISIBLE
                    && model2Layout.getVisibility() == View.VISIBLE
                    && repContainer.getChildCount() >= 27)) {
                addWeekItem();
            }
        } else if (R.id.btn_right == id) {
            if (model0Layout.getVisibility() == View.VISIBLE) {
                // The text in the fixed rows is encoded untrimmed, while text in the added rows is
                // trimmed before encoding.
                String times = StringCrypto.getInstance().removeInvalidChars(timesEdit0.getText().toString());
                String msg = StringCrypto.getInstance().removeInvalidChars(msgEdit0.getText().toString());
                Weeks week = new Weeks();
                week.msg = msg;
                week.type = times;
                weekList.add(week);
            }
            if (model1Layout.getVisibility() == View.VISIBLE) {
                String times = StringCrypto.getInstance().removeInvalidChars(timesEdit1.getText().toString());
                String msg = StringCrypto.getInstance().removeInvalidChars(msgEdit1.getText().toString());
                Weeks week = new Weeks();
                week.msg = msg;
                week.type = times;
                weekList.add(week);
            }
            if (model2Layout.getVisibility() == View.VISIBLE) {
                String times = StringCrypto.getInstance().removeInvalidChars(timesEdit2.getText().toString());
                String msg = StringCrypto.getInstance().removeInvalidChars(msgEdit2.getText().toString());
                Weeks week = new Weeks();
                week.msg = msg;
                week.type = times;
                weekList.add(week);
            }
            // Each added row comes from item_add_weeks and reuses the ids ed_repmsg and
            // ed_reptimes, so they are looked up within each child view.
            int numsBt = repContainer.getChildCount();
            for (int i = 0, len = numsBt; i < len; i++) {
                Weeks week = new Weeks();
                EditText msgText = (EditText) repContainer.getChildAt(i).findViewById(R.id.ed_repmsg);
                EditText timesText = (EditText) repContainer.getChildAt(i).findViewById(R.id.ed_reptimes);

                String times = timesText.getText().toString().trim();
                times = StringCrypto.getInstance().removeInvalidChars(times);
                String msg = msgText.getText().toString().trim();
                msg = StringCrypto.getInstance().removeInvalidChars(msg);
                week.type = times;
                week.msg = msg;
                weekList.add(week);
            }
            String weekArray = gson.toJson(weekList, new TypeToken<ArrayList<Weeks>>() {
            }.getType());
            // Emptiness is tested after encoding, so this relies on encode returning an empty
            // value for empty text. Only a row where both fields are empty counts as empty.
            boolean isTimesNull = false;
            for (Weeks w : weekList) {
                if (TextUtils.isEmpty(w.type) && TextUtils.isEmpty(w.msg)) {
                    isTimesNull = true;
                    break;
                }
            }
            // The first two branches show the same message, so any empty row blocks saving,
            // whether or not rows were added.
            if (numsBt != 0 && isTimesNull) {
                Toast.makeText(context,
                        getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
            } else if (isTimesNull) {
                Toast.makeText(context,
                        getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
            } else if (model0Layout.getVisibility() == View.GONE
                    && model1Layout.getVisibility() == View.GONE
                    && model2Layout.getVisibility() == View.GONE
                    && numsBt == 0) {
                Toast.makeText(context,
                        getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
            } else {
                submitCookBook(weekArray);
            }
            // The list is cleared after every save attempt, so a second tap rebuilds it instead of
            // adding duplicate entries.
            weekList.clear();
        } else if (R.id.btn_left == id) {
            finish();
        }
    }


    private void addWeekItem() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View weekView = inflater.inflate(R.layout.item_add_weeks, null);
        // Padding values are raw pixels, not dp.
        weekView.setPadding(0, 10, 0, 10);
        Button deleteButton = (Button) weekView.findViewById(R.id.bt_delete);
        EditText timesText = (EditText) weekView.findViewById(R.id.ed_reptimes);
        TextView numView = (TextView) weekView.findViewById(R.id.tv_num);
        numView.setVisibility(View.GONE);
        deleteButton.setTag(timesText);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view from the container is what drops the row from the 30-row count
                // and from the save loop.
                repContainer.removeView(weekView);
                weekView.setVisibility(View.GONE);
            }
        });
        repContainer.addView(weekView);
    }

    private void submitCookBook(String weekArray) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            AddCookRequest requestBean = new AddCookRequest();
            requestBean.user_id = App.getUserInfo().user_id;
            requestBean.class_id = App.getUserInfo().class_id;
            requestBean.content = weekArray;
            requestBean.day = day;
            RequestManager.getInstance().request(this, ApiUrls.ADD_COOKBOOK_URL, requestBean, AddCooksResult.class,
                    new ResponseCallback<AddCooksResult>() {

                        @Override
                        public void onSuccess(AddCooksResult result) {
                            dismissLoading();
                            // Codes 0 and 1 both count as success and close the form. Any other
                            // code shows a generic error and leaves the form open. On a network
                            // error the form stays open with no message shown.
                            if (result.code == 0
                                    || result.code == 1) {
                                Toast.makeText(AddCookBookAct.this, result.msg, Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(AddCookBookAct.this,
                                        AddCookBookAct.this.getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorType, Object errorMsg) {
                            dismissLoading();
                        }

                    });
        }
    }
}
