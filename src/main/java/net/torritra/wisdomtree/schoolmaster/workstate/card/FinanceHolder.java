package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardFinanceResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardItemBaseRequest;

/**
 * Card that shows finance figures, with an eye toggle that masks them as "****". The real values
 * are kept in each view's tag.
 */
public class FinanceHolder extends CardViewHolder<CardFinanceResult. FinanceData> implements View.OnClickListener {
    /**
     * 0 means the figures are visible and 1 means they are masked. This state outlives rebinds.
     */
    private int eyeHidden = 0;
    private final TextView todayMoneyView;
    private final ImageView eyeView;
    private final TextView monthMoneyView;
    private final TextView owedMoneyView;
    private final  TextView owedNumberView;

    public FinanceHolder(View itemView) {
        super(itemView);
        todayMoneyView = (TextView) findViewById(R.id.tv_today_money);
        eyeView = (ImageView) findViewById(R.id.iv_eye);
        monthMoneyView = (TextView) findViewById(R.id.tv_month_money);
        owedMoneyView = (TextView) findViewById(R.id.tv_owed_money);
        owedNumberView = (TextView) findViewById(R.id.tv_owed_number);
        eyeView.setOnClickListener(this);
    }

    @Override
    public void updateView(CardFinanceResult.FinanceData data) {
        super.updateView(data);
        if (data != null) {
            if (eyeHidden == 0) {
                todayMoneyView.setText(data.todayMoney);
                monthMoneyView.setText(data.monthMoney);
                owedMoneyView.setText(data.owedMoney);
                owedNumberView.setText(String.valueOf(data.owedNumber));
                eyeView.setImageResource(R.drawable.icon_kanban_eye_open);
            } else {
                todayMoneyView.setTag(data.todayMoney);
                monthMoneyView.setTag(data.monthMoney);
                owedMoneyView.setTag(data.owedMoney);
                owedNumberView.setTag(String.valueOf(data.owedNumber));
            }
        } else {
            todayMoneyView.setText("-");
            monthMoneyView.setText("-");
            owedMoneyView.setText("-");
            owedNumberView.setText("-");
            eyeView.setImageResource(R.drawable.icon_kanban_eye_open);
        }
    }

    @Override
    protected void requestData() {
        CardItemBaseRequest request = new CardItemBaseRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.CARD_FINANCE,
                request, CardFinanceResult.class, new ResponseCallback<CardFinanceResult>() {
                    @Override
                    public void onSuccess(CardFinanceResult responseData) throws Exception {
                        setData(responseData.data);
                    }

                    @Override
                    public void onError(int errorCode, Object errMsg) {
                        setData(null);
                    }
                }, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_eye) {
            if (eyeHidden == 0) {
                // The shown text is saved into the tags first so that unmasking can put it back.
                todayMoneyView.setTag(todayMoneyView.getText().toString());
                monthMoneyView.setTag(monthMoneyView.getText().toString());
                owedMoneyView.setTag(owedMoneyView.getText().toString());
                owedNumberView.setTag(owedNumberView.getText().toString());

                todayMoneyView.setText("****");
                monthMoneyView.setText("****");
                owedMoneyView.setText("****");
                owedNumberView.setText("****");
                eyeView.setImageResource(R.drawable.icon_kanban_eye_hide);
                eyeHidden = 1;
            } else {
                todayMoneyView.setText((String) todayMoneyView.getTag());
                monthMoneyView.setText((String) monthMoneyView.getTag());
                owedMoneyView.setText((String) owedMoneyView.getTag());
                owedNumberView.setText((String) owedNumberView.getTag());
                eyeView.setImageResource(R.drawable.icon_kanban_eye_open);
                eyeHidden = 0;
            }
        } else {
            // Clicks on anything other than the eye go to the base card's handling.
            super.onClick(v);
        }
    }
}
