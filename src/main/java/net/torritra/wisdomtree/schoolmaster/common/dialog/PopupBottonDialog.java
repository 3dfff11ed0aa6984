package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.dialog.DialogFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dialog shown at the bottom of the screen that lists options; the first option is highlighted.
 */
public class PopupBottonDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Static parts are built once in the static initializer and reused for every call, so each
	 * call only allocates its dynamic join point.
	 */
	private static JoinPoint.StaticPart onCreateViewJoinPoint = null;
	private static JoinPoint.StaticPart onItemClickJoinPoint = null;
	private static JoinPoint.StaticPart onClickJoinPoint = null;

	private View rootView;
	private ArrayList<String> options;
	private OnOptionClickListener listener;
	private OptionAdapter adapter;
	private Context context;

	static {
		initJoinPoints();
	}

	// Join point parts handed to the analytics aspects
	private static void initJoinPoints() {
		Factory factory = new Factory("PopupBottonDialog.java", PopupBottonDialog.class);
		onCreateViewJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreateView",
				"net.torritra.wisdomtree.schoolmaster.common.dialog.PopupBottonDialog",
				"android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
				"inflater:container:savedInstanceState", "", "android.view.View"), 43);
		onItemClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onItemClick",
				"net.torritra.wisdomtree.schoolmaster.common.dialog.PopupBottonDialog",
				"android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 72);
		onClickJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
				"net.torritra.wisdomtree.schoolmaster.common.dialog.PopupBottonDialog", "android.view.View", "v", "",
				"void"), 80);
	}

	/**
	 * Context, options and listener are held only in fields, so a dialog recreated by the
	 * framework through another constructor would have them null.
	 */
	public PopupBottonDialog() {
	}

	public PopupBottonDialog(Context ctx, ArrayList<String> option, OnOptionClickListener listener) {
		this.options = option;
		this.context = ctx;
		this.listener = listener;
	}

	public interface OnOptionClickListener {
		void onClick(int position);
	}

	/**
	 * Real body of onCreateView, reached only through PopupBottonDialogClosure so the fragment
	 * aspect can wrap it; it inflates a new root each time.
	 */
	static final View createView(PopupBottonDialog dialog, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
			JoinPoint joinPoint) {
		dialog.rootView = inflater.inflate(R.layout.dialog_from_bottom, container, false);

		ListView listView = (ListView) dialog.rootView.findViewById(R.id.list_view);
		// The adapter keeps the same list reference, so later changes to options show after the
		// adapter is notified.
		dialog.adapter = dialog.new OptionAdapter(dialog.context, dialog.options);
		listView.setAdapter(dialog.adapter);
		listView.setOnItemClickListener(dialog);

		// Tapping the outer layout dismisses the dialog without calling the listener.
		dialog.rootView.findViewById(R.id.rl_dialog_layout).setOnClickListener(dialog);

		return dialog.rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// The state array order must match the casts in PopupBottonDialogClosure.run: dialog,
			// inflater, container, bundle, join point.
			JoinPoint joinPoint = Factory.makeJP(onCreateViewJoinPoint, this, this, new Object[]{inflater, container, savedInstanceState});
			FragmentAspectj aspectj = FragmentAspectj.aspectOf();
			Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
			return (View) aspectj.fragmentOnCreateViewMethod(new PopupBottonDialogClosure(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NORMAL, R.style.dimamount_4_dialog);
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Uses the stored context, falling back to the activity when the dialog was recreated.
		Context ctx = context != null ? context : getActivity();
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		int mwWindowWidth = wm.getDefaultDisplay().getWidth();
		// Width is stretched to the full display width while the height already set on the window
		// is kept.
		getDialog().getWindow().setLayout(mwWindowWidth, getDialog().getWindow().getAttributes().height);
	}

	public class OptionAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<String> items;

		public OptionAdapter(Context context, ArrayList<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			// ListUtils.size is used so a null list gives zero rows instead of failing.
			return ListUtils.size(items);
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0, so callers should go by position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled; the holder stored as the tag avoids repeated lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_from_bottom, null);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String name = items.get(position);
			// A null entry shows as empty text, so a recycled row keeps no old name.
			if (name != null) {
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }

			// Both branches set a color, because a recycled row may have held position 0 before.
			if (position == 0) {
				holder.nameView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_ff6666));
			} else {
				holder.nameView.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
			}

			return convertView;
		}

		public class ViewHolder {
			public TextView nameView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this,
					new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
			// The listener runs before dismiss, and the finally block reports the click to
			// analytics even when the listener throws.
			try {
				if (listener != null)
					listener.onClick(position);
				dismiss();
			} finally {
				AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
			}
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
			try {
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
