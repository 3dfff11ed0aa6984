/*
 * Fetches the version list for the current client type and lets the user open one entry's notes.
 * onCreate calls onTapExit, which binds the adapter and item listener and then starts the request
 * at once. The response either fills the adapter or shows the placeholder view. A tapped row
 * passes its content string to CommonVersionInfoAct under the content extra.
 */
package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.VersionListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.VersionListRequest;
import net.torritra.wisdomtree.core.bean.VersionListResult;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;

public class CommonVersionListAct extends BaseFragAct implements AdapterView.OnItemClickListener {

    private ListView listView;
    private View noContentView;
    private VersionListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_common_version_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onTapExit();
    }

    private void onTapExit() {
        applyTitleWithBack(getString(R.string.common_version_list), true);
        noContentView = findViewById(R.id.no_content_show);
        listView = (ListView) findViewById(R.id.lv_versions);
        listView.setOnItemClickListener(this);
        adapter = new VersionListAdapter(context);
        listView.setAdapter(adapter);
        requestVersionList();

    }

    private void requestVersionList() {
        VersionListRequest request = new VersionListRequest();
        // The server is asked only for versions of the client type returned by App.getAppType().
        request.client = App.getAppType();
        setLoadingState(contentState);
        RequestManager.getInstance().request(context, ApiUrls.VERSION_LIST_URL, request, VersionListResult.class, new ResponseCallback<VersionListResult>() {
            @Override
            public void onSuccess(VersionListResult versionListResult) throws Exception {
                dismissLoading();
                // A null result, null data, null items or an empty list all count as no content.
                // In those cases the adapter keeps whatever it held before and the placeholder is
                // shown.
                if (versionListResult != null && versionListResult.data != null && versionListResult.data.items != null && versionListResult.data.items.size() > 0) {
                    adapter.setData(versionListResult.data.items);
                    noContentView.setVisibility(View.GONE);
                } else {
                    noContentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int i, Object o) {
                dismissLoading();
                noContentView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the adapter's data directly, so row 0 opens the first item's
        // content. A null or empty content makes the detail screen show its placeholder.
        Intent intent = new Intent(this, CommonVersionInfoAct.class);
        intent.putExtra("content", adapter.getData().get(i).content);
        startActivity(intent);
    }
}
