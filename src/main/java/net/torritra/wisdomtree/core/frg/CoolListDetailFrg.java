package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.adpater.PictureGridAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * Read-only detail view of one recipe post, passed in under the "Condition" key; client type 3
 * also gets the range and delete controls.
 */
public class CoolListDetailFrg extends BaseFrg {

    private TextView timeText;
    private MTextView nameText;
    private MTextView contentText;
    private TextView rangeText;
    private TextView deleteText;
    private ViewStub photoStub;
    private LinearLayout operationLayout;
    private AvatarView avatarView;
    private TimeLineResult.Condition condition;
    /**
     * Read from the current user when the fragment is created; photo actions compare it with the
     * user again at click time.
     */
    protected int classId = App.getUserInfo().class_id;

    @Override
    public int contentView() {
        return R.layout.frg_cook_list_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.sm_cook, true);

        avatarView = (AvatarView) findViewById(R.id.avatar);
        nameText = (MTextView) findViewById(R.id.tv_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        contentText = (MTextView) findViewById(R.id.tv_weibo);
        rangeText = (TextView) findViewById(R.id.tv_sm);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        photoStub = (ViewStub) findViewById(R.id.time_line_photo_thumb);
        // Inflated up front so the gv_image grid looked up in fillDetail exists.
        photoStub.inflate();

        operationLayout = (LinearLayout) findViewById(R.id.item_cook_operation);
        if (App.getAppType() == 3) {
            operationLayout.setVisibility(View.VISIBLE);
            rangeText.setVisibility(View.VISIBLE);
        } else {
            operationLayout.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the range line still takes up space in the layout for
            // other clients.
            rangeText.setVisibility(View.INVISIBLE);
        }

        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // Without params, condition stays null and nothing is filled in; fillDetail itself assumes
        // a non-null condition.
        if (paramsBean != null) {
            condition = (TimeLineResult.Condition) paramsBean.getObjectParam("Condition", TimeLineResult.Condition.class);
            fillDetail();
        }
    }

    private void fillDetail() {
        if (condition.from_user != null && !TextUtils.isEmpty(condition.from_user.avatar)) {
            ImageLoaderUtil.displayImage(avatarView, condition.from_user.avatar,
                    ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.default_avatar, new CircleBitmapDisplayer(0)));
        } else {
            // A failed decode of the default avatar leaves the view blank instead of crashing.
            try {
                avatarView.setImageResource(R.drawable.default_avatar);
            } catch (OutOfMemoryError e) {

            }
        }

        avatarView.setUser(condition.from_user);
        avatarView.enableClick();

        if (condition.from_user != null) {
            // Name and call are joined with no separator.
            nameText.setMText(condition.from_user.name + condition.from_user.call);
        }

        contentText.setMText(condition.content);
        contentText.setLineSpacingDP(10);
        timeText.setText(DateUtils.reformatDate(condition.date, "yyyy-M-dd HH:mm:ss"));

        InternalGridView gridView = (InternalGridView) findViewById(R.id.gv_image);
        gridView.setAdapter(new PictureGridAdapter(mContext, condition.pics));
        gridView.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {

            @Override
            public void onNoItemClick() {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(mContext, PhotoBrowserAct.class);
                intent.putExtra("pic_list", condition.pics);
                intent.putExtra("mPosition", position);
                // -1 marks a post with no sender.
                intent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                // Actions show for client type 3, or when classId still equals the user's current
                // class.
                intent.putExtra("show_action", App.getAppType() == 3 || (classId == App.getUserInfo().class_id));
                mContext.startActivity(intent);
            }
        });

        rangeText.setText(String.format(mContext.getResources().getString(R.string.range), condition.range));
        deleteText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {

                    @Override
                    public void onShow() {
                        // The activity finishes right after the delete is sent, without waiting
                        // for its result; RESULT_OK makes the list screen reload page 1.
                        TimelineManager.getInstance().deleteTimeline(getActivity(), condition, null);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
            }
        });
    }

}
