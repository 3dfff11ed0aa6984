package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.FoodNerAdapter;
import net.torritra.wisdomtree.core.bean.CookLineResult;

public class WeekRecipesPopup extends PopupWindow {
    public List<CookLineResult.AnalysisItem> recipes;
    private RecyclerView recyclerView;
    private ImageView closeButton;

    private TextView dateText;
    private Context context;
    private String endDate;
    private String startDate;

    /**
     * start and end are expected as yyyy-MM-dd. On a parse failure the exception is only printed
     * and the dates keep whatever was set before, possibly null.
     */
    public WeekRecipesPopup(Context context, List<CookLineResult.AnalysisItem> list, String start, String end) {
        this.context = context;
        recipes = new ArrayList<CookLineResult.AnalysisItem>();
        // recipes is the passed list itself, not a copy, and it goes to the adapter as is.
        recipes = list;
        //  对时间进行组合 yyyy-MM-dd ---》 MM.dd
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = df.parse(start);
            DateFormat df_start = new SimpleDateFormat("MM.dd");
            startDate = df_start.format(d1);

            DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
            Date d2 = df_start.parse(end);
            DateFormat df_end = new SimpleDateFormat("MM.dd");
            endDate = df_end.format(d1);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 转UI , 从 yyyy-MM-dd 转为 MM.dd
        try{
            // These values replace the ones set above. The output is zero-padded, so month 3, day
            // 5 becomes 03.05.
            Date dateStart = new SimpleDateFormat("yyyy-MM-dd").parse(start);
            Date dateEnd = new SimpleDateFormat("yyyy-MM-dd").parse(end);

            SimpleDateFormat mSdf = new SimpleDateFormat("MM");
            SimpleDateFormat dSdf = new SimpleDateFormat("dd");

            startDate = mSdf.format(dateStart) + "." + dSdf.format(dateStart);
            endDate = mSdf.format(dateEnd) + "." + dSdf.format(dateEnd);

        }catch (ParseException e){
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View conentView = inflater.inflate(R.layout.week_recipes, null);
        recyclerView = (RecyclerView) conentView.findViewById(R.id.week_recipes_rc);
        closeButton = (ImageView) conentView.findViewById(R.id.close_iv);
        dateText = conentView.findViewById(R.id.daytime_tv);
        // Shows "MM.dd-MM.dd". A null field prints as the text "null".
        dateText.setText(startDate+"-"+endDate);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The span count of 4 must match the modulus in DividerDecoration.onDraw, or dividers land
        // on the wrong columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(new FoodNerAdapter(context, recipes));
        recyclerView.addItemDecoration(new DividerDecoration());

        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获取焦点
        this.setFocusable(true);

        // 设置点击外部消失
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                }
                // Returning false lets the popup handle the touch normally after an outside tap
                // dismisses it.
                return false;
            }
        });

        // This fixed 488dp height replaces the WRAP_CONTENT set above.
        this.setHeight(DensityUtils.dip2px(context, 488.0F));

    }


    public class DividerDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final Paint paint = new Paint();
            paint.setColor(parent.getContext().getResources().getColor(android.R.color.holo_green_light));

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Skips every fourth attached child so no line follows the last of four columns.
                // This assumes child index 0 is in the first column.
                if ((i + 1) % 4 == 0) continue;
                final View child = parent.getChildAt(i);

                final float childX = child.getX();
                final float childY = child.getY();

                final int childWidth = child.getWidth();
                final int childHeight = child.getHeight();

                // A vertical line on the child's right edge, inset 14dp from its top and 8dp from
                // its bottom.
                c.drawLine(childX + childWidth, childY + dpToPx(14), childX + childWidth, childY + childHeight - dpToPx(8), paint);
            }
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item, including the last row, gets 12dp below it.
            outRect.bottom = dpToPx(12);
        }

        public int dpToPx(float dpValue) {
            // Uses the popup's context metrics. At density 3, 12dp gives 36px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        }

    }
}
