package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.circle.CircleInParkResult;

/**
 * Banner that shows only the first in-park item. It stays hidden until data with at least one item
 * is applied.
 */
public class InParkView extends LinearLayout implements View.OnClickListener {
    public int page = 1;
    private Context context;
    private LinearLayout parkContainer;
    private ImageView parkImage;
    private ImageView parkCloseImage;
    private TextView tipsText;
    private Button actionButton;
    private String targetUrl;
    private String delTargetUrl;
    private OnInParkClickListener clickListener = null;

    private List<CircleInParkResult.CircleInPark> circleInParks = new ArrayList<>();

    public List<CircleInParkResult.CircleInPark> getCircleInParks() {
        return circleInParks;
    }

    public void setCircleInParks(List<CircleInParkResult.CircleInPark> circleInParks) {
        this.circleInParks = circleInParks;
        setData(circleInParks);
    }

    /**
     * This returns the fixed ApiUrls constant, not the value stored by setDelTarget_url.
     */
    public String getDelTarget_url() {
        return ApiUrls.IN_PARK_DEL_URL;
    }

    public void setDelTarget_url(String delTarget_url) {
        this.delTargetUrl = delTarget_url;
    }

    /**
     * This returns the fixed ApiUrls constant, not targetUrl.
     */
    public String getListTarget_url() {
        return ApiUrls.IN_PARK_LIST_URL;
    }

    public void setTarget_url(String target_url) {
        this.targetUrl = target_url;
    }

    public InParkView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public InParkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public InParkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setInParkClickLinster(OnInParkClickListener onItemClickListener) {
        clickListener = onItemClickListener;
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.include_in_park, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view);

        parkContainer = (LinearLayout) findViewById(R.id.ll_park_container);
        parkImage = (ImageView) findViewById(R.id.img_park);
        parkCloseImage = (ImageView) findViewById(R.id.img_park_close);
        tipsText = (TextView) findViewById(R.id.tv_in_park_tips);
        actionButton = (Button) findViewById(R.id.btn_in_park);
        // The container starts GONE so that nothing shows before data arrives.
        setContainerVisible(false);
    }

    public void setContainerVisible(boolean isShow) {
        if (isShow) {
            parkContainer.setVisibility(View.VISIBLE);
        } else {
            parkContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        //每次拿第一条发圈广告
        if (clickListener != null) {
            // The view id tells the listener which part was tapped: the close icon, the action
            // button or the container.
            int tag = v.getId();
            // The first item is always used, matching what setData shows. getCircleInParks() must
            // not be empty, or get(0) throws.
            CircleInParkResult.CircleInPark circleInPark = getCircleInParks().get(0);
            clickListener.onInParkClick(tag, circleInPark);
        }
    }

    private void setData(List<CircleInParkResult.CircleInPark> data) {
        // An empty list hides the banner. A null list would throw here.
        if (data.size() <= 0) {
            setContainerVisible(false);
        } else {
            CircleInParkResult.CircleInPark circleInPark = data.get(0);//只拿第一条出来展示
            ImageLoaderUtil.displayImage(parkImage, circleInPark.avatar);
            tipsText.setText(TextUtils.isEmpty(circleInPark.content) ? "" : circleInPark.content);
            // The close icon is tappable only when enColse is set. Otherwise it stays INVISIBLE,
            // keeping its space.
            if (circleInPark.enColse) {
                parkCloseImage.setVisibility(VISIBLE);
                parkCloseImage.setOnClickListener(this);
            } else {
                parkCloseImage.setVisibility(INVISIBLE);
                parkCloseImage.setClickable(false);
            }
            if (circleInPark.button != null) {
                int btnType = circleInPark.button.type;
                String btnName = circleInPark.button.buttonName;
                // Only button type 1 shows an action button. Type 0, any other type, or a missing
                // button leaves it invisible and unclickable.
                if (btnType == 0) {
                    actionButton.setVisibility(INVISIBLE);
                    actionButton.setClickable(false);
                } else if (btnType == 1) {
                    actionButton.setVisibility(VISIBLE);
                    actionButton.setOnClickListener(this);
                    // An empty buttonName keeps whatever text the button already had.
                    if (!TextUtils.isEmpty(btnName)) {
                        actionButton.setText(btnName);
                    }
                } else {
                    actionButton.setVisibility(INVISIBLE);
                    actionButton.setClickable(false);
                }
            } else {
                actionButton.setVisibility(INVISIBLE);
                actionButton.setClickable(false);
            }

            // The whole banner is tappable only when toDetail has an h5Url or a nativeType to
            // open.
            if (circleInPark.toDetail != null && (!TextUtils.isEmpty(circleInPark.toDetail.h5Url) || !TextUtils.isEmpty(circleInPark.toDetail.nativeType))) {
                parkContainer.setOnClickListener(this);
            } else {
                parkContainer.setClickable(false);
            }
            setContainerVisible(true);
        }
    }

    public interface OnInParkClickListener {
        void onInParkClick(int tag, CircleInParkResult.CircleInPark circleInPark);
    }
}
