package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusResult.NoticeUser;

/**
 * 通知的未读人员：头像和名字加称呼。人员列表由参数 "gson" 带进来（通知 "id"、发布人 "user_id"）。
 */
public class NoticeUnreachableFrg extends BaseFrg {

    protected final List<NoticeUser> users = new ArrayList<>();

    private final UserAdapter adapter = new UserAdapter();

    private View emptyView;

    @Override
    public int contentView() {
        return R.layout.frg_notice_unreachable;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("未读人员", true);
        ((ListView) findViewById(R.id.lv_unread_users)).setAdapter(adapter);
        emptyView = findViewById(R.id.tv_unread_empty);
        BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
        List<NoticeUser> passed = params == null ? null
                : params.<List<NoticeUser>>getObjectParam("gson", new TypeToken<ArrayList<NoticeUser>>() {
                }.getType());
        showUsers(passed);
    }

    protected void showUsers(List<NoticeUser> list) {
        users.clear();
        if (list != null) {
            users.addAll(list);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_visitors_record_view, parent, false);
                convertView.findViewById(R.id.next_iv).setVisibility(View.GONE);
                convertView.findViewById(R.id.visit_num_tv).setVisibility(View.GONE);
                convertView.findViewById(R.id.visit_time_tv).setVisibility(View.GONE);
            }
            NoticeUser user = users.get(position);
            ((TextView) convertView.findViewById(R.id.name_tv)).setText(
                    (user.name == null ? "" : user.name) + (user.call == null ? "" : user.call));
            ((AvatarView) convertView.findViewById(R.id.avatar)).setUrl(user.avatar);
            return convertView;
        }
    }
}
