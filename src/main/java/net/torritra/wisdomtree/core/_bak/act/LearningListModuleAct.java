package net.torritra.wisdomtree.core._bak.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CategoryAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.LearningCategoryRequest;
import net.torritra.wisdomtree.net.bean.LearningCategoryResult;

/**
 * Lists the child categories of one parent category. Tapping a type 1 child opens LearningImgAct
 * with that child serialized as JSON.
 */
public class LearningListModuleAct extends BaseFragAct implements AdapterView.OnItemClickListener {

    private final static String TAG = LearningListModuleAct.class.getSimpleName();

    private ListView listView;
    private CategoryAdapter adapter;
    private String json;
    private CategoryBean categoryBean;

    @Override
    public int getLayoutId() {
        return R.layout.act_learning_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The parent category arrives as JSON in the intent's extras. The title falls back
            // to the string resource whenever categoryBean is null.
            json = intent.getExtras().getString("jsonStr");
            categoryBean = new Gson().fromJson(json, CategoryBean.class);
        }

        if (categoryBean != null) {
            applyTitleWithBack(this.categoryBean.cat_name, true);
        } else {
            applyTitleResWithBack(R.string.learning_title, true);
        }


        this.initListView();
    }

    /**
     * This runs on every onResume, so the list is refetched each time the screen returns to the
     * foreground. It requires a logged-in user and a parent category, and silently does nothing
     * without them.
     */
    private void onTapExit() {
        //need login
        if (!UserSessionManager.getInstance().isLoggedIn(context)) return;
        if (categoryBean == null) {
            LogUtils2.error(true, TAG, "intent = null, CategoryBean is null");
            return;
        }

        LearningCategoryRequest params = new LearningCategoryRequest();
        params.user_id = App.getUserInfo().user_id;
        params.page = 1;
        params.parent_id = categoryBean.cat_id;
        // Only the first 20 children are requested. Any further ones are never loaded.
        params.size = 20;
        RequestManager.getInstance().request(this, ApiUrls.LEARNING_CATEGORY_LIST, params, LearningCategoryResult.class,
                new ResponseCallback<LearningCategoryResult>() {
                    @Override
                    public void onSuccess(LearningCategoryResult result) {
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            List<CategoryBean> list = result.result;
                            if (list != null && list.size() >= 1) {
                                adapter.setCategories((ArrayList<CategoryBean>) list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int status, Object error) {
                    }
                });
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.learing_list_listview);
        adapter = new CategoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.onTapExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CategoryBean> categories = this.adapter.getCategories();
        // Position is checked against the adapter's current list, because a refetch may have
        // replaced it since the row was drawn.
        if (categories == null || categories.size() < 1 || categories.size() <= position) return;
        CategoryBean categoryBean = categories.get(position);
        if (categoryBean == null) return;
        Bundle bundle = new Bundle();
        String result = new Gson().toJson(categoryBean);
        bundle.putString("jsonStr", result);
        // Only type 1 (image) categories open a screen. Taps on any other type are ignored.
        switch (categoryBean.type) {
            case 1:
                Intent intentImg = new Intent(this, LearningImgAct.class);
                intentImg.putExtras(bundle);
                this.startActivity(intentImg);
                break;
            default:
                break;
        }

    }


}
