package net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangePayStatusRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangeStatusPayResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayDetailResult.ZfbMasterPayDetailItem;

/**
 * <p>
 * Description ：缴费明细界面ListView Adapter
 */
public class PaymentDetailAdapter extends BaseAdapter {

    /**
     * Context is used for inflation, colors and requests; fragment must be set through setFragment
     * before any row button is clicked, because the dialogs use its fragment manager.
     */
    private Context context;
    // 支付数据列表
    private List<ZfbMasterPayDetailItem> items = new ArrayList<>();
    // 监听
    private DetailActionListener listener;
    private Fragment fragment;

    public PaymentDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Recreates an empty list if setItems was given null, so callers always receive a list.
     */
    public List<ZfbMasterPayDetailItem> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * Refreshes the list immediately, unlike the other adapters here.
     */
    public void setItems(List<ZfbMasterPayDetailItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if setItems was given null and getItems has not been called since.
        return items.size();
    }

    public ZfbMasterPayDetailItem getDetail(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getDetail(position);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentDetailViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.payment_detail_item, parent, false);
            holder = new PaymentDetailViewHolder();
            // 姓名
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // 金额
            holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
            // 流水编号
            holder.serialNumberView = (TextView) convertView.findViewById(R.id.tv_serial_number);
            // 班级名称
            holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            // 支付方式0:未支付1:已支付
            holder.payWayView = (TextView) convertView.findViewById(R.id.tv_pay_way);
            // 未支付方式  未支付显示 - 线下缴费
            holder.offlinePaymentView = (TextView) convertView.findViewById(R.id.tv_offline_payment);
            // 未支付  未支付显示 - 删除
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            // 缴费方式 未缴费显示
            holder.noPayLayout = (ViewGroup) convertView.findViewById(R.id.layout_no_pay);
            convertView.setTag(holder);
        } else {
            holder = (PaymentDetailViewHolder) convertView.getTag();
        }

        /**
         * 数据处理
         */
        ZfbMasterPayDetailItem detail = getDetail(position);
        // Kept non-null because it is shown in the row and in the confirmation messages.
        String name = TextUtils.isEmpty(detail.babyName)? "" : detail.babyName;
        holder.nameView.setText(name);
        // A null className is shown as "(null)".
        holder.classNameView.setText("(" + detail.className + ")");
        if (TextUtils.isEmpty(detail.money)) {
            holder.moneyView.setText("0.00元");
        } else {
            holder.moneyView.setText( detail.money + "元");
        }
        // The serial number field shows closeDatetime, with "无" when that is empty.
        if (TextUtils.isEmpty(detail.closeDatetime)) {
            holder.serialNumberView.setText("无");
        } else {
            holder.serialNumberView.setText(detail.closeDatetime);
        }

        /**
         * 支付方式0:未支付1:已支付
         */
        if (detail.payStatus == 1) {
            // Both views are toggled in each branch so a recycled row does not show both states.
            holder.noPayLayout.setVisibility(View.GONE);
            holder.payWayView.setVisibility(View.VISIBLE);
            // 缴费方式
            if (detail.payMode == 1) {
                holder.payWayView.setText("已线上缴费");
                holder.payWayView.setTextColor(ContextCompat.getColor(context, net.torritra.utils.R.color.color_28d19d));
            } else {
                holder.payWayView.setText("已线下缴费");
                holder.payWayView.setTextColor(ContextCompat.getColor(context, com.torvetia.alioss.R.color.color_999999));
            }
        } else {
            // Listeners are set again on every bind so a recycled row acts on the current item,
            // not the one it was first bound to.
            holder.payWayView.setVisibility(View.GONE);
            holder.noPayLayout.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-ShanChu", "click");

                    // StateListener.onShow is called when the user confirms, and that is when the
                    // delete request is sent.
                    OkOrCancelDialog.newInstanceWithButtons("提示", "确定删除" + name +
                            "的收费记录?", "取消", "确定", new StateListener() {
                        @Override
                        public void onShow() {
                            // 删除
                            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),
                                    "账单明细", "删除");
                            ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
                            // optype 2 is the delete operation; 1 is used below for marking as
                            // paid offline.
                            request.optype = 2;
                            // With no logged-in user, schoolId is left at its default and the
                            // request is still sent.
                            if (App.getUserInfo() != null) {
                                request.schoolId = App.getUserInfo().school_id;
                            }
                            request.feeId = detail.feeId;
                            RequestManager.getInstance().request(context, ApiUrls.ZFB_CHANGE_PAY_STATUS, request, ZfbChangeStatusPayResult.class,
                                    new ResponseCallback<ZfbChangeStatusPayResult>() {
                                        @Override
                                        public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
                                            // The listener is told only when the server returns
                                            // result 1; other results and errors are ignored
                                            // silently.
                                            if (result != null && result.data != null && result.data.result == 1) {
                                                if (listener != null) {
                                                    listener.onCancel();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int i, Object o) {
                                        }
                                    });
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(fragment.getFragmentManager(), "delete");
                }
            });
            holder.offlinePaymentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-XianXiaShouFei", "click");
                    OkOrCancelDialog.newInstanceWithButtons("提示", "确定将" + name +
                            "标记为线下收费吗?", "取消", "确定", new StateListener() {
                        @Override
                        public void onShow() {
                            // 线下收费
                            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),
                                    "账单明细", "线下缴费");
                            // A loading dialog is shown only for the offline action; both
                            // callbacks dismiss it so it never stays open.
                            final LoadingDialog dialog =  LoadingDialog.newInstance();
                            dialog.showDialog(fragment.getFragmentManager(), "offline");
                            ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
                            request.optype = 1;
                            if (App.getUserInfo() != null) {
                                request.schoolId = App.getUserInfo().school_id;
                            }
                            // detail is captured from this bind, so the request targets the item
                            // shown when the button was set up.
                            request.feeId = detail.feeId;
                            RequestManager.getInstance().request(context, ApiUrls.ZFB_CHANGE_PAY_STATUS, request, ZfbChangeStatusPayResult.class,
                                    new ResponseCallback<ZfbChangeStatusPayResult>() {
                                        @Override
                                        public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
                                            dialog.dismissDialog();
                                            if (result != null && result.data != null && result.data.result == 1) {
                                                if (listener != null) {
                                                    // onConfirm marks an offline payment and onCancel
                                                    // marks a deletion; the host usually reloads the
                                                    // list in either.
                                                    listener.onConfirm();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(int i, Object o) {
                                            dialog.dismissDialog();
                                        }
                                    });
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(fragment.getFragmentManager(), "change");
                }
            });
        }
        return convertView;
    }

    /**
     * Cached child views of one payment-detail row, stored in the row's tag.
     */
    public class PaymentDetailViewHolder {

        // 姓名
        TextView nameView;
        // 金额
        TextView moneyView;
        // 班级名称
        TextView classNameView;
        // 流水编号
        TextView serialNumberView;
        // 支付方式0:未支付1:已支付
        TextView payWayView;
        // 未支付方式  未支付显示 - 线下缴费
        TextView offlinePaymentView;
        // 未支付  未支付显示 - 删除
        TextView deleteView;
        // 缴费方式 未缴费显示
        ViewGroup noPayLayout;
    }

    /**
     * Optional; when it is null, successful operations produce no callback.
     */
    public void setListener(DetailActionListener listener) {
        this.listener = listener;
    }


    /**
     * 列表操作监听   -- 操作收费记录成功之后回调
     */
    public interface DetailActionListener {

        void onConfirm();

        void onCancel();
    }
}
