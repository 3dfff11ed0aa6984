package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardClassRankResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardItemBaseRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.RankView;

/**
 * Card that shows per-class figures as a ranked chart.
 */
public class ClassRankHolder extends CardViewHolder<CardClassRankResult.ClassRankData> {
    private final RankView rankView;

    public ClassRankHolder(View itemView) {
        super(itemView);
        rankView = (RankView) findViewById(R.id.rank_view);
    }

    @Override
    protected void requestData() {
        CardItemBaseRequest request = new CardItemBaseRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.CARD_CLASS_RANK,
                request, CardClassRankResult.class, new ResponseCallback<CardClassRankResult>() {
                    @Override
                    public void onSuccess(CardClassRankResult responseData) throws Exception {
                        setData(responseData.data);
                    }

                    @Override
                    public void onError(int errorCode, Object errMsg) {
                        setData(null);
                    }
                }, false);
    }

    @Override
    public void updateView(CardClassRankResult.ClassRankData data) {
        super.updateView(data);
        if (data != null) {
            List<CardClassRankResult.ClassRank> classRankList = data.classList;
            // An empty or missing class list, or null data, leaves the chart showing its previous
            // titles and values.
            if (ListUtils.size(classRankList) != 0) {
                String titles[] = new String[classRankList.size()];
                float values[] = new float[classRankList.size()];
                for (int i = 0; i < classRankList.size(); i++) {
                    titles[i] = classRankList.get(i).className;
                    try {
                        // An entry that fails to parse keeps 0 in values, so its title is still
                        // charted with a value of 0.
                        values[i] = Float.parseFloat(String.valueOf(
                                classRankList.get(i).num));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                rankView.setTitles(titles);
                rankView.setValues(values);
            }
        }
    }
}
