package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardVechicleAttendanceRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardVechicleAttendanceResult;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.CircleProgressBar;

/**
 * Card that shows the buses on time out of the total and the children on and off the buses. The
 * on-time ratio is drawn as a ring.
 */
public class BusAttendanceHolder extends CardViewHolder<CardVechicleAttendanceResult.SchoobBusData> {
    private final CircleProgressBar progressCircle;
    private final TextView inTimeBusView;
    private final TextView totalBusView;
    private final TextView onBusChildView;
    private final TextView offBusChildView;

    public BusAttendanceHolder(View itemView) {
        super(itemView);

        progressCircle = (CircleProgressBar) findViewById(R.id.progress_circle);
        inTimeBusView = (TextView)findViewById(R.id.tv_inTimeBus);
        totalBusView = (TextView)findViewById(R.id.tv_totalBus);
        onBusChildView = (TextView)findViewById(R.id.tv_onBusChild);
        offBusChildView = (TextView)findViewById(R.id.tv_offBusChild);
    }

    @Override
    protected void updateView(CardVechicleAttendanceResult.SchoobBusData onBusData) {
        super.updateView(onBusData);
        if (onBusData != null) {
            onBusChildView.setText(String.valueOf(onBusData.onBusChild) + "人");
            offBusChildView.setText(String.valueOf(onBusData.offBusChild) + "人");
            inTimeBusView.setText(String.valueOf(onBusData.inTimeBus));
            totalBusView.setText(String.valueOf(onBusData.totalBus));
            try {
                // The progress is a percentage of on-time buses, for example 3 / 4 → 75. The
                // division uses floats, so a total of 0 gives NaN or Infinity instead of throwing.
                float progress = onBusData.inTimeBus / (onBusData.totalBus * 1.0f) * 100;
                progressCircle.setProgress(progress);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            onBusChildView.setText("-人");
            offBusChildView.setText("-人");
            inTimeBusView.setText("-");
            totalBusView.setText("-");
        }
    }

    @Override
    protected void requestData() {
        CardVechicleAttendanceRequest request = new CardVechicleAttendanceRequest();
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.CARD_VEHICLE_ATTENDANCE,
                request, CardVechicleAttendanceResult.class, new ResponseCallback<CardVechicleAttendanceResult>() {
                    @Override
                    public void onSuccess(CardVechicleAttendanceResult responseData) throws Exception {
                        setData(responseData.data);
                    }

                    @Override
                    public void onError(int errorCode, Object errMsg) {
                        setData(null);
                    }
                }, false);
    }
}
