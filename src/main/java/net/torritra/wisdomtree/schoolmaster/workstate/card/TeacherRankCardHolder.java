package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardItemBaseRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardTeacherRankResult;

public class TeacherRankCardHolder extends CardViewHolder<CardTeacherRankResult.TeacherRankData> {
    private final ImageView avatarView01;
    private final ImageView avatarView02;
    private final ImageView avatarView03;
    private final TextView nameView01;
    private final TextView nameView02;
    private final TextView nameView03;
    private final TextView activeView01;
    private final TextView activeView02;
    private final TextView activeView03;

    public TeacherRankCardHolder(View itemView) {
        super(itemView);
        avatarView01 = (ImageView) findViewById(R.id.iv_avatar_01);
        avatarView02 = (ImageView) findViewById(R.id.iv_avatar_02);
        avatarView03 = (ImageView) findViewById(R.id.iv_avatar_03);
        nameView01 = (TextView) findViewById(R.id.tv_name_01);
        nameView02 = (TextView) findViewById(R.id.tv_name_02);
        nameView03 = (TextView) findViewById(R.id.tv_name_03);
        activeView01 = (TextView) findViewById(R.id.tv_active_01);
        activeView02 = (TextView) findViewById(R.id.tv_active_02);
        activeView03 = (TextView) findViewById(R.id.tv_active_03);
        // Placeholders are set up front because updateView returns early for an empty list and
        // leaves these texts unchanged.
        nameView01.setText("-");
        nameView02.setText("-");
        nameView03.setText("-");
        activeView01.setText(context.getString(R.string.text_active_value,"-"));
        activeView02.setText(context.getString(R.string.text_active_value,"-"));
        activeView03.setText(context.getString(R.string.text_active_value,"-"));
    }

    @Override
    public void updateView(CardTeacherRankResult.TeacherRankData data) {
        super.updateView(data);
        if (data != null) {
            List<CardTeacherRankResult.TeacherRank> teacherList = data.teacherList;
            // An empty list keeps whatever the slots last showed.
            if(ListUtils.size(teacherList)==0) return;
            CardTeacherRankResult.TeacherRank teacherRank;
            // Only the first three entries have slots; any further entries are looped over but
            // ignored.
            for (int i=0;i<ListUtils.size(teacherList);i++){
                teacherRank = teacherList.get(i);
                if (i == 0) {
                    AvatarLoader.displayAvatar(teacherRank.headImg, avatarView01, com.torritra.wangyilibrary.R.drawable.icon_default_man_head);
                    nameView01.setText(teacherRank.name);
                    activeView01.setText(context.getString(R.string.text_active_value,String.valueOf(teacherRank.activeness)));
                } else if (i == 1) {
                    AvatarLoader.displayAvatar(teacherRank.headImg, avatarView02, com.torritra.wangyilibrary.R.drawable.icon_default_man_head);
                    nameView02.setText(teacherRank.name);
                    activeView02.setText(context.getString(R.string.text_active_value,String.valueOf(teacherRank.activeness)));
                } else if(i == 2){
                    AvatarLoader.displayAvatar(teacherRank.headImg, avatarView03, com.torritra.wangyilibrary.R.drawable.icon_default_man_head);
                    nameView03.setText(teacherRank.name);
                    activeView03.setText(context.getString(R.string.text_active_value,String.valueOf(teacherRank.activeness)));
                }
            }
        }
    }

    @Override
    protected void requestData() {
        CardItemBaseRequest request = new CardItemBaseRequest();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(context, ApiUrls.CARD_TEACHER_RANK, request, CardTeacherRankResult.class, new ResponseCallback<CardTeacherRankResult>() {

            @Override
            public void onSuccess(CardTeacherRankResult model) throws Exception {
                setData(model.data);
            }

            @Override
            public void onError(int errorCode, Object error) {
                setData(null);
            }

        }, false);
    }
}
