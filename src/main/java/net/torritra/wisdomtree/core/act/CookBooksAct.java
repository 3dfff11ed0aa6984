/*
 * Shows this week's recipes for the user's class and offers a button to the next week's plan.
 * onCreate sets a title of the class name followed by the week recipes label, then onTapExit binds
 * an empty adapter. Nothing is loaded until onResume, which calls loadRecipes every time the
 * activity comes to the front. A successful result replaces the recipes field and the adapter's
 * data.
 */
package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CookBookAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.CookListResult;
import net.torritra.wisdomtree.net.bean.RecipesResult;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;

public class CookBooksAct extends BaseFragAct {

    private InternalListView listView;
    private CookBookAdapter adapter;
    private ArrayList<RecipesResult> recipes;

    @Override
    public int getLayoutId() {
        return R.layout.act_week_recipes;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without user info the title is just the label, preceded by an empty class name.
        String className = App.getUserInfo() != null ? App.getUserInfo().class_name :"";
        applyTitleWithLeftIconAndButton(className + getString(R.string.week_recipes), R.drawable.icon_back, "下周计划");
        onTapExit();
    }

    private void onTapExit() {
        listView = (InternalListView) findViewById(R.id.listview);
        recipes = new ArrayList<RecipesResult>();
        adapter = new CookBookAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The title bar's left icon closes the screen and its right button opens NextCookBooksAct.
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            Intent intent = new Intent(this, NextCookBooksAct.class);
            startActivity(intent);
        }
    }

    private void loadRecipes(boolean needLoading) {
        // Only a logged-in session requests anything; otherwise the list stays as it was and no
        // loading state is shown.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            if (needLoading) {
                setLoadingState(loadingState);
            }
            CookBooksRequest request = new CookBooksRequest();
            request.user_id = App.getUserInfo().user_id;
            request.class_id = App.getUserInfo().class_id;
            // The request sends the user and class ids, with type fixed at 0.
            request.type = 0;
            RequestManager.getInstance().request(this, ApiUrls.COOK_BOOK_LIST_URL, request,
                    CookListResult.class, new ResponseCallback<CookListResult>() {
                        @Override
                        public void onSuccess(CookListResult cResult) {
                            dismissLoading();
                            recipes = cResult.list;
                            Log.i("TAG", "--------" + recipes);
                            // A null list leaves the adapter's current rows untouched.
                            if (recipes != null) {
                                adapter.setData(recipes);
                            }
                        }

                        @Override
                        public void onError(int statusCode, Object error) {
                            // Errors only clear the loading state, so rows from an earlier load
                            // stay visible.
                            dismissLoading();
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume finds an empty adapter and shows the loading state. Later resumes, such
        // as returning from NextCookBooksAct with rows already shown, refresh without it.
        if (adapter != null && adapter.getCount() > 0) {
            loadRecipes(false);
        } else {
            loadRecipes(true);
        }
    }
}
