package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.KeywordAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * Shows every keyword handed over by KeywordFilterFrg in a three-column grid.
 */
public class KeywordListFrg extends BaseFrg {

    private RecyclerView keywordRecycler;
    private KeywordAdapter keywordAdapter;
    private List<String> keywords = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.keyword_list_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.title_keyword_list), true);
        showTopBarBottomLine(false);

        // Without arguments, keywords stays the empty list from its initializer.
        Bundle bundle = getArguments();
        if (bundle != null) {
            BundleParamsBean bean = BundleParamsBean.getParamsBean(bundle);
            // Reads back the list that KeywordFilterFrg stored under "params".
            keywords = (List<String>) bean.getObjectParam("params", new TypeToken<List<String>>() {
            }.getType());

        }

        keywordRecycler = (RecyclerView) findViewById(R.id.recycler_view_keyword_list);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        keywordRecycler.setLayoutManager(manager);

        keywordAdapter = new KeywordAdapter(1);
        keywordRecycler.setAdapter(keywordAdapter);

        // A null list from getObjectParam leaves the adapter without keywords.
        if (keywords != null) {
            keywordAdapter.setKeywords(keywords);

        }

    }
}
