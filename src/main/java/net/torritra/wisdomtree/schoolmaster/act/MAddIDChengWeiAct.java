package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ChengweiRequest;
import net.torritra.wisdomtree.net.bean.ChengweiResult;

public class MAddIDChengWeiAct extends BaseFragAct implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private ChengweiAdapter adapter;
    private ArrayList<ChengweiResult.ChengweiInfo> chengweiList = new ArrayList<>();
    private ChengweiResult chengweiResult = null;

    /**
     * Sent as the request type for the title list: 2 teacher titles (the default), 3 the head
     * duties, as the caller's "type" extra says.
     */
    private int requestType = 2;

    /**
     * Chooses which screen's static chengweiInfo is read and written: 0 is AddIDAct, 1 is
     * MUpdateTeacherInfoAct; other values mark and store nothing.
     */
    private int formId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.act_add_id_chengwei;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, onTapExit here does all the screen setup.
        onTapExit();
    }

    private void onTapExit() {
        applyTitleWithBack("选择称谓", true);
        refreshView = findViewById(R.id.main_pull_refresh_view);
        // Pull to refresh is switched off both ways, which is why the refresh callbacks are empty.
        refreshView.setRefreshFooterState(false);
        refreshView.setRefreshHeaderState(false);
        listView = findViewById(R.id.lv_chengwei);
        listView.setOnItemClickListener(this);
        adapter = new ChengweiAdapter(this);
        listView.setAdapter(adapter);

        chengweiResult = (ChengweiResult) getIntent().getSerializableExtra("CHENGWEI");
        formId = getIntent().getIntExtra("formId", 0);
        requestType = getIntent().getIntExtra("type", 2);
        if (chengweiResult != null) {
            // The passed list is used directly, so the is_check flags set below change the
            // caller's ChengweiResult object too.
            chengweiList = chengweiResult.list;
            for (int i = 0; i < chengweiList.size(); i++) {
                if (formId == 0) {
                    // The title whose type_id matches the caller's current choice is pre-checked.
                    if (AddIDAct.chengweiInfo != null && chengweiList.get(i).type_id == AddIDAct.chengweiInfo.type_id) {
                        chengweiList.get(i).is_check = true;
                    }
                } else if (formId == 1) {
                    if (MUpdateTeacherInfoAct.chengweiInfo != null && chengweiList.get(i).type_id == MUpdateTeacherInfoAct.chengweiInfo.type_id) {
                        chengweiList.get(i).is_check = true;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        } else {
            // Without a passed list the titles are fetched, but only when logged in; otherwise the
            // list stays empty.
            loadChengweiFromServer();
        }
    }

    private void loadChengweiFromServer() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            ChengweiRequest chengweiRequest = new ChengweiRequest();
            chengweiRequest.type = requestType;
            setLoadingState(loadingState);
            RequestManager.getInstance().request(this, ApiUrls.CHENGWEI_LIST, chengweiRequest,
                    ChengweiResult.class, new ResponseCallback<ChengweiResult>() {
                        @Override
                        public void onSuccess(ChengweiResult result) {
                            dismissLoading();
                            if (result != null) {
                                // The old list is cleared before the server list is copied in, so
                                // a repeated load never duplicates entries.
                                chengweiList.clear();
                                for (int i = 0; i < result.list.size(); i++) {
                                    chengweiList.add(result.list.get(i));
                                }
                                // Pre-checking by type_id repeats the passed-list logic so both
                                // sources mark the current choice the same way.
                                if (chengweiList.size() > 0) {
                                    for (int i = 0; i < chengweiList.size(); i++) {
                                        if (formId == 0) {
                                            if (AddIDAct.chengweiInfo != null && chengweiList.get(i).type_id == AddIDAct.chengweiInfo.type_id) {
                                                chengweiList.get(i).is_check = true;
                                            }
                                        } else if (formId == 1) {
                                            if (MUpdateTeacherInfoAct.chengweiInfo != null && chengweiList.get(i).type_id == MUpdateTeacherInfoAct.chengweiInfo.type_id) {
                                                chengweiList.get(i).is_check = true;
                                            }
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object arg1) {

                            dismissLoading();

                        }
                    }, true);

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggling flips the flag even on the current choice, but the tapped title is always
        // stored as the choice and the screen closes.
        chengweiList.get(position).is_check = !chengweiList.get(position).is_check;
        adapter.notifyDataSetChanged();
        if (formId == 0) {
            // The result goes back through a static field instead of an activity result, so the
            // caller must read it on resume.
            AddIDAct.chengweiInfo = chengweiList.get(position);
        } else if (formId == 1) {
            MUpdateTeacherInfoAct.chengweiInfo = chengweiList.get(position);
        }
        finish();
    }

    class ChengweiAdapter extends BaseAdapter {
        private Context context;

        public ChengweiAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return chengweiList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null; the click handler reads chengweiList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating with a null parent drops the root layout params of the item layout.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_id_choose_chengwei, null);
                holder.nameText = convertView.findViewById(R.id.tv_name);
                holder.checkImage = convertView.findViewById(net.torritra.wisdomtree.core.R.id.img_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText(chengweiList.get(position).call);
            // The check image is set in both branches because recycled rows keep the previous
            // row's state.
            if (chengweiList.get(position).is_check) {
                holder.checkImage.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_gift_on);
            } else {
                holder.checkImage.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_gift_off);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView nameText;
            ImageView checkImage;
        }

    }
}
