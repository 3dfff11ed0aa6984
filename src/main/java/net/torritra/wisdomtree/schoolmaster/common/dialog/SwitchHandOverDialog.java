package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.alioss.R;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.RootViewUtils;
import net.torritra.wisdomtree.schoolmaster.common.bean.HandoverPresidentRes;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Bottom sheet that lists presidents with radio buttons and passes the chosen one to the callback
 * when switch is pressed.
 */
public class SwitchHandOverDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Caches the row views so recycled rows skip findViewById.
     */
    class HandoverViewHolder {
        TextView nameView;
        RadioButton radioButton;

        public HandoverViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_name);
            radioButton = (RadioButton) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.rb_sp);
        }
    }

    class HandoverAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return ListUtils.size(presidents);
        }

        public HandoverPresidentRes.HandoverPresident getPresident(int position) {
            return presidents.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getPresident(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HandoverViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), com.torritra.wisdomtreebroomall.R.layout.item_super_master_select, null);
                holder = new HandoverViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HandoverViewHolder) convertView.getTag();
            }

            HandoverPresidentRes.HandoverPresident president = presidents.get(position);
            if (president != null) {
                // Selection is matched by userId, not by identity, so an equal president from a
                // new list stays checked.
                if (selectedPresident != null && selectedPresident.userId == president.userId) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                // A null entry leaves the recycled row showing its previous name and check state.
                holder.nameView.setText(president.name);
            }
            return convertView;
        }
    }

    private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    private Dialog dialog = null;
    public CallbackRegistry.ResultCallback callback;

    private View rootView;
    private ListView listView;
    private Button switchButton;

    private HandoverAdapter adapter;
    private ArrayList<HandoverPresidentRes.HandoverPresident> presidents;
    HandoverPresidentRes.HandoverPresident selectedPresident;

    static {
        initJoinPoints();
    }

    // Join point parts handed to the analytics aspects
    private static void initJoinPoints() {
        Factory factory = new Factory("SwitchHandOverDialog.java", SwitchHandOverDialog.class);
        onCreateViewJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "net.torritra.wisdomtree.schoolmaster.common.dialog.SwitchHandOverDialog",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 67);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "net.torritra.wisdomtree.schoolmaster.common.dialog.SwitchHandOverDialog", "android.view.View", "v", "",
                "void"), 132);
    }

    /**
     * Factory that only sets the callback; presidents must be given by setPresidents before the
     * view is created.
     */
    public static final SwitchHandOverDialog newInstance(CallbackRegistry.ResultCallback result) {
        SwitchHandOverDialog dlg = new SwitchHandOverDialog();
        dlg.setCallback(result);
        return dlg;
    }

    public SwitchHandOverDialog() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_TITLE, R.style.up_dialog);
        setCancelable(true);
        // The dialog is built on the theme set by setStyle just above, so the order of these calls
        // matters.
        dialog = new Dialog(getActivity(), getTheme());
        return dialog;
    }

    static final View createView(SwitchHandOverDialog dialog, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // The root view is kept and reused across recreations; it must be detached from its old
        // parent before being returned again, or adding it would fail.
        if (dialog.rootView != null) {
            ViewGroup parent = (ViewGroup) dialog.rootView.getParent();
            if (parent != null) {
                parent.removeView(dialog.rootView);
            }
        } else {
            dialog.rootView = inflater.inflate(com.torritra.wisdomtreebroomall.R.layout.layout_switch_handover_popup, container, false);
            dialog.setupViews(dialog.rootView);
        }
        RootViewUtils.setup(dialog.rootView);
        return dialog.rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // The state array order must match the casts in SwitchHandOverClosure.run.
            return (View) aspectj.fragmentOnCreateViewMethod(new SwitchHandOverClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);

        // Any touch down on the decor view dismisses, and returning true consumes every touch
        // event there.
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


    /**
     * Called only once, on first inflate, so a list given to setPresidents afterwards is read by
     * the adapter but not by the height check below.
     */
    private void setupViews(View rootView) {
        listView = (ListView) rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.lv_options);
        switchButton = (Button) rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.btn_switch);
        switchButton.setOnClickListener(this);

        adapter = new HandoverAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private JoinPoint.StaticPart onItemClickJoinPoint = null;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                // This listener class has no source name, so it is reached through a class nested in it
                Class<?> listenerClass = new Object() {
                }.getClass().getEnclosingClass();
                Factory factory = new Factory("SwitchHandOverDialog.java", listenerClass);
                onItemClickJoinPoint = factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onItemClick",
                        "net.torritra.wisdomtree.schoolmaster.common.dialog.SwitchHandOverDialog$2",
                        "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"),
                        109);
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this,
                            new Object[]{adapterView, view, Conversions.intObject(position), Conversions.longObject(l)});
                    try {
                        // Only records the choice; nothing is sent until the switch button is
                        // pressed.
                        selectedPresident = adapter.getPresident(position);
                        adapter.notifyDataSetChanged();
                    } finally {
                        AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
                    }
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        });

        // With more than five presidents the list is capped at 240 dp so the sheet does not grow
        // past the screen.
        if (ListUtils.size(presidents) > 5) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = DensityUtils.dpToPx(getContext(), 240.0F);
        }

        // The root dismisses on tap, while ll_sub and ll_title return early in onClick so taps
        // inside the content keep it open.
        rootView.setOnClickListener(this);
        rootView.findViewById(com.torritra.wisdomtreebroomall.R.id.ll_sub).setOnClickListener(this);
        rootView.findViewById(net.torritra.wisdomtree.core.R.id.ll_title).setOnClickListener(this);
    }

    public void setCallback(CallbackRegistry.ResultCallback callback) {
        this.callback = callback;
    }


    public void setPresidents(ArrayList<HandoverPresidentRes.HandoverPresident> presidents) {
        this.presidents = presidents;
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                int viewId = view.getId();
                // Switch needs a non-empty list and a chosen president; each failure shows a toast
                // and keeps the dialog open.
                if (viewId == com.torritra.wisdomtreebroomall.R.id.btn_switch) {
                    int count = ListUtils.size(presidents);
                    if (count == 0) {
                        Toast.makeText(getContext(), "无可交接人员，请前往园所后台添加", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (selectedPresident == null) {
                        Toast.makeText(getContext(), "请选择交接人", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (callback != null) {
                        // Result code 3 goes with the chosen president; the dialog closes even
                        // when no callback is set.
                        callback.onResult(3, selectedPresident);
                    }
                } else if (viewId == com.torritra.wisdomtreebroomall.R.id.ll_sub || viewId == net.torritra.wisdomtree.core.R.id.ll_title) {
                    return;
                }

                // Reached by the switch button after a valid choice and by any other view, such as
                // the root.
                dismiss();
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked throwable from the aspects without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
