package net.torritra.wisdomtree.core.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.notice.adapter.NoticePopupAdapter;
import net.torritra.wisdomtree.core.notice.bean.NoticePopupResult;
import net.torritra.wisdomtree.core.utils.ViewAnimUtils;

/**
 * Bottom-anchored sheet listing the popup's available items; picking one with a non-empty name
 * reports its name and value to the listener.
 */
public class SmsNoticeDialog extends DialogFragment {

    private ListView timeList;
    private View contentView;
    /**
     * Set while the exit animation runs, so repeated dismiss calls start it only once.
     */
    private boolean dismissing = false;
    private NoticePopupAdapter adapter;
    private TextView titleView;
    private TextView tipsView;
    private NoticePopupResult result;
    private ArrayList<NoticePopupResult.NoticePopup.ItemVo> items;
    private SmsItemSelectListener listener;

    public interface SmsItemSelectListener {
        void onSelected(String text, int type);
    }

    public SmsNoticeDialog() {
    }

    public static SmsNoticeDialog newInstance(NoticePopupResult result) {
        Bundle args = new Bundle();
        args.putSerializable("KEY_SMS_SEND_RESULT", result);
        SmsNoticeDialog fragment = new SmsNoticeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(SmsItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Window attributes are set here, not in onCreateView, because the dialog window is ready
        // by onStart; width MATCH_PARENT and a transparent background let the layout fill the
        // bottom edge.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Any touch that reaches the decor view closes the dialog, and returning true consumes
        // every event so none falls through.
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Must be requested before the dialog content is set, which happens after onCreateView
        // returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.pop_notice_sms, container, false);
        ViewAnimUtils.animateIn(contentView);

        Bundle args = getArguments();
        if (args != null) {
            // Result stays null when no arguments were set; bindViews then leaves the list, title
            // and tips unbound.
            result = (NoticePopupResult) args.getSerializable("KEY_SMS_SEND_RESULT");
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        timeList = (ListView) view.findViewById(R.id.time_list);
        titleView = (TextView) view.findViewById(R.id.sms_notice_title);
        tipsView = (TextView) view.findViewById(R.id.sms_notice_tips);
        // When data is null nothing is bound and clicks have no listener.
        if (result != null && result.data != null) {
            items = new ArrayList<>();
            // Only entries with isAvailable == 1 are kept, so list positions index the filtered
            // items, not result.data.itemVo.
            for (NoticePopupResult.NoticePopup.ItemVo vo : result.data.itemVo) {
                if (vo.isAvailable == 1) {
                    items.add(vo);
                }
            }

            titleView.setText(result.data.title);
            tipsView.setText(result.data.content);

            adapter = new NoticePopupAdapter(getActivity());
            adapter.setItems(items);
            timeList.setAdapter(adapter);

            timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    // dismiss only starts the exit animation, so the listener is called before the
                    // dialog is actually gone.
                    dismiss();
                    if (listener != null
                            && !TextUtils.isEmpty(items.get(position).name)) {
                        listener.onSelected(items.get(position).name, items.get(position).value);
                    }
                }
            });
        }

    }

    @Override
    public void dismiss() {
        // While an exit animation is pending, further calls do nothing; the flag is cleared only
        // when the animation ends.
        if (!dismissing) {
            dismissing = true;
            ViewAnimUtils.animateOut(contentView, new ViewAnimUtils.OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    dismissing = false;
                    // Calls the fragment's own state-loss-tolerant dismiss, skipping this override,
                    // so the animation is not started again.
                    SmsNoticeDialog.super.dismissAllowingStateLoss();
                }
            });
        }
    }
}
