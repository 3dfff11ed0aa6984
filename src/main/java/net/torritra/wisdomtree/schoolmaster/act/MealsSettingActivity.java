/*
 * Screen for editing the list of meals. It takes a list passed in the Intent or loads one from the
 * server, shows it in a drag-sortable list, and posts the final names in list order. The top-right
 * button switches the adapter between sort mode and rename mode, and the add button appends a
 * blank meal. A successful save returns RESULT_OK to the caller and closes the page.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.widget.dragsort.DragSortController;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.EditMealRequest;
import net.torritra.wisdomtree.net.bean.EditMealResult;
import net.torritra.wisdomtree.net.bean.MealListRequest;
import net.torritra.wisdomtree.net.bean.MealListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.schoolmaster.adapter.MealSortAdapter;

/**
 * 餐点设置：改名、添加、删除、拖动排序后保存
 */
public class MealsSettingActivity extends BaseFragAct {
    /**
     * Both result-returning starters use this code, so the caller can check it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 20;
    private static final String KEY_MEALS = "meal_list_result";

    private DragSortListView listView;
    private MealSortAdapter adapter;
    private MealListResult mealListResult;

    public static void start(Context context) {
        // Opened this way, no caller is waiting for the result that saving sets.
        context.startActivity(new Intent(context, MealsSettingActivity.class));
    }

    /**
     * 没有餐点数据时打开，本页自己加载
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MealsSettingActivity.class), REQUEST_CODE);
    }

    /**
     * 带着已加载的餐点列表打开
     */
    public static void startWithResult(Activity activity, MealListResult result) {
        Intent intent = new Intent(activity, MealsSettingActivity.class);
        // The extra is read back with getSerializableExtra, so MealListResult must be
        // Serializable.
        intent.putExtra(KEY_MEALS, result);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_meals_setting;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithLeftIconAndButton(getString(R.string.schoolmaster_meals_setting), R.drawable.icon_back, getString(R.string.schoolmaster_meal_sort));
        listView = (DragSortListView) findViewById(R.id.dslv_meal);
        // Dragging starts on touch down on the view R.id.iv_meal_sort; removing rows by gesture is
        // turned off below.
        DragSortController controller = new DragSortController(listView, R.id.iv_meal_sort, DragSortController.ON_DOWN, 0);
        controller.setRemoveEnabled(false);
        listView.setFloatViewManager(controller);
        listView.setOnTouchListener(controller);
        adapter = new MealSortAdapter(context);
        listView.setAdapter(adapter);
        findViewById(R.id.tv_add_meal).setOnClickListener(this);
        findViewById(R.id.btn_save_meal).setOnClickListener(this);

        mealListResult = (MealListResult) getIntent().getSerializableExtra(KEY_MEALS);
        // An extra whose meals is null also falls back to loading from the server.
        if (mealListResult != null && mealListResult.meals != null) {
            adapter.setItems(mealListResult.meals);
        } else {
            loadMeals();
        }
    }

    private void loadMeals() {
        UserInfo userInfo = App.getUserInfo();
        // Without a logged-in user, nothing is loaded and the list stays empty.
        if (userInfo == null) {
            return;
        }
        MealListRequest request = new MealListRequest();
        request.user_id = userInfo.user_id;
        request.school_id = userInfo.school_id;
        request.class_id = userInfo.class_id;
        setLoadingState(contentState);
        RequestManager.getInstance().request(context, ApiUrls.MEAL_LIST_URL, request, MealListResult.class,
                new ResponseCallback<MealListResult>() {
                    @Override
                    public void onSuccess(MealListResult result) throws Exception {
                        dismissLoading();
                        // Kept so that adding a meal can reuse it as the outer instance for new
                        // MealInfo objects.
                        mealListResult = result;
                        adapter.setItems(result.meals);
                    }

                    @Override
                    public void onError(int e, Object error) {
                        // On error the list keeps whatever it showed before.
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // btn_left and btn_right_btn come from the title bar set up in onCreate.
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            // 排序模式下可删除、拖动；普通模式下直接改名
            adapter.setEditMode(!adapter.isEditMode());
            ((Button) v).setText(adapter.isEditMode() ? R.string.schoolmaster_meal_sort_done : R.string.schoolmaster_meal_sort);
        } else if (id == R.id.tv_add_meal) {
            if (mealListResult == null) {
                // MealInfo is an inner class, so a MealListResult must exist to create one even
                // when nothing was loaded.
                mealListResult = new MealListResult();
            }
            MealListResult.MealInfo meal = mealListResult.new MealInfo();
            meal.name = "";
            adapter.addItem(meal);
            // Leaves sort mode, since names are edited in normal mode, so the new blank row can be
            // named.
            adapter.setEditMode(false);
        } else if (id == R.id.btn_save_meal) {
            saveMeals();
        }
    }

    private void saveMeals() {
        UserInfo userInfo = App.getUserInfo();
        if (userInfo == null) {
            return;
        }
        EditMealRequest request = new EditMealRequest();
        request.user_id = userInfo.user_id;
        request.school_id = userInfo.school_id;
        request.class_id = userInfo.class_id;
        request.meals = new ArrayList<>();
        ArrayList<MealListResult.MealInfo> items = adapter.getItems();
        // With no items, the request goes out with an empty meals list.
        for (int i = 0; items != null && i < items.size(); i++) {
            String name = items.get(i).name == null ? "" : items.get(i).name.trim();
            // One empty name stops the whole save with a toast, and nothing is sent. For ["Lunch",
            // "  "], the second name trims to "" and the list is not posted.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(context, R.string.schoolmaster_meal_name_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Meals are added in adapter order, so the dragged order is the order sent.
            request.meals.add(request.new MealInfo(name));
        }
        setLoadingState(contentState);
        RequestManager.getInstance().request(context, ApiUrls.v2RecipeMealEdit, request, EditMealResult.class,
                new ResponseCallback<EditMealResult>() {
                    @Override
                    public void onSuccess(EditMealResult result) throws Exception {
                        dismissLoading();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int e, Object error) {
                        // On error the page stays open with the user's edits.
                        dismissLoading();
                    }
                });
    }
}
