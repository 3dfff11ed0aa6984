package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFrg;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserV2Act;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.ShowBigImgFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.KeyboardUtil;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.act.ZfbSubmitSucceedAct;

/**
 * Fourth step of the public-account flow: collects the certificate images (and guarantor details
 * for type 6) for one certificateType, then submits them with setup 3. Exactly one section stub is
 * inflated per instance, so fields that belong to other sections stay null and must only be
 * touched when the matching type is active.
 */
public class ZfbOpenPublicAccountFourStepFrg extends BaseFrg implements ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener {

    /**
     * 1-幼儿园办学许可  2-民办学校证照  3-法人单位证照  4-营业执照  5-非公司企事业单位
     * 6-担保协议    7-证件一/证件二
     */
    private int certificateType;

    /**
     * Registered only when arguments are present. On the "close" broadcast it finishes the host
     * activity, which is how a successful submit closes the earlier steps of the flow.
     */
    private MyReceiver closeReceiver;

    private View kindergartenView; // 幼儿园小容器
    private TextView kindergartenTitleView; // 幼儿园文本标题
    private ImageView exampleKindergartenImage; // 幼儿园参考示例图片
    private ImageView kindergartenImage; // 展示幼儿园的图片
    private ImageView uploadKindergartenImage; // 上传幼儿园的图片
    private TextView exampleKindergartenText; // 幼儿园小标题

    private View privateView; // 民办小容器
    private TextView privateTitleView; // 民办文本标题
    private ImageView examplePrivateImage; // 民办参考示例图片
    private ImageView privateImage; // 展示民办的图片
    private ImageView uploadPrivateImage; // 上传民办的图片
    private TextView examplePrivateText; // 民办小标题

    private View preView; // 法人小容器
    private TextView preTitleView; // 法人文本标题
    private ImageView examplePreImage; // 法人参考示例图片
    private ImageView preImage; // 展示法人的图片
    private ImageView uploadPreImage; // 上传法人的图片
    private TextView examplePreText; // 法人小标题


    private View notOfficialView; // 非公司企事业小容器
    private TextView notOfficialTitleView; // 非公司企事业文本标题
    private ImageView exampleNotOfficialImage; // 非公司企事业参考示例图片
    private ImageView notOfficialImage; // 展示非公司企事业的图片
    private ImageView uploadNotOfficialImage; // 上传非公司企事业的图片
    private TextView exampleNotOfficialText; // 非公司企事业小标题


    private View businessView; // 营业执照小容器
    private TextView businessTitleView; // 营业执照文本标题
    private ImageView exampleBusinessImage; // 营业执照参考示例图片
    private ImageView businessImage; // 展示营业执照的图片
    private ImageView uploadBusinessImage; // 上传营业执照的图片
    private TextView exampleBusinessText; // 营业执照小标题


    private View protocolView; // 担保协议小容器
    private TextView downloadTemplateText;// 点击下载上传模板
    private ImageView exampleProtocolImage;// 担保协议图片
    private ImageView protocolImage;// 担保协议展示图片
    private ImageView uploadProtocolImage;// 上传担保协议图片
    private TextView exampleProtocolText;// 担保协议小标题
    private EditText firstGuarantorNameEdit; // 第一担保人姓名
    private EditText firstGuarantorIdEdit; // 第一担保人身份证号
    private ImageView exampleFirstHandImage;// 第一担保手持身份证参考示例
    private ImageView firstHandImage;// 第一担保人手持身份证展示图片
    private View firstHandView; // 第一手持身份证布局
    private ImageView uploadFirstHandImage;// 上传第一担保人手持身份证图片
    private TextView exampleFirstHandText;// 第一担保手持身份证小标题
    private EditText secondGuarantorNameEdit; // 第二担保人姓名
    private EditText secondGuarantorIdEdit; // 第二担保人身份证号
    private ImageView exampleSecondHandImage;// 第二担保手持身份证参考示例
    private ImageView secondHandImage;// 第二担保人手持身份证展示图片
    private View secondHandView; // 第二手持身份证布局
    private ImageView uploadSecondHandImage;// 上传第二担保人手持身份证图片
    private TextView exampleSecondHandText;// 第二担保手持身份证小标题


    private View certificateOneView; // 证书一布局
    private ImageView certificateOneImage;// 证书一展示图片
    private ImageView uploadCertificateOneImage;// 上传证书一图片

    private View certificateTwoView; // 证书二布局
    private ImageView certificateTwoImage;// 证书二展示图片
    private ImageView uploadCertificateTwoImage;// 上传证书二图片


    /**
     * Indexed by certificateType - 1, so it only covers types 1 to 5. Type 4 maps to business and
     * type 5 to not_offical, which matches the section order used everywhere else. Types 6 and 7
     * must never index this array, or it throws out of bounds.
     */
    private int[] titleResIds = new int[]{
            R.string.kindergarten_allow, R.string.private_allow, R.string.pre_allow,
            R.string.business, R.string.not_offical
    };


    /**
     * This runs parallel to titleResIds, indexed by certificateType - 1 for types 1 to 5 only. The
     * two arrays must keep the same order and length.
     */
    private int[] exampleDrawableIds = new int[]{
            R.drawable.bg_parkpermit, R.drawable.bg_private_school, R.drawable.bg_preschool_education_institution,
            R.drawable.img_license, net.torritra.wisdomtree.core.R.drawable.bg_non_enterprise_units
    };

    private File cameraFile; // 照相文件
    private InputMethodManager inputMethodManager;
    /**
     * This is taken from the "ISAUTH" argument, with a default of 0, and passed through unchanged
     * to request.isAuth on submit.
     */
    private int isAuth;

    private String kindergartenLocalPath; // 幼儿园本地图片地址
    private String certificateOneLocalPath; // 证书一本地图片地址
    private String certificateTwoLocalPath; // 证书二本地图片地址
    private String firstIdLocalPath; // 第一担保人手持身份证本地图片地址
    private String secondIdLocalPath; // 第二担保人手持身份证本地图片地址
    private String privateLocalPath; // 民办本地图片地址
    private String preLocalPath; // 法人本地图片地址
    private String notOfficialLocalPath; // 非公司企事业本地图片地址
    private String businessLocalPath; // 营业执照本地图片地址
    private String protocolLocalPath; // 担保协议本地图片地址
    /**
     * Holds the most recently picked image, from either the album or the camera. acceptPickedImage
     * assigns it to whichever local-path field matches certificateType and pendingKey.
     */
    private String pickedImagePath;
    /**
     * Holds the images for one upload. It is cleared after every upload result, whether that
     * result succeeded or failed, so the next pick starts empty. Without that clear, earlier
     * images would be uploaded again.
     */
    private List<String> pendingImagePaths = new ArrayList<>();
    /**
     * Tells the shared picker and upload callbacks which slot is being filled for types 6 and 7.
     * It is set in onClick right after the dialog is shown. The types 1 to 5 handlers never set
     * it, because those sections have only one slot.
     */
    private String pendingKey;

    private AccountInfoResult.AccountInfoData accountInfo;
    /**
     * Set only after a successful submit, so that onPause stops writing the draft back into
     * ZfbAccountConstants after clearCachedForms has emptied it.
     */
    private boolean submitted;
    private String operationLicence; // 幼儿园
    private String schoolLicence; // 民办
    private String schoolOrganizationLicence; // 法人
    private String registerLicence; // 非公司企事业
    private String businessLicence; // 营业执照
    private String guaranteeProtocolUrl; // 担保协议
    private String firstGuarantorIdImage; // 第一担保人_图片
    private String secondGuarantorIdImage;// 第二担保人_图片
    private String certificateOneUrl;// 证书一_图片
    private String certificateTwoUrl;// 证书二_图片
    private ScrollView scrollView;
    private LinearLayout rootLayout;
    private Button submitButton;
    /**
     * The certificate type the server last stored. Server values are only prefilled when it equals
     * the type shown on this page, so data for a different type is never shown.
     */
    private int remoteCertificateType;

    private String demoUrl; // 担保协议模板原图地址
    private String protocolUrl; // 担保协议原图地址
    private String demoSmallUrl; // 担保协议展示图片小图地址
    private TextView protocolTipsText;// 担保协议提示
    private String[] refuseFields;
    private ImageUploader imageUploader;
    private TextView tipsText;

    /**
     * 本地给服务器存储字段
     * kindergartenLocalPath => operationLicence  幼儿园办学许可
     * privateLocalPath => schoolLicence  民办学校证照
     * preLocalPath => schoolOrganizationLicence 法人单位证照
     * notOfficialLocalPath => registerLicence 非公司企事业单位
     * businessLocalPath => bussinessLicense 公司营业执照
     * protocolLocalPath => guaranteeProtocol 担保协议
     * firstIdLocalPath => firstGuarantorIdImage 第一担保人手持照片
     * secondIdLocalPath =>  secondGuarantorIdImage 第二担保人手持照片
     * certificateOneLocalPath => certificateOne 证书一
     * certificateTwoLocalPath =>  certificateTwo 证书二
     */

    public ArrayList<PictureBean> photoPreviewList = new ArrayList<>();

    /**
     * A separate list from photoPreviewList, so the template preview for the guarantee protocol
     * never overwrites slot 0 of the uploaded-image preview.
     */
    public ArrayList<PictureBean> protocolPreviewList = new ArrayList<>();

    /**
     * Maps the slot keys used for types 6 and 7 to their title strings. previewImage looks up
     * "first_hand_id" and "second_hand_id" here, so those two keys must stay registered.
     */
    private HashMap<String, Integer> imageTitleResIds = new HashMap<>();
    private String pageName;

    @Override
    public int contentView() {
        return R.layout.frg_open_public_account_four_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    /**
     * Reads the type and the cached account data before it builds the section, because
     * showCertificateSection depends on accountInfo, remoteCertificateType and demoSmallUrl. If
     * there are no arguments, no section is inflated and the submit button is never bound.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_public_account), true);

        pageName = mContext.getString(net.torritra.wisdomtree.core.R.string.open_public_account);
        tipsText = (TextView) findViewById(R.id.tv_sumbit_receivables_info_tips);

        initImageKeys();
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        rootLayout = (LinearLayout) findViewById(R.id.ll_zfb_root);
        rootLayout.setOnClickListener(this);

        SCHelperUtil.getInstance().track_app_browse(mContext, "对公开户-提交幼儿园信息", "", "", "", "");

        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            certificateType = paramsBean.getIntParam("certificateType");
            isAuth = paramsBean.getIntParam("ISAUTH", 0);

            if (certificateType == 7) {
                tipsText.setText(mContext.getString(net.torritra.wisdomtree.core.R.string.sumbit_receivables_type_six_tips));
            }


            // 缓存获取accountInfo
            accountInfo = CacheUtils.getCache(mContext, "smFinanceData",
                    AccountInfoResult.AccountInfoData.class);

            if (accountInfo != null) {
                String refuseField = accountInfo.refuseField;
                if (!TextUtils.isEmpty(refuseField)) {
                    // 需要审核字段
                    refuseFields = refuseField.split(",");
                }

                if (accountInfo.certificateInfo != null) {
                    remoteCertificateType = accountInfo.certificateInfo.certificateType;
                }

                if (accountInfo.resourceInfo != null) {
                    // 担保协议文件 原图地址
                    demoUrl = accountInfo.resourceInfo.guaranteeProtocolDemoUrl;
                    // 担保协议协议文件 原图地址
                    protocolUrl = accountInfo.resourceInfo.guaranteeProtocolUrl;
                    // 担保协议展示图片小图地址
                    demoSmallUrl = accountInfo.resourceInfo.guaranteeProtocolDemoSmallUrl;
                }
            }

            // 展示证书信息
            showCertificateSection(certificateType);

            closeReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter("close");
            // Must run after showCertificateSection and is paired with the unregister in
            // onDestroy. The receiver lives as long as the activity does, not just this fragment's
            // view.
            getActivity().registerReceiver(closeReceiver, filter);
        }
    }

    private void initImageKeys() {
        imageTitleResIds.put("guarantee_protocol", R.string.guarantee_protocol);
        imageTitleResIds.put("first_hand_id", R.string.hand_photo);
        imageTitleResIds.put("second_hand_id", R.string.hand_photo);
        imageTitleResIds.put("first_certificate", R.string.certificate_one);
        imageTitleResIds.put("second_certificate", R.string.certificate_two);
    }

    /**
     * Unregisters inside a try block, because the receiver may never have been registered with
     * this activity, and unregistering an unknown receiver throws an IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        /**
         * Any "close" broadcast finishes this page as well, including the one this fragment sends
         * after it submits.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }

    /**
     * Inflates the single ViewStub that matches the type, binds its views and prefills values. In
     * order of priority, the sources are: the in-memory draft cache first, then the server data
     * when the server's type matches, and otherwise the example image. A ViewStub can only be
     * inflated once, so this method must run only once per view. If the type is outside 1 to 7,
     * nothing is inflated, and submitting sends only the common fields.
     */
    private void showCertificateSection(int certificateType) {
        scrollView = (ScrollView) findViewById(R.id.sv);
        if (certificateType == 1) { // 幼儿园
            ((ViewStub) findViewById(R.id.vs_one)).inflate();
            exampleKindergartenImage = (ImageView) findViewById(R.id.iv_example_kindergarten_allow);
            kindergartenImage = (ImageView) findViewById(R.id.iv_kindergarten_allow);
            uploadKindergartenImage = (ImageView) findViewById(R.id.iv_upload_kindergarten_allow);
            exampleKindergartenText = (TextView) findViewById(R.id.tv_example_kindergarten_allow);
            kindergartenView = findViewById(R.id.v_kindergarten_allow);
            kindergartenTitleView = (TextView) findViewById(R.id.tv_kindergarten_allow_title);

            uploadKindergartenImage.setOnClickListener(this);
            kindergartenView.setOnClickListener(this);

            // 优先显示缓存内容，其次显示接口内容
            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                operationLicence = ZfbAccountConstants.fieldNameCache.get(certificateType);
                if (!TextUtils.isEmpty(operationLicence)) {
                    // 加载缓存
                    showCertificateImage(1, certificateType);
                } else {
                    if (remoteCertificateType == certificateType) {
                        if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.operationLicence)) {
                            operationLicence = accountInfo.certificateInfo.operationLicence;
                            showCertificateImage(3, certificateType);
                        }
                    }
                }

            } else if (remoteCertificateType == certificateType) {
                // 如果缓存没有 显示接口内容
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.operationLicence)) {
                    operationLicence = accountInfo.certificateInfo.operationLicence;
                    showCertificateImage(3, certificateType);
                }
            }
        } else if (certificateType == 2) {
            ((ViewStub) findViewById(R.id.vs_two)).inflate();
            examplePrivateImage = (ImageView) findViewById(R.id.iv_example_private_allow);
            privateImage = (ImageView) findViewById(R.id.iv_private_allow);
            uploadPrivateImage = (ImageView) findViewById(R.id.iv_upload_private_allow);
            examplePrivateText = (TextView) findViewById(R.id.tv_example_private_allow);
            privateView = findViewById(R.id.v_private_allow);
            privateTitleView = (TextView) findViewById(R.id.tv_private_allow_title);

            uploadPrivateImage.setOnClickListener(this);
            privateView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                schoolLicence = ZfbAccountConstants.fieldNameCache.get(certificateType);
                if (!TextUtils.isEmpty(schoolLicence)) {
                    showCertificateImage(1, certificateType);
                } else {
                    if (remoteCertificateType == certificateType) {
                        if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolLicence)) {
                            schoolLicence = accountInfo.certificateInfo.schoolLicence;
                            showCertificateImage(3, certificateType);
                        }
                    }
                }
                
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolLicence)) {
                    schoolLicence = accountInfo.certificateInfo.schoolLicence;
                    showCertificateImage(3, certificateType);
                }
            }
        } else if (certificateType == 3) {
            ((ViewStub) findViewById(R.id.vs_three)).inflate();
            examplePreImage = (ImageView) findViewById(R.id.iv_example_pre_allow);
            preImage = (ImageView) findViewById(R.id.iv_pre_allow);
            uploadPreImage = (ImageView) findViewById(R.id.iv_upload_pre_allow);
            examplePreText = (TextView) findViewById(R.id.tv_example_pre_allow);
            preView = findViewById(R.id.v_pre_allow);
            preTitleView = (TextView) findViewById(R.id.tv_pre_allow_title);
            uploadPreImage.setOnClickListener(this);

            preView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                schoolOrganizationLicence = ZfbAccountConstants.fieldNameCache.get(certificateType);
                if (!TextUtils.isEmpty(schoolOrganizationLicence)) {
                    showCertificateImage(1, certificateType);
                } else {
                    if (remoteCertificateType == certificateType) {
                        if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolOrganizationLicence)) {
                            schoolOrganizationLicence = accountInfo.certificateInfo.schoolOrganizationLicence;
                            showCertificateImage(3, certificateType);
                        }
                    }
                }

            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolOrganizationLicence)) {
                    schoolOrganizationLicence = accountInfo.certificateInfo.schoolOrganizationLicence;
                    showCertificateImage(3, certificateType);
                }
            }
        } else if(certificateType == 5){
        	((ViewStub) findViewById(R.id.vs_four)).inflate();
        	exampleNotOfficialImage = (ImageView) findViewById(R.id.iv_example_not_offical);
        	notOfficialImage = (ImageView) findViewById(R.id.iv_not_offical);
        	uploadNotOfficialImage = (ImageView) findViewById(R.id.iv_upload_not_offical);
        	exampleNotOfficialText = (TextView) findViewById(R.id.tv_example_not_offical);
        	notOfficialView = findViewById(R.id.v_not_offical);
            notOfficialTitleView = (TextView) findViewById(R.id.tv_not_offical_title);
        	uploadNotOfficialImage.setOnClickListener(this);

            notOfficialView.setOnClickListener(this);

        	if(ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0){
        		registerLicence = ZfbAccountConstants.fieldNameCache.get(certificateType);
                if (!TextUtils.isEmpty(registerLicence)) {
                    showCertificateImage(1, certificateType);
                } else {
                    if (remoteCertificateType == certificateType) {
                        if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.registerLicence)) {
                            registerLicence = accountInfo.certificateInfo.registerLicence;
                            showCertificateImage(3, certificateType);
                        }
                    }
                }
                
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.registerLicence)) {
                	registerLicence = accountInfo.certificateInfo.registerLicence;
                    showCertificateImage(3, certificateType);
                }
            }
        } else if(certificateType == 4){
            ((ViewStub) findViewById(R.id.vs_five)).inflate();
            exampleBusinessImage = (ImageView) findViewById(R.id.iv_example_business);
            businessImage = (ImageView) findViewById(R.id.iv_business);
            uploadBusinessImage = (ImageView) findViewById(R.id.iv_upload_business);
            exampleBusinessText = (TextView) findViewById(R.id.tv_example_business);
            businessView = findViewById(R.id.v_business);
            businessTitleView = (TextView) findViewById(R.id.tv_business_title);
            uploadBusinessImage.setOnClickListener(this);

            businessView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                businessLicence = ZfbAccountConstants.fieldNameCache.get(certificateType);
                if (!TextUtils.isEmpty(businessLicence)) {
                    showCertificateImage(1, certificateType);
                } else if (remoteCertificateType == certificateType) {
                    if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.bussinessLicense)) {
                        businessLicence = accountInfo.certificateInfo.bussinessLicense;
                        showCertificateImage(3, certificateType);
                    }
                }
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.bussinessLicense)) {
                    businessLicence = accountInfo.certificateInfo.bussinessLicense;
                    showCertificateImage(3, certificateType);
                }
            }
        } else if(certificateType == 6){ // 担保协议
        	((ViewStub) findViewById(R.id.vs_six)).inflate();
        	exampleProtocolImage = (ImageView) findViewById(R.id.iv_example_guarantee_protocol);
        	if (!TextUtils.isEmpty(demoSmallUrl)) {
                // 担保协议展示图片小图地址
        		loadImage(demoSmallUrl, exampleProtocolImage);
			}
        	protocolImage = (ImageView) findViewById(R.id.iv_guarantee_protocol);
        	protocolView = findViewById(R.id.v_guarantee_protocol);
        	downloadTemplateText = (TextView) findViewById(R.id.tv_down_template_guarantee_protocol);
            uploadProtocolImage = (ImageView) findViewById(R.id.iv_upload_guarantee_protocol);
        	exampleProtocolText = (TextView) findViewById(R.id.tv_example_guarantee_protocol);
        	downloadTemplateText.setOnClickListener(this);

            protocolTipsText = (TextView) findViewById(R.id.tv_guarantee_protocol_tips);
            String protocolTips = protocolTipsText.getText().toString();
            SpannableString spannableString = new SpannableString(protocolTips);
            // Colours the last 4 characters of the tip string. This assumes the string resource
            // ends with the 4-character link text and is at least 4 characters long. A shorter
            // string would give a negative start and make setSpan throw.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff28d19d"))
                    , protocolTips.length() - 4, protocolTips.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The clickable span covers the same 4 characters. Clicking it copies protocolUrl, the
            // full-size protocol image address, which may be null if the server sent no resource
            // info.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // 复制担保协议地址
                    ClipboardUtils.getInstance().copy(protocolUrl, mContext);
                    Toast.makeText(mContext, String.format(getString(R.string.copy_toast), mContext.getString(R.string.guarantee_protocol)), Toast.LENGTH_SHORT).show();
                }
            }, protocolTips.length() - 4, protocolTips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 显示 spannableString
            protocolTipsText.setText(spannableString);
            // 要想TextView控件的点击事件生效就必须要添加此方法
            protocolTipsText.setMovementMethod(LinkMovementMethod.getInstance());

            uploadProtocolImage.setOnClickListener(this);

            protocolView.setOnClickListener(this);

            // Types 6 and 7 keep their drafts in publicAccountRequest3 and publicAccountRequest4,
            // not in fieldNameCache, because they have several fields per page.
            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.guaranteeProtocol)) {
                guaranteeProtocolUrl = ZfbAccountConstants.publicAccountRequest3.guaranteeProtocol;
                showGuaranteeImage(1, "guarantee_protocol");
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.guaranteeProtocol)) {
                    guaranteeProtocolUrl = accountInfo.certificateInfo.guaranteeProtocol;
                    showGuaranteeImage(3, "guarantee_protocol");
                }
            }

            // 第一担保人
            firstGuarantorNameEdit = (EditText) findViewById(R.id.et_first_name);
            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.firstGuarantorName)) {
                firstGuarantorNameEdit.setText(ZfbAccountConstants.publicAccountRequest3.firstGuarantorName);
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorName)) {
                    firstGuarantorNameEdit.setText(accountInfo.certificateInfo.firstGuarantorName);
                }
            }

            firstGuarantorIdEdit = (EditText) findViewById(R.id.et_first_id_card);
            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdCard)) {
                firstGuarantorIdEdit.setText(ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdCard);
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorIdCard)) {
                    firstGuarantorIdEdit.setText(accountInfo.certificateInfo.firstGuarantorIdCard);
                }
            }

        	exampleFirstHandImage = (ImageView) findViewById(R.id.iv_example_first_guarantee_hand_photo);
        	firstHandImage = (ImageView) findViewById(R.id.iv_first_guarantee_hand_photo);
        	firstHandView = findViewById(R.id.v_first_guarantee_hand_photo);
            uploadFirstHandImage = (ImageView) findViewById(R.id.iv_upload_first_guarantee_hand_photo);
        	exampleFirstHandText = (TextView) findViewById(R.id.tv_example_first_guarantee_hand_photo);
        	uploadFirstHandImage.setOnClickListener(this);

            firstHandView.setOnClickListener(this);

            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdImage)) {
                firstGuarantorIdImage = ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdImage;
                showGuaranteeImage(1, "first_hand_id");
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorIdImage)) {
                    firstGuarantorIdImage = accountInfo.certificateInfo.firstGuarantorIdImage;
                    showGuaranteeImage(3, "first_hand_id");
                }
            }

            // 第二担保人
            secondGuarantorNameEdit = (EditText) findViewById(R.id.et_two_name);
            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.secondGuarantorName)) {
                secondGuarantorNameEdit.setText(ZfbAccountConstants.publicAccountRequest3.secondGuarantorName);
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorName)) {
                    secondGuarantorNameEdit.setText(accountInfo.certificateInfo.secondGuarantorName);
                }
            }


            secondGuarantorIdEdit = (EditText) findViewById(R.id.et_two_id_card);
            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdCard)) {
                secondGuarantorIdEdit.setText(ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdCard);
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorIdCard)) {
                    secondGuarantorIdEdit.setText(accountInfo.certificateInfo.secondGuarantorIdCard);
                }
            }

            exampleSecondHandImage = (ImageView) findViewById(R.id.iv_example_two_guarantee_hand_photo);
            secondHandImage = (ImageView) findViewById(R.id.iv_two_guarantee_hand_photo);
            secondHandView  = findViewById(R.id.v_two_guarantee_hand_photo);
            uploadSecondHandImage = (ImageView) findViewById(R.id.iv_upload_two_guarantee_hand_photo);
        	exampleSecondHandText = (TextView) findViewById(R.id.tv_example_two_guarantee_hand_photo);
        	uploadSecondHandImage.setOnClickListener(this);

            secondHandView.setOnClickListener(this);

            if (ZfbAccountConstants.publicAccountRequest3 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdImage)) {
                secondGuarantorIdImage = ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdImage;
                showGuaranteeImage(1, "second_hand_id");
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorIdImage)) {
                    secondGuarantorIdImage = accountInfo.certificateInfo.secondGuarantorIdImage;
                    showGuaranteeImage(3, "second_hand_id");
                }
            }
        } else if (certificateType == 7) { // 证件一/证件二
            ((ViewStub) findViewById(R.id.vs_seven)).inflate();
            certificateOneImage = (ImageView) findViewById(R.id.iv_certificate_one);
            certificateOneView = findViewById(R.id.v_certificate_one);
            uploadCertificateOneImage = (ImageView) findViewById(R.id.iv_upload_certificate_one);

            uploadCertificateOneImage.setOnClickListener(this);

            certificateOneView.setOnClickListener(this);

            // publicAccountRequest4 is only read here and in onUploadResult. Nothing on this page
            // creates it, so whether it is null depends on the earlier steps.
            if (ZfbAccountConstants.publicAccountRequest4 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest4.certificateOne)) {
                certificateOneUrl = ZfbAccountConstants.publicAccountRequest4.certificateOne;
                showGuaranteeImage(1, "first_certificate");
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.certificateOne)) {
                    certificateOneUrl = accountInfo.certificateInfo.certificateOne;
                    showGuaranteeImage(3, "first_certificate");
                }
            }

            certificateTwoImage = (ImageView) findViewById(R.id.iv_certificate_two);
            certificateTwoView = findViewById(R.id.v_certificate_two);

            uploadCertificateTwoImage = (ImageView) findViewById(R.id.iv_upload_certificate_two);
            uploadCertificateTwoImage.setOnClickListener(this);

            certificateTwoView.setOnClickListener(this);

            if (ZfbAccountConstants.publicAccountRequest4 != null
                    && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest4.certificateTwo)) {
                certificateTwoUrl = ZfbAccountConstants.publicAccountRequest4.certificateTwo;
                showGuaranteeImage(1, "second_certificate");
            } else if (remoteCertificateType == certificateType) {
                if (accountInfo != null && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.certificateTwo)) {
                    certificateTwoUrl = accountInfo.certificateInfo.certificateTwo;
                    showGuaranteeImage(3, "second_certificate");
                }
            }
        }

        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // Scrolls back to the top, because the inflated stub and prefilled EditTexts can leave the
        // ScrollView scrolled down to a focused field.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * type: 1-缓存的服务器文件  2-本地图片  3-接口返回的服务器文件
     */
    private void showCertificateImage(int type, int certificateType) {
        // 幼儿园
        if (certificateType == 1) {
            exampleKindergartenText.setVisibility(View.GONE);
            exampleKindergartenImage.setVisibility(View.GONE);

            if (type == 1) {

                loadImage(accountInfo.filePrefix + operationLicence + "@520w_390h_1e_1c", kindergartenImage);
            } else if (type == 2) {

                loadImage("file:///" + kindergartenLocalPath, kindergartenImage);
            } else if (type == 3) {

                loadImage(accountInfo.filePrefix + operationLicence + "@520w_390h_1e_1c", kindergartenImage);
            }
        }
        // 民办
        else if (certificateType == 2) {
            examplePrivateText.setVisibility(View.GONE);
            examplePrivateImage.setVisibility(View.GONE);


            if (type == 1) {
                loadImage(accountInfo.filePrefix + schoolLicence + "@520w_390h_1e_1c", privateImage);
            } else if (type == 2) {
                loadImage("file:///" + privateLocalPath, privateImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + schoolLicence + "@520w_390h_1e_1c", privateImage);
            }
        }
        // 法人
        else if (certificateType == 3) {
            examplePreText.setVisibility(View.GONE);
            examplePreImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + schoolOrganizationLicence + "@520w_390h_1e_1c", preImage);
            } else if (type == 2) {
                loadImage("file:///" + preLocalPath, preImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + schoolOrganizationLicence + "@520w_390h_1e_1c", preImage);
            }
        }
        // 非公司企事业单位
        else if (certificateType == 5) {
            exampleNotOfficialText.setVisibility(View.GONE);
            exampleNotOfficialImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + registerLicence + "@520w_390h_1e_1c", notOfficialImage);
            } else if (type == 2) {
                loadImage("file:///" + notOfficialLocalPath, notOfficialImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + registerLicence + "@520w_390h_1e_1c", notOfficialImage);
            }
        }
        // 公司营业执照
        else if (certificateType == 4) {
            exampleBusinessText.setVisibility(View.GONE);
            exampleBusinessImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + businessLicence + "@520w_390h_1e_1c", businessImage);
            } else if (type == 2) {
                loadImage("file:///" + businessLocalPath, businessImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + businessLicence + "@520w_390h_1e_1c", businessImage);
            }
        }
    }

    /**
     * The same three sources as showCertificateImage, but keyed by slot. The two certificate slots
     * for type 7 have no example views to hide.
     */
    private void showGuaranteeImage(int type, String key) {
        if ("guarantee_protocol".equals(key)) {// 担保协议
            exampleProtocolText.setVisibility(View.GONE);
            exampleProtocolImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + guaranteeProtocolUrl + "@520w_390h_1e_1c", protocolImage);
            } else if (type == 2) {
                loadImage("file:///" + protocolLocalPath, protocolImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + guaranteeProtocolUrl + "@520w_390h_1e_1c", protocolImage);
            }
        } else if ("first_hand_id".equals(key)) {// 第一担保人
            exampleFirstHandText.setVisibility(View.GONE);
            exampleFirstHandImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + firstGuarantorIdImage + "@520w_390h_1e_1c", firstHandImage);
            } else if (type == 2) {
                loadImage("file:///" + firstIdLocalPath, firstHandImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + firstGuarantorIdImage + "@520w_390h_1e_1c", firstHandImage);
            }
        } else if ("second_hand_id".equals(key)) {// 第二担保人
            exampleSecondHandText.setVisibility(View.GONE);
            exampleSecondHandImage.setVisibility(View.GONE);

            if (type == 1) {
                loadImage(accountInfo.filePrefix + secondGuarantorIdImage + "@520w_390h_1e_1c", secondHandImage);
            } else if (type == 2) {
                loadImage("file:///" + secondIdLocalPath, secondHandImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + secondGuarantorIdImage + "@520w_390h_1e_1c", secondHandImage);
            }
        } else if ("first_certificate".equals(key)) {// 第一证书
            if (type == 1) {
                loadImage(accountInfo.filePrefix + certificateOneUrl + "@520w_390h_1e_1c", certificateOneImage);
            } else if (type == 2) {
                loadImage("file:///" + certificateOneLocalPath, certificateOneImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + certificateOneUrl + "@520w_390h_1e_1c", certificateOneImage);
            }
        } else if ("second_certificate".equals(key)) {// 第二证书
            if (type == 1) {
                loadImage(accountInfo.filePrefix + certificateTwoUrl + "@520w_390h_1e_1c", certificateTwoImage);
            } else if (type == 2) {
                loadImage("file:///" + certificateTwoLocalPath, certificateTwoImage);
            } else if (type == 3) {
                loadImage(accountInfo.filePrefix + certificateTwoUrl + "@520w_390h_1e_1c", certificateTwoImage);
            }
        }
    }

    /**
     * Uses fresh display options for every call, with exact scaling and RGB_565 to cut bitmap
     * memory on large certificate photos.
     */
    private void loadImage(String url, ImageView imageView){
        ImageLoader.getInstance().displayImage(url, imageView, buildDisplayOptions());
    }

    /**
     * 判断证书内容是否为空
     */
    private boolean isCertificateEmpty(int type) {

        if (type == 1) {
            return TextUtils.isEmpty(kindergartenLocalPath) && TextUtils.isEmpty(operationLicence);
        } else if (type == 2) {
            return TextUtils.isEmpty(privateLocalPath) && TextUtils.isEmpty(schoolLicence);
        } else if (type == 3) {
            return TextUtils.isEmpty(preLocalPath) && TextUtils.isEmpty(schoolOrganizationLicence);
        } else if (type == 5) {
            return TextUtils.isEmpty(notOfficialLocalPath) && TextUtils.isEmpty(registerLicence);
        } else if (type == 4) {
            return TextUtils.isEmpty(businessLocalPath) && TextUtils.isEmpty(businessLicence);
        }

        return true;
    }

    /**
     * A slot counts as filled if it has either a local pick or an uploaded file name. Unknown keys
     * count as empty.
     */
    private boolean isProtocolEmpty(String key) {
        if ("guarantee_protocol".equals(key)) { // 担保协议
            return TextUtils.isEmpty(protocolLocalPath) && TextUtils.isEmpty(guaranteeProtocolUrl);
        } else if ("first_hand_id".equals(key)) { // 第一担保人
            return TextUtils.isEmpty(firstIdLocalPath) && TextUtils.isEmpty(firstGuarantorIdImage);
        } else if ("second_hand_id".equals(key)) { // 第二担保人
            return TextUtils.isEmpty(secondIdLocalPath) && TextUtils.isEmpty(secondGuarantorIdImage);
        } else if ("first_certificate".equals(key)) { // 第一证书
            return TextUtils.isEmpty(certificateOneLocalPath) && TextUtils.isEmpty(certificateOneUrl);
        } else if ("second_certificate".equals(key)) {// 证书二
            return TextUtils.isEmpty(certificateTwoLocalPath) && TextUtils.isEmpty(certificateTwoUrl);
        }

        return true;
    }

    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == net.torritra.wisdomtree.core.R.id.btn_submit) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "对公开户-提交幼儿园信息", pageName);
            submitApplication();

        } else if (i == R.id.iv_upload_kindergarten_allow) {
            // For types 1 to 5, pendingKey is not set, because onUploadResult and
            // acceptPickedImage route by certificateType alone.
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");

        } else if (i == R.id.iv_upload_private_allow) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");

        } else if (i == R.id.iv_upload_pre_allow) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");

        } else if (i == R.id.iv_upload_not_offical) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");

        } else if (i == R.id.iv_upload_business) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");

        } else if (i == R.id.iv_upload_guarantee_protocol) {
            // pendingKey is set after the dialog is shown. This works because the choice arrives
            // later, in onPicSourceSelected. Setting it before the dialog has the same effect.
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingKey = "guarantee_protocol";

        } else if (i == R.id.iv_upload_first_guarantee_hand_photo) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingKey = "first_hand_id";

        } else if (i == R.id.iv_upload_two_guarantee_hand_photo) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingKey = "second_hand_id";

        } else if (i == R.id.iv_upload_certificate_one) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingKey = "first_certificate";

        } else if (i == R.id.iv_upload_certificate_two) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingKey = "second_certificate";


        } else if (i == R.id.v_kindergarten_allow) {
            // 幼儿园
            showExampleImage();

        } else if (i == R.id.v_private_allow) {
            // 民办
            showExampleImage();

        } else if (i == R.id.v_pre_allow) {
            // 法人
            showExampleImage();

        } else if (i == R.id.v_not_offical) {
            // 非公司
            showExampleImage();

        } else if (i == R.id.v_business) {
            // 营业执照
            showExampleImage();

        } else if (i == R.id.v_guarantee_protocol) {
            // 担保协议
            previewImage("guarantee_protocol");

        } else if (i == R.id.v_first_guarantee_hand_photo) {
            // 第一担保人
            previewImage("first_hand_id");

        } else if (i == R.id.v_two_guarantee_hand_photo) {
            // 第二担保人
            previewImage("second_hand_id");

        } else if (i == R.id.v_certificate_one) {
            // 证书一
            previewImage("first_certificate");

        } else if (i == R.id.v_certificate_two) {
            // 证书二
            previewImage("second_certificate");

        } else if (i == R.id.tv_down_template_guarantee_protocol) {
            // 下载模板：实质是保存担保协议的原图
            if (!TextUtils.isEmpty(protocolUrl)) {
                // Saves the protocol's full-size image as the "template". The download link is
                // disabled while the save runs, so repeated taps cannot start parallel downloads.
                savePhoto(protocolUrl, downloadTemplateText);
            }
        } else if (i == R.id.ll_zfb_root) {
            // 收起键盘
            KeyboardUtil.hideKeyboard(inputMethodManager, getActivity());
        }
    }

    private void savePhoto(String url, View v) {
        String filename = url.substring(url.lastIndexOf("/") + 1, url.length());
        String downPicPath = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/TorveTia_Pic/";
        String wholeName = "";
        String extension = FileUtils2.getExtension(filename);
        if (TextUtils.isEmpty(extension)) {
            wholeName = filename + ".jpg";
        } else {
            wholeName = filename;
        }

        boolean isExist = net.torritra.utils.image.ImageUtils.fileExists(mContext, downPicPath + wholeName);
        if (isExist) {
            Toast.makeText(mContext, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {
            File saveFile = net.torritra.utils.image.ImageUtils.prepareFile(mContext, downPicPath + wholeName);
            if (saveFile != null) {
                v.setClickable(false);
                Toast.makeText(mContext, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
                String filePath = saveFile.getAbsolutePath();

                // 本地图片直接复制到相册目录
                if (url.startsWith("file:///")) {
                    try {
                        url = url.replace("file:///", "");
                        FileUtils2.copyFile(new File(url), saveFile);
                        Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(saveFile)));
                        v.setClickable(true);
                    } catch (Exception e) {
                        v.setClickable(true);
                        e.printStackTrace();
                    }
                } else {
                    ImageDownloader.getInstance().download(url, filePath, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {

                        }

                        @Override
                        public void onSuccess(File file) {
                            Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                            }
                            v.setClickable(true);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CrashReport.postCatchedException(e);
                            v.setClickable(true);
                        }
                    });
                }

            }
        }
    }

    /**
     * Checks only the fields for the current type, in on-screen order, and stops at the first
     * empty field with a toast. Only server file names are sent, never local paths, so an image
     * that was picked but failed to upload counts as missing. For type 7, one certificate is
     * enough.
     */
    private void submitApplication() {
        ZfbOpenPublicAccountRequest request = new ZfbOpenPublicAccountRequest();

        if (certificateType == 1) { // 幼儿园
            if (TextUtils.isEmpty(operationLicence)) {
                Toast.makeText(mContext, mContext.getString(titleResIds[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            request.operationLicence = operationLicence;
        } else if (certificateType == 2) {// 民办
            if (TextUtils.isEmpty(schoolLicence)) {
                Toast.makeText(mContext, mContext.getString(titleResIds[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            request.schoolLicence = schoolLicence;
        } else if (certificateType == 3) { // 法人
            if (TextUtils.isEmpty(schoolOrganizationLicence)) {
                Toast.makeText(mContext, mContext.getString(titleResIds[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            request.schoolOrganizationLicence = schoolOrganizationLicence;
        } else if (certificateType == 4) { // 营业执照
            if (TextUtils.isEmpty(businessLicence)) {
                Toast.makeText(mContext, mContext.getString(titleResIds[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            request.bussinessLicense = businessLicence;
        } else if (certificateType == 5) { // 非公司企事业
            if (TextUtils.isEmpty(registerLicence)) {
                Toast.makeText(mContext, mContext.getString(titleResIds[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            request.registerLicence = registerLicence;
        } else if (certificateType == 6) { // 担保协议
            if (TextUtils.isEmpty(guaranteeProtocolUrl)) {
                Toast.makeText(mContext, mContext.getString(R.string.guarantee_protocol) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.guaranteeProtocol = guaranteeProtocolUrl;
            }

            if (TextUtils.isEmpty(firstGuarantorNameEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第一担保人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.firstGuarantorName = firstGuarantorNameEdit.getText().toString().trim();
            }

            if (TextUtils.isEmpty(firstGuarantorIdEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第一担保人身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Spaces are stripped from ID numbers, so "110 101" is sent as "110101". Names are
                // only trimmed.
                request.firstGuarantorIdCard = firstGuarantorIdEdit.getText().toString().trim().replace(" ", "");
            }
            if (TextUtils.isEmpty(firstGuarantorIdImage)) {
                Toast.makeText(mContext, "第一担保人手持身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.firstGuarantorIdImage = firstGuarantorIdImage;
            }


            if (TextUtils.isEmpty(secondGuarantorNameEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第二担保人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.secondGuarantorName = secondGuarantorNameEdit.getText().toString().trim();
            }

            if (TextUtils.isEmpty(secondGuarantorIdEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第二担保人身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.secondGuarantorIdCard = secondGuarantorIdEdit.getText().toString().trim().replace(" ", "");
            }
            if (TextUtils.isEmpty(secondGuarantorIdImage)) {
                Toast.makeText(mContext, "第二担保人手持身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                request.secondGuarantorIdImage = secondGuarantorIdImage;
            }

        } else if (certificateType == 7) { // 证书
            if (TextUtils.isEmpty(certificateOneUrl) && TextUtils.isEmpty(certificateTwoUrl)) {
                Toast.makeText(mContext, "证件一和证件二不能同时为空", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!TextUtils.isEmpty(certificateOneUrl)) {
                request.certificateOne = certificateOneUrl;
            }

            if (!TextUtils.isEmpty(certificateTwoUrl)) {
                request.certificateTwo = certificateTwoUrl;
            }
        }

        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.isAuth = isAuth;
        // accountType 2, financeType 3 and setup 3 are fixed for this step. financeType 3 is also
        // what is passed to the success page.
        request.accountType = 2;
        request.financeType = 3;
        request.certificateType = certificateType;

        request.setup = 3;

        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_OPEN_ACCOUNT, request, ZfbOpenPublicAccountResult.class,
                new ResponseCallback<ZfbOpenPublicAccountResult>() {
                    @Override
                    public void onSuccess(ZfbOpenPublicAccountResult result) throws Exception {
                        dismissLoadingFrame();
                        // Any outcome other than result == 1, including a null body, leaves the
                        // page open and the draft kept, with no message.
                        if (result != null && result.data != null) {
                            if (result.data.result == 1) {
                                submitted = true;
                                // 清除本地配置
                                clearCachedForms();

                                //发送广播关闭页面
                                Intent intent = new Intent();
                                intent.setAction("close");
                                // The "close" broadcast also reaches this fragment's own receiver,
                                // so the page finishes twice. startActivity still runs from the
                                // fragment after finish has been called.
                                getActivity().sendBroadcast(intent);// 关闭之前的页面
                                getActivity().finish();

                                //跳入提交成功的页面
                                Intent intent2 = new Intent(mContext, ZfbSubmitSucceedAct.class);
                                intent2.putExtra("finance_type", 3);
                                startActivity(intent2);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Object error) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * Clears every static draft shared by the private-account and public-account flows, so that
     * the next time the flow is opened, it starts empty.
     */
    private void clearCachedForms() {
        ZfbAccountConstants.privateAccountBaseRequest = null;
        ZfbAccountConstants.privateAccountBaseRequestCopy = null;

        ZfbAccountConstants.publicAccountRequest1 = null;
        ZfbAccountConstants.publicAccountRequest2 = null;
        ZfbAccountConstants.publicAccountRequest3 = null;
        ZfbAccountConstants.publicAccountRequest4 = null;

        ZfbAccountConstants.privateAccountCertRequest = null;
        ZfbAccountConstants.privateAccountCertRequestCopy = null;

        ZfbAccountConstants.fieldNameCache = null;
    }

    // 未上传时查看参考示例，否则查看已选图片
    private void showExampleImage() {
        if (isCertificateEmpty(certificateType)) {
            BundleParamsBean paramBean = new BundleParamsBean();
            paramBean.addParam("title", mContext.getString(titleResIds[certificateType - 1]) + "参考示例");
            paramBean.addParam("imageId", exampleDrawableIds[certificateType - 1]);
            ActivityNavigator.startActivityWithParams(mContext, ShowBigImgFrg.class, paramBean);
        } else {
            PictureBean pictureBean = new PictureBean();
            Intent intent = new Intent(mContext, PhotoBrowserAct.class);

            if (certificateType == 1) { // 幼儿园办学
                if (TextUtils.isEmpty(kindergartenLocalPath)) {
                    if (accountInfo != null && operationLicence != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + operationLicence;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + kindergartenLocalPath;
                }
            } else if (certificateType == 2) { // 民办学校证照
                if (TextUtils.isEmpty(privateLocalPath)) {
                    if (accountInfo != null && schoolLicence != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + schoolLicence;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + privateLocalPath;
                }
            } else if (certificateType == 3) {  // 法人单位
                if (TextUtils.isEmpty(preLocalPath)) {
                    if (accountInfo != null && schoolOrganizationLicence != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + schoolOrganizationLicence;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + preLocalPath;
                }
            } else if (certificateType == 5) { // 非公司
                if (TextUtils.isEmpty(notOfficialLocalPath)) {
                    if (accountInfo != null && registerLicence != null) {
                        pictureBean.original_pic = accountInfo.filePrefix +  registerLicence;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + notOfficialLocalPath;
                }
            } else if (certificateType == 4) {  // 公司企业营业执照
                if (TextUtils.isEmpty(businessLocalPath)) {
                    if (accountInfo != null && businessLicence != null) {
                        pictureBean.original_pic = accountInfo.filePrefix +  businessLicence;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + businessLocalPath;
                }
            }

            if (ListUtils.size(photoPreviewList) > 0) {
                photoPreviewList.set(0, pictureBean);
            } else {
                photoPreviewList.add(0, pictureBean);
            }
            intent.putExtra("mPosition", 0);
            intent.putExtra("pic_list", photoPreviewList);
            intent.putExtra("show_action", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * For empty slots: the protocol opens the V2 browser on the server template, or on whatever
     * protocolPreviewList already holds if demoUrl is empty. The hand-held ID slots open a shared
     * example. The empty certificate slots for type 7 do nothing.
     */
    private void previewImage(String key) {
        if (isProtocolEmpty(key)) {
            if ("guarantee_protocol".equals(key)) {// 担保协议
                if (!TextUtils.isEmpty(demoUrl)) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.original_pic = demoUrl;

                    if (ListUtils.size(protocolPreviewList) > 0) {
                        protocolPreviewList.set(0, pictureBean);
                    } else {
                        protocolPreviewList.add(0, pictureBean);
                    }
                }

                // 直接跳转V2
                Intent v2Intent = new Intent(mContext, PhotoBrowserV2Act.class);
                v2Intent.putExtra("mPosition", 0);
                v2Intent.putExtra("pic_list", protocolPreviewList);
                v2Intent.putExtra("isHideBottom", true);
                v2Intent.putExtra("show_action", false);
                v2Intent.putExtra("down_url", protocolUrl);

                mContext.startActivity(v2Intent);

            } else if ("first_hand_id".equals(key) || "second_hand_id".equals(key)) {// 担保人手持身份证
                BundleParamsBean paramBean = new BundleParamsBean();
                paramBean.addParam("title", mContext.getString(imageTitleResIds.get(key)) + "参考示例");
                paramBean.addParam("imageId", R.drawable.bg_photo_id);
                ActivityNavigator.startActivityWithParams(mContext, ShowBigImgFrg.class, paramBean);
            }
        } else {
            PictureBean pictureBean = new PictureBean();
            Intent intent = new Intent(mContext, PhotoBrowserAct.class);
            if ("guarantee_protocol".equals(key)) { // 担保协议
                if (TextUtils.isEmpty(protocolLocalPath)) {
                    if (accountInfo != null && guaranteeProtocolUrl != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + guaranteeProtocolUrl;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + protocolLocalPath;
                }
            } else if ("first_hand_id".equals(key)) { // 第一担保人
                if (TextUtils.isEmpty(firstIdLocalPath)) {
                    if (accountInfo != null && firstGuarantorIdImage != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + firstGuarantorIdImage;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + firstIdLocalPath;
                }
            } else if ("second_hand_id".equals(key)) { // 第二担保人
                if (TextUtils.isEmpty(secondIdLocalPath)) {
                    if (accountInfo != null && secondGuarantorIdImage != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + secondGuarantorIdImage;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + secondIdLocalPath;
                }
            } else if ("first_certificate".equals(key)) { // 证书一
                if (TextUtils.isEmpty(certificateOneLocalPath)) {
                    if (accountInfo != null && certificateOneUrl != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + certificateOneUrl;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + certificateOneLocalPath;
                }
            } else if ("second_certificate".equals(key)) { // 证书二
                if (TextUtils.isEmpty(certificateTwoLocalPath)) {
                    if (accountInfo != null && certificateTwoUrl != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + certificateTwoUrl;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + certificateTwoLocalPath;
                }
            }

            if (ListUtils.size(photoPreviewList) > 0) {
                photoPreviewList.set(0, pictureBean);
            } else {
                photoPreviewList.add(0, pictureBean);
            }

            intent.putExtra("mPosition", 0);
            intent.putExtra("pic_list", photoPreviewList);
            intent.putExtra("show_action", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * Option 0 uses the camera and option 1 uses the album. The album request code is 1, and the
     * camera result is handled as code 2, which handleActivityResult expects. Both paths end in
     * handleActivityResult.
     */
    @Override
    public void onPicSourceSelected(int option) {
        switch (option) {
            case 0: // 拍照
                cameraFile = new File(FileUtils2.getAppExternalDir(mContext, Environment.DIRECTORY_PICTURES), net.torritra.utils.image.ImageUtils.generateFileName());
                net.torritra.utils.image.ImageUtils.startCameraForResult(this, cameraFile);
                break;
            case 1: // 相册
                Intent intent = new Intent(mContext, PhotoSelectActivity.class);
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
        handleActivityResult(requestCode, resultCode, data, this);
    }


    /**
     * Cancelled or failed picks do nothing. The pick is shown
     * locally first, then uploaded only if acceptPickedImage accepts it.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, ImageUploader.UploadListener listener) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 相册
                    ArrayList<String> paths = data.getStringArrayListExtra("imageFileList");

                    // This reads the album result without a null check. Only the first path is
                    // used, because the picker was asked for one image ("num" = 1).
                    if (paths.size() == 0) {
                        return;
                    }
                    pickedImagePath = paths.get(0);

                    if (!TextUtils.isEmpty(pickedImagePath)) {
                        pendingImagePaths.add(pickedImagePath);
                    }

                    if (acceptPickedImage()) {
                        uploadPendingImages();
                    }
                    break;

                case 2: // 拍照
                    // The camera result reads the static cameraFile in ImageUtils, not this
                    // fragment's own cameraFile field. It is cleared after use, so a stale capture
                    // cannot be reused.
                    if (net.torritra.utils.image.ImageUtils.cameraFile != null && net.torritra.utils.image.ImageUtils.cameraFile.exists()) {
                        pickedImagePath = net.torritra.utils.image.ImageUtils.cameraFile.getAbsolutePath();
                        net.torritra.utils.image.ImageUtils.cameraFile = null;

                        if (!TextUtils.isEmpty(pickedImagePath)) {
                            pendingImagePaths.add(pickedImagePath);
                        }

                        if (acceptPickedImage()) {
                            uploadPendingImages();
                        }

                    } else {

                        Toast.makeText(mContext, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Gets the server id for the uploaded image. The part before the first "|" is the stored file
     * name, so "abc.jpg|meta" stores "abc.jpg". An empty id means the upload failed: the local
     * preview stays, but the file name is not set, so submitting will still report the field as
     * empty.
     */
    @Override
    public void onUploadResult(String fileId) {

        if (TextUtils.isEmpty(fileId)) {
            Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.fail_upload), Toast.LENGTH_SHORT).show();
            if (pendingImagePaths != null) {
                pendingImagePaths.clear();
            }
            return;
        }

        String[] file = fileId.split("\\|");
        String fileName = file[0];

        // Each upload is written to both the field used for submitting and the static draft, so
        // that the value survives leaving and reopening this step.
        if (certificateType == 6) { // 担保协议
            if (ZfbAccountConstants.publicAccountRequest3 == null) {
                ZfbAccountConstants.publicAccountRequest3 = new ZfbOpenPublicAccountRequest();
            }
            if ("guarantee_protocol".equals(pendingKey)) {
                guaranteeProtocolUrl = fileName;
                ZfbAccountConstants.publicAccountRequest3.guaranteeProtocol = fileName;
            } else if ("first_hand_id".equals(pendingKey)) {
                firstGuarantorIdImage = fileName;
                ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdImage = fileName;
            } else if ("second_hand_id".equals(pendingKey)) {
                secondGuarantorIdImage = fileName;
                ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdImage = fileName;
            }
        } else if (certificateType == 7) {
            if ("first_certificate".equals(pendingKey)) {
                certificateOneUrl = fileName;
                ZfbAccountConstants.publicAccountRequest4.certificateOne = fileName;
            } else if ("second_certificate".equals(pendingKey)) {
                certificateTwoUrl = fileName;
                ZfbAccountConstants.publicAccountRequest4.certificateTwo = fileName;
            }

        } else { // 其他证书
            if (certificateType == 1) { // 幼儿园
                operationLicence = fileName;
            } else if (certificateType == 2) { // 民办
                schoolLicence = fileName;
            } else if (certificateType == 3) { // 法人
                schoolOrganizationLicence = fileName;
            } else if (certificateType == 5) { // 非公司
                registerLicence = fileName;
            } else if (certificateType == 4) { // 营业执照
                businessLicence = fileName;
            }

            if (ZfbAccountConstants.fieldNameCache == null) {
                ZfbAccountConstants.fieldNameCache = new HashMap<>();
            }
            ZfbAccountConstants.fieldNameCache.put(certificateType, fileName);
        }

        if (pendingImagePaths != null) {
            pendingImagePaths.clear();
        }
    }

    protected void uploadPendingImages() {
        if (ListUtils.size(pendingImagePaths) > 0) {
            imageUploader = new ImageUploader(this, pendingImagePaths, ApiUrls.UPLOAD_IMAGE,
                    mContext, getFragmentManager());
            imageUploader.start();
        }
    }

    @Override
    public void onPause() {
        // Saves the typed guarantor data on every pause, so that returning to this step restores
        // it. This only applies to type 6, which is the only type with text fields.
        super.onPause();
        saveDraftInput();
    }

    private void saveDraftInput() {
        if (!submitted) {
            if (certificateType == 6) {
                if (ZfbAccountConstants.publicAccountRequest3 == null) {
                    ZfbAccountConstants.publicAccountRequest3 = new ZfbOpenPublicAccountRequest();
                }

                if (firstGuarantorNameEdit != null) {
                    ZfbAccountConstants.publicAccountRequest3.firstGuarantorName = firstGuarantorNameEdit.getText().toString().trim();
                }
                // An ID field only overwrites the draft when it is non-empty, so clearing an ID
                // field keeps the old draft value. A name field always overwrites, even with an
                // empty string.
                if (firstGuarantorIdEdit != null && !TextUtils.isEmpty(firstGuarantorIdEdit.getText().toString().trim())) {
                    ZfbAccountConstants.publicAccountRequest3.firstGuarantorIdCard = firstGuarantorIdEdit.getText().toString().trim().replace(" ", "");
                }
                if (secondGuarantorNameEdit != null) {
                    ZfbAccountConstants.publicAccountRequest3.secondGuarantorName = secondGuarantorNameEdit.getText().toString().trim();
                }
                if (secondGuarantorIdEdit != null && !TextUtils.isEmpty(secondGuarantorIdEdit.getText().toString().trim())) {
                    ZfbAccountConstants.publicAccountRequest3.secondGuarantorIdCard = secondGuarantorIdEdit.getText().toString().trim().replace(" ", "");
                }
            }
        }
    }


    /**
     * Rejects an empty path, and any file of 8 MB or more (1024 * 1024 * 8 = 8,388,608 bytes). On
     * success, it records the local path for the active slot and shows the local preview before
     * the upload starts. If the file is too large, pendingImagePaths is cleared so the rejected
     * path is never uploaded.
     */
    private boolean acceptPickedImage() {
        if (TextUtils.isEmpty(pickedImagePath)) {
            Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT).show();
            return false;
        }

        File imageFile = FileUtils2.getFileFromUri(mContext, Uri.parse("file:///" + pickedImagePath));
        if (imageFile.length() >= 1024 * 1024 * 8) {
            Toast.makeText(mContext, "照片不能超过8MB", Toast.LENGTH_SHORT).show();
            pendingImagePaths.clear();
            return false;
        }

        if (certificateType == 6) {
            // 担保协议
            if ("guarantee_protocol".equals(pendingKey)) {
                protocolLocalPath = pickedImagePath;
            } else if ("first_hand_id".equals(pendingKey)) {
                firstIdLocalPath = pickedImagePath;
            } else if ("second_hand_id".equals(pendingKey)) {
                secondIdLocalPath = pickedImagePath;
            }
            showGuaranteeImage(2, pendingKey);

        } else if (certificateType == 7) {
            if ("first_certificate".equals(pendingKey)) {
                certificateOneLocalPath = pickedImagePath;
            } else if ("second_certificate".equals(pendingKey)) {
                certificateTwoLocalPath = pickedImagePath;
            }
            showGuaranteeImage(2, pendingKey);

        } else {
            // 其他证书
            if (certificateType == 1) {
                kindergartenLocalPath = pickedImagePath;
            } else if (certificateType == 2) {
                privateLocalPath = pickedImagePath;
            } else if (certificateType == 3) {
                preLocalPath = pickedImagePath;
            } else if (certificateType == 5) {
                notOfficialLocalPath = pickedImagePath;
            } else if (certificateType == 4) {
                businessLocalPath = pickedImagePath;
            }
            showCertificateImage(2, certificateType);
        }
        return true;
    }
}
