package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardItemBaseRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardSchoolAssessResult;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.ProgressWithTextView;

/**
 * Card that shows active and inactive counts and the install rate as a bar.
 */
public class SchoolAssessHolder extends CardViewHolder<CardSchoolAssessResult.SchoolAssessData> {
    private ProgressWithTextView progressView4;
    private final TextView activeNumView;
    private final ImageView riseView;
    private final TextView inactiveNumView;

    public SchoolAssessHolder(View itemView) {
        super(itemView);
        progressView4 = (ProgressWithTextView) findViewById(R.id.progress_text);
        activeNumView = (TextView) findViewById(R.id.tv_active_num);
        riseView = (ImageView) findViewById(R.id.iv_rise);
        inactiveNumView = (TextView) findViewById(R.id.tv_inactive_num);
    }

    @Override
    protected void requestData() {
        // No request is made when the user is not logged in, so the card keeps what it shows.
        if (UserSessionManager.getInstance().checkLoggedIn(itemView.getContext(), false)) {
            CardItemBaseRequest request = new CardItemBaseRequest();
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            RequestManager.getInstance().request(context, ApiUrls.CARD_SCHOOL_ASSESS,
                    request, CardSchoolAssessResult.class, new ResponseCallback<CardSchoolAssessResult>() {
                        @Override
                        public void onSuccess(CardSchoolAssessResult responseData) throws Exception {
                            setData(responseData.data);
                        }

                        @Override
                        public void onError(int errorCode, Object errMsg) {
                            setData(null);
                        }
                    }, false);
        }
    }

    @Override
    public void updateView(CardSchoolAssessResult.SchoolAssessData data) {
        super.updateView(data);
        if (data != null) {
            activeNumView.setText(context.getString(R.string.text_active_num, String.valueOf(data.activeNum)));
            inactiveNumView.setText(context.getString(R.string.text_inactive_num, String.valueOf(data.inactiveNum)));
            String installRateString = data.installRate;
            try {
                if (installRateString != null) {
                    // The percent sign is stripped so that, for example, "85.5%" parses to 85.5.
                    // The stripped text is also used as the bar's label. A null or non-numeric
                    // rate leaves the bar unchanged.
                    installRateString = installRateString.replace("%", "");
                    float installRate = Float.parseFloat(installRateString);
                    progressView4.setProgress(installRate, installRateString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            activeNumView.setText(context.getString(R.string.text_active_num, "-"));
            inactiveNumView.setText(context.getString(R.string.text_inactive_num, "-"));
            progressView4.setProgress(0.0F, "0");
        }
    }
}
