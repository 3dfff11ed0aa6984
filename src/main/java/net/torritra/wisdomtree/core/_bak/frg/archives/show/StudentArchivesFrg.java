package net.torritra.wisdomtree.core._bak.frg.archives.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.archives.ArchivesAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.oa.ArchivesRequest;
import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;

/**
 * Base page for one archive section: it shows the avatar and name header and an expandable list
 * loaded from the endpoint given by getArchivesType.
 */
public abstract class StudentArchivesFrg extends BaseFrg {

    private static final String TAG = StudentArchivesFrg.class.getSimpleName();

    @Override
    public int contentView() {
        return R.layout.frg_student_archives;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    protected ExpandableListView archivesList;
    private AvatarView avatarView;
    private TextView nameView;
    protected ArchivesAdapter2 adapter;

    private LoadingDialog loadingDialog;

    protected int childId;
    private int userId;
    private String name;


    @Override
    public void initView(Bundle savedInstanceState) {

        archivesList = (ExpandableListView) findViewById(R.id.student_archives_expandableListView);
        adapter = new ArchivesAdapter2(mContext);


        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        // The cast requires icon_expandable_open to be a nine-patch; any other drawable type
        // throws here, outside the try block.
        NinePatchDrawable indicator = (NinePatchDrawable) getResources().getDrawable(R.drawable.icon_expandable_open);

        int indicatorWidth = indicator.getIntrinsicWidth();

        // The indicator sits at the right edge with a 10dp margin; below API 18 only the absolute
        // bounds call exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            archivesList.setIndicatorBounds(width - (indicatorWidth + dpToPx(10)), width - dpToPx(10));
        } else {
            archivesList.setIndicatorBoundsRelative(width - (indicatorWidth + dpToPx(10)), width - dpToPx(10));
        }

        try {
            View head = View.inflate(mContext, R.layout.view_archives_head, null);

            avatarView = (AvatarView) head.findViewById(R.id.archives_avatar);
            nameView = (TextView) head.findViewById(R.id.archives_name);

            archivesList.addHeaderView(head);
            archivesList.setAdapter(adapter);

            // Without params no request is made and the header stays empty.
            BundleParamsBean bundleBean = BundleParamsBean.getParamsBean(getArguments());
            if (bundleBean != null) {
                childId = bundleBean.getIntParam("child_id");
                userId = bundleBean.getIntParam("user_id");

                // The request starts before name is read, but the callback runs later, so the
                // adapter gets the child name first in the usual case.
                loadArchives();

                name = bundleBean.getStrParam("name");
                String avatar = bundleBean.getStrParam("avatar");

                avatarView.setUrl(avatar);
                nameView.setText(name);

                adapter.setTitlePrefix(name);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 10dp at density 1.5 gives 15.
        return (int) (dp * scale + 0.5f);
    }

    private void loadArchives() {
        // Compared by reference, so only the base-info page shows the loading dialog; the guardian
        // page loads silently.
        if (getArchivesType() == ApiUrls.ARCHIVES_BASE_INFO) {
            loadingDialog = new LoadingDialog();
            loadingDialog.showDialog(getChildFragmentManager(), "loading");
        }
        requestArchives(childId, userId);
    }


    private void requestArchives(int child_id, int user_id) {
        ArchivesRequest request = new ArchivesRequest();
        request.child_id = child_id;
        request.user_id = user_id;

        RequestManager.getInstance().request(mContext, getArchivesType(),
                request,
                ArchivesResult.class, new ResponseCallback<ArchivesResult>() {
                    @Override
                    public void onSuccess(ArchivesResult result) {

                        // A result counts as valid only when its error field is empty; otherwise
                        // the list stays as it was and the dialog is closed.
                        if (result != null && TextUtils.isEmpty(result.error)) {

                            LogUtils2.info(true, TAG, "[StudentArchivesFrg/requestData]:" + ListUtils.size(result.archives));

                            adapter.setArchivesResult(result);
                            adapter.notifyDataSetChanged();

                            try {
                                // Every group is expanded after each load, so all sections start
                                // open.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    archivesList.expandGroup(i);
                                }

                                if (loadingDialog != null) {
                                    loadingDialog.dismissDialog();
                                    loadingDialog = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtils2.info(true, TAG, "[StudentArchivesFrg/requestData]:0");

                            if (loadingDialog != null) {
                                loadingDialog.dismissDialog();
                                loadingDialog = null;
                            }
                        }
                    }

                    @Override
                    public void onError(int i, Object o) {
                        LogUtils2.info(true, TAG, "[StudentArchivesFrg/requestData]:FAIL0");


                        if (loadingDialog != null) {
                            loadingDialog.dismissDialog();
                            loadingDialog = null;
                        }
                    }
                });
    }


    /**
     * Returns the request endpoint, which also tells the pages apart.
     */
    public abstract String getArchivesType();

    public abstract void editArchives(final Context context);


    /**
     * Any OK result reloads the archive with the stored ids, without showing the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            requestArchives(childId, userId);
        }
    }
}
