package net.torritra.wisdomtree.core.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.AttendanceChildAdapter;
import net.torritra.wisdomtree.core.adpater.AttendanceTeacherAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.TieCardV2Frg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AttendanceSearchChildRequest;
import net.torritra.wisdomtree.net.bean.AttendanceSearchChildResult;
import net.torritra.wisdomtree.net.bean.AttendanceSearchTeacherRequest;
import net.torritra.wisdomtree.net.bean.AttendanceSearchTeacherResult;
import net.torritra.wisdomtree.net.bean.SearchAttendanceRequest;

/**
 * Search screen for picking a child or a teacher to bind an attendance card to. The mode is fixed
 * by the "bindcard_type" extra and drives the hint, the adapter, the request and the parameters
 * passed on.
 */
public class AttendanceSearchAct extends BaseFragAct implements AdapterView.OnItemClickListener {
    private LinearLayout mSearchHintLayout, mNoContentLayout, mResetLayout;
    private EditText mSearchEdit;
    private TextView mCancelView, mSearchView, mNoContentText;
    private GridView mGridView;
    private int mBindtype;
    private AttendanceTeacherAdapter mTeacherAdapter;
    private AttendanceChildAdapter mChildAdapter;
    private ArrayList<AttendanceSearchTeacherResult.AttendanceSearchTeacherItem> mTeacherItems;
    private ArrayList<AttendanceSearchChildResult.AttendanceSearchChildItem> mChildItems;
    private ArrayList<SearchAttendanceRequest.ClassId> classIds;

    @Override
    public int getLayoutId() {
        return R.layout.act_attendance_search;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Views and listeners are only set up when an intent is present. With no intent, none of
        // the fields are bound.
        if (intent != null) {
            // Defaults to 0 when the extra is missing, which falls into the teacher branches
            // below.
            mBindtype = intent.getIntExtra("bindcard_type", 0);
            // May be null when the caller passes no class list. It is only read for type 1003 in
            // requestSearch.
            classIds = (ArrayList<SearchAttendanceRequest.ClassId>)intent.getSerializableExtra("classIds");
            mSearchEdit = (EditText) findViewById(R.id.et_search);
            // Both 1003 and 1005 mean a child card. Every other value is treated as a teacher card
            // here.
            if (mBindtype == 1003 || mBindtype == 1005) {// 绑幼儿卡
                mSearchEdit.setHint(getString(R.string.search_child_tips));
            } else {// 绑老师卡
                mSearchEdit.setHint(getString(R.string.search_teacher_tips));
            }
            mResetLayout = (LinearLayout) findViewById(R.id.ll_reset);
            mCancelView = (TextView) findViewById(R.id.tv_cancel);
            mSearchView = (TextView) findViewById(R.id.tv_search);
            mNoContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
            mNoContentText = (TextView) findViewById(R.id.tv_no_content);
            mSearchHintLayout = (LinearLayout) findViewById(R.id.ll_search_hint);
            mGridView = (GridView) findViewById(R.id.gv);
            // The adapter chosen here must match the branch taken in onItemClick, which uses the
            // same 1003/1005 test.
            if (mBindtype == 1005 || mBindtype == 1003) {// 绑幼儿卡
                mChildAdapter = new AttendanceChildAdapter(context);
                mGridView.setAdapter(mChildAdapter);
            } else {// 绑老师卡
                mTeacherAdapter = new AttendanceTeacherAdapter(context);
                mGridView.setAdapter(mTeacherAdapter);
            }
            mGridView.setOnItemClickListener(this);
            mCancelView.setOnClickListener(this);
            mSearchHintLayout.setOnClickListener(this);
            mResetLayout.setOnClickListener(this);
            mSearchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The text is trimmed, so input made only of spaces hides the search hint and
                    // reset button, just like empty input.
                    if (mSearchEdit.getText().toString().trim().length() > 0) {
                        mSearchHintLayout.setVisibility(View.VISIBLE);
                        mSearchView.setText(mSearchEdit.getText().toString().trim());
                        mResetLayout.setVisibility(View.VISIBLE);
                    } else {
                        mSearchHintLayout.setVisibility(View.GONE);
                        mSearchView.setText("");
                        mResetLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Shows a search key on the soft keyboard. The listener below only handles that
            // action.
            mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // Same path as tapping the search hint: search first, then hide the hint
                        // row.
                        onTapExit();
                        mSearchHintLayout.setVisibility(View.GONE);

                        // Returning true marks the search action as handled. Any other action
                        // falls through to the default handling.
                        return true;
                    }
                    return false;
                }
            });
            // Focus is requested before the keyboard is shown so that the input goes to the search
            // box.
            mSearchEdit.requestFocus();
            mSearchEdit.setFocusable(true);
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInputFromInputMethod(mSearchEdit.getWindowToken(), 0);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ll_search_hint) {
            onTapExit();
            mSearchHintLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_cancel) {
            finish();
            // 0 means no enter animation for the screen behind. Only this screen's exit animates.
            overridePendingTransition(0, R.anim.search_top_out);
        } else if (viewId == R.id.ll_reset) {
            mSearchEdit.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // The transition must be set after super.onBackPressed() finishes the activity so it
        // applies to this exit.
        super.onBackPressed();
        overridePendingTransition(0, R.anim.search_top_out);
    }

    /**
     * Blank input, after trimming, only shows a toast and sends no request.
     */
    public void onTapExit() {
        String searchStr = mSearchEdit.getText().toString().trim();
        if (searchStr.length() > 0) {
            // The focused view's token is used because the keyboard belongs to whichever view
            // holds focus. With no focused view, the hide step is skipped.
            View view = getCurrentFocus();
            if (view != null) {
                hideSoftKeyboard(view.getWindowToken());
            }
            requestSearch(searchStr);
        } else {
            Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestSearch(String searchStr) {
        setLoadingState(contentState);
        // Only 1003 and 1005 run the child search. Every other type runs the teacher search,
        // matching the adapter chosen in onCreate.
        if (mBindtype != 1003 && mBindtype != 1005) {// 老师
            AttendanceSearchTeacherRequest teacherRequest = new AttendanceSearchTeacherRequest();
            teacherRequest.schoolId = App.getUserInfo().school_id;
            teacherRequest.userName = searchStr;
            RequestManager.getInstance().request(context, ApiUrls.ATTENDANCE_SEARCH_TEACHER, teacherRequest, AttendanceSearchTeacherResult.class,
                    new ResponseCallback<AttendanceSearchTeacherResult>() {
                        @Override
                        public void onSuccess(AttendanceSearchTeacherResult result) throws Exception {
                            dismissLoading();
                            // A null result leaves the grid and the no-content view as they were.
                            if (result != null) {
                                mTeacherItems = result.data;
                                // A null list and an empty list are both shown as "no result" with
                                // the noun filled into the format string.
                                if (mTeacherItems == null || mTeacherItems.size() == 0) {
                                    mNoContentLayout.setVisibility(View.VISIBLE);
                                    mNoContentText.setText(String.format(getString(
                                            R.string.search_no_result), "老师"));
                                } else {
                                    mNoContentLayout.setVisibility(View.GONE);
                                    mTeacherAdapter.setItems(mTeacherItems);
                                    mTeacherAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        // On error the loading state is dismissed and no message is shown.
                        @Override
                        public void onError(int code, Object errorMsg) {
                            dismissLoading();
                        }
                    }

            );

        } else { // 幼儿
            AttendanceSearchChildRequest childReq = new AttendanceSearchChildRequest();
            childReq.schoolId = App.getUserInfo().school_id;
            // Only type 1003 narrows the search to the passed classes. Type 1005, or a missing
            // list, searches the whole school, leaving classIds unset.
            if(mBindtype == 1003 && null != classIds){
                childReq.classIds = new ArrayList<>();
                for(int i = 0;i<classIds.size();i++){
                  // Only the class_id of each entry is sent, in the order it was received.
                  childReq.classIds.add(classIds.get(i).class_id);
                }

            }
            childReq.userName = searchStr;
            RequestManager.getInstance().request(context, ApiUrls.ATTENDANCE_SEARCH_CHILD, childReq, AttendanceSearchChildResult.class,
                    new ResponseCallback<AttendanceSearchChildResult>() {
                        @Override
                        public void onSuccess(AttendanceSearchChildResult result) throws Exception {
                            dismissLoading();
                            if (result != null) {
                                mChildItems = result.data;
                                if (mChildItems == null || mChildItems.size() == 0) {
                                    mNoContentLayout.setVisibility(View.VISIBLE);
                                    mNoContentText.setText(String.format(getString(
                                            R.string.search_no_result), "幼儿"));
                                } else {
                                    mNoContentLayout.setVisibility(View.GONE);
                                    mChildAdapter.setItems(mChildItems);
                                    mChildAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(int code, Object errorMsg) {
                            dismissLoading();
                        }
                    }
            );
        }
    }

    /**
     * A null token is ignored. HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
     */
    private void hideSoftKeyboard(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection: the clicked position is flagged and every other item is cleared before
        // the grid redraws.
        if (mBindtype == 1005 || mBindtype == 1003) {// 绑幼儿卡
            // The item is read before the flags change, so it is the clicked entry whatever the
            // loop does.
            AttendanceSearchChildResult.AttendanceSearchChildItem item = mChildAdapter.getChildItem(position);
            for (int i = 0; i < mChildAdapter.getCount(); i++) {
                if (i == position) {
                    mChildAdapter.getChildItem(i).isSelect = true;
                } else {
                    mChildAdapter.getChildItem(i).isSelect = false;
                }
            }

            mChildAdapter.notifyDataSetChanged();

            // These keys are read by TieCardV2Frg. Child binds also send class_name, while teacher
            // binds send only the id and the name.
            BundleParamsBean params = new BundleParamsBean();// 设置参数
            params.addParam("bind_type", mBindtype);// 绑卡类型
            params.addParam("child_id", item.childId);
            params.addParam("bind_name", item.childName);// 绑哪个孩子的
            params.addParam("class_name", item.className); // 班级名称
            ActivityNavigator.startActivityWithParams(context, TieCardV2Frg.class, params);
        } else {// 绑老师卡
            AttendanceSearchTeacherResult.AttendanceSearchTeacherItem item = mTeacherAdapter.getTeacherItem(position);
            for (int i = 0; i < mTeacherAdapter.getCount(); i++) {
                if (i == position) {
                    mTeacherAdapter.getTeacherItem(i).isSelect = true;
                } else {
                    mTeacherAdapter.getTeacherItem(i).isSelect = false;
                }
            }
            mTeacherAdapter.notifyDataSetChanged();

            BundleParamsBean params = new BundleParamsBean();// 设置参数
            params.addParam("bind_type", mBindtype);// 绑卡类型
            params.addParam("teacher_id", item.teacherId);
            params.addParam("bind_name", item.teacherName);// 绑哪个老师的
            ActivityNavigator.startActivityWithParams(context, TieCardV2Frg.class, params);
        }

    }

}
