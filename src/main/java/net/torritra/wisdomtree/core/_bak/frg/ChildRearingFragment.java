package net.torritra.wisdomtree.core._bak.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.SchoolNewsAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.StudyBean;
import net.torritra.wisdomtree.net.bean.StudyListRequest;
import net.torritra.wisdomtree.net.bean.StudyListResult;

/**
 * One tab page of ChildRearingFrg. It lists the studies of the category passed as JSON under
 * "CategoryBean", and "position" is the tab index used for statistics.
 */
public class ChildRearingFragment extends BaseFrg implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SchoolNewsAdapter adapter;
    private CategoryBean categoryBean;
    private Gson gson = new Gson();
    private int position = 0;
    private int page = 1;
    private final int pageSize = 50;

    @Override
    public int contentView() {
        return R.layout.act_learning_list;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        listView = (ListView) this.findViewById(R.id.learing_list_listview);
        adapter = new SchoolNewsAdapter(this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String result = bundle.getString("CategoryBean");
            categoryBean = gson.fromJson(result, CategoryBean.class);
            // If the "position" argument is missing, getInt falls back to 0, so the tap is
            // recorded as the first tab.
            this.position = bundle.getInt("position");
        }
        // loadStudies reads categoryBean.cat_id directly. The "CategoryBean" argument is therefore
        // required, and CategoryPagerAdapter always supplies it.
        this.loadStudies();
    }

    private void loadStudies() {
        StudyListRequest params = new StudyListRequest();
        params.age_type_id = 5;
        params.cat_id = categoryBean.cat_id;
        params.page = page;
        params.size = pageSize;
        params.type = categoryBean.type;
        RequestManager.getInstance().request(this.getActivity(), ApiUrls.STUDY_LIST, params,
                StudyListResult.class, new ResponseCallback<StudyListResult>() {
                    @Override
                    public void onSuccess(StudyListResult result) {
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            List<StudyBean> list = result.result;
                            if (list != null && list.size() >= 1) {
                                adapter.setNewsList(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int status, Object error) {
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<StudyBean> list = adapter.getNewsList();
        // Position is checked against the adapter's current list, because the list can be replaced
        // after the row is drawn.
        if (list == null || list.size() < 1 || list.size() <= position) return;
        StudyBean studyBean = list.get(position);
        if (studyBean == null) return;
        // Only tabs 0 to 2 have their own page keys. Taps on later tabs record nothing, and a tap
        // only records a statistic without opening anything.
        if (this.position == 0) {
            TabStatManager.getInstance().verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_1_1, 1);
        } else if (this.position == 1) {
            TabStatManager.getInstance().verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_2_1, 1);
        } else if (this.position == 2) {
            TabStatManager.getInstance().verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_3_1, 1);
        }
    }


}
