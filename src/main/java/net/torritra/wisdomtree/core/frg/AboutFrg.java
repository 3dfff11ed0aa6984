package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LoginCheck;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.punch.AboutUsRequest;
import net.torritra.wisdomtree.net.bean.punch.AboutUsResult;

/**
 * 关于我们
 */
public class AboutFrg extends BaseFrg {
    /**
     * Child row ids are built from this base plus the row index 0..3, so onClick, setSubtitle and
     * setArrowVisibility can find each row with findViewById(ITEM_ID_BASE + i).
     */
    public static final int ITEM_ID_BASE = R.string.about_torvetia + 6;

    private ImageView eggsView;
    private LinearLayout layoutContainer;

    /**
     * Index 0 is the about row, 1 the website, 2 the phone, 3 the public account. Indexes 1 and 2
     * are filled from the server's type field and index 3 is picked by user type.
     */
    public String[] titles = new String[4];
    public String[] contents = new String[4];
    public int[] indexes = new int[4];

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.frg_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.about_us, true);
        TextView tvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        tvVersionCode.setText(DeviceUtils.getVersionName(mContext));
        // Only row 0 has a local title. The others stay null until requestAboutUs succeeds.
        titles[0] = "关于晨星园";
        contents[0] = "";
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }

        eggsView = (ImageView) findViewById(R.id.about_us_eggs);
        eggsView.setOnLongClickListener(this);

        layoutContainer = (LinearLayout) findViewById(R.id.base_about_layout);

        findViewById(R.id.protect_tv).setOnClickListener(this);
        findViewById(R.id.provision_tv).setOnClickListener(this);

        // Rows are added only after a successful request, so a logged-out user or a failed request
        // leaves the group empty.
        requestAboutUs();
    }

    private void requestAboutUs() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            AboutUsRequest request = new AboutUsRequest();
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(getActivity(), ApiUrls.ABOUT_US, request, AboutUsResult.class, new ResponseCallback<AboutUsResult>() {
                @Override
                public void onSuccess(AboutUsResult result) {
                    List<AboutUsResult.AboutUsBean> list = result.data;
                    // Entries missing from the server list leave their rows empty. Entries are
                    // ordered as shown, and each entry's type must be 0..3.
                    if (list != null && list.size() >= 1) {
                        for (int i = 0; i < 2 && i < list.size(); i++) {
                            titles[list.get(i).type] = list.get(i).title;
                            contents[list.get(i).type] = list.get(i).content;
                        }
                        // The entry at index 2, 3 or 4 is chosen by user type 1, 2 or 3. Any other
                        // type leaves row 3 empty.
                        if (App.getUserInfo().type == 1 && list.size() > 2) {
                            titles[3] = list.get(2).title;
                            contents[3] = list.get(2).content;
                        } else if (App.getUserInfo().type == 2 && list.size() > 3) {
                            titles[3] = list.get(3).title;
                            contents[3] = list.get(3).content;
                        } else if (App.getUserInfo().type == 3 && list.size() > 4) {
                            titles[3] = list.get(4).title;
                            contents[3] = list.get(4).content;
                        }
                        // Every success call adds a new group, so calling this more than once
                        // would show duplicate rows.
                        refreshItems();
                    }
                }

                @Override
                public void onError(int code, Object obj) {
                }
            });
        }
    }

    public void refreshItems() {
        if (App.getUserInfo() == null) {
            return;
        }

        addGroup(indexes);

        // The phone and public account rows act on tap rather than opening a page, so their arrows
        // are hidden.
        setArrowVisibility(3, View.INVISIBLE);        //公众号
        setSubtitle(3, contents[3]);

        setSubtitle(2, contents[2]);           //电话
        setArrowVisibility(2, View.INVISIBLE);

        // The first 4 characters of the website text are dropped when it has at least 4
        // characters; otherwise it is shown as it is.
        setSubtitle(1, contents[1] != null && contents[1].length() >= 4 ? contents[1].substring(4) : contents[1]);//官网
    }

    public void addGroup(int[] idxs) {
        View groupItem = View.inflate(mContext, R.layout.item_settings_group_v4, null);
        LinearLayout group = (LinearLayout) groupItem.findViewById(R.id.group);
        // This check runs after inflation, so the early return only skips adding the rows.
        if (getResources() == null || idxs == null) return;
        for (int i = 0; i < idxs.length; i++) {
            addChild(group, idxs[i], i == idxs.length - 1);
        }
        layoutContainer.addView(groupItem);
    }

    private void addChild(LinearLayout group, int i, boolean lastChild) {
        LinearLayout childItem = (LinearLayout) View.inflate(mContext, R.layout.item_settings_child_v3, null);
        TextView title = (TextView) childItem.findViewById(R.id.title);
        title.setText(titles[i]);

        // Every row except the last shows a divider. With 4 indexes, rows 0 to 2 get one.
        if (!lastChild) {
            View bottom_line = childItem.findViewById(R.id.bottom_line);
            bottom_line.setVisibility(View.VISIBLE);
        }
        // The id set here is the key that setSubtitle, setArrowVisibility and onClick look up
        // later.
        childItem.setId(ITEM_ID_BASE + i);
        childItem.setOnClickListener(this);
        group.addView(childItem);
    }

    public void setSubtitle(int i, String contentText) {
        // This silently does nothing if the row has not been added yet.
        LinearLayout item = (LinearLayout) findViewById(ITEM_ID_BASE + i);
        if (item != null) {
            TextView subtitle = (TextView) item.findViewById(R.id.subheadings);
            if (subtitle != null) {
                subtitle.setText(contentText);
            }
        }
    }

    public void setArrowVisibility(int i, int visibility) {
        LinearLayout item = (LinearLayout) findViewById(ITEM_ID_BASE + i);
        if (item != null) {
            View nextView = item.findViewById(R.id.next_img);
            if (nextView != null) {
                nextView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == (ITEM_ID_BASE + 0)) {//关于 会走h5

            if (App.getUserInfo() == null) {
                return;
            }

            // For a user type other than 1 to 3 the url stays empty and the web view is still
            // opened.
            String url = "";
            if (App.getUserInfo().type == 1) {
                url = ApiUrls.ABOUT_URL_TYPE_1;
            } else if (App.getUserInfo().type == 2) {
                url = ApiUrls.ABOUT_URL_TYPE_2;
            } else if (App.getUserInfo().type == 3) {
                url = ApiUrls.ABOUT_URL_TYPE_3;
            }

            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("web_url", url);
            bundle.addParam("web_title", titles[0]);
            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);

        } else if (id == (ITEM_ID_BASE + 2)) {//电话 直接拨打电话
            if (TextUtils.isEmpty(contents[2])) {
                return;
            }

            // The text is trimmed because the format may add surrounding spaces.
            String param = String.format(getString(R.string.call_phone_dialog_content), contents[2]).trim();
            YesNoDialogV2 message = YesNoDialogV2.newInstance(null, param, new StateListener() {
                @Override
                public void onShow() {
                    // The call is placed from onShow, which YesNoDialogV2 calls when its OK button
                    // is tapped. ACTION_CALL can throw when permission is missing, and that is
                    // caught here.
                    try {
                        // Spaces are removed so that the tel: URI holds only the number.
                        String telformat = contents[2].replace(" ", "");
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telformat));
                        mContext.startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onHide() {
                }
            });

            message.showDialog(getFragmentManager(), "call_service");
        } else if (id == (ITEM_ID_BASE + 1)) {//官网
            openUrl("http://" + contents[1]);
        } else if (id == (ITEM_ID_BASE + 3)) {//公众号
            ClipboardUtils cu = ClipboardUtils.getInstance();
            cu.copyText(contents[3], mContext);
            Toast.makeText(mContext, String.format(getString(R.string.weixin_public_number), titles[3], contents[3]), Toast.LENGTH_SHORT).show();
        } else if (id == R.id.protect_tv) {//隐私政策
            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("web_url", ApiUrls.PRIVACY_POLICY_URL);
            bundle.addParam("web_title", getString(R.string.protect));
            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
        } else if (id == R.id.provision_tv) {//用户协议
            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("web_url", ApiUrls.USER_AGREEMENT_URL);
            bundle.addParam("web_title", getString(R.string.provision));
            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
        } else {
            // Any id not handled above falls back to BaseFrg.
            super.onClick(v);
        }
    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the image shows whether this build is debuggable.
        if (v.getId() == R.id.about_us_eggs) {
            Toast.makeText(mContext,
                    "Hello,You are in Production environment."
                            + "And APK isDebuggable:" + (LoginCheck.getInstance().isDebuggable(mContext) ? "True" : "False"),
                    Toast.LENGTH_LONG).show();
        }
        return super.onLongClick(v);
    }
}
