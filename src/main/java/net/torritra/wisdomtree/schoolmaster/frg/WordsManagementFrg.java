package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.AddKeyWordsRequest;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.adapter.KeywordManageAdapter;
import net.torritra.wisdomtree.schoolmaster.common.CircleUrls;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordRequest;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordResult;

/**
 * Screen for listing, adding and deleting keywords; every successful server reply replaces the
 * whole adapter list with the list it returns.
 */
public class WordsManagementFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        KeywordManageAdapter.OnDeleteListener {

    private EditText et_keyword;
    private ListView lv_keyword;
    private KeywordManageAdapter keywordAdapter;
    private Button btn_add;

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.frg_word_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(net.torritra.wisdomtree.core.R.string.keyword_management), true);
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        lv_keyword = (ListView) findViewById(R.id.lv_keyword);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        keywordAdapter = new KeywordManageAdapter(mContext, this);
        lv_keyword.setAdapter(keywordAdapter);
        lv_keyword.setOnItemClickListener(this);
        loadKeywords();
    }

    /**
     * Does nothing when no user is logged in, so the list stays empty.
     */
    public void loadKeywords() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            KeywordRequest request = new KeywordRequest();
            RequestManager.getInstance().request(mContext, CircleUrls.keywordsListUrl, request, KeywordResult.class, new ResponseCallback<KeywordResult>() {
                @Override
                public void onSuccess(final KeywordResult result) throws Exception {
                    // A code other than "000" counts as failure and its msg is shown; a null
                    // result shows no message.
                    if (result == null || !TextUtils.equals(result.code, "000")) {
                        if (result != null) {
                            Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else if (ListUtils.size(result.data) != 0) {
                        keywordAdapter.setItems(result.data);
                    }
                }

                @Override
                public void onError(int errorNo, Object object) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_add) {
            String str = et_keyword.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                // A single character is rejected with a toast; empty input is ignored silently.
                if (str.length() < 2) {
                    Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.add_limit), Toast.LENGTH_SHORT).show();
                } else {
                    addKeyword(str);
                    // The stat event fires once the add request is sent, before the server
                    // answers.
                    TabStatManager.getInstance().checkEventValue("5.8.1.0", 1);
                }
            }
        }
    }

    private void addKeyword(String keyword) {
        // The cap of 10 is checked against the items currently shown, so it depends on the last
        // list loaded.
        if (keywordAdapter.getCount() >= 10) {
            Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.add_max), Toast.LENGTH_SHORT).show();
        } else {
            AddKeyWordsRequest request = new AddKeyWordsRequest();
            request.keywords = keyword;
            RequestManager.getInstance().request(getActivity(), CircleUrls.keywordsAddUrl, request, KeywordResult.class, new ResponseCallback<KeywordResult>() {
                @Override
                public void onSuccess(final KeywordResult result) {
                    if (result == null || !TextUtils.equals(result.code, "000")) {
                        if (result != null) {
                            Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The add reply carries the full updated list, which replaces the adapter
                        // items.
                        keywordAdapter.setItems(result.data);
                        OnlyYesDialog dialog = OnlyYesDialog.newInstanceWithGravity("关键词添加成功", getString(net.torritra.wisdomtree.core.R.string.add_keyword_notice_new), Gravity.CENTER, "确定", null);
                        dialog.showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
                        // The input is cleared only on success, so a failed add keeps the text for
                        // another try.
                        et_keyword.setText("");
                    }
                }

                @Override
                public void onError(int errorNo, Object object) {

                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * position is captured when delete is tapped and read again only after the dialog reports
     * onShow.
     */
    @Override
    public void onDelete(final int position) {
        TabStatManager.getInstance().checkEventValue("5.8.1.1", 1);
        YesNoDialogV2 dialog = YesNoDialogV2.newInstance(null, mContext.getString(net.torritra.wisdomtree.core.R.string.delete_keyword_notice),
                "取消", "确认",
                Gravity.CENTER, new StateListener() {
                    @Override
                    public void onShow() {
                        // The item is looked up by position when onShow runs, so a list replaced
                        // in between can resolve to a different keyword.
                        KeywordResult.KeywordInfo keywordInfo = keywordAdapter.getKeyword(position);
                        // The loading frame must be dismissed on both the success and error paths
                        // below.
                        showLoadingFrame(LOADING_FRAME_POST);
                        AddKeyWordsRequest request = new AddKeyWordsRequest();
                        // Delete sends only the keyword id, reusing the add request type.
                        request.id = keywordInfo.id;
                        RequestManager.getInstance().request(getActivity(), CircleUrls.keywordsDeleteUrl, request, KeywordResult.class, new ResponseCallback<KeywordResult>() {
                            @Override
                            public void onSuccess(final KeywordResult result) {
                                dismissLoadingFrame();
                                if (result == null || !TextUtils.equals(result.code, "000")) {
                                    if (result != null) {
                                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    keywordAdapter.setItems(result.data);
                                }
                            }

                            @Override
                            public void onError(int errorNo, Object object) {
                                dismissLoadingFrame();
                            }
                        });
                    }

                    @Override
                    public void onHide() {

                    }
                });
        dialog.showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
    }
}
