package net.torritra.wisdomtree.schoolmaster.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DocDownloader;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetNoteCodeRequest;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.bean.GetProtocolRequest;
import net.torritra.wisdomtree.net.bean.GetProtocolResult;
import net.torritra.wisdomtree.net.bean.JDOpenRequest;
import net.torritra.wisdomtree.net.bean.SHBankOpenAccountRequest;
import net.torritra.wisdomtree.net.bean.SHBankOpenAccountResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.callback.JdAccountNotifier;
import net.torritra.wisdomtree.schoolmaster.frg.ShowBigImgFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SubmitSucceedFrg;

public class SHBankOpenAccountAct extends BaseFragAct implements RadioGroup.OnCheckedChangeListener,
        ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener, JdAccountNotifier.Listener {
    private CheckBox m_agreementCheckBox;
    private RadioGroup m_openFinanceGroup;
    private Button m_obtainCodeButton, m_submitButton;
    private TextView m_kindergartenTitleText, m_jdAccountText, m_readAgreementText, m_openTitleText, m_refuseReasonText,
            m_commissionTipsText;
    private View m_kindergartenDivider, m_jdPhoneDivider;
    private ImageView m_orgImage, m_taxImage, m_businessLicenseImage, m_headImage, m_addIcon, m_businessLicenseAddIcon,
            m_commissionImage, m_commissionAddIcon, m_orgAddIcon, m_taxAddIcon;
    private LinearLayout m_jdLayout, m_jdPhoneNumberLayout, m_shBankInfoLayout;
    private EditText m_jdPhoneInput, m_nameInput, m_idCardInput, m_phoneInput, m_obtainCodeInput, m_bankCardInput;
    private CountDownTimer countDownTimer;
    private Button m_againObtainButton;
    private AccountInfoResult.AccountInfoData m_accountInfo;
    private DocDownloader downloadDialog;// 委托收款协议
    private final int m_countDownTotalMillis = 60000;
    private final int m_countDownIntervalMillis = 1000;

    /**
     * Sent as openFinance only for bank submissions.
     */
    public int m_openFinance = 1;
    public ArrayList<PictureBean> pictureBeans = new ArrayList<>();
    private ImageUploader m_photoUploader;
    private File m_tempPhotoFile;
    private ScrollView m_scrollView;
    private String m_shProtocolUrl;
    private String m_openType;
    private String m_photoPath;//上传照片地址
    private String m_idImageUrl = "";//手持证件照地址
    private String m_commissionProtocolUrl = "";//委托收款协议
    private String m_businessLicenseUrl = "";//营业执照地址
    private String m_orgCodeUrl = "";//组织机构代码地址
    private String m_taxCardUrl = "";//税务登记证地址
    private String m_currentPhotoType = "";
    private String m_headLocalPath = "";//手持证件照本地地址
    private String m_commissionLocalPath = "";//委托收款协议本地地址
    private String m_businessLocalPath = "";//营业执照地址本地地址
    private String m_orgLocalPath = "";//组织机构代码本地地址
    private String m_taxLocalPath = "";//税务登记证本地地址
    private String m_financeAccount, m_zhsProtocolUrl;
    private List<String> m_selectedImagePaths = new ArrayList<>();

    /**
     * 1 is JD and 2 is the bank. This field drives both validation and the fields sent on submit.
     */
    private int m_financeType;//1京东 2上海银行
    private LoadingDialog loadingDialog4;

    private FrameLayout m_commissionFrame, m_orgFrame, m_businessLicenseFrame, m_headFrame, m_taxFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_kindergartenTitleText = (TextView) findViewById(R.id.tv_sh_bank_kindergarten);
        m_kindergartenDivider = findViewById(R.id.v_sh_bank_kindergarten);
        m_jdLayout = (LinearLayout) findViewById(R.id.ll_jd);
        m_jdPhoneNumberLayout = (LinearLayout) findViewById(R.id.ll_jd_phone_number);
        m_openTitleText = (TextView) findViewById(R.id.tv_open_title);
        m_jdPhoneInput = (EditText) findViewById(R.id.et_jd_phone_number);
        m_againObtainButton = (Button) findViewById(R.id.btn_again_obtain);
        m_jdPhoneDivider = findViewById(R.id.v_jd_phone_number);
        m_shBankInfoLayout = (LinearLayout) findViewById(R.id.ll_sh_bank_info);
        m_nameInput = (EditText) findViewById(R.id.et_name);
        m_idCardInput = (EditText) findViewById(R.id.et_card);
        m_headImage = (ImageView) findViewById(R.id.iv_head);
        m_addIcon = (ImageView) findViewById(R.id.lv_get_head);
        m_commissionAddIcon = (ImageView) findViewById(R.id.iv_get_commission_payment_agreement);
        m_businessLicenseAddIcon = (ImageView) findViewById(R.id.iv_get_bussinesslicense);
        m_orgAddIcon = (ImageView) findViewById(R.id.iv_get_org);
        m_taxAddIcon = (ImageView) findViewById(R.id.iv_get_tax);
        m_businessLicenseImage = (ImageView) findViewById(R.id.iv_bussinesslicense);
        m_commissionImage = (ImageView) findViewById(R.id.iv_commission_payment_agreement);
        m_orgImage = (ImageView) findViewById(R.id.iv_org);
        m_taxImage = (ImageView) findViewById(R.id.iv_tax);
        m_bankCardInput = (EditText) findViewById(R.id.et_bank_card);
        m_phoneInput = (EditText) findViewById(R.id.et_phone_num);
        m_obtainCodeInput = (EditText) findViewById(R.id.et_obtain_code);
        m_submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        m_refuseReasonText = (TextView) findViewById(R.id.tv_apply_refuse);
        m_obtainCodeButton = (Button) findViewById(R.id.btn_obtain_code);
        m_jdAccountText = (TextView) findViewById(R.id.tv_jd_account);
        m_openFinanceGroup = (RadioGroup) findViewById(R.id.rg_group);
        m_readAgreementText = (TextView) findViewById(R.id.tv_read_agreement);
        m_commissionFrame = (FrameLayout) findViewById(R.id.fl_commission);
        m_orgFrame = (FrameLayout) findViewById(R.id.fl_org);
        m_businessLicenseFrame = (FrameLayout) findViewById(R.id.fl_bussinesslicense);
        m_headFrame = (FrameLayout) findViewById(R.id.fl_head);
        m_taxFrame = (FrameLayout) findViewById(R.id.fl_tax);
        m_commissionTipsText = (TextView) findViewById(R.id.tv_commission_tips);

        m_agreementCheckBox = (CheckBox) findViewById(R.id.ck_agreement);

        // The submit button is enabled only while the agreement box is checked. onClick still
        // checks the box again for the bank flow before submitting.
        m_agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-GouXuanXieYi",
                        "click");
                if (isChecked) {
                    m_submitButton.setBackgroundResource(R.drawable.bg_btn_selected);
                    m_submitButton.setEnabled(true);
                    m_submitButton.setClickable(true);
                } else {
                    m_submitButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_selected);
                    m_submitButton.setEnabled(false);
                    m_submitButton.setClickable(false);
                }
            }
        });

        m_scrollView = (ScrollView) findViewById(com.torvetia.alioss.R.id.scrollView);
        // Touching the scroll area hides the soft keyboard. Returning false lets the ScrollView
        // still handle the touch and scroll.
        m_scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = SHBankOpenAccountAct.this.getCurrentFocus();
                if (imm.isActive() && focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        m_againObtainButton.setOnClickListener(this);
        m_readAgreementText.setOnClickListener(this);
        m_openFinanceGroup.setOnCheckedChangeListener(this);
        m_headImage.setOnClickListener(this);
        m_commissionImage.setOnClickListener(this);
        m_businessLicenseImage.setOnClickListener(this);
        m_orgImage.setOnClickListener(this);
        m_taxImage.setOnClickListener(this);
        m_obtainCodeButton.setOnClickListener(this);
        m_submitButton.setOnClickListener(this);
        m_addIcon.setOnClickListener(this);
        m_commissionAddIcon.setOnClickListener(this);
        m_businessLicenseAddIcon.setOnClickListener(this);
        m_orgAddIcon.setOnClickListener(this);
        m_taxAddIcon.setOnClickListener(this);
        m_commissionFrame.setOnClickListener(this);
        m_headFrame.setOnClickListener(this);
        m_businessLicenseFrame.setOnClickListener(this);
        m_orgFrame.setOnClickListener(this);
        m_taxFrame.setOnClickListener(this);
        loadingDialog4 = LoadingDialog.newInstance();
        m_openType = getIntent().getStringExtra("type");
        initCommissionTips();
        // The "type" extra chooses the mode: "1" is a new JD application, "2" is a new bank
        // application, and "3" is resubmitting a rejected one. A missing extra would make equals
        // throw, because m_openType would be null.
        if (m_openType.equals("1")) {
            applyTitleWithBack("提交开通材料", true);
            m_financeAccount = getIntent().getStringExtra("financeAccount");
            if (m_financeAccount != null) {
                m_jdAccountText.setText(m_financeAccount);
            }
            m_refuseReasonText.setVisibility(View.GONE);

            m_kindergartenTitleText.setVisibility(View.GONE);
            m_kindergartenDivider.setVisibility(View.GONE);
            m_jdLayout.setVisibility(View.VISIBLE);

            m_jdPhoneNumberLayout.setVisibility(View.VISIBLE);
            m_jdPhoneDivider.setVisibility(View.VISIBLE);
            m_shBankInfoLayout.setVisibility(View.GONE);

            m_openTitleText.setText(getString(R.string.jd_title));
            m_financeType = 1;
        } else if (m_openType.equals("2")) {
            applyTitleWithBack("提交开通材料", true);
            m_refuseReasonText.setVisibility(View.GONE);

            m_kindergartenTitleText.setVisibility(View.VISIBLE);
            m_kindergartenDivider.setVisibility(View.VISIBLE);

            m_jdLayout.setVisibility(View.GONE);
            m_jdPhoneNumberLayout.setVisibility(View.GONE);
            m_jdPhoneDivider.setVisibility(View.GONE);
            m_shBankInfoLayout.setVisibility(View.VISIBLE);

            m_openTitleText.setText(getString(R.string.sh_bank_title));
            m_financeType = 2;
        } else if (m_openType.equals("3")) {
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShenQingBeiJu-P", "load");
            applyTitleWithBack("申请被拒", true);
            // A rejected application reloads the last submitted data from the cache key
            // "smFinanceData". If nothing is cached, onCreate returns here, before
            // requestProtocol. The protocol address then stays null until the agreement link is
            // tapped.
            m_accountInfo = CacheUtils.getObject(context, "smFinanceData",
                    AccountInfoResult.AccountInfoData.class);

            if (m_accountInfo == null) {
                return;
            }
            // financeType 2 selects the bank form. Any other value falls back to the JD form
            // (m_financeType = 1).
            if (m_accountInfo.financeType == 2) {
                m_financeType = 2;
                m_kindergartenTitleText.setVisibility(View.VISIBLE);
                m_kindergartenDivider.setVisibility(View.VISIBLE);

                m_jdPhoneNumberLayout.setVisibility(View.GONE);
                m_jdPhoneDivider.setVisibility(View.GONE);
                m_jdLayout.setVisibility(View.GONE);
                m_shBankInfoLayout.setVisibility(View.VISIBLE);

                m_bankCardInput.setText(m_accountInfo.bankCard);
                m_phoneInput.setText(m_accountInfo.mobile);
                m_openTitleText.setText(getString(R.string.sh_bank_title));
            } else {
                m_financeType = 1;
                m_kindergartenTitleText.setVisibility(View.GONE);
                m_kindergartenDivider.setVisibility(View.GONE);
                m_jdPhoneNumberLayout.setVisibility(View.VISIBLE);
                m_jdPhoneDivider.setVisibility(View.VISIBLE);
                m_jdLayout.setVisibility(View.VISIBLE);
                m_shBankInfoLayout.setVisibility(View.GONE);

                m_jdPhoneInput.setText(m_accountInfo.mobile);
                m_financeAccount = m_accountInfo.financeAccount;
                if (m_accountInfo.financeAccount != null) {
                    m_jdAccountText.setText(m_accountInfo.financeAccount);
                }

                m_openTitleText.setText(getString(R.string.jd_title));
            }
            m_refuseReasonText.setVisibility(View.VISIBLE);
            m_submitButton.setText("再次提交");
            m_refuseReasonText.setText("被拒原因：" + m_accountInfo.refuseReason);
            m_nameInput.setText(m_accountInfo.name);
            m_idCardInput.setText(m_accountInfo.idCard);
            if (!TextUtils.isEmpty(m_accountInfo.idImage)) {
                // 手持证件照
                ImageLoader.getInstance().displayImage(m_accountInfo.filePrefix + m_accountInfo.idImage + "@304w_234h_1e_1c",
                        m_headImage, buildImageOptions());
                m_addIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(m_accountInfo.collectionProtocol)) {
                ImageLoader.getInstance().displayImage(m_accountInfo.filePrefix + m_accountInfo.collectionProtocol + "@304w_234h_1e_1c",
                        m_commissionImage, buildImageOptions());
                m_commissionAddIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(m_accountInfo.orgCode)) {
                ImageLoader.getInstance().displayImage(m_accountInfo.filePrefix + m_accountInfo.orgCode + "@304w_234h_1e_1c",
                        m_orgImage, buildImageOptions());
                m_orgAddIcon.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(m_accountInfo.taxCard)) {
                ImageLoader.getInstance().displayImage(m_accountInfo.filePrefix + m_accountInfo.taxCard + "@304w_234h_1e_1c",
                        m_taxImage, buildImageOptions());
                m_taxAddIcon.setVisibility(View.VISIBLE);
            }

            // Checking the radio button fires onCheckedChanged, which sets m_openFinance from the
            // cached openFinance (1 for yes, any other value for no).
            m_openFinanceGroup.check(m_accountInfo.openFinance == 1 ? R.id.rb_yes : R.id.rb_no);
            // The previously uploaded addresses are restored so that submit validation passes
            // without re-uploading. The business license address is not restored here, so it must
            // be uploaded again.
            m_idImageUrl = m_accountInfo.idImage;
            m_commissionProtocolUrl = m_accountInfo.collectionProtocol;
            m_orgCodeUrl = m_accountInfo.orgCode;
            m_taxCardUrl = m_accountInfo.taxCard;
        }

        requestProtocol(1);
    }

    private void initCommissionTips() {
        String tips = getString(R.string.commission_tips);
        SpannableString style = new SpannableString(tips);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(net.torritra.utils.R.color.color_28d19d));//设置文字颜色
                ds.setUnderlineText(true);      //设置下划线
            }

            @Override
            public void onClick(View widget) {
                downloadDialog = DocDownloader.create(context, getSupportFragmentManager(),
                        "https://files.example/doc/%E5%A7%94%E6%89%98%E6%94%B6%E6%AC%BE%E5%8D%8F%E8%AE%AE.doc",
                        net.torritra.wisdomtree.core.R.string.downloading,
                        net.torritra.wisdomtree.core.R.string.downloading_file);
                // The download only starts if no download is already running, so repeated taps do
                // not start parallel downloads.
                downloadDialog.startDownloadIfIdle();
            }
        }, tips.indexOf("《委托"), tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        m_commissionTipsText.setText(style);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        m_commissionTipsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutId() {
        return R.layout.sh_bank_open_account_frg;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * Fetches the protocol addresses. type 1 only caches them. type 2 also opens the service
     * contract page once the address arrives, which is used when the agreement link was tapped
     * before the addresses were loaded.
     */
    private void requestProtocol(final int type) {
        GetProtocolRequest request = new GetProtocolRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.ctype = 2;
        RequestManager.getInstance().request(context, ApiUrls.GET_PROTOCOL, request,
                GetProtocolResult.class, new ResponseCallback<GetProtocolResult>() {
                    @Override
                    public void onSuccess(GetProtocolResult result) throws Exception {
                        if (result != null && result.data != null) {
                            m_shProtocolUrl = result.data.shProtocol;
                            m_zhsProtocolUrl = result.data.zhsProtocol;
                            if (m_shProtocolUrl != null) {
                                if (type == 2) {
                                    BundleParamsBean bean = new BundleParamsBean();
                                    bean.addParam("web_url", m_shProtocolUrl);
                                    bean.addParam("web_title", "服务合同");
                                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bean);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object error) {

                    }
                });
    }

    /**
     * 页面销毁时取消倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled on destroy so that its callbacks stop touching this activity's
        // views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 发送短信按钮回调
     */
    public void onTapExit() {
        // Sends the SMS code to the bank-reserved phone number. The countdown starts only when the
        // server reports result == 1. Otherwise the server message is shown, and the button stays
        // usable.
        loadingDialog4.showDialog(getSupportFragmentManager(), "Loading");
        GetNoteCodeRequest request = new GetNoteCodeRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.type = 1;
        request.mobile = m_phoneInput.getText().toString().trim();
        RequestManager.getInstance().request(context, ApiUrls.GET_NOTE_CODE, request,
                GetNoteCodeResult.class, new ResponseCallback<GetNoteCodeResult>() {
                    @Override
                    public void onSuccess(GetNoteCodeResult result) throws Exception {
                        loadingDialog4.dismissDialog();
                        if (result != null && result.data != null) {
                            if (result.data.result == 1) {
                                Toast.makeText(context,
                                        String.format(getString(R.string.sms_confirm_send), 30),
                                        Toast.LENGTH_SHORT).show();
                                startCountdown();
                            } else {
                                Toast.makeText(context, result.data.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object error) {
                        loadingDialog4.dismissDialog();
                    }
                });
    }

    /**
     * 获取验证码倒计时开始
     */
    private void startCountdown() {
        m_obtainCodeButton.setEnabled(false);
        m_obtainCodeButton.setClickable(false);
        m_obtainCodeButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_btn_get_code_dis);
        m_obtainCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        countDownTimer = new CountDownTimer(m_countDownTotalMillis, m_countDownIntervalMillis) {

            @Override
            public void onTick(long millisUntilFinished) {
                m_obtainCodeButton.setText(getString(net.torritra.wisdomtree.core.R.string.get_code_count_time,
                        millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                m_obtainCodeButton.setEnabled(true);
                m_obtainCodeButton.setClickable(true);
                m_obtainCodeButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_now_pay);
                m_obtainCodeButton.setText(getString(net.torritra.wisdomtree.core.R.string.get_code));
                m_obtainCodeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            }

        }.start();
    }

    /**
     * JD submissions send the account and JD phone number. Bank submissions send the reserved
     * phone, SMS code, openFinance and bank card. Org code and tax card are sent only when they
     * have been uploaded.
     */
    public void submitOpenAccount() {
        loadingDialog4.showDialog(getSupportFragmentManager(), "Loading");
        SHBankOpenAccountRequest request = new SHBankOpenAccountRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.schoolName = App.getUserInfo().school_name;
        }
        if (m_financeType == 1) {
            request.financeAccount = m_jdAccountText.getText().toString().trim();
            request.mobile = m_jdPhoneInput.getText().toString().trim();
        } else {
            request.mobile = m_phoneInput.getText().toString().trim();
            request.code = m_obtainCodeInput.getText().toString().trim();
            request.openFinance = m_openFinance;
            request.bankCard = m_bankCardInput.getText().toString().trim();
        }
        request.financeType = m_financeType;
        request.name = m_nameInput.getText().toString().trim();
        request.idCard = m_idCardInput.getText().toString().trim();
        request.idImage = m_idImageUrl;
        request.collectionProtocol = m_commissionProtocolUrl;
        request.bussinessLicense = m_businessLicenseUrl;
        if (!TextUtils.isEmpty(m_orgCodeUrl)) {
            request.orgCode = m_orgCodeUrl;
        }
        if (!TextUtils.isEmpty(m_taxCardUrl)) {
            request.taxCard = m_taxCardUrl;
        }
        RequestManager.getInstance().request(context, ApiUrls.SH_BANK_OPEN_ACCOUNT, request,
                SHBankOpenAccountResult.class, new ResponseCallback<SHBankOpenAccountResult>() {
                    @Override
                    public void onSuccess(SHBankOpenAccountResult result) throws Exception {
                        // Dismissing may throw if the activity state has already been saved, so
                        // any exception is swallowed to let result handling continue.
                        try {
                            loadingDialog4.dismissDialog();
                        } catch (Exception ex) {

                        }
                        if (result != null && result.data != null) {
                            if (result.data.result == 1) {
                                // On success the status is cached as 1 and the "com.open.close"
                                // broadcast is sent before moving to the success page and
                                // finishing.
                                CacheUtils.putInt(context, "smFinanceStatus", 1);
                                Intent intent = new Intent();
                                intent.setAction("com.open.close");
                                sendBroadcast(intent);
                                ActivityNavigator.startActivity(context, SubmitSucceedFrg.class);
                                finish();
                            } else {
                                Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }

                    @Override
                    public void onError(int errorType, Object error) {
                        try {
                            loadingDialog4.dismissDialog();
                        } catch (Exception ex) {

                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-KaiTongYuELiCai",
                "click");
        // rb_no maps to 0 and rb_yes to 1. Other ids leave the value unchanged, and the default is
        // 1.
        switch (checkedId) {
            case R.id.rb_no:
                m_openFinance = 0;
                break;
            case R.id.rb_yes:
                m_openFinance = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_read_agreement) {
            // 阅读协议
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-ChaKanXieYi", "click");
            if (m_shProtocolUrl != null) {

                BundleParamsBean bean = new BundleParamsBean();
                bean.addParam("web_url", m_shProtocolUrl);
                bean.addParam("web_title", "服务合同");
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bean);
            } else {
                requestProtocol(2);
            }
        } else if (id == R.id.btn_again_obtain) {
            // 重新获取京东账号
            JDOpenRequest request = new JDOpenRequest();
            if (App.getUserInfo() != null) {
                request.userId = App.getUserInfo().user_id;
                request.schoolId = App.getUserInfo().school_id;
            }
            request.type = 2;
            // request.type 2 is passed both in the built URL and as "jd_type" to the web page.
            String url = WebUrlHelper.buildRequestUrl(context, ApiUrls.JD_OPEN, request, true);
            // Registers this activity to receive the new JD account through onFinanceAccountResult
            // after the web flow.
            JdAccountNotifier.getInstance().setListener(this);
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("web_url", url);
            bean.addParam("jd_type", request.type);
            ActivityNavigator.startActivityWithParams(context, SMWebViewAct.class, bean);
        } else if (id == R.id.fl_commission) {
            openPhotoPreview("commission_example", 2);
        } else if (id == R.id.fl_head) {
            openPhotoPreview("head_example", 2);
        } else if (id == R.id.fl_bussinesslicense) {
            openPhotoPreview("business_example", 2);
        } else if (id == R.id.fl_org) {
            openPhotoPreview("org_example", 2);
        } else if (id == R.id.fl_tax) {
            openPhotoPreview("tax_example", 2);
        } else if (id == R.id.iv_head) {
            m_currentPhotoType = "head";
            // A filled slot opens the preview, and an empty slot opens the photo source dialog.
            // The separate add icons always reopen the dialog to replace the photo.
            if (m_addIcon.getVisibility() == View.VISIBLE) {
                if (m_openType.equals("3")) {
                    openPhotoPreview(m_currentPhotoType, 1);
                } else {
                    openPhotoPreview(m_currentPhotoType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_commission_payment_agreement) {
            m_currentPhotoType = "commission";
            if (m_commissionAddIcon.getVisibility() == View.VISIBLE) {
                if (m_openType.equals("3")) {
                    openPhotoPreview(m_currentPhotoType, 1);
                } else {
                    openPhotoPreview(m_currentPhotoType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_bussinesslicense) {
            m_currentPhotoType = "business";
            if (m_businessLicenseAddIcon.getVisibility() == View.VISIBLE) {
                if (m_openType.equals("3")) {
                    openPhotoPreview(m_currentPhotoType, 1);
                } else {
                    openPhotoPreview(m_currentPhotoType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_org) {
            m_currentPhotoType = "org";
            if (m_orgAddIcon.getVisibility() == View.VISIBLE) {
                if (m_openType.equals("3")) {
                    openPhotoPreview(m_currentPhotoType, 1);
                } else {
                    openPhotoPreview(m_currentPhotoType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_tax) {
            m_currentPhotoType = "tax";
            if (m_taxAddIcon.getVisibility() == View.VISIBLE) {
                if (m_openType.equals("3")) {
                    openPhotoPreview(m_currentPhotoType, 1);
                } else {
                    openPhotoPreview(m_currentPhotoType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.lv_get_head) {
            m_currentPhotoType = "head";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_commission_payment_agreement) {
            m_currentPhotoType = "commission";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_bussinesslicense) {
            m_currentPhotoType = "business";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_org) {
            m_currentPhotoType = "org";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_tax) {
            m_currentPhotoType = "tax";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.btn_obtain_code) {
            // The SMS request needs a non-empty phone number. Its format is checked only at
            // submit.
            if (!TextUtils.isEmpty(m_phoneInput.getText().toString().trim())) {
                onTapExit();
            } else {
                Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            }

        } else if (id == net.torritra.wisdomtree.core.R.id.btn_submit) {
            // Checks run in order and stop at the first failure, so only one message is shown.
            // Bank-only checks (agreement, card, reserved phone, code) apply when m_financeType is
            // 2, and JD-only checks apply when it is 1.
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-TiJiao", "click");
            if (m_financeType == 2 && !m_agreementCheckBox.isChecked()) {
                Toast.makeText(context, "请同意上海银行电子账户服务协议", Toast.LENGTH_SHORT).show();
                return;
            }
            if (m_financeType == 1 && TextUtils.isEmpty(m_financeAccount)) {
                Toast.makeText(context, "京东钱包账号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(m_nameInput.getText().toString().trim())) {
                Toast.makeText(context, "受托人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ValidationUtils.isChineseName(m_nameInput.getText().toString().trim())) {
                Toast.makeText(context, "姓名必须为全中文", Toast.LENGTH_SHORT).show();
                return;
            }

            if (m_financeType == 1) {
                if (TextUtils.isEmpty(m_jdPhoneInput.getText().toString().trim())) {
                    Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidationUtils.isMobileNumber(m_jdPhoneInput.getText().toString().trim())) {
                    Toast.makeText(context, "手机号码不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (TextUtils.isEmpty(m_idCardInput.getText().toString().trim())) {
                Toast.makeText(context, "受托人身份证号码能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // Only lengths over 18 are rejected. Shorter non-empty ID numbers pass this check.
            if (m_idCardInput.getText().toString().trim().length() > 18) {
                Toast.makeText(context, "受托人身份证号码为18位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(m_idImageUrl)) {
                Toast.makeText(context, "手持证件照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(m_commissionProtocolUrl)) {
                Toast.makeText(context, "委托收款协议不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(m_businessLicenseUrl)) {
                Toast.makeText(context, "营业执照不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            String bankCard = m_bankCardInput.getText().toString().trim();
            if (m_financeType == 2 && TextUtils.isEmpty(bankCard)) {
                Toast.makeText(context, "受托人银行卡号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (m_financeType == 2) {
                if (TextUtils.isEmpty(m_phoneInput.getText().toString().trim())) {
                    Toast.makeText(context, "银行预留手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidationUtils.isMobileNumber(m_phoneInput.getText().toString().trim())) {
                    Toast.makeText(context, "银行预留手机号码不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(m_obtainCodeInput.getText().toString().trim())) {
                    Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code is validated untrimmed, while the empty check above uses the trimmed
                // text.
                if (!ValidationUtils.isSixDigitCode(m_obtainCodeInput.getText().toString())) {
                    Toast.makeText(context, "验证码不能小于6位数字", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            submitOpenAccount();
        }
    }

    public void openPhotoPreview(String type, int status) {
        PictureBean bean = new PictureBean();
        Intent intent = new Intent(context, PhotoBrowserAct.class);
        if (type.equals("head")) {
            if (status == 1 && TextUtils.isEmpty(m_headLocalPath)) {
                if (m_accountInfo != null) {
                    bean.original_pic = m_accountInfo.filePrefix + m_idImageUrl;
                }
            } else {
                bean.original_pic = "file:///" + m_headLocalPath;
            }

        } else if (type.equals("commission")) {
            if (status == 1 && TextUtils.isEmpty(m_commissionLocalPath)) {
                if (m_accountInfo != null) {
                    bean.original_pic = m_accountInfo.filePrefix + m_commissionProtocolUrl;
                }
            } else {
                bean.original_pic = "file:///" + m_commissionLocalPath;
            }

        } else if (type.equals("business")) {
            if (status == 1 && TextUtils.isEmpty(m_businessLocalPath)) {
                if (m_accountInfo != null) {
                    bean.original_pic = m_accountInfo.filePrefix + m_businessLicenseUrl;
                }
            } else {
                bean.original_pic = "file:///" + m_businessLocalPath;
            }
        } else if (type.equals("org")) {
            if (status == 1 && TextUtils.isEmpty(m_orgLocalPath)) {
                if (m_accountInfo != null) {
                    bean.original_pic = m_accountInfo.filePrefix + m_orgCodeUrl;
                }
            } else {
                bean.original_pic = "file:///" + m_orgLocalPath;
            }
        } else if (type.equals("tax")) {
            if (status == 1 && TextUtils.isEmpty(m_taxLocalPath)) {
                if (m_accountInfo != null) {
                    bean.original_pic = m_accountInfo.filePrefix + m_taxCardUrl;
                }
            } else {
                bean.original_pic = "file:///" + m_taxLocalPath;
            }
        } else if (type.equals("commission_example")) {//委托协议
            BundleParamsBean bean1 = new BundleParamsBean();
            bean1.addParam("title", "委托收款协议参考示例");
            bean1.addParam("imageId", R.drawable.icon_commission_payment);
            ActivityNavigator.startActivityWithParams(context, ShowBigImgFrg.class, bean1);
            return;
        } else if (type.equals("head_example")) {
            BundleParamsBean bean1 = new BundleParamsBean();
            bean1.addParam("title", "受托人手持证件照参考示例");
            bean1.addParam("imageId", net.torritra.wisdomtree.core.R.drawable.icon_identity_card);
            ActivityNavigator.startActivityWithParams(context, ShowBigImgFrg.class, bean1);
            return;
        } else if (type.equals("business_example")) {
            BundleParamsBean bean1 = new BundleParamsBean();
            bean1.addParam("title", "营业执照参考示例");
            bean1.addParam("imageId", R.drawable.icon_business_license);
            ActivityNavigator.startActivityWithParams(context, ShowBigImgFrg.class, bean1);
            return;
        } else if (type.equals("org_example")) {
            BundleParamsBean bean1 = new BundleParamsBean();
            bean1.addParam("title", "组织机构代码参考示例");
            bean1.addParam("imageId", R.drawable.img_org);
            ActivityNavigator.startActivityWithParams(context, ShowBigImgFrg.class, bean1);
            return;
        } else if (type.equals("tax_example")) {
            BundleParamsBean bean1 = new BundleParamsBean();
            bean1.addParam("title", "税务登记证参考示例");
            bean1.addParam("imageId", R.drawable.ico_img_tax);
            ActivityNavigator.startActivityWithParams(context, ShowBigImgFrg.class, bean1);
            return;
        }

        // pictureBeans always holds at most one entry here. Slot 0 is replaced rather than
        // appended, so the browser opens at position 0 on the current photo.
        if (ListUtils.size(pictureBeans) > 0) {
            pictureBeans.set(0, bean);
        } else {
            pictureBeans.add(0, bean);
        }

        intent.putExtra("mPosition", 0);
        intent.putExtra("pic_list", pictureBeans);
        intent.putExtra("show_action", false);
        context.startActivity(intent);
    }

    /**
     * 拍照或相册选择回调
     *
     * @param resultCode
     */
    @Override
    public void onPicSourceSelected(int resultCode) {
        switch (resultCode) {
            // 0 is the camera and 1 is the gallery. The gallery is limited to one image and uses
            // request code 1, which handlePhotoResult expects.
            case 0: /* 拍照 */
                m_tempPhotoFile =
                        new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES),
                                ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, m_tempPhotoFile);
                break;

            case 1: /* 从相册选 */
                Intent intent = new Intent(context, PhotoSelectActivity.class);
                intent.putExtra("num", 1);
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handlePhotoResult(requestCode, resultCode, data, this);
    }

    /**
     * Handles both gallery (request code 1) and camera (request code 2) results. Any other result
     * code leaves state untouched. After a valid path is found, the photo is shown in the slot for
     * m_currentPhotoType and uploaded only if showPickedPhoto accepted it.
     */
    public void handlePhotoResult(int requestCode, int resultCode, Intent data, ImageUploader.UploadListener listener) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择或拍照成功之后
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The gallery returns a list under "imageFileList". Only the first entry is
                    // used because the picker was opened with "num" = 1. An empty list aborts
                    // without showing or uploading.
                    ArrayList<String> pathList = data.getStringArrayListExtra("imageFileList");
                    if (pathList.size() != 0) {
                        m_photoPath = pathList.get(0);
                        m_selectedImagePaths.add(m_photoPath);
                    } else {
                        return;
                    }
                    break;
                case 2:
                    // The camera path is read from ImageUtils.cameraFile and then set to null. A
                    // later camera result without a new capture therefore falls into the error
                    // toast instead of reusing the old file.
                    if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists()) {
                        m_photoPath = ImageUtils.cameraFile.getAbsolutePath();
                        ImageUtils.cameraFile = null;
                        if (!TextUtils.isEmpty(m_photoPath)) {
                            m_selectedImagePaths.add(m_photoPath);
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    break;
                default:
                    break;
            }
            // flag stays true when m_currentPhotoType matches none of the five slots, so the path
            // is still uploaded even though no slot shows it.
            boolean flag = true;
            if (m_currentPhotoType.equals("head")) {
                flag = showPickedPhoto(m_headImage, "head");
            }
            if (m_currentPhotoType.equals("commission")) {
                flag = showPickedPhoto(m_commissionImage, "commission");
            }
            if (m_currentPhotoType.equals("business")) {
                flag = showPickedPhoto(m_businessLicenseImage, "business");
            }
            if (m_currentPhotoType.equals("org")) {
                flag = showPickedPhoto(m_orgImage, "org");
            }
            if (m_currentPhotoType.equals("tax")) {
                flag = showPickedPhoto(m_taxImage, "tax");
            }
            if (flag) {
                uploadSelectedPhotos();
            } else {
                m_selectedImagePaths.remove(m_photoPath);
            }
        }
    }

    /**
     * Shows the picked photo in the given slot and records its local path, unless the path is
     * empty or the file is 8 MB or larger. 8 * 1024 * 1024 = 8388608 bytes, so a file of exactly
     * 8388608 bytes is rejected. Returns true only when the photo was accepted.
     */
    private boolean showPickedPhoto(ImageView imageView, String photoType) {
        boolean flag = false;
        if (TextUtils.isEmpty(m_photoPath)) {
            Toast.makeText(context, R.string.choose_error, Toast.LENGTH_SHORT).show();
        } else {
            File file = FileUtils2.getFileFromUri(context, Uri.parse("file:///" + m_photoPath));
            if (file.length() >= 8 * 1024 * 1024) {
                Toast.makeText(context, "照片不能超过8MB", Toast.LENGTH_SHORT).show();
            } else {
                ImageLoader.getInstance().displayImage("file:///" + m_photoPath, imageView, buildImageOptions());
                if (photoType.equals("head")) {
                    m_headLocalPath = m_photoPath;
                    // A visible add icon marks a slot as filled. onClick then opens a preview
                    // instead of the picker.
                    m_addIcon.setVisibility(View.VISIBLE);
                } else if (photoType.equals("commission")) {
                    m_commissionLocalPath = m_photoPath;
                    m_commissionAddIcon.setVisibility(View.VISIBLE);
                } else if (photoType.equals("business")) {
                    m_businessLocalPath = m_photoPath;
                    m_businessLicenseAddIcon.setVisibility(View.VISIBLE);
                } else if (photoType.equals("org")) {
                    m_orgLocalPath = m_photoPath;
                    m_orgAddIcon.setVisibility(View.VISIBLE);
                } else if (photoType.equals("tax")) {
                    m_taxLocalPath = m_photoPath;
                    m_taxAddIcon.setVisibility(View.VISIBLE);
                }
                flag = true;
            }
        }

        return flag;
    }

    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 上传选中的图片
     */
    protected void uploadSelectedPhotos() {
        if (ListUtils.size(m_selectedImagePaths) > 0) {
            m_photoUploader = new ImageUploader(SHBankOpenAccountAct.this,
                    m_selectedImagePaths, ApiUrls.UPLOAD_IMAGE, this, getSupportFragmentManager());
            m_photoUploader.start();
        }
    }

    /**
     * 上传图片回调
     *
     * @param result
     */
    @Override
    public void onUploadResult(String result) {
        if (TextUtils.isEmpty(result)) {
            m_selectedImagePaths.clear();
            return;
        }
        // The upload result is split on "|" and only the first part is kept as the stored image
        // address. A result with no "|" yields the whole string as that part. The value goes to
        // whichever slot m_currentPhotoType names when the callback runs, so the type must not
        // change between picking and upload completion.
        String[] split = result.split("\\|");
        String value = split[0];
        if (m_currentPhotoType.equals("head")) {
            m_idImageUrl = value;
        }
        if (m_currentPhotoType.equals("commission")) {
            m_commissionProtocolUrl = value;
        }
        if (m_currentPhotoType.equals("business")) {
            m_businessLicenseUrl = value;
        }
        if (m_currentPhotoType.equals("org")) {
            m_orgCodeUrl = value;
        }
        if (m_currentPhotoType.equals("tax")) {
            m_taxCardUrl = value;
        }

        // The pending path list is cleared after every result, so the next upload sends only the
        // newly picked photo and not earlier ones again.
        if (m_selectedImagePaths != null) {
            m_selectedImagePaths.clear();
        }
    }

    /**
     * 京东账号回调
     *
     * @param code
     */
    @Override
    public void onFinanceAccountResult(String code) {
        // A null account is ignored so that the existing account stays in place.
        if (code != null) {
            m_financeAccount = code;
            m_jdAccountText.setText(code);
        }
    }
}
