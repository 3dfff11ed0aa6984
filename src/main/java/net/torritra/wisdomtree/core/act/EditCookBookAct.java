package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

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
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.RecipesResult;
import net.torritra.wisdomtree.net.bean.UpdateWeekRequest;
import net.torritra.wisdomtree.net.bean.Weeks;

/**
 * Edits one day's recipe, stored as a JSON list of Weeks entries whose fields are encoded with
 * StringCrypto before they are sent.
 */
public class EditCookBookAct extends BaseFragAct {
    private LinearLayout addRepContainer;
    private EditText msgInput;      //食谱名字
    private LinearLayout modelLayout;
    private EditText timesInput;    //食谱时间
    private Map<String, String> extras;
    private Button deleteButton;
    private Gson gson;
    private Button addOneButton;
    private ArrayList<Weeks> weeks;

    private RecipesResult recipesResult;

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
        gson = new Gson();

        Intent intent = getIntent();
        recipesResult = (RecipesResult) intent.getSerializableExtra("result");

        Date date = DateUtils2.parseDate(recipesResult.cookbook_date, "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        String weekAry[] = getResources().getStringArray(R.array.week_name);
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so week_name must list Sunday first,
        // with 7 entries.
        applyTitleWithIcons("编辑" + weekAry[calendar.get(Calendar.DAY_OF_WEEK) - 1] + "食谱", R.drawable.icon_back, R.drawable.icon_done);

        // Decodes the stored content JSON into the editable rows. The gson object is the field of
        // type f built in onCreate.
        weeks = gson.fromJson(recipesResult.content, new TypeToken<ArrayList<Weeks>>() {
        }.getType());
        initViews();
    }

    public void initViews() {

        addRepContainer = (LinearLayout) findViewById(R.id.ll_add_rep);
        modelLayout = (LinearLayout) findViewById(R.id.ll_model);
        modelLayout.setVisibility(View.GONE);
        msgInput = (EditText) findViewById(R.id.ed_repmsg);
        timesInput = (EditText) findViewById(R.id.ed_reptimes);
        deleteButton = (Button) findViewById(R.id.bt_delete);
        addOneButton = (Button) findViewById(R.id.bt_add_one);

        addOneButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        extras = new HashMap<>();

        fillWeeks(weeks);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.bt_delete) {
        } else if (id == R.id.bt_add_one) {
            // 食谱最多添加30个
            if (addRepContainer.getChildCount() < 30) {
                addWeekRow();
            }
        } else if (R.id.btn_right == id) {
            ArrayList<Weeks> weeks = new ArrayList<>();
            int count = addRepContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                Weeks week = new Weeks();
                EditText msg = (EditText) addRepContainer.getChildAt(i).findViewById(R.id.ed_repmsg);
                EditText times = (EditText) addRepContainer.getChildAt(i).findViewById(R.id.ed_reptimes);
                // Both fields are encoded before the emptiness check below, so that check sees
                // encoded values, not the raw input.
                String str1 = StringCrypto.getInstance().removeInvalidChars(times.getText().toString().trim());
                String str2 = StringCrypto.getInstance().removeInvalidChars(msg.getText().toString().trim());

                week.type = str1;
                week.msg = str2;

                weeks.add(week);
            }

            boolean isEmpty = false;
            String weekses = gson.toJson(weeks, new TypeToken<ArrayList<Weeks>>() {
            }.getType());

            for (Weeks wk : weeks) {
                if (TextUtils.isEmpty(wk.type) && TextUtils.isEmpty(wk.msg)) {
                    isEmpty = true;
                    break;
                }
            }

            if (isEmpty) {
                // A JSON length of 2 is the text "[]", an empty list; in that case the update is
                // sent anyway. Otherwise an empty row blocks saving with a toast.
                if (weekses.length() == 2) {
                    updateWeek(weekses);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.null_msg), Toast.LENGTH_LONG).show();
                }

            } else {
                updateWeek(weekses);
            }
            weeks.clear();
        } else if (R.id.btn_left == id) {
            finish();
        }
    }

    private void addWeekRow() {
        final View view = LayoutInflater.from(this).inflate(R.layout.item_add_weeks, null);
        view.setPadding(0, 10, 0, 10);
        final Button bt_delete = (Button) view.findViewById(R.id.bt_delete);
        final EditText edittime = (EditText) view.findViewById(R.id.ed_reptimes);
        bt_delete.setTag(edittime);
        bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                addRepContainer.removeView(view);
            }
        });
        addRepContainer.addView(view);
    }

    private void fillWeeks(ArrayList<Weeks> weeks) {
        for (Weeks mWeeks : weeks) {
            final View view = LayoutInflater.from(this).inflate(R.layout.item_add_weeks, null);
            view.setPadding(0, 10, 0, 10);
            final Button bt_delete = (Button) view.findViewById(R.id.bt_delete);
            final EditText ed_reptimes = (EditText) view.findViewById(R.id.ed_reptimes);
            final EditText ed_repmsg = (EditText) view.findViewById(R.id.ed_repmsg);
            ed_repmsg.setText(mWeeks.msg);
            ed_reptimes.setText(mWeeks.type);
            bt_delete.setTag(ed_reptimes);
            bt_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    view.setVisibility(View.GONE);
                    addRepContainer.removeView(view);
                }
            });
            addRepContainer.addView(view);
        }
    }

    private void updateWeek(String content) {
        // If the user is not logged in, nothing is sent and there is no feedback.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            UpdateWeekRequest model = new UpdateWeekRequest();
            model.user_id = App.getUserInfo().user_id;
            model.class_id = App.getUserInfo().class_id;
            model.content = content;
            model.id = this.recipesResult.id;

            RequestManager.getInstance().request(this, ApiUrls.UPDATE_WEEK_RECIPE, model, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
                @Override
                public void onSuccess(AddCooksResult addCooks) {
                    dismissLoading();
                    // Both code 0 and code 1 count as success and close the screen; any other code
                    // shows a generic error and keeps the edits.
                    if (addCooks.code == 0 || addCooks.code == 1) {
                        Toast.makeText(EditCookBookAct.this, addCooks.msg, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(EditCookBookAct.this, getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int errorType, Object msg) {
                    dismissLoading();
                }
            });
        }
    }
}
