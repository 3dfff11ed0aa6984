package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.net.bean.zfb.ZfbCertificateResult.ZfbCertificateBean;

/**
 * <p>
 * Description ：选择可选证件Adapter
 */

public class CertificateAdapter extends BaseListAdapter<ZfbCertificateBean> {

    /**
     * Items and context come from BaseListAdapter; getItem returns the typed bean directly.
     */
    public CertificateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CertificateViewHolder holder;
        if (convertView == null) {
            holder = new CertificateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jd_open_account_two, null);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
            // The title id and colors are taken from the com.torvetia.alioss resource package while
            // other ids come from the app's own R; keep them matching the inflated layout.
            holder.titleView = (TextView) convertView.findViewById(com.torvetia.alioss.R.id.tv_title);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (CertificateViewHolder)convertView.getTag();
        }

        ZfbCertificateBean bean = getItem(position);
        // An empty name leaves the old title on a recycled row.
        if (!TextUtils.isEmpty(bean.name)) {
            holder.titleView.setText(bean.name);
        }

        // Every visual property is set in both branches so a recycled row never keeps the selected
        // or unselected look of a previous item.
        if (bean.isSelect) {
            holder.selectView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            holder.picView.setImageResource(R.drawable.icon_pay_tuition_document);
            holder.backgroundLayout.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_dddddd_corner_ffffff);
        } else {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not it is
            // selected.
            holder.selectView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
            holder.picView.setImageResource(R.drawable.icon_pay_tuition_document_gray);
            holder.backgroundLayout.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_f5f5f5_corner_eeeeee);
        }

        return convertView;
    }


    /**
     * Cached child views of one certificate row, stored in the row's tag.
     */
    public class CertificateViewHolder {
        // 图标
        public ImageView picView;
        // 选中标识
        public ImageView selectView;
        // 证件名称
        public TextView titleView;
        public LinearLayout backgroundLayout;
    }



}
