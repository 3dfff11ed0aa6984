package net.torritra.wisdomtree.core.adpater.listHeader;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ad_view.BannerViewV2;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.RankingResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class ClassStartListHeader extends LinearLayout implements BannerViewV2.BannerEventListener {
    private final float designWidth = 640f;
    private final float designHeight = 140f;


    private Context context;

    private BannerViewV2 bannerView;

    private AvatarView avatarView;
    private TextView rankName;
    private TextView rankScore;


    public ClassStartListHeader(Context context) {
        super(context);
        this.context = context;
        initView();
        // The header starts hidden, so whoever owns it has to make it visible once there is data
        // to show.
        this.setVisibility(GONE);
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater comes back, every child view stays null and any later setData, onResume,
        // onPause or loadAd call throws.
        if (inflater == null) return;
        View view = inflater.inflate(R.layout.ge_class_star_head_view, this);
        bannerView = (BannerViewV2) view.findViewById(R.id.class_start_banner_view);
        bannerView.setBannerEventListener(this);

        rankName = (TextView) view.findViewById(R.id.rank_name);
        rankScore = (TextView) view.findViewById(R.id.rank_score);
        avatarView = (AvatarView) view.findViewById(R.id.rank_avatar);

    }


    /**
     * data must not be null; the name is drawn in fake bold on every call, and the avatar gets a
     * new UserInfo each time.
     */
    public void setData(RankingResult.RankingInfo data) {
        rankName.setText(data.name);
        rankName.getPaint().setFakeBoldText(true);
        rankScore.setText("成长值  " + data.score);
        setAvatarView(data);
    }

    private void setAvatarView(RankingResult.RankingInfo data) {
        avatarView.setIsMember(data.is_member);
        avatarView.setAvatarType("bjzx");
        AvatarLoader.displayAvatar(data.head, avatarView, DefaultHeadIcon.getHeadIconForSex(-1));

        UserInfo user = new UserInfo();
        user.user_id = data.user_id;
        user.avatar = data.head;
        user.name = data.name;
        user.child_id = data.child_id;
        user.birthday = data.birthday;
        // type is fixed at 1 for every ranked user; the other fields are copied straight from the
        // ranking entry.
        user.type = 1;
        user.is_member = data.is_member;
        avatarView.setUser(user);
    }

    /**
     * Forwards the host's lifecycle so the banner can start or stop its own work; call both in
     * step with the host.
     */
    public void onResume() {
        bannerView.startScroll();
    }

    public void onPause() {
        bannerView.stopScroll();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onBannerClick(View view, BannerAdsNewResult.AdsInfo adsinfo) {
    }

    public void loadAd() {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        // The banner height is 0.21875 of the screen width, which is the 140/640 ratio of
        // designHeight to designWidth; a 1080 px wide screen gives "1080x236.25", with the height
        // left as an unrounded float.
        String adsize = dm.widthPixels + "x" + 0.21875f * dm.widthPixels;
        LogUtils2.debug("ClassStartListHeader", "adSize>>>" + adsize);
        bannerView.requestBanner("group_classstar_banner", 12, 12, adsize);
    }

}
