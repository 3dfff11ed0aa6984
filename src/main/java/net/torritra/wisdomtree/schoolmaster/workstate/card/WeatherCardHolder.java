package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.Calendar;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardWeatherRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardWeatherResult;

/**
 * 天气卡片
 */

public class WeatherCardHolder extends CardViewHolder<CardWeatherResult.WeatherData>
        implements View.OnClickListener {
    private TextView dateView;
    private TextView descView;
    private TextView welcomeView;
    private ImageView iconView2;

    public WeatherCardHolder(View itemView) {
        super(itemView);
        welcomeView = (TextView) findViewById(R.id.tv_welcome);
        dateView = (TextView) findViewById(R.id.tv_date);
        descView = (TextView) findViewById(net.torritra.wisdomtree.core.R.id.tv_desc);
        iconView2 = (ImageView) findViewById(R.id.iv_icon);
        iconView2.setOnClickListener(this);
        descView.setOnClickListener(this);

        initAspectPoints();
    }

    private void initAspectPoints() {
        String[] weekNames = context.getResources().getStringArray(R.array.week_name);
        Calendar cal = Calendar.getInstance();
        //问候语
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String helloStr = "晚上好";
        // Hours 18 to 4 keep the evening default greeting.
        if (hour >= 5 && hour < 10) {
            helloStr = "早上好";
        } else if (hour >= 10 && hour < 12) {
            helloStr = "上午好";
        } else if (hour >= 12 && hour < 18) {
            helloStr = "下午好";
        }
        //日期
        String dateStr = DateUtils2.format("yyyy年M月d日");
        //星期
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) week = 0;
        String weekStr = weekNames[week];

        welcomeView.setText(helloStr);
        dateView.setText(dateStr + "  " + weekStr);
        descView.setText("天气获取中...");
    }

    @Override
    protected void updateView(CardWeatherResult.WeatherData data) {
        // Does not call super.updateView; this card shows its status through the description text
        // and icon instead.
        if (data != null) {
            welcomeView.setText(data.welcome);
            dateView.setText(data.currDate + "  " + data.week);
            descView.setText(data.temperature + "  " + data.weather);
            ImageLoaderUtil.displayImage(iconView2, data.icon);
        }

        updateStatus();
    }

    private void updateStatus() {
        CardLoadState state = loadState;
        if (state.equals(CardLoadState.LOADING)) {
            // INVISIBLE rather than GONE keeps the layout from shifting while loading.
            iconView2.setVisibility(View.INVISIBLE);
            descView.setText("天气获取中");
            descView.setTextColor(ContextCompat.getColor(context, com.torvetia.alioss.R.color.color_333333));
        } else if (state.equals(CardLoadState.FAIL)) {
            iconView2.setVisibility(View.VISIBLE);
            iconView2.setImageResource(R.drawable.icon_kanban_weather_fail);
            descView.setText("获取失败，重试");
            descView.setTextColor(ContextCompat.getColor(context, com.torvetia.alioss.R.color.color_333333));
        } else if (state.equals(CardLoadState.NORMAL)) {
            iconView2.setVisibility(View.VISIBLE);
            descView.setTextColor(ContextCompat.getColor(context, com.torvetia.alioss.R.color.color_333333));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the icon and the description act as a retry button, but only in the FAIL state.
        if (id == descView.getId() || id == iconView2.getId()) {
            if (loadState.equals(CardLoadState.FAIL)) {
                requestData();
                loadState = CardLoadState.LOADING;
                updateStatus();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void requestData() {
        CardWeatherRequest request = new CardWeatherRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        // The city is read from the cache key, so the weather request uses the same city the cache
        // is keyed on.
        request.city = CardDataCache.getInstance().getCacheKey();

        RequestManager.getInstance().request(context, ApiUrls.CARD_WEATHER, request, CardWeatherResult.class, new ResponseCallback<CardWeatherResult>() {

            @Override
            public void onSuccess(CardWeatherResult model) throws Exception {
                setData(model.data);
            }

            @Override
            public void onError(int errorCode, Object error) {
                setData(null);
            }

        }, false);
    }

}
