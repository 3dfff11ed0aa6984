package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CookBookAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.CookListResult;
import net.torritra.wisdomtree.net.bean.RecipesResult;

/**
 * Shows next week's recipes for the user's class; the right title icon copies recipes into it
 * after confirmation.
 */
public class NextCookBooksAct extends BaseFragAct {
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
        applyTitleWithIcons(App.getUserInfo().class_name + getString(R.string.next_week_recipes), R.drawable.icon_back, R.drawable.copy);
        onTapExit();
    }

    private void onTapExit() {
        listView = (InternalListView) findViewById(R.id.listview);
        // Data is not loaded here; onResume performs every load, including the first.
        adapter = new CookBookAdapter(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right) {
            String message = getString(R.string.not_msg);
            // Only the confirm button (onShow) sends the add request; cancel does nothing.
            YesNoDialogV2.newInstanceWithButtons(getString(R.string.noti_title), message, getString(R.string.msg_no), getString(R.string.msg_yes), new StateListener() {
                @Override
                public void onShow() {
                    addRecipes();
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getSupportFragmentManager(), "attendance_dialog");
        }
    }

    private void loadCookBooks(boolean isShow) {
        if (isShow) {
            setLoadingState(loadingState);
        }
        CookBooksRequest request = new CookBooksRequest();
        request.user_id = App.getUserInfo().user_id;
        request.class_id = App.getUserInfo().class_id;
        // type 1 selects which week's list the server returns for this screen.
        request.type = 1;
        RequestManager.getInstance().request(this, ApiUrls.COOK_BOOK_LIST, request, CookListResult.class, new ResponseCallback<CookListResult>() {
            @Override
            public void onSuccess(CookListResult result) {
                dismissLoading();
                // A null list leaves the adapter as it was, so previous rows stay shown.
                recipes = result.list;
                Log.i("TAG", "--------" + recipes);
                if (recipes != null) {
                    adapter.setData(recipes);
                }
            }

            @Override
            public void onError(int error, Object result) {
                dismissLoading();
            }
        });
    }

    /**
     * Uses the content state rather than the loading state so the current list stays visible while
     * the request runs.
     */
    private void addRecipes() {
        setLoadingState(contentState);
        CookBooksRequest request = new CookBooksRequest();
        request.class_id = App.getUserInfo().class_id;
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(this, ApiUrls.ADD_COOK_BOOKS, request, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
            @Override
            public void onSuccess(AddCooksResult result) {
                dismissLoading();
                // code 1 is the only success; the list is then reloaded without a loading screen.
                // Either way the server message is shown.
                if (result.code == 1) {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                    loadCookBooks(false);
                } else {
                    Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int error, Object result) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full loading state is shown only while the list is empty; with rows present it
        // reloads quietly on every resume.
        if (adapter != null && adapter.getCount() > 0) {
            loadCookBooks(false);
        } else {
            loadCookBooks(true);
        }
    }
}
