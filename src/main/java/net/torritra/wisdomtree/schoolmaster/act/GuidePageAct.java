package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.torritra.wisdomtreebroomall.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

public class GuidePageAct extends BaseFragAct {
    private ViewPager viewPager;
    private int[] guideImageIds = new int[]{
            R.drawable.bg_guide_ms_01, R.drawable.bg_guide_ms_02};

    private List<View> pageViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.act_guide_page;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set right after super.onCreate so the guide images cover the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        viewPager = findViewById(R.id.mfv_guide);

        // One page is built per guide image; the page count equals guideImageIds.length.
        for (int i = 0; i < guideImageIds.length; i++) {
            View pageView = View.inflate(context, R.layout.item_ads_view, null);
            View lLAd = pageView.findViewById(R.id.ll_ad);
            // The reused ad item layout has an ad strip that the guide page hides; the null check
            // lets the layout leave it out.
            if (lLAd != null)
                lLAd.setVisibility(View.GONE);
            pageViews.add(pageView);
            bindAdPage(pageView, i);
        }

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                if (pageViews != null && pageViews.size() > 0) {
                    return pageViews.size();
                }

                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged
                // instead of reusing positions.
                return POSITION_NONE;
            }
        });
    }

    public void bindAdPage(View viewPage, final int position) {
        viewPage.setTag(position);
        ScaleLayout viewLayout = viewPage.findViewById(R.id.ad_layout);

        // Scaling to the full display size keeps the image filling the fullscreen page.
        viewLayout.setScale(DeviceUtils.getDisplayMetrics(context).widthPixels, DeviceUtils.getDisplayMetrics(context).heightPixels);
        ImageView img = viewPage.findViewById(R.id.ad_iv);
        viewPage.findViewById(R.id.tv_label).setVisibility(View.GONE);

        // A failed image load is only logged so the page still shows and stays clickable.
        try {
            img.setImageResource(guideImageIds[position]);
        } catch (Throwable exp) {
            exp.printStackTrace();
        }

        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap on the last page leaves the guide; taps on earlier pages do nothing
                // and the user swipes on.
                if (position == ListUtils.size(pageViews) - 1) {
                    // A logged-in user whose style is still -1 gets style 1 and user_add_info 1,
                    // saved before navigating.
                    if (App.getUserInfo() != null && App.getUserInfo().user_id != -1 && App.getUserInfo().style == -1) {
                        App.getUserInfo().style = 1;
                        App.getUserInfo().user_add_info = 1;
                        UserSessionManager.getInstance().saveUserInfo(context, App.getUserInfo());
                    }
                    // Going to the main screen needs login info, a real user id, an active account
                    // and is_resetpwd of 0; otherwise the login screen opens.
                    if (App.getUserInfo() != null && App.getUserInfo().user_id != -1 && App.getUserInfo().is_active && App.getUserInfo().is_resetpwd == 0) {
                        try {
                            String mobile = App.getUserInfo().mobile;
                            // The crash report user id is the mobile number, or the numeric user
                            // id when the mobile is empty.
                            String user = TextUtils.isEmpty(mobile) ? "" + App.getUserInfo().user_id : mobile;
                            // 用户信息上传
                            CrashReport.setUserId(user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(new Intent(context, SmMainActivity.class));
                    } else {
                        startActivity(new Intent(context, SmLoginAct.class));
                    }
                    finish();
                }
            }
        });
    }
}
