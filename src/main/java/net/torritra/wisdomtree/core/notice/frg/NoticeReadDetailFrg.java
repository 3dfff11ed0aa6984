/*
 * Shows one tab of a notice's per-class reading detail. initView reads showType and the class
 * detail object from the fragment arguments. It keeps the children that match the tab in members
 * and binds them to a two-line list through MemberAdapter. The empty hint is shown whenever
 * nothing matched, including when the arguments or the detail are missing. members is filled once
 * in initView and only read by the adapter afterwards.
 */
package net.torritra.wisdomtree.core.notice.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassDetailResult;

/**
 * 公告在一个班的阅读详情的一页：showType 0未读 1已读 2参加
 */
public class NoticeReadDetailFrg extends BaseFrg {
    /**
     * Filtered subset of the detail's items, in their original order; the adapter reads it
     * directly.
     */
    private List<GardenNoticeClassDetailResult.ClassChildItem> members = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.frg_notice_read_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            // Defaults to 0, so missing arguments behave like the unread tab.
            int showType = paramsBean.getIntParam("showType", 0);
            GardenNoticeClassDetailResult.GardenNoticeClassDetail detail = (GardenNoticeClassDetailResult.GardenNoticeClassDetail)
                    paramsBean.getObjectParam("noticeData", GardenNoticeClassDetailResult.GardenNoticeClassDetail.class);
            if (detail != null && detail.item != null) {
                for (GardenNoticeClassDetailResult.ClassChildItem item : detail.item) {
                    // Unread means isRead is anything but 1, so 0 or an unset value both count.
                    // Read requires exactly 1, and tab 2 requires isJoin == 1. Any other showType
                    // matches nothing and leaves the list empty.
                    if ((showType == 0 && item.isRead != 1) || (showType == 1 && item.isRead == 1) || (showType == 2 && item.isJoin == 1)) {
                        members.add(item);
                    }
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.lv_notice_read_detail);
        listView.setAdapter(new MemberAdapter());
        // Checked after filtering, so the hint reflects the final member count.
        findViewById(R.id.tv_notice_read_empty).setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class MemberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The platform two-line row is inflated only when there is no recycled view.
                // Otherwise the old row is reused and both texts are overwritten below.
                convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
            }
            GardenNoticeClassDetailResult.ClassChildItem member = members.get(position);
            // A null name becomes an empty string so concatenation never prints "null".
            String name = member.userName == null ? "" : member.userName;
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(TextUtils.isEmpty(member.call) ? name : name + member.call);
            // 报名人显示报名信息，其余显示电话
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(!TextUtils.isEmpty(member.achieveInfo) ? member.achieveInfo : member.phone == null ? "" : member.phone);
            // The first line is the name with call appended when present; name "A" and call "B"
            // show "AB". The second line falls back from achieveInfo to phone to an empty string.
            return convertView;
        }
    }
}
