package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardEnrolPromoteResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardItemBaseRequest;

/**
 * Card that shows the counts for enrolments and visits.
 */
public class EnrollPromoteHolder extends CardViewHolder<CardEnrolPromoteResult.EnrolPromoteData> {
    private TextView enrollNumView;
    private TextView visitNumView;

    public EnrollPromoteHolder(View itemView) {
        super(itemView);
        enrollNumView = (TextView) findViewById(R.id.tv_enroll_num);
        visitNumView = (TextView) findViewById(R.id.tv_visit_num);
    }

    @Override
    protected void requestData() {
        CardItemBaseRequest request = new CardItemBaseRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.CARD_ENROL_PROMOTE,
                request, CardEnrolPromoteResult.class, new ResponseCallback<CardEnrolPromoteResult>() {
                    @Override
                    public void onSuccess(CardEnrolPromoteResult responseData) throws Exception {
                        setData(responseData.data);
                    }

                    @Override
                    public void onError(int errorCode, Object errMsg) {
                        setData(null);
                    }
                }, false);
    }

    @Override
    public void updateView(CardEnrolPromoteResult.EnrolPromoteData data) {
        super.updateView(data);
        // Null data, meaning a failed request, fills the same format strings with "-" so the
        // labels stay in place.
        if (data != null) {
            enrollNumView.setText(context.getString(R.string.card_item_enroll_num,
                    String.valueOf(data.enrollNum)));
            visitNumView.setText(context.getString(R.string.card_item_visit_num,
                    String.valueOf(data.visitNum)));
        } else {
            enrollNumView.setText(context
                    .getString(R.string.card_item_enroll_num,"-"));
            visitNumView.setText(context
                    .getString(R.string.card_item_visit_num, "-"));
        }
    }
}
