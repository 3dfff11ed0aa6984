/*
 * Shows the school's common dishes and lets the user add, edit or delete them through
 * CommonFoodInfoAct. loadDishes fetches the list for the current user's school and class and hands
 * it to a CommonFoodAdapter. Tapping "add" opens the info screen in mode 1. Tapping a row stores
 * its index in selectedPosition and opens the screen in mode 2 with that dish. When the info
 * screen returns, onActivityResult patches the adapter's list in place instead of reloading from
 * the server, then refreshes the count in the title.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommonFoodRequest;
import net.torritra.wisdomtree.net.bean.CommonFoodResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.schoolmaster.adapter.CommonFoodAdapter;

/**
 * 常见菜设置
 */
public class CommonFoodSettingAct extends BaseFragAct implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView addFoodView;//添加菜
    private CommonFoodAdapter adapter;

    /**
     * Index of the row last tapped, or -1 until onItemClick runs. Result codes 200 and 300 in
     * onActivityResult use it to find the row to update or remove.
     */
    private int selectedPosition = -1;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_common_food_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack("常见菜管理", true);
        // The title bar's back button is routed to this activity's onClick, so a result can be set
        // before finishing.
        findViewById(com.torvetia.alioss.R.id.btn_left).setOnClickListener(this);
        listView = findViewById(R.id.lv_food);
        addFoodView = findViewById(R.id.tv_add_food);
        addFoodView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        adapter = new CommonFoodAdapter(context);
        listView.setAdapter(adapter);
        loadDishes();
    }

    public void setTitleText(String str) {
        ((TextView) findViewById(com.torvetia.alioss.R.id.tv_title)).setText(str);
    }

    private void loadDishes() {
        setLoadingState(contentState);
        CommonFoodRequest request = new CommonFoodRequest();
        // App.getUserInfo() is dereferenced without a check, so user info must already be loaded.
        // Its user, school and class ids scope the list.
        UserInfo userInfo = App.getUserInfo();
        request.user_id = userInfo.user_id;
        request.school_id = userInfo.school_id;
        request.class_id = userInfo.class_id;
        RequestManager.getInstance().request(context, ApiUrls.COMMON_FOOD_LIST, request, CommonFoodResult.class,
                new ResponseCallback<CommonFoodResult>() {
                    @Override
                    public void onSuccess(CommonFoodResult result) throws Exception {
                        dismissLoading();
                        ArrayList<CommonFoodResult.FoodInfo> dishs = result.dishs;
                        // If the server returns no dishes, or a null list, the adapter and title
                        // are left untouched, so the title shows no count.
                        if (ListUtils.size(dishs) > 0) {
                            setTitleText("常见菜管理" + "(" + dishs.size() + ")");
                            adapter.setItems(dishs);
                        }
                    }

                    @Override
                    public void onError(int statusCode, Object object) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        // A touch that reaches the activity while some view has focus only hides the soft
        // keyboard. The return value is whether it was hidden, and the event is not passed on.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            flag = im.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                Intent intent = new Intent();
                // "data" = "update" with RESULT_OK tells the caller that the list may have
                // changed, whether or not anything was edited.
                intent.putExtra("data", "update");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_add_food://添加常见菜
                Intent addIntent = new Intent(context, CommonFoodInfoAct.class);
                Bundle bundle = new Bundle();
                // flags 1 means add mode; onItemClick uses flags 2 for edit mode and passes the
                // tapped dish under "data".
                bundle.putInt("flags", 1);
                addIntent.putExtras(bundle);
                startActivityForResult(addIntent, 100);

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        Intent intent = new Intent(context, CommonFoodInfoAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("flags", 2);
        bundle.putSerializable("data", adapter.getItem(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by the info screen: 100 after an add, 200 after an edit,
        // 300 after a delete. The request code is not checked.
        if (resultCode == 100) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // The info screen returns a list under "data"; only its first element is used.
            ArrayList<CommonFoodResult.FoodInfo> arrayList = (ArrayList<CommonFoodResult.FoodInfo>) bundle.getSerializable("data");
            if (ListUtils.size(arrayList) > 0) {
                // The dish is inserted at index 0 of the adapter's own list, so it appears first.
                // setSelection(0) scrolls to it.
                adapter.getItems().add(0, arrayList.get(0));
                adapter.notifyDataSetChanged();
                listView.setSelection(0);//选中第一行
            }

        } else if (resultCode == 200) {
            if (data == null) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            ArrayList<CommonFoodResult.FoodInfo> arrayList = (ArrayList<CommonFoodResult.FoodInfo>) bundle.getSerializable("data");
            if (ListUtils.size(arrayList) > 0) {
                CommonFoodResult.FoodInfo foodInfo = arrayList.get(0);
                // Each field is copied into the object already held at selectedPosition, so the
                // adapter keeps the same instance and only needs a refresh.
                adapter.getItems().get(selectedPosition).id = foodInfo.id;
                adapter.getItems().get(selectedPosition).name = foodInfo.name;
                adapter.getItems().get(selectedPosition).quantity = foodInfo.quantity;
                adapter.getItems().get(selectedPosition).school_id = foodInfo.school_id;
                adapter.getItems().get(selectedPosition).created_at = foodInfo.created_at;
                adapter.getItems().get(selectedPosition).creator = foodInfo.creator;
                adapter.getItems().get(selectedPosition).updated_at = foodInfo.updated_at;
                adapter.getItems().get(selectedPosition).updator = foodInfo.updator;
                adapter.getItems().get(selectedPosition).status = foodInfo.status;
                adapter.getItems().get(selectedPosition).remark = foodInfo.remark;
                adapter.getItems().get(selectedPosition).pics_string = foodInfo.pics_string;
                adapter.getItems().get(selectedPosition).pics = foodInfo.pics;

                adapter.notifyDataSetChanged();
            }
        } else if (resultCode == 300) {//删除
            adapter.getData().remove(selectedPosition);
            adapter.notifyDataSetChanged();
        }

        // Runs for every returned result, including ones that change nothing, so the title always
        // matches the adapter's size. For example, adding one dish to 5 gives "常见菜管理(6)", and an
        // empty list gives "(0)".
        setTitleText("常见菜管理" + "(" + adapter.getData().size() + ")");
    }
}
