package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.StringCrypto;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.net.bean.MealListResult;

/**
 * Drag-sortable meal list; edit mode shows delete and drag handles, otherwise names are edited in
 * place.
 */
public class MealSortAdapter extends BaseListAdapter<MealListResult.MealInfo> implements DragSortListView.DropListener {

    private boolean editMode;
    private MealChangeListener listener;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public MealSortAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so a TextWatcher added below is never stacked on a
        // reused EditText.
        View view = View.inflate(context, R.layout.item_meal_sort, null);
        View lineView = view.findViewById(net.torritra.wisdomtree.core.R.id.v_meal_line);
        TextView nameView = (TextView) view.findViewById(R.id.tv_meal_name);
        final EditText inputView = (EditText) view.findViewById(net.torritra.wisdomtree.core.R.id.et_imput_meal);
        ImageView delView = (ImageView) view.findViewById(R.id.iv_delete_meal);
        ImageView sortView = (ImageView) view.findViewById(R.id.iv_meal_sort);
        MealListResult.MealInfo mealInfo = getItem(position);
        nameView.setText(mealInfo.name);
        inputView.setText(mealInfo.name);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        if (editMode) {
            delView.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            inputView.setVisibility(View.GONE);
            LinearLayout.LayoutParams delParams = (LinearLayout.LayoutParams) delView.getLayoutParams();
            // In edit mode the divider starts past the 35dp delete icon plus its right margin;
            // otherwise it is indented 15dp.
            params.leftMargin = DensityUtils.dip2px(context, 35.0F) + delParams.rightMargin;
        } else {
            delView.setVisibility(View.GONE);
            sortView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            inputView.setVisibility(View.VISIBLE);
            params.leftMargin = DensityUtils.dip2px(context, 15.0F);
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The typed text goes through StringCrypto.decrypt before being stored as the
                    // meal name, and position is captured at inflate time, so the write targets
                    // the row as it was when drawn.
                    String trueData = StringCrypto.getInstance().removeInvalidChars(s.toString());
                    items.get(position).name = trueData;
                    LogUtils2.error("xu","afterTextChanged+++++" + s.toString() + "     position+++++++" + position + "     真实数据++++" + items.get(position).name);
                }
            });
        }
        lineView.setLayoutParams(params);
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one meal must remain; the last one is kept and a toast shown, yet the
                // listener is still notified.
                if (getItems().size() > 1) {
                    getItems().remove(position);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "至少得有一种餐点哦", Toast.LENGTH_SHORT).show();
                }

                if (listener != null) {
                    listener.onMealListChanged(true);
                }
            }
        });
        return view;
    }

    @Override
    public void drop(int from, int to) {
        // Dropping an item back at its own index changes nothing and sends no callback, so isMove
        // is always true here.
        if (from != to) {
            MealListResult.MealInfo mealInfo = items.remove(from);
            items.add(to, mealInfo);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onMealListChanged(from != to);
            }
        }
    }

    public interface MealChangeListener {
        public void onMealListChanged(boolean isMove);
    }

    public void setMealChangeListener(MealChangeListener listener) {
        this.listener = listener;
    }
}
