package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.GrowListReq;
import net.torritra.wisdomtree.core.frg.ActivitiesListFrg;
import net.torritra.wisdomtree.core.frg.ChildrenAreaFrg;
import net.torritra.wisdomtree.core.frg.ParentingKnowHowFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.PgcClassifyResult;
import net.torritra.wisdomtree.net.bean.TrainingIsPayRequest;
import net.torritra.wisdomtree.net.bean.TrainingIsPayResult;

/**
 * Two-level category list; each row is a type with a grid of its sub-types, and postType decides
 * what a click opens.
 */
public class PgcClassifyAdapter extends BaseListAdapter<PgcClassifyResult.DataLinkBean.LinkBean> {
    public PgcClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pgc_classify, null);
            mViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            mViewHolder.classifyGrid = (InternalGridView) convertView.findViewById(R.id.ig_classify);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final PgcClassifyResult.DataLinkBean.LinkBean item = getItem(position);
        mViewHolder.titleView.setText(TextUtils.isEmpty(item.typeName) ? "" : item.typeName);

        // A new sub-adapter is built on every bind, so recycled grids never keep another row's
        // items.
        PgcClassifyTwoAdapter adapter = new PgcClassifyTwoAdapter(context);
        adapter.setItems(item.typeLevelTwoList);
        mViewHolder.classifyGrid.setAdapter(adapter);

        mViewHolder.classifyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PgcClassifyResult.DataLinkBean.LinkBean.TypeLevelTwoListLinkBean linkBean = item.typeLevelTwoList.get(position);
                // postType belongs to the parent row, not the clicked sub-item; each sub-item
                // shares its row's action.
                int lastPostType = item.postType;
                if (lastPostType == 1) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("typeCode", linkBean.typeCode);
                    // Throws NumberFormatException when typeCode is not an integer.
                    bundleParamsBean.addParam("type", Integer.parseInt(item.typeCode));
                    bundleParamsBean.addParam("title", item.typeName);
                    bundleParamsBean.addParam("tagCode", -1);
                    ActivityNavigator.startActivityWithParams(context,
                            ParentingKnowHowFrg.class, bundleParamsBean);
                } else if (lastPostType == 2) {
                    GrowListReq growListReq = new GrowListReq();
                    // Needs a logged-in user; the result of this request is only logged, and the
                    // web page opens without waiting for it.
                    growListReq.userId = App.getUserInfo().user_id;
                    String url = ApiUrls.GROW_LIST_URL + "/" + item.typeCode;

                    RequestManager.getInstance().request(context,
                            url, growListReq, BaseResult.class, new ResponseCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult result) throws Exception {
                                    LogUtils2.info("jijc", "------------------------requestSucceed");
                                }

                                @Override
                                public void onError(int code, Object msg) {
                                    LogUtils2.info("jijc", "------------------------requestFailed");
                                }
                            });
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", item.linkUrl);
                    ActivityNavigator.startActivityWithParams(context,
                            WebViewDetailAct.class, bundleParamsBean);
                } else if (lastPostType == 3) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", item.linkUrl);
                    ActivityNavigator.startActivityWithParams(context,
                            WebViewDetailAct.class, bundleParamsBean);
                } else if (lastPostType == 4) {
                    ActivityNavigator.startActivity(context, ActivitiesListFrg.class);
                    // 职业培训
                } else if (lastPostType == 5) {
                    checkTrainingPayAndOpen();
                } else if (lastPostType == 6) {
                    ActivityNavigator.startActivity(context, ChildrenAreaFrg.class);
                }
            }
        });
        return convertView;
    }

    /**
     * 判断用户是否已经付费
     */
    private void checkTrainingPayAndOpen() {
        TrainingIsPayRequest v229TrainingIsPayRequest = new TrainingIsPayRequest();
        v229TrainingIsPayRequest.userId = App.getUserInfo().user_id;
        v229TrainingIsPayRequest.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.TRAINING_IS_PAY_URL, v229TrainingIsPayRequest,
                TrainingIsPayResult.class, new ResponseCallback<TrainingIsPayResult>() {
                    @Override
                    public void onSuccess(TrainingIsPayResult result) throws Exception {
                        if (result != null && result.data != null) {
                            if (result.data.isPay == 0) {
                                // 未交纳费用
                                Intent intent = new Intent(context, ZhsNumberAct.class);
                                intent.putExtra("wisdom_id", result.data.wisId);
                                context.startActivity(intent);
                            } else if (1 == result.data.isPay) {
                                // 跳转h5
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("web_url", result.data.linkUrl);
                                ActivityNavigator.startActivityWithParams(
                                        context,
                                        WebViewDetailAct.class,
                                        bundleParamsBean);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object msg) {
                    }
                });
    }

    public class ViewHolder {
        public TextView titleView;
        public InternalGridView classifyGrid;
    }
}
