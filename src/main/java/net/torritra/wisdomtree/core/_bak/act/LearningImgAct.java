package net.torritra.wisdomtree.core._bak.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core._bak.frg.IMGFragment;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.StudyBean;
import net.torritra.wisdomtree.net.bean.StudyListRequest;
import net.torritra.wisdomtree.net.bean.StudyListResult;

/**
 * Shows one category's studies as swipeable image pages. The category arrives as JSON under the
 * "jsonStr" extra, which LearningListModuleAct writes for categories of type 1.
 */
public class LearningImgAct extends BaseFragAct {

    private static final String TAG = LearningImgAct.class.getSimpleName();

    private ViewPager viewPager;
    private CategoryBean categoryBean;
    private ImagePagerAdapter adapter;
    private int page = 1;
    private final int pageSize = 50;

    @Override
    public int getLayoutId() {
        return R.layout.act_learning_img;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String result = bundle.getString("jsonStr");
                // If the extra is missing, categoryBean stays null: the title falls back to a
                // string resource and loadStudies logs and returns without a request.
                categoryBean = new Gson().fromJson(result, CategoryBean.class);
            }
        }
        if (categoryBean == null) {
            applyTitleResWithBack(R.string.learning_title, true);
        } else {
            applyTitleWithBack(categoryBean.cat_name, true);
        }
        this.initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter is attached empty, with a count of 0, before any data exists. The request
        // result fills it later.
        adapter = new ImagePagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        this.loadStudies();
    }

    private void loadStudies() {
        if (categoryBean == null) {
            LogUtils2.error(true, TAG, "intent.getExtras categoryBean == null");
            return;
        }
        StudyListRequest params = new StudyListRequest();
        // The age type is fixed at 5 and only the first page is requested. With pageSize 50, a
        // category with more than 50 studies shows only the first 50.
        params.age_type_id = 5;
        params.cat_id = categoryBean.cat_id;
        params.page = page;
        params.size = pageSize;
        params.type = categoryBean.type;
        RequestManager.getInstance().request(this, ApiUrls.STUDY_LIST, params, StudyListResult.class,
                new ResponseCallback<StudyListResult>() {
                    @Override
                    public void onSuccess(StudyListResult result) {
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            List<StudyBean> studies = result.result;
                            // An empty or absent list leaves the adapter untouched, so an earlier
                            // list, if any, stays on screen. onError does the same.
                            if (studies != null && studies.size() >= 1) {
                                LogUtils2.debug(true, TAG, "");
                                adapter.setData(studies);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(int status, Object error) {
                    }
                });
    }

    /**
     * Each page is an IMGFragment built from one StudyBean. The total count is passed along so the
     * page can show "n of total".
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        public ImagePagerAdapter(FragmentManager manager) {
            super(manager);
        }

        private List<StudyBean> studies;

        public void setData(List<StudyBean> studies) {
            this.studies = studies;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is only called for positions below getCount(), and getCount() is 0 while the
            // list is null or empty. So the null branch should not be reached in practice.
            if (studies != null && studies.size() >= 1) {
                return IMGFragment.newInstance(this.studies.get(position), position, getCount());
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            return (studies != null && studies.size() >= 1) ? studies.size() : 0;
        }
    }

}
