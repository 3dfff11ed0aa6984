package net.torritra.wisdomtree.core._bak.frg;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.StudyBean;
import net.torritra.wisdomtree.net.bean.StudyDetailBean;
import net.torritra.wisdomtree.net.bean.StudyDetailRequest;

/**
 * Shows one study's title, date and HTML body, fetched by study_id and type. The study comes from
 * the "jsonStr" argument.
 */
public class ChildRearingArticleFrg extends BaseFrg {

    private StudyBean studyBean;
    private TextView titleView;
    private TextView dateView;
    private TextView descView;

    @Override
    public int contentView() {
        return R.layout.frg_child_rearing_article;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title shows study_name when the study parsed and a string resource otherwise.
        if (studyBean == null) {
            this.initTitleBar(R.string.child_rearing, true);
        } else {
            this.initTitleBar(studyBean.study_name, true);
        }
        titleView = (TextView) findViewById(R.id.article_title_tv);
        dateView = (TextView) findViewById(R.id.article_date_tv);
        descView = (TextView) findViewById(R.id.article_desc_tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String result = bundle.getString("jsonStr");
            studyBean = new Gson().fromJson(result, StudyBean.class);
        }

        this.initReserved();
        this.loadDetail();
    }


    private void initReserved() {}

    private void loadDetail() {
        if (studyBean == null) {
            return;
        }
        StudyDetailRequest params = new StudyDetailRequest();
        params.study_id = studyBean.study_id;
        params.type = studyBean.type;
        RequestManager.getInstance().request(mContext, ApiUrls.STUDY_DETAIL, params, StudyDetailBean.class,
                new ResponseCallback<StudyDetailBean>() {
                    @Override
                    public void onSuccess(StudyDetailBean result) {
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            titleView.setText(result.study_name);
                            dateView.setText(result.add_time);
                            // desc is treated as HTML markup and rendered as styled text, not
                            // shown raw.
                            descView.setText(Html.fromHtml(result.desc));
                        }
                    }

                    @Override
                    public void onError(int status, Object error) {
                    }
                });
    }
}
