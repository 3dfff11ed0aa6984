package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.JDOpenRequest;
import net.torritra.wisdomtree.schoolmaster.act.SHBankOpenAccountAct;
import net.torritra.wisdomtree.schoolmaster.act.SMWebViewAct;

/**
 * This screen lets the user choose the account-opening institution, expand either introduction,
 * and continue to the chosen institution's page.
 */
public class ChooseAccountOrganizationFrg extends BaseFrg {

    private MTextView organizationTipsView;
    private MTextView shBankContentView;
    private MTextView jdBankContentView;
    private Button nextButton;
    private RelativeLayout shLayout;
    private RelativeLayout jdLayout;
    private ImageView shCheckIcon;
    private ImageView jdCheckIcon;
    private TextView shShowAllText;
    private TextView jdShowAllText;
    private LinearLayout shSpreadLayout;
    private LinearLayout jdSpreadLayout;
    private MyReceiver closeReceiver;
    /**
     * Only 1 and 2 are used as values. initView sets it to 1 again, so the JD option is the
     * starting selection.
     */
    private int selectedType = 1; //1代表京东 2代表sh银行
    private boolean shExpanded;
    private boolean jdExpanded;

    @Override
    public int contentView() {
        return R.layout.choose_account_organization_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("开户机构介绍", true);
        organizationTipsView = (MTextView) findViewById(R.id.mtv_choose_organization_tips);
        organizationTipsView.setLineSpacingDP(5);
        organizationTipsView.setMText(getString(R.string.choose_organization_tips));
        shBankContentView = (MTextView) findViewById(R.id.mtv_sh_bank_content);
        shBankContentView.setLineSpacingDP(5);
        shBankContentView.setMaxLines(2);
        shBankContentView.setMText(getString(R.string.sh_bank_introduce));
        jdBankContentView = (MTextView) findViewById(R.id.mtv_jd_bank_content);
        jdBankContentView.setLineSpacingDP(5);
        jdBankContentView.setMaxLines(2);
        jdBankContentView.setMText(getString(R.string.jd_introduce));
        jdShowAllText = (TextView) findViewById(R.id.tv_jd_show_all_weibo);
        shShowAllText = (TextView) findViewById(R.id.tv_sh_show_all_weibo);
        shSpreadLayout = (LinearLayout) findViewById(R.id.ll_sh_spread);
        jdSpreadLayout = (LinearLayout) findViewById(R.id.ll_jd_spread);
        shLayout = (RelativeLayout) findViewById(R.id.rl_sh);
        jdLayout = (RelativeLayout) findViewById(R.id.rl_jd);
        shCheckIcon = (ImageView) findViewById(R.id.iv_sh_check);
        jdCheckIcon = (ImageView) findViewById(R.id.iv_jd_check);
        jdShowAllText.setOnClickListener(this);
        shShowAllText.setOnClickListener(this);
        shLayout.setOnClickListener(this);
        jdLayout.setOnClickListener(this);
        // The check icons are not updated here, so the layout's initial icons must already show
        // the JD option as selected.
        selectedType = 1;
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        // Any "com.open.close" broadcast finishes the hosting activity, so screens opened later in
        // the account-opening flow can close this one too.
        closeReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("com.open.close");
        // The receiver is registered on the activity, not the fragment, so it must be unregistered
        // in onDestroy or the activity keeps a leaked registration.
        getActivity().registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // The receiver is only created in initView, so the null check covers a destroy that
        // happens before the view was set up.
        if (closeReceiver != null) {
            getActivity().unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This finishes the whole activity, not just this fragment.
            getActivity().finish();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each branch sets selectedType and swaps both icons together, so exactly one option ever
        // shows as checked.
        if (id == R.id.rl_sh) {
            selectedType = 2;
            shCheckIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_organization_choice_on);
            jdCheckIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_organization_choice_off);
        } else if (id == R.id.rl_jd) {
            selectedType = 1;
            shCheckIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_organization_choice_off);
            jdCheckIcon.setImageResource(net.torritra.wisdomtree.core.R.drawable.icon_organization_choice_on);
        } else if (id == R.id.btn_next) {
            // Type 1 builds the open-account web URL from the current user's ids and opens it in
            // the web view with the same type passed as "jd_type". Type 2 opens the bank's form
            // (type "2", a new bank application), and any other value shows the "choose an
            // institution" toast.
            if (selectedType == 1) {
                JDOpenRequest request = new JDOpenRequest();
                // With no logged-in user, the request still goes out with userId and schoolId left
                // at their defaults.
                if (App.getUserInfo() != null) {
                    request.userId = App.getUserInfo().user_id;
                    request.schoolId = App.getUserInfo().school_id;
                }
                request.type = 1;
                String weburl = WebUrlHelper.buildRequestUrl(mContext, ApiUrls.JD_OPEN_ACCOUNT_URL, request, true);
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", weburl);
                paramsBean.addParam("jd_type", request.type);
                ActivityNavigator.startActivityWithParams(mContext, SMWebViewAct.class, paramsBean);
            } else if (selectedType == 2) {
                Intent intent = new Intent(mContext, SHBankOpenAccountAct.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "请选择开户机构", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_sh_show_all_weibo) {
            // These are toggles. Collapsed means two lines with the extra section hidden. Expanded
            // means no line limit with the section shown. The link text alternates between "全文"
            // and "收起".
            if (shExpanded) {
                shExpanded = false;
                shShowAllText.setText("全文");
                shSpreadLayout.setVisibility(View.GONE);
                shBankContentView.setMaxLines(2);
            } else {
                shExpanded = true;
                shShowAllText.setText("收起");
                shSpreadLayout.setVisibility(View.VISIBLE);
                // Integer.MAX_VALUE serves as "no line limit" so the full introduction shows.
                shBankContentView.setMaxLines(Integer.MAX_VALUE);
            }
            // The layout is requested again so the new line limit takes effect, since MTextView
            // handles its own text.
            shBankContentView.requestLayout();
        } else if (id == R.id.tv_jd_show_all_weibo) {
            if (jdExpanded) {
                jdExpanded = false;
                jdShowAllText.setText("全文");
                jdSpreadLayout.setVisibility(View.GONE);
                jdBankContentView.setMaxLines(2);
            } else {
                jdExpanded = true;
                jdShowAllText.setText("收起");
                jdSpreadLayout.setVisibility(View.VISIBLE);
                jdBankContentView.setMaxLines(Integer.MAX_VALUE);
            }
            jdBankContentView.requestLayout();
        }
    }

}
