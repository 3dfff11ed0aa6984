/*
 * Builds the class circle list header, which shows a cover image, a name and a member count.
 * setHeaderData stores the circle and draws it through refreshData. Each time the header becomes
 * visible, requestCircleInfo fetches fresh info for the stored id and redraws only if the answer
 * is still for that circle. Nothing is fetched until setHeaderData has supplied a circle.
 */
package net.torritra.wisdomtree.core.circle_common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 班级圈头部：圈子封面、名称和成员数，显示时重新拉取圈子信息
 */
public class ClassCircleHeadView extends CircleV7BaseHeadView {
    private ImageView wallView;
    private TextView nameView;
    private TextView memberView;
    private CircleInfoResult.CircleInfo circleInfo;

    public ClassCircleHeadView(Context context) {
        super(context);
    }

    @Override
    public View createHeadContent() {
        View view = View.inflate(context, R.layout.view_class_circle_head, null);
        wallView = (ImageView) view.findViewById(R.id.iv_class_circle_wall);
        nameView = (TextView) view.findViewById(R.id.tv_class_circle_name);
        memberView = (TextView) view.findViewById(R.id.tv_class_circle_member);
        return view;
    }

    @Override
    public void onVisibilityChanged(boolean showing) {
        if (showing && circleInfo != null) {
            requestCircleInfo();
        }
    }

    @Override
    public void refreshData() {
        if (circleInfo == null) {
            return;
        }
        nameView.setText(circleInfo.name == null ? "" : circleInfo.name);
        // member_num is put in front of a fixed suffix, e.g. 25 gives "25名成员".
        memberView.setText(circleInfo.member_num + "名成员");
        // A null cover leaves the previously shown image in place.
        if (circleInfo.wall != null) {
            ImageLoaderUtil.displayImage(wallView, circleInfo.wall);
        }
    }

    @Override
    public void setHeaderData(Object data) {
        if (data instanceof CircleInfoResult.CircleInfo) {
            // Any other data type is ignored and the current circle stays.
            circleInfo = (CircleInfoResult.CircleInfo) data;
            refreshData();
        }
    }

    // 封面按屏宽 2:1 显示
    @Override
    public void setScreenWidth(float width) {
        // E.g. width 1080 gives a cover height of 540; createHeadContent must already have run so
        // that wallView exists.
        wallView.getLayoutParams().height = (int) (width / 2);
    }

    private void requestCircleInfo() {
        CircleInfoRequest request = new CircleInfoRequest();
        request.circle_id = circleInfo.id;
        RequestManager.getInstance().request(context, ApiUrls.CIRCLE_INFO, (Object) request, CircleInfoResult.class, new ResponseCallback<CircleInfoResult>() {
            @Override
            public void onSuccess(CircleInfoResult result) throws Exception {
                // 切换圈子后返回的旧圈子信息丢弃
                if (result != null && result.data != null && circleInfo != null && circleInfo.id != null && circleInfo.id.equals(result.data.id)) {
                    circleInfo = result.data;
                    refreshData();
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
            }
        }, false);
    }
}
