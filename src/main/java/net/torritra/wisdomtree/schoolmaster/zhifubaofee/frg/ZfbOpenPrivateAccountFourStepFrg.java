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
import android.text.Spannable;
import android.text.SpannableString;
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

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFrg;
import net.torritra.utils.image.ImageUtils;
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
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountCertificateRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountCertificateResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.ShowBigImgFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.KeyboardUtil;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.act.ZfbSubmitSucceedAct;

public class ZfbOpenPrivateAccountFourStepFrg extends BaseFrg implements ImageUploader.UploadListener,
        ChoosePicDialog.PicSelectListener {
    // 上传图片所对应的字段key
    private static final String REFUSE_GUARANTEE_PROTOCOL = "guarantee_protocol";
    private static final String REFUSE_FIRST_HAND_ID = "first_hand_id";
    private static final String REFUSE_SECOND_HAND_ID = "second_hand_id";
    private static final String REFUSE_FIRST_CERTIFICATE = "first_certificate";
    private static final String REFUSE_SECOND_CERTIFICATE = "second_certificate";

    // 办园许可证
    private ImageView exampleKindergartenAllowImage;
    private ImageView kindergartenAllowImage;
    private ImageView uploadKindergartenAllowImage;
    private TextView exampleKindergartenAllowText;
    private View kindergartenAllowView;
    private TextView kindergartenAllowTitle;

    private ImageView examplePrivateAllowImage;
    private ImageView privateAllowImage;
    private ImageView uploadPrivateAllowImage;
    private TextView examplePrivateAllowText;
    private View privateAllowView;
    private TextView privateAllowTitle;

    private ImageView examplePreAllowImage;
    private ImageView preAllowImage;
    private ImageView uploadPreAllowImage;
    private TextView examplePreAllowText;
    private View preAllowView;
    private TextView preAllowTitle;

    private ImageView exampleNotOfficalImage;
    private ImageView notOfficalImage;
    private ImageView uploadNotOfficalImage;
    private TextView exampleNotOfficalText;
    private View notOfficalView;
    private TextView notOfficalTitle;

    private ImageView exampleBusinessImage;
    private ImageView businessImage;
    private ImageView uploadBusinessImage;
    private TextView exampleBusinessText;
    private View businessView;
    private TextView businessTitle;

    // 担保函
    private ImageView exampleGuaranteeProtocolImage;
    private ImageView guaranteeProtocolImage;
    private View guaranteeProtocolView;
    private TextView downloadTemplateText;
    private ImageView uploadGuaranteeProtocolImage;
    private TextView exampleGuaranteeProtocolText;
    private TextView guaranteeProtocolTips;
    // 第一个担保人
    private EditText firstGuarantorNameEdit;
    private EditText firstGuarantorIdCardEdit;
    private ImageView exampleFirstGuaranteeHandPhoto;
    private ImageView firstGuaranteeHandPhoto;
    private View firstGuaranteeHandPhotoView;
    private ImageView uploadFirstGuaranteeHandPhoto;
    private TextView exampleFirstGuaranteeHandPhotoText;
    // 第二个担保人
    private EditText secondGuarantorNameEdit;
    private EditText secondGuarantorIdCardEdit;
    private ImageView exampleTwoGuaranteeHandPhoto;
    private ImageView twoGuaranteeHandPhoto;
    private View twoGuaranteeHandPhotoView;
    private ImageView uploadTwoGuaranteeHandPhoto;
    private TextView exampleTwoGuaranteeHandPhotoText;
    // 证件一
    private ImageView certificateOneImage;
    private View certificateOneView;
    private ImageView uploadCertificateOne;
    // 证件二
    private ImageView certificateTwoImage;
    private View certificateTwoView;
    private ImageView uploadCertificateTwo;

    private Button submitButton;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private TextView receivablesTipsText;

    // 幼儿园
    private String kindergartenLocalPath;
    private String kindergartenAllowPath;

    private String privateLocalPath;
    private String privateAllowPath;

    private String preLocalPath;
    private String preAllowPath;

    private String notOfficalLocalPath;
    private String notOfficalPath;

    private String businessLocalPath;
    private String businessPath;

    // 担保函
    private String guaranteeProtocolLocalPath;
    private String guaranteeProtocolPath;
    private String guaranteeProtocolDemoUrl;
    private String guaranteeProtocolDemoSmallUrl;
    private String guaranteeProtocolUrl;
    // 第一个担保人
    private String firstHandIdLocalPath;
    private String firstHandIdPath;
    // 第二个担保人
    private String secondHandIdLocalPath;
    private String secondHandIdPath;
    // 证件一
    private String firstCertificateLocalPath;
    private String firstCertificatePath;
    // 证件二
    private String secondCertificateLocalPath;
    private String secondCertificatePath;

    private List<String> selectedImagePaths = new ArrayList<>();
    private String selectedImagePath;

    public ArrayList<PictureBean> pictures = new ArrayList<>();
    public ArrayList<PictureBean> recentPictures = new ArrayList<>();

    private File cameraPhotoFile;
    private ImageUploader uploadTask;

    private int certificateType;
    private int isAuth;
    private boolean submitted;

    private int[] certificateTitles = {R.string.kindergarten_allow, R.string.private_allow,
            R.string.pre_allow, R.string.business, R.string.not_offical};

    private int[] exampleImages = {R.drawable.bg_parkpermit, R.drawable.bg_private_school,
            R.drawable.bg_preschool_education_institution, R.drawable.img_license,
            net.torritra.wisdomtree.core.R.drawable.bg_non_enterprise_units};

    private MyReceiver closeReceiver;
    private String pageTitle;
    private AccountInfoResult.AccountInfoData accountInfo;

    private InputMethodManager imm;

    private int serverCertificateType;
    private String[] refuseFields;
    private HashMap<String, Integer> keyTitleMap = new HashMap<>();
    // 当前正在上传的证照类型（用于担保函/证件的key标识）
    private String pendingUploadKey;

    @Override
    public int contentView() {
        return R.layout.frg_open_private_account_four_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    /**
     * The page is built from the arguments' certificateType. Without a params bundle, no type stub
     * is inflated, no submit listener is attached, and no close receiver is registered.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account), true);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        pageTitle = mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account);
        rootLayout = (LinearLayout) findViewById(R.id.ll_zfb_root);
        rootLayout.setOnClickListener(this);
        receivablesTipsText = (TextView) findViewById(R.id.tv_sumbit_receivables_info_tips);
        fillKeyTitleMap();

        SCHelperUtil.getInstance().track_app_browse(mContext, "对私开户-提交幼儿园信息", "", "", "", "");
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            certificateType = paramsBean.getIntParam("certificateType");
            // Defaults to 0 when absent. It is passed unchanged in the submit request.
            isAuth = paramsBean.getIntParam("ISAUTH", 0);

            // 类型7使用单独的提示文案
            if (certificateType == 7) {
                receivablesTipsText.setText(mContext.getString(net.torritra.wisdomtree.core.R.string.sumbit_receivables_type_six_tips));
            }

            //取缓存中的数据
            accountInfo = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
            if (accountInfo != null) {
                String refuse = accountInfo.refuseField;
                if (!TextUtils.isEmpty(refuse)) {
                    // refuseFields is filled from the comma-separated list but is not read
                    // anywhere in this class.
                    refuseFields = refuse.split(",");
                }

                if (accountInfo.certificateInfo != null) {
                    // serverCertificateType is the type the server already holds. Server images
                    // and texts are reused only when it equals the type chosen for this page.
                    serverCertificateType = accountInfo.certificateInfo.certificateType;
                }
                if (accountInfo.resourceInfo != null) {
                    guaranteeProtocolDemoUrl = accountInfo.resourceInfo.guaranteeProtocolDemoUrl;
                    guaranteeProtocolDemoSmallUrl = accountInfo.resourceInfo.guaranteeProtocolDemoSmallUrl;
                    guaranteeProtocolUrl = accountInfo.resourceInfo.guaranteeProtocolUrl;
                }
            }

            setupTypeViews(certificateType);

            // 注册关闭接收器
            closeReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter("close");
            getActivity().registerReceiver(closeReceiver, filter);
        }
    }

    private void fillKeyTitleMap() {
        keyTitleMap.put(ZfbOpenPrivateAccountFourStepFrg.REFUSE_GUARANTEE_PROTOCOL, R.string.guarantee_protocol);
        keyTitleMap.put(ZfbOpenPrivateAccountFourStepFrg.REFUSE_FIRST_HAND_ID, R.string.hand_photo);
        keyTitleMap.put(ZfbOpenPrivateAccountFourStepFrg.REFUSE_SECOND_HAND_ID, R.string.hand_photo);
        keyTitleMap.put(ZfbOpenPrivateAccountFourStepFrg.REFUSE_FIRST_CERTIFICATE, R.string.certificate_one);
        keyTitleMap.put(ZfbOpenPrivateAccountFourStepFrg.REFUSE_SECOND_CERTIFICATE, R.string.certificate_two);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is registered only when params were present. The catch also covers
        // getActivity() or unregister failing during teardown.
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each type inflates its own stub and binds its own views. Views of other types stay null, so
     * every later branch must test the same type number before touching them.
     */
    private void setupTypeViews(int type) {
        scrollView = (ScrollView) findViewById(R.id.sv);
        if (type == 1) {// 第一种办园许可证
            ViewStub stub = (ViewStub) findViewById(R.id.vs_one);
            stub.inflate();

            exampleKindergartenAllowImage = (ImageView) findViewById(R.id.iv_example_kindergarten_allow);
            kindergartenAllowImage = (ImageView) findViewById(R.id.iv_kindergarten_allow);
            uploadKindergartenAllowImage = (ImageView) findViewById(R.id.iv_upload_kindergarten_allow);
            exampleKindergartenAllowText = (TextView) findViewById(R.id.tv_example_kindergarten_allow);
            kindergartenAllowView = findViewById(R.id.v_kindergarten_allow);
            kindergartenAllowTitle = (TextView) findViewById(R.id.tv_kindergarten_allow_title);

            uploadKindergartenAllowImage.setOnClickListener(this);
            kindergartenAllowView.setOnClickListener(this);

            // For types 1 to 5, the path cached from an upload in this session wins over the
            // server's saved licence. The server value is used only when the cached entry is empty
            // and the server type matches.
            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                kindergartenAllowPath = ZfbAccountConstants.fieldNameCache.get(type);
                if (!TextUtils.isEmpty(kindergartenAllowPath)) {
                    // Flag 1 marks a session-cached upload and flag 3 a server image. Both draw
                    // the same prefixed thumbnail URL.
                    showPicture(1, type);
                } else if (serverCertificateType == 1 && accountInfo != null
                        && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.operationLicence)) {
                    kindergartenAllowPath = accountInfo.certificateInfo.operationLicence;
                    showPicture(3, type);
                }
            } else if (serverCertificateType == 1 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.operationLicence)) {
                kindergartenAllowPath = accountInfo.certificateInfo.operationLicence;
                showPicture(3, type);
            }
        } else if (type == 2) {// 第二种民办学校办学许可证
            ViewStub stub = (ViewStub) findViewById(R.id.vs_two);
            stub.inflate();

            examplePrivateAllowImage = (ImageView) findViewById(R.id.iv_example_private_allow);
            privateAllowImage = (ImageView) findViewById(R.id.iv_private_allow);
            uploadPrivateAllowImage = (ImageView) findViewById(R.id.iv_upload_private_allow);
            examplePrivateAllowText = (TextView) findViewById(R.id.tv_example_private_allow);
            privateAllowView = findViewById(R.id.v_private_allow);
            privateAllowTitle = (TextView) findViewById(R.id.tv_private_allow_title);

            uploadPrivateAllowImage.setOnClickListener(this);
            privateAllowView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                privateAllowPath = ZfbAccountConstants.fieldNameCache.get(type);
                if (!TextUtils.isEmpty(privateAllowPath)) {
                    showPicture(1, type);
                } else if (serverCertificateType == 2 && accountInfo != null
                        && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolLicence)) {
                    privateAllowPath = accountInfo.certificateInfo.schoolLicence;
                    showPicture(3, type);
                }
            } else if (serverCertificateType == 2 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolLicence)) {
                privateAllowPath = accountInfo.certificateInfo.schoolLicence;
                showPicture(3, type);
            }
        } else if (type == 3) {// 第三种为学前教育机构办学许可证
            ViewStub stub = (ViewStub) findViewById(R.id.vs_three);
            stub.inflate();

            examplePreAllowImage = (ImageView) findViewById(R.id.iv_example_pre_allow);
            preAllowImage = (ImageView) findViewById(R.id.iv_pre_allow);
            uploadPreAllowImage = (ImageView) findViewById(R.id.iv_upload_pre_allow);
            examplePreAllowText = (TextView) findViewById(R.id.tv_example_pre_allow);
            preAllowView = findViewById(R.id.v_pre_allow);
            preAllowTitle = (TextView) findViewById(R.id.tv_pre_allow_title);

            uploadPreAllowImage.setOnClickListener(this);
            preAllowView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                preAllowPath = ZfbAccountConstants.fieldNameCache.get(type);
                if (!TextUtils.isEmpty(preAllowPath)) {
                    showPicture(1, type);
                } else if (serverCertificateType == 3 && accountInfo != null
                        && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolOrganizationLicence)) {
                    preAllowPath = accountInfo.certificateInfo.schoolOrganizationLicence;
                    showPicture(3, type);
                }
            } else if (serverCertificateType == 3 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.schoolOrganizationLicence)) {
                preAllowPath = accountInfo.certificateInfo.schoolOrganizationLicence;
                showPicture(3, type);
            }
        } else if (type == 5) {// 第五种为登记证书
            // Type 5 uses stub vs_four and type 4 uses vs_five. The stub number does not follow
            // the type number.
            ViewStub stub = (ViewStub) findViewById(R.id.vs_four);
            stub.inflate();

            exampleNotOfficalImage = (ImageView) findViewById(R.id.iv_example_not_offical);
            notOfficalImage = (ImageView) findViewById(R.id.iv_not_offical);
            uploadNotOfficalImage = (ImageView) findViewById(R.id.iv_upload_not_offical);
            exampleNotOfficalText = (TextView) findViewById(R.id.tv_example_not_offical);
            notOfficalView = findViewById(R.id.v_not_offical);
            notOfficalTitle = (TextView) findViewById(R.id.tv_not_offical_title);

            uploadNotOfficalImage.setOnClickListener(this);
            notOfficalView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                notOfficalPath = ZfbAccountConstants.fieldNameCache.get(type);
                if (!TextUtils.isEmpty(notOfficalPath)) {
                    showPicture(1, type);
                } else if (serverCertificateType == 5 && accountInfo != null
                        && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.registerLicence)) {
                    notOfficalPath = accountInfo.certificateInfo.registerLicence;
                    showPicture(3, type);
                }
            } else if (serverCertificateType == 5 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.registerLicence)) {
                notOfficalPath = accountInfo.certificateInfo.registerLicence;
                showPicture(3, type);
            }
        } else if (type == 4) {// 第四种营业执照
            ViewStub stub = (ViewStub) findViewById(R.id.vs_five);
            stub.inflate();

            exampleBusinessImage = (ImageView) findViewById(R.id.iv_example_business);
            businessImage = (ImageView) findViewById(R.id.iv_business);
            uploadBusinessImage = (ImageView) findViewById(R.id.iv_upload_business);
            exampleBusinessText = (TextView) findViewById(R.id.tv_example_business);
            businessView = findViewById(R.id.v_business);
            businessTitle = (TextView) findViewById(R.id.tv_business_title);

            uploadBusinessImage.setOnClickListener(this);
            businessView.setOnClickListener(this);

            if (ZfbAccountConstants.fieldNameCache != null && ZfbAccountConstants.fieldNameCache.size() > 0) {
                businessPath = ZfbAccountConstants.fieldNameCache.get(type);
                if (!TextUtils.isEmpty(businessPath)) {
                    showPicture(1, type);
                } else if (serverCertificateType == 4 && accountInfo != null
                        && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.bussinessLicense)) {
                    businessPath = accountInfo.certificateInfo.bussinessLicense;
                    showPicture(3, type);
                }
            } else if (serverCertificateType == 4 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.bussinessLicense)) {
                businessPath = accountInfo.certificateInfo.bussinessLicense;
                showPicture(3, type);
            }
        } else if (type == 6) {// 第六种担保函
            // Type 6 is the guarantee-letter form. It covers the letter image plus two guarantors,
            // each with a name, an ID number and a hand-held ID photo.
            ViewStub stub = (ViewStub) findViewById(R.id.vs_six);
            stub.inflate();

            // 担保函参考示例
            exampleGuaranteeProtocolImage = (ImageView) findViewById(R.id.iv_example_guarantee_protocol);
            // 先加载小图预览
            if (!TextUtils.isEmpty(guaranteeProtocolDemoSmallUrl)) {
                loadImage(guaranteeProtocolDemoSmallUrl, exampleGuaranteeProtocolImage);
            }
            guaranteeProtocolImage = (ImageView) findViewById(R.id.iv_guarantee_protocol);

            guaranteeProtocolView = findViewById(R.id.v_guarantee_protocol);
            downloadTemplateText = (TextView) findViewById(R.id.tv_down_template_guarantee_protocol);
            uploadGuaranteeProtocolImage = (ImageView) findViewById(R.id.iv_upload_guarantee_protocol);
            exampleGuaranteeProtocolText = (TextView) findViewById(R.id.tv_example_guarantee_protocol);

            downloadTemplateText.setOnClickListener(this);

            // 担保函提示文本处理
            guaranteeProtocolTips = (TextView) findViewById(R.id.tv_guarantee_protocol_tips);
            // The last 4 characters of the layout text become a coloured, underlined link. The tip
            // string must be at least 4 characters long and end with the link wording.
            String text = guaranteeProtocolTips.getText().toString();
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ff28d19d"));
            spannableString.setSpan(colorSpan, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    ClipboardUtils.getInstance().copyText(guaranteeProtocolUrl, mContext);
                    Toast.makeText(mContext, String.format(getString(R.string.copy_toast),
                            mContext.getString(R.string.guarantee_protocol)), Toast.LENGTH_SHORT).show();
                }
            };
            spannableString.setSpan(clickableSpan, text.length() - 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            guaranteeProtocolTips.setText(spannableString);
            // LinkMovementMethod is needed, or the ClickableSpan would not receive taps.
            guaranteeProtocolTips.setMovementMethod(LinkMovementMethod.getInstance());

            uploadGuaranteeProtocolImage.setOnClickListener(this);
            guaranteeProtocolView.setOnClickListener(this);

            // 担保函预览
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.guaranteeProtocol)) {
                guaranteeProtocolPath = ZfbAccountConstants.privateAccountCertRequest.guaranteeProtocol;
                loadPreviewForKey(1, REFUSE_GUARANTEE_PROTOCOL);
            } else if (serverCertificateType == 6 && accountInfo != null && accountInfo.certificateInfo != null
                    && !TextUtils.isEmpty(accountInfo.certificateInfo.guaranteeProtocol)) {
                guaranteeProtocolPath = accountInfo.certificateInfo.guaranteeProtocol;
                loadPreviewForKey(3, REFUSE_GUARANTEE_PROTOCOL);
            }

            // 第一个担保人姓名
            firstGuarantorNameEdit = (EditText) findViewById(R.id.et_first_name);
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.firstGuarantorName)) {
                firstGuarantorNameEdit.setText(ZfbAccountConstants.privateAccountCertRequest.firstGuarantorName);
            } else if (serverCertificateType == 6 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorName)) {
                firstGuarantorNameEdit.setText(accountInfo.certificateInfo.firstGuarantorName);
            }
            // 第一个担保人身份证
            firstGuarantorIdCardEdit = (EditText) findViewById(R.id.et_first_id_card);
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdCard)) {
                firstGuarantorIdCardEdit.setText(ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdCard);
            } else if (serverCertificateType == 6 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorIdCard)) {
                firstGuarantorIdCardEdit.setText(accountInfo.certificateInfo.firstGuarantorIdCard);
            }
            // 第一个担保人手持身份证
            exampleFirstGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_example_first_guarantee_hand_photo);
            firstGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_first_guarantee_hand_photo);
            firstGuaranteeHandPhotoView = findViewById(R.id.v_first_guarantee_hand_photo);
            uploadFirstGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_upload_first_guarantee_hand_photo);
            exampleFirstGuaranteeHandPhotoText = (TextView) findViewById(R.id.tv_example_first_guarantee_hand_photo);

            uploadFirstGuaranteeHandPhoto.setOnClickListener(this);
            firstGuaranteeHandPhotoView.setOnClickListener(this);

            // 第一个担保人手持身份证预览
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdImage)) {
                firstHandIdPath = ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdImage;
                loadPreviewForKey(1, REFUSE_FIRST_HAND_ID);
            } else if (serverCertificateType == 6 && accountInfo != null && accountInfo.certificateInfo != null
                    && !TextUtils.isEmpty(accountInfo.certificateInfo.firstGuarantorIdImage)) {
                firstHandIdPath = accountInfo.certificateInfo.firstGuarantorIdImage;
                loadPreviewForKey(3, REFUSE_FIRST_HAND_ID);
            }

            // 第二个担保人姓名
            secondGuarantorNameEdit = (EditText) findViewById(R.id.et_two_name);
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.secondGuarantorName)) {
                secondGuarantorNameEdit.setText(ZfbAccountConstants.privateAccountCertRequest.secondGuarantorName);
            } else if (serverCertificateType == 6 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorName)) {
                secondGuarantorNameEdit.setText(accountInfo.certificateInfo.secondGuarantorName);
            }
            // 第二个担保人身份证
            secondGuarantorIdCardEdit = (EditText) findViewById(R.id.et_two_id_card);
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdCard)) {
                secondGuarantorIdCardEdit.setText(ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdCard);
            } else if (serverCertificateType == 6 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorIdCard)) {
                secondGuarantorIdCardEdit.setText(accountInfo.certificateInfo.secondGuarantorIdCard);
            }
            // 第二个担保人手持身份证
            exampleTwoGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_example_two_guarantee_hand_photo);
            twoGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_two_guarantee_hand_photo);
            twoGuaranteeHandPhotoView = findViewById(R.id.v_two_guarantee_hand_photo);
            uploadTwoGuaranteeHandPhoto = (ImageView) findViewById(R.id.iv_upload_two_guarantee_hand_photo);
            exampleTwoGuaranteeHandPhotoText = (TextView) findViewById(R.id.tv_example_two_guarantee_hand_photo);

            uploadTwoGuaranteeHandPhoto.setOnClickListener(this);
            twoGuaranteeHandPhotoView.setOnClickListener(this);

            // 第二个担保人手持身份证预览
            if (ZfbAccountConstants.privateAccountCertRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdImage)) {
                secondHandIdPath = ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdImage;
                loadPreviewForKey(1, REFUSE_SECOND_HAND_ID);
            } else if (serverCertificateType == 6 && accountInfo != null && accountInfo.certificateInfo != null
                    && !TextUtils.isEmpty(accountInfo.certificateInfo.secondGuarantorIdImage)) {
                secondHandIdPath = accountInfo.certificateInfo.secondGuarantorIdImage;
                loadPreviewForKey(3, REFUSE_SECOND_HAND_ID);
            }
        } else if (type == 7) {// 第七种上传证件一和证件二
            ViewStub stub = (ViewStub) findViewById(R.id.vs_seven);
            stub.inflate();

            // 证件一
            certificateOneImage = (ImageView) findViewById(R.id.iv_certificate_one);
            certificateOneView = findViewById(R.id.v_certificate_one);
            uploadCertificateOne = (ImageView) findViewById(R.id.iv_upload_certificate_one);

            uploadCertificateOne.setOnClickListener(this);
            certificateOneView.setOnClickListener(this);

            // 证件一预览
            if (ZfbAccountConstants.privateAccountCertRequestCopy != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequestCopy.certificateOne)) {
                firstCertificatePath = ZfbAccountConstants.privateAccountCertRequestCopy.certificateOne;
                loadPreviewForKey(1, REFUSE_FIRST_CERTIFICATE);
            } else if (serverCertificateType == 7 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.certificateOne)) {
                firstCertificatePath = accountInfo.certificateInfo.certificateOne;
                loadPreviewForKey(3, REFUSE_FIRST_CERTIFICATE);
            }

            // 证件二
            certificateTwoImage = (ImageView) findViewById(R.id.iv_certificate_two);
            certificateTwoView = findViewById(R.id.v_certificate_two);
            uploadCertificateTwo = (ImageView) findViewById(R.id.iv_upload_certificate_two);

            uploadCertificateTwo.setOnClickListener(this);
            certificateTwoView.setOnClickListener(this);

            // 证件二预览
            if (ZfbAccountConstants.privateAccountCertRequestCopy != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountCertRequestCopy.certificateTwo)) {
                secondCertificatePath = ZfbAccountConstants.privateAccountCertRequestCopy.certificateTwo;
                loadPreviewForKey(1, REFUSE_SECOND_CERTIFICATE);
            } else if (serverCertificateType == 7 && accountInfo != null
                    && accountInfo.certificateInfo != null && !TextUtils.isEmpty(accountInfo.certificateInfo.certificateTwo)) {
                secondCertificatePath = accountInfo.certificateInfo.certificateTwo;
                loadPreviewForKey(3, REFUSE_SECOND_CERTIFICATE);
            }
        }

        // The submit button belongs to the base layout and is bound for every type. scrollView is
        // found outside the type branches for the same reason.
        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Scrolling to the top after inflating means the page starts at the first field, even if a
        // restored EditText took focus.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 展示图片
     *
     * @param flag 1缓存中的网络图片，2本地图片，3服务器返回的网络图片
     * @param type 证件类型
     */
    private void showPicture(int flag, int type) {
        if (type == 1) {
            // Once any picture exists, the sample text and sample image are hidden for good.
            // Showing them again needs a new layout.
            exampleKindergartenAllowText.setVisibility(View.GONE);
            exampleKindergartenAllowImage.setVisibility(View.GONE);
            // 本地或网络
            if (flag == 1) {
                // "@520w_390h_1e_1c" is appended to the server path to ask for a 520x390
                // thumbnail. The full-size viewer uses the path without this suffix.
                loadImage(accountInfo.filePrefix + kindergartenAllowPath + "@520w_390h_1e_1c", kindergartenAllowImage);
            } else if (flag == 2) {
                loadImage("file:///" + kindergartenLocalPath, kindergartenAllowImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + kindergartenAllowPath + "@520w_390h_1e_1c", kindergartenAllowImage);
            }
        } else if (type == 2) {
            examplePrivateAllowText.setVisibility(View.GONE);
            examplePrivateAllowImage.setVisibility(View.GONE);
            // 本地或网络
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + privateAllowPath + "@520w_390h_1e_1c", privateAllowImage);
            } else if (flag == 2) {
                loadImage("file:///" + privateLocalPath, privateAllowImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + privateAllowPath + "@520w_390h_1e_1c", privateAllowImage);
            }
        } else if (type == 3) {
            examplePreAllowText.setVisibility(View.GONE);
            examplePreAllowImage.setVisibility(View.GONE);
            // 本地或网络
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + preAllowPath + "@520w_390h_1e_1c", preAllowImage);
            } else if (flag == 2) {
                loadImage("file:///" + preLocalPath, preAllowImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + preAllowPath + "@520w_390h_1e_1c", preAllowImage);
            }
        } else if (type == 5) {
            exampleNotOfficalText.setVisibility(View.GONE);
            exampleNotOfficalImage.setVisibility(View.GONE);
            // 本地或网络
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + notOfficalPath + "@520w_390h_1e_1c", notOfficalImage);
            } else if (flag == 2) {
                loadImage("file:///" + notOfficalLocalPath, notOfficalImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + notOfficalPath + "@520w_390h_1e_1c", notOfficalImage);
            }
        } else if (type == 4) {
            exampleBusinessText.setVisibility(View.GONE);
            exampleBusinessImage.setVisibility(View.GONE);
            // 本地或网络
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + businessPath + "@520w_390h_1e_1c", businessImage);
            } else if (flag == 2) {
                loadImage("file:///" + businessLocalPath, businessImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + businessPath + "@520w_390h_1e_1c", businessImage);
            }
        }
    }

    /**
     * 根据key展示图片
     *
     * @param flag 1缓存中的网络图片，2本地图片，3服务器返回的网络图片
     * @param key  字段key
     */
    private void loadPreviewForKey(int flag, String key) {
        // Only the guarantee and hand-photo slots have example views to hide. The two type 7 slots
        // just draw into their image.
        if (REFUSE_GUARANTEE_PROTOCOL.equals(key)) {
            exampleGuaranteeProtocolText.setVisibility(View.GONE);
            exampleGuaranteeProtocolImage.setVisibility(View.GONE);
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + guaranteeProtocolPath + "@520w_390h_1e_1c", guaranteeProtocolImage);
            } else if (flag == 2) {
                loadImage("file:///" + guaranteeProtocolLocalPath, guaranteeProtocolImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + guaranteeProtocolPath + "@520w_390h_1e_1c", guaranteeProtocolImage);
            }
        } else if (REFUSE_FIRST_HAND_ID.equals(key)) {
            exampleFirstGuaranteeHandPhotoText.setVisibility(View.GONE);
            exampleFirstGuaranteeHandPhoto.setVisibility(View.GONE);
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + firstHandIdPath + "@520w_390h_1e_1c", firstGuaranteeHandPhoto);
            } else if (flag == 2) {
                loadImage("file:///" + firstHandIdLocalPath, firstGuaranteeHandPhoto);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + firstHandIdPath + "@520w_390h_1e_1c", firstGuaranteeHandPhoto);
            }
        } else if (REFUSE_SECOND_HAND_ID.equals(key)) {
            exampleTwoGuaranteeHandPhotoText.setVisibility(View.GONE);
            exampleTwoGuaranteeHandPhoto.setVisibility(View.GONE);
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + secondHandIdPath + "@520w_390h_1e_1c", twoGuaranteeHandPhoto);
            } else if (flag == 2) {
                loadImage("file:///" + secondHandIdLocalPath, twoGuaranteeHandPhoto);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + secondHandIdPath + "@520w_390h_1e_1c", twoGuaranteeHandPhoto);
            }
        } else if (REFUSE_FIRST_CERTIFICATE.equals(key)) {
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + firstCertificatePath + "@520w_390h_1e_1c", certificateOneImage);
            } else if (flag == 2) {
                loadImage("file:///" + firstCertificateLocalPath, certificateOneImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + firstCertificatePath + "@520w_390h_1e_1c", certificateOneImage);
            }
        } else if (REFUSE_SECOND_CERTIFICATE.equals(key)) {
            if (flag == 1) {
                loadImage(accountInfo.filePrefix + secondCertificatePath + "@520w_390h_1e_1c", certificateTwoImage);
            } else if (flag == 2) {
                loadImage("file:///" + secondCertificateLocalPath, certificateTwoImage);
            } else if (flag == 3) {
                loadImage(accountInfo.filePrefix + secondCertificatePath + "@520w_390h_1e_1c", certificateTwoImage);
            }
        }
    }

    private void loadImage(String path, ImageView image) {
        ImageLoader.getInstance().displayImage(path, image, buildImageOptions());
    }

    /**
     * 判断本地和网络照片是否都不存在
     *
     * @param type 证件类型
     * @return 都不存在时为true
     */
    private boolean isCerEmpty(int type) {
        // Returns true when neither a local pick nor a server path exists, which opens the sample
        // instead of the picture. Types outside 1 to 5 always count as empty.
        boolean flag = true;
        if (type == 1) {
            if (!TextUtils.isEmpty(kindergartenLocalPath) || !TextUtils.isEmpty(kindergartenAllowPath)) {
                flag = false;
            }
        } else if (type == 2) {
            if (!TextUtils.isEmpty(privateLocalPath) || !TextUtils.isEmpty(privateAllowPath)) {
                flag = false;
            }
        } else if (type == 3) {
            if (!TextUtils.isEmpty(preLocalPath) || !TextUtils.isEmpty(preAllowPath)) {
                flag = false;
            }
        } else if (type == 5) {
            if (!TextUtils.isEmpty(notOfficalLocalPath) || !TextUtils.isEmpty(notOfficalPath)) {
                flag = false;
            }
        } else if (type == 4) {
            if (!TextUtils.isEmpty(businessLocalPath) || !TextUtils.isEmpty(businessPath)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 根据字段key判断本地和网络照片是否都不存在
     *
     * @param key 字段key
     * @return 都不存在时为true
     */
    private boolean isCerEmptyForKey(String key) {
        // Keys not listed here also return true.
        boolean flag = true;
        if (REFUSE_GUARANTEE_PROTOCOL.equals(key)) {
            if (!TextUtils.isEmpty(guaranteeProtocolLocalPath) || !TextUtils.isEmpty(guaranteeProtocolPath)) {
                flag = false;
            }
        } else if (REFUSE_FIRST_HAND_ID.equals(key)) {
            if (!TextUtils.isEmpty(firstHandIdLocalPath) || !TextUtils.isEmpty(firstHandIdPath)) {
                flag = false;
            }
        } else if (REFUSE_SECOND_HAND_ID.equals(key)) {
            if (!TextUtils.isEmpty(secondHandIdLocalPath) || !TextUtils.isEmpty(secondHandIdPath)) {
                flag = false;
            }
        } else if (REFUSE_FIRST_CERTIFICATE.equals(key)) {
            if (!TextUtils.isEmpty(firstCertificateLocalPath) || !TextUtils.isEmpty(firstCertificatePath)) {
                flag = false;
            }
        } else if (REFUSE_SECOND_CERTIFICATE.equals(key)) {
            if (!TextUtils.isEmpty(secondCertificateLocalPath) || !TextUtils.isEmpty(secondCertificatePath)) {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * EXACTLY scaling with RGB_565 uses half the memory of ARGB_8888 for these previews.
     */
    private DisplayImageOptions buildImageOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == net.torritra.wisdomtree.core.R.id.btn_submit) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(),
                    "对私开户-提交审核", pageTitle);
            submitCertificate();
        } else if (v.getId() == R.id.iv_upload_kindergarten_allow) {
            // The single-licence types need no slot key because the slot follows from
            // certificateType.
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");// 办园许可证
        } else if (v.getId() == R.id.iv_upload_private_allow) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
        } else if (v.getId() == R.id.iv_upload_pre_allow) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
        } else if (v.getId() == R.id.iv_upload_not_offical) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
        } else if (v.getId() == R.id.iv_upload_business) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
        } else if (v.getId() == R.id.iv_upload_guarantee_protocol) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            // The key is set right after the dialog opens. The selection callbacks come later, so
            // they still see this key.
            pendingUploadKey = REFUSE_GUARANTEE_PROTOCOL;
        } else if (v.getId() == R.id.iv_upload_first_guarantee_hand_photo) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingUploadKey = REFUSE_FIRST_HAND_ID;
        } else if (v.getId() == R.id.iv_upload_two_guarantee_hand_photo) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingUploadKey = REFUSE_SECOND_HAND_ID;
        } else if (v.getId() == R.id.iv_upload_certificate_one) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingUploadKey = REFUSE_FIRST_CERTIFICATE;
        } else if (v.getId() == R.id.iv_upload_certificate_two) {
            ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
            pendingUploadKey = REFUSE_SECOND_CERTIFICATE;
        } else if (v.getId() == R.id.v_kindergarten_allow) {
            openExampleOrPreview();
        } else if (v.getId() == R.id.v_private_allow) {
            openExampleOrPreview();
        } else if (v.getId() == R.id.v_pre_allow) {
            openExampleOrPreview();
        } else if (v.getId() == R.id.v_not_offical) {
            openExampleOrPreview();
        } else if (v.getId() == R.id.v_business) {
            openExampleOrPreview();
        } else if (v.getId() == R.id.v_guarantee_protocol) {
            openPictureViewer(REFUSE_GUARANTEE_PROTOCOL);
        } else if (v.getId() == R.id.v_first_guarantee_hand_photo) {
            openPictureViewer(REFUSE_FIRST_HAND_ID);
        } else if (v.getId() == R.id.v_two_guarantee_hand_photo) {
            openPictureViewer(REFUSE_SECOND_HAND_ID);
        } else if (v.getId() == R.id.v_certificate_one) {
            openPictureViewer(REFUSE_FIRST_CERTIFICATE);
        } else if (v.getId() == R.id.v_certificate_two) {
            openPictureViewer(REFUSE_SECOND_CERTIFICATE);
        } else if (v.getId() == R.id.tv_down_template_guarantee_protocol) {
            if (!TextUtils.isEmpty(guaranteeProtocolUrl)) {
                // The guarantee template is downloaded from guaranteeProtocolUrl. The link does
                // nothing while that URL is empty.
                saveImageToAlbum(guaranteeProtocolUrl, downloadTemplateText);
            }
        } else if (v.getId() == R.id.ll_zfb_root) {
            KeyboardUtil.hideKeyboard(imm, getActivity());
        }
    }

    /**
     * 照片保存到相册
     */
    private void saveImageToAlbum(String imageUrl, View btnSave) {
        // The file name is the text after the last '/'. For example ".../tpl/letter" becomes
        // "letter", and because it has no extension it is saved as "letter.jpg".
        String suffix = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
        String savePath = FileUtils2.getStorageRoot(mContext) + "/TorveTia/TorveTia_Pic/";
        String savePathUri = savePath + suffix;
        if (TextUtils.isEmpty(FileUtils2.getExtension(suffix))) {
            savePathUri = savePathUri + ".jpg";
        }
        // A file already stored under the same name is not downloaded again, and only a toast is
        // shown.
        if (ImageUtils.fileExists(mContext, savePathUri)) {
            Toast.makeText(mContext, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {
            File saveFile = ImageUtils.prepareFile(mContext, savePathUri);
            if (saveFile == null) {
                return;
            }
            // The trigger view is disabled until the copy or download finishes. Every success and
            // failure path enables it again.
            btnSave.setClickable(false);
            Toast.makeText(mContext, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();

            String savePath2 = saveFile.getAbsolutePath();

            if (imageUrl.startsWith("file:///")) {
                try {
                    String sourceImagePath = imageUrl.replace("file:///", "");
                    FileUtils2.copyFile(new File(sourceImagePath), saveFile);
                    Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                    // 通知图库更新
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                    btnSave.setClickable(true);
                } catch (Exception e) {
                    btnSave.setClickable(true);
                    e.printStackTrace();
                }
            } else {
                ImageDownloader.getInstance().download(imageUrl, savePath2, new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(File file) {
                        Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        // The callback can arrive after the fragment has left its activity, so the
                        // gallery scan is skipped then.
                        if (getActivity() != null) {
                            // 通知图库更新
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                        btnSave.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        CrashReport.postCatchedException(throwable);
                        btnSave.setClickable(true);
                    }

                    @Override
                    public void onProgress(long total, long current) {
                    }
                });
            }
        }
    }

    private void submitCertificate() {
        ZfbOpenPrivateAccountCertificateRequest submitRequest = new ZfbOpenPrivateAccountCertificateRequest();
        // 提交审核参数的赋值
        if (certificateType == 1) {
            // For certificateTitles, certificateType - 1 is the index: type 1 maps to index 0, and
            // type 5 (index 4) maps to the not_offical title. Only server paths are checked here,
            // so a picture whose upload has not finished counts as missing.
            if (TextUtils.isEmpty(kindergartenAllowPath)) {
                Toast.makeText(mContext, mContext.getString(certificateTitles[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.operationLicence = kindergartenAllowPath;
            }
        } else if (certificateType == 2) {
            if (TextUtils.isEmpty(privateAllowPath)) {
                Toast.makeText(mContext, mContext.getString(certificateTitles[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.schoolLicence = privateAllowPath;
            }
        } else if (certificateType == 3) {
            if (TextUtils.isEmpty(preAllowPath)) {
                Toast.makeText(mContext, mContext.getString(certificateTitles[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.schoolOrganizationLicence = preAllowPath;
            }
        } else if (certificateType == 4) {
            if (TextUtils.isEmpty(businessPath)) {
                Toast.makeText(mContext, mContext.getString(certificateTitles[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.bussinessLicense = businessPath;
            }
        } else if (certificateType == 5) {
            if (TextUtils.isEmpty(notOfficalPath)) {
                Toast.makeText(mContext, mContext.getString(certificateTitles[certificateType - 1]) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.registerLicence = notOfficalPath;
            }
        } else if (certificateType == 6) { // 担保函
            // 担保函
            if (TextUtils.isEmpty(guaranteeProtocolPath)) {
                Toast.makeText(mContext, mContext.getString(R.string.guarantee_protocol) + "不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.guaranteeProtocol = guaranteeProtocolPath;
            }
            // 第一个担保人姓名
            if (TextUtils.isEmpty(firstGuarantorNameEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第一担保人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.firstGuarantorName = firstGuarantorNameEdit.getText().toString().trim();
            }
            // 第一个担保人身份证
            if (TextUtils.isEmpty(firstGuarantorIdCardEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第一担保人身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Spaces are removed from ID numbers before sending, so "1101 0119" is sent as
                // "11010119".
                submitRequest.firstGuarantorIdCard = firstGuarantorIdCardEdit.getText().toString().trim().replace(" ", "");
            }
            // 第一个担保人手持身份证
            if (TextUtils.isEmpty(firstHandIdPath)) {
                Toast.makeText(mContext, "第一担保人手持身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.firstGuarantorIdImage = firstHandIdPath;
            }

            // 第二个担保人姓名
            if (TextUtils.isEmpty(secondGuarantorNameEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第二担保人姓名不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.secondGuarantorName = secondGuarantorNameEdit.getText().toString().trim();
            }
            // 第二个担保人身份证
            if (TextUtils.isEmpty(secondGuarantorIdCardEdit.getText().toString().trim())) {
                Toast.makeText(mContext, "第二担保人身份证号不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.secondGuarantorIdCard = secondGuarantorIdCardEdit.getText().toString().trim().replace(" ", "");
            }
            // 第二个担保人手持身份证
            if (TextUtils.isEmpty(secondHandIdPath)) {
                Toast.makeText(mContext, "第二担保人手持身份证不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                submitRequest.secondGuarantorIdImage = secondHandIdPath;
            }
        } else if (certificateType == 7) { // 证件一和证件二
            // Type 7 needs at least one of the two certificates. Any that are present are sent.
            if (TextUtils.isEmpty(firstCertificatePath) && TextUtils.isEmpty(secondCertificatePath)) {
                Toast.makeText(mContext, "证件一和证件二不能同时为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!TextUtils.isEmpty(firstCertificatePath)) {
                    submitRequest.certificateOne = firstCertificatePath;
                }
                if (!TextUtils.isEmpty(secondCertificatePath)) {
                    submitRequest.certificateTwo = secondCertificatePath;
                }
            }
        }
        if (App.getUserInfo() != null) {
            submitRequest.schoolId = App.getUserInfo().school_id;
        }
        submitRequest.isAuth = isAuth;
        // accountType 1 and financeType 3 are sent for every submission from this page.
        // financeType 3 is also passed to the success page.
        submitRequest.accountType = 1;
        submitRequest.financeType = 3;
        submitRequest.certificateType = certificateType;

        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.OPEN_PRIVATE_ACCOUNT_CERTIFICATE, submitRequest,
                ZfbOpenPrivateAccountCertificateResult.class,
                new ResponseCallback<ZfbOpenPrivateAccountCertificateResult>() {
                    @Override
                    public void onSuccess(ZfbOpenPrivateAccountCertificateResult result) throws Exception {
                        dismissLoadingFrame();
                        // The page stays open after an unsuccessful result, and no message is
                        // shown.
                        if (result != null && result.data != null) {
                            if (result.data.result == 1) {
                                //提交成功
                                submitted = true;
                                // Shared drafts of every account form are cleared, so a later
                                // application starts empty.
                                clearCachedInfo();
                                Intent close = new Intent();
                                close.setAction("close");
                                // The "close" broadcast finishes the other open steps of this
                                // flow. This fragment's own receiver is also still registered and
                                // gets it.
                                getActivity().sendBroadcast(close);
                                getActivity().finish();
                                Intent intent = new Intent(mContext, ZfbSubmitSucceedAct.class);
                                intent.putExtra("finance_type", 3);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * 清除缓存中支付宝相关信息
     */
    private void clearCachedInfo() {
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

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 关闭证件提交页面
            getActivity().finish();
        }
    }

    /**
     * 查看示例或预览已选照片
     */
    private void openExampleOrPreview() {
        if (isCerEmpty(certificateType)) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            // The example title and drawable are picked by certificateType - 1. certificateTitles
            // and exampleImages must keep the same 1 to 5 order as the type numbers.
            paramsBean.addParam("title", mContext.getString(certificateTitles[certificateType - 1]) + "参考示例");
            paramsBean.addParam("imageId", exampleImages[certificateType - 1]);
            ActivityNavigator.startActivityWithParams(mContext, ShowBigImgFrg.class, paramsBean);
        } else {
            // A local pick is preferred over the server image. The viewer shows the full-size
            // server image, without the thumbnail suffix.
            PictureBean pictureBean = new PictureBean();
            Intent intent = new Intent(mContext, PhotoBrowserAct.class);

            if (certificateType == 1) {
                if (TextUtils.isEmpty(kindergartenLocalPath)) {
                    if (accountInfo != null) {
                        if (kindergartenAllowPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + kindergartenAllowPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + kindergartenLocalPath;
                }
            } else if (certificateType == 2) {
                if (TextUtils.isEmpty(privateLocalPath)) {
                    if (accountInfo != null) {
                        if (privateAllowPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + privateAllowPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + privateLocalPath;
                }
            } else if (certificateType == 3) {
                if (TextUtils.isEmpty(preLocalPath)) {
                    if (accountInfo != null) {
                        if (preAllowPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + preAllowPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + preLocalPath;
                }
            } else if (certificateType == 5) {
                if (TextUtils.isEmpty(notOfficalLocalPath)) {
                    if (accountInfo != null) {
                        if (notOfficalPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + notOfficalPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + notOfficalLocalPath;
                }
            } else if (certificateType == 4) {
                if (TextUtils.isEmpty(businessLocalPath)) {
                    if (accountInfo != null) {
                        if (businessPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + businessPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + businessLocalPath;
                }
            }

            // Only slot 0 of the shared list is reused, so the viewer always opens a single
            // picture.
            if (ListUtils.size(pictures) > 0) {
                pictures.set(0, pictureBean);
            } else {
                pictures.add(0, pictureBean);
            }
            intent.putExtra("mPosition", 0);
            intent.putExtra("pic_list", pictures);
            intent.putExtra("show_action", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * 根据字段key打开查看示例或预览
     *
     * @param key 字段key
     */
    private void openPictureViewer(String key) {
        if (isCerEmptyForKey(key)) {
            // The demo image is shown only when its URL exists. Otherwise the viewer opens with
            // whatever recentPictures already holds, possibly nothing.
            if (REFUSE_GUARANTEE_PROTOCOL.equals(key)) {
                if (!TextUtils.isEmpty(guaranteeProtocolDemoUrl)) {
                    PictureBean pb = new PictureBean();
                    pb.original_pic = guaranteeProtocolDemoUrl;
                    if (ListUtils.size(recentPictures) > 0) {
                        recentPictures.set(0, pb);
                    } else {
                        recentPictures.add(0, pb);
                    }
                }
                Intent intent = new Intent(mContext, PhotoBrowserV2Act.class);
                intent.putExtra("mPosition", 0);
                intent.putExtra("pic_list", recentPictures);
                intent.putExtra("isHideBottom", true);
                intent.putExtra("show_action", false);
                intent.putExtra("down_url", guaranteeProtocolUrl);
                mContext.startActivity(intent);
            } else if (REFUSE_FIRST_HAND_ID.equals(key) || REFUSE_SECOND_HAND_ID.equals(key)) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                // Both hand-photo keys share the same title and sample drawable. Certificate keys
                // open nothing while empty.
                paramsBean.addParam("title", mContext.getString(keyTitleMap.get(key)) + "参考示例");
                paramsBean.addParam("imageId", R.drawable.bg_photo_id);
                ActivityNavigator.startActivityWithParams(mContext, ShowBigImgFrg.class, paramsBean);
            }
        } else {
            PictureBean pictureBean = new PictureBean();
            Intent intent = new Intent(mContext, PhotoBrowserAct.class);

            if (REFUSE_GUARANTEE_PROTOCOL.equals(key)) {
                if (TextUtils.isEmpty(guaranteeProtocolLocalPath)) {
                    if (accountInfo != null) {
                        if (guaranteeProtocolPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + guaranteeProtocolPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + guaranteeProtocolLocalPath;
                }
            } else if (REFUSE_FIRST_HAND_ID.equals(key)) {
                if (TextUtils.isEmpty(firstHandIdLocalPath)) {
                    if (accountInfo != null) {
                        if (firstHandIdPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + firstHandIdPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + firstHandIdLocalPath;
                }
            } else if (REFUSE_SECOND_HAND_ID.equals(key)) {
                if (TextUtils.isEmpty(secondHandIdLocalPath)) {
                    if (accountInfo != null) {
                        if (secondHandIdPath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + secondHandIdPath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + secondHandIdLocalPath;
                }
            } else if (REFUSE_FIRST_CERTIFICATE.equals(key)) {
                if (TextUtils.isEmpty(firstCertificateLocalPath)) {
                    if (accountInfo != null) {
                        if (firstCertificatePath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + firstCertificatePath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + firstCertificateLocalPath;
                }
            } else if (REFUSE_SECOND_CERTIFICATE.equals(key)) {
                if (TextUtils.isEmpty(secondCertificateLocalPath)) {
                    if (accountInfo != null) {
                        if (secondCertificatePath != null) {
                            pictureBean.original_pic = accountInfo.filePrefix + secondCertificatePath;
                        }
                    }
                } else {
                    pictureBean.original_pic = "file:///" + secondCertificateLocalPath;
                }
            }

            if (ListUtils.size(pictures) > 0) {
                pictures.set(0, pictureBean);
            } else {
                pictures.add(0, pictureBean);
            }
            intent.putExtra("mPosition", 0);
            intent.putExtra("pic_list", pictures);
            intent.putExtra("show_action", false);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onPicSourceSelected(int type) {
        switch (type) {
            case 0:
                // The camera output goes to the app's external pictures directory. The result
                // handler reads ImageUtils.cameraFile rather than this field.
                cameraPhotoFile = new File(FileUtils2.getExternalDir(mContext, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, cameraPhotoFile);
                break;
            case 1:
                Intent intent2 = new Intent(mContext, PhotoSelectActivity.class);
                // The album picker is limited to one image. Its result returns with request code
                // 1.
                intent2.putExtra("num", 1);
                startActivityForResult(intent2, 1);
                break;
        }
    }

    /**
     * 重写onActivityResult返回数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onPickResult(requestCode, resultCode, data, this);
    }

    /**
     * This may be called directly with a different listener. The listener parameter is not used;
     * uploads always report back to this fragment through uploadPendingImages.
     */
    public void onPickResult(int requestCode, int resultCode, Intent data, ImageUploader.UploadListener listener) {
        // Together with onActivityResult, this calls the superclass result handler a second time
        // for the same result.
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks fall through with no change to any
        // path.
        if (resultCode == Activity.RESULT_OK) {
            // Request code 1 is the album picker started in onPicSourceSelected. Code 2 is the
            // camera result, whose file comes from ImageUtils.cameraFile rather than from the
            // Intent.
            switch (requestCode) {
                // 相册
                case 1:
                    // The picker is started with num = 1, so only the first entry is used.
                    ArrayList<String> images = data.getStringArrayListExtra("imageFileList");

                    if (images.size() == 0) {
                        return;
                    }
                    selectedImagePath = images.get(0);
                    if (!TextUtils.isEmpty(selectedImagePath)) {
                        selectedImagePaths.add(selectedImagePath);
                    }
                    // Upload starts only when the picture passed the checks and its local preview
                    // has been shown. The server path is filled in later, in onUploadResult.
                    if (applySelectedImage()) {
                        uploadPendingImages();
                    }
                    break;

                // 拍照
                case 2:
                    if (ImageUtils.cameraFile == null || (!ImageUtils.cameraFile.exists())) {
                        Toast.makeText(mContext, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedImagePath = ImageUtils.cameraFile.getAbsolutePath();
                    // The static camera file is cleared once it is read, so a later result cannot
                    // reuse the same photo.
                    ImageUtils.cameraFile = null;
                    if (!TextUtils.isEmpty(selectedImagePath)) {
                        selectedImagePaths.add(selectedImagePath);
                    }
                    if (applySelectedImage()) {
                        uploadPendingImages();
                    }
                    break;
            }
        }
    }

    /**
     * 上传完成回调
     */
    @Override
    public void onUploadResult(String resultPath) {
        if (TextUtils.isEmpty(resultPath)) {
            Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.fail_upload), Toast.LENGTH_SHORT).show();
            selectedImagePaths.clear();
            return;
        }

        String picUrl;
        // Only the text before the first '|' is kept as the stored image path. For example
        // "a/b.jpg|640|480" keeps "a/b.jpg". This path is later prefixed with
        // accountInfo.filePrefix for previews and is sent as-is on submit.
        String[] results = resultPath.split("\\|");
        picUrl = results[0];
        // Types 6 and 7 keep their uploads in separate shared request objects, keyed by slot. The
        // single-licence types 1 to 5 use fieldNameCache, keyed by certificateType. setupTypeViews
        // reads back from the same place, so the two must stay paired.
        if (certificateType == 6) {
            // 担保函相关字段上传缓存
            if (ZfbAccountConstants.privateAccountCertRequest == null) {
                ZfbAccountConstants.privateAccountCertRequest = new ZfbOpenPrivateAccountCertificateRequest();
            }
            // pendingUploadKey was set when the upload icon was tapped. It decides which guarantee
            // slot receives the uploaded path. If it matches none of the three keys, the path is
            // dropped and the shared request object only gets created.
            if (REFUSE_GUARANTEE_PROTOCOL.equals(pendingUploadKey)) {
                guaranteeProtocolPath = picUrl;
                ZfbAccountConstants.privateAccountCertRequest.guaranteeProtocol = picUrl;
            } else if (REFUSE_FIRST_HAND_ID.equals(pendingUploadKey)) {
                firstHandIdPath = picUrl;
                ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdImage = picUrl;
            } else if (REFUSE_SECOND_HAND_ID.equals(pendingUploadKey)) {
                secondHandIdPath = picUrl;
                ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdImage = picUrl;
            }
        } else if (certificateType == 7) {
            // 证件一、证件二上传缓存
            if (ZfbAccountConstants.privateAccountCertRequestCopy == null) {
                ZfbAccountConstants.privateAccountCertRequestCopy = new ZfbOpenPrivateAccountCertificateRequest();
            }
            if (REFUSE_FIRST_CERTIFICATE.equals(pendingUploadKey)) {
                firstCertificatePath = picUrl;
                ZfbAccountConstants.privateAccountCertRequestCopy.certificateOne = picUrl;
            } else if (REFUSE_SECOND_CERTIFICATE.equals(pendingUploadKey)) {
                secondCertificatePath = picUrl;
                ZfbAccountConstants.privateAccountCertRequestCopy.certificateTwo = picUrl;
            }
        } else {
            if (certificateType == 1) {
                kindergartenAllowPath = picUrl;
            } else if (certificateType == 2) {
                privateAllowPath = picUrl;
            } else if (certificateType == 3) {
                preAllowPath = picUrl;
            } else if (certificateType == 5) {
                notOfficalPath = picUrl;
            } else if (certificateType == 4) {
                businessPath = picUrl;
            }

            if (ZfbAccountConstants.fieldNameCache == null) {
                ZfbAccountConstants.fieldNameCache = new HashMap<>();
            }
            // One entry per certificate type, so a new upload for the same type replaces the
            // earlier path. setupTypeViews looks this entry up with the same type number.
            ZfbAccountConstants.fieldNameCache.put(certificateType, picUrl);
        }

        // The pending list is emptied only after a result arrives. If no result ever comes, the
        // next pick is appended and uploaded along with the old path.
        if (selectedImagePaths != null) {
            selectedImagePaths.clear();
        }
    }

    /**
     * 上传照片
     */
    protected void uploadPendingImages() {
        // If nothing is queued, no upload task is created. This happens when the picked path was
        // empty.
        if (ListUtils.size(selectedImagePaths) > 0) {
            List<String> paths = selectedImagePaths;
            // The uploader receives the live selectedImagePaths list, not a copy. onUploadResult
            // clears that same list.
            uploadTask = new ImageUploader(this, paths, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager());
            uploadTask.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drafts are saved on every pause, including when another screen is opened to pick a photo
        // or view an example.
        saveDraftFields();
    }

    /**
     * 担保函类型下，未提交时缓存已输入的字段内容
     */
    private void saveDraftFields() {
        // Only the guarantee type keeps typed text between visits. Once a submit has succeeded,
        // nothing is written back, so clearCachedInfo's reset is not undone by the onPause that
        // follows finish().
        if (!submitted && certificateType == 6) {
            if (ZfbAccountConstants.privateAccountCertRequest == null) {
                ZfbAccountConstants.privateAccountCertRequest = new ZfbOpenPrivateAccountCertificateRequest();
            }
            // 第一个担保人姓名
            if (firstGuarantorNameEdit != null) {
                ZfbAccountConstants.privateAccountCertRequest.firstGuarantorName = firstGuarantorNameEdit.getText().toString().trim();
            }
            // 第一个担保人身份证
            if (firstGuarantorIdCardEdit != null && !TextUtils.isEmpty(firstGuarantorIdCardEdit.getText().toString().trim())) {
                ZfbAccountConstants.privateAccountCertRequest.firstGuarantorIdCard = firstGuarantorIdCardEdit.getText().toString().trim().replace(" ", "");
            }
            // 第二个担保人姓名
            if (secondGuarantorNameEdit != null) {
                ZfbAccountConstants.privateAccountCertRequest.secondGuarantorName = secondGuarantorNameEdit.getText().toString().trim();
            }
            // 第二个担保人身份证
            if (secondGuarantorIdCardEdit != null && !TextUtils.isEmpty(secondGuarantorIdCardEdit.getText().toString().trim())) {
                ZfbAccountConstants.privateAccountCertRequest.secondGuarantorIdCard = secondGuarantorIdCardEdit.getText().toString().trim().replace(" ", "");
            }
        }
    }

    /**
     * 记录所选照片的本地路径并更新预览
     *
     * @return 照片可用时为true
     */
    private boolean applySelectedImage() {
        boolean result = false;
        if (TextUtils.isEmpty(selectedImagePath)) {
            Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT).show();
        } else if (FileUtils2.uriToFile(mContext, Uri.parse("file:///" + selectedImagePath)).length() >= 8 * 1024 * 1024) {
            Toast.makeText(mContext, "照片不能超过8MB", Toast.LENGTH_SHORT).show();
            selectedImagePaths.clear();
        } else {
            if (certificateType == 6) {
                if (REFUSE_GUARANTEE_PROTOCOL.equals(pendingUploadKey)) {
                    guaranteeProtocolLocalPath = selectedImagePath;
                } else if (REFUSE_FIRST_HAND_ID.equals(pendingUploadKey)) {
                    firstHandIdLocalPath = selectedImagePath;
                } else if (REFUSE_SECOND_HAND_ID.equals(pendingUploadKey)) {
                    secondHandIdLocalPath = selectedImagePath;
                }
                // For types 6 and 7 the slot again comes from pendingUploadKey. A key from another
                // type matches no branch in loadPreviewForKey, so nothing is drawn.
                loadPreviewForKey(2, pendingUploadKey);
            } else if (certificateType == 7) {
                if (REFUSE_FIRST_CERTIFICATE.equals(pendingUploadKey)) {
                    firstCertificateLocalPath = selectedImagePath;
                } else if (REFUSE_SECOND_CERTIFICATE.equals(pendingUploadKey)) {
                    secondCertificateLocalPath = selectedImagePath;
                }
                loadPreviewForKey(2, pendingUploadKey);
            } else {
                if (certificateType == 1) {
                    kindergartenLocalPath = selectedImagePath;
                } else if (certificateType == 2) {
                    privateLocalPath = selectedImagePath;
                } else if (certificateType == 3) {
                    preLocalPath = selectedImagePath;
                } else if (certificateType == 5) {
                    notOfficalLocalPath = selectedImagePath;
                } else if (certificateType == 4) {
                    businessLocalPath = selectedImagePath;
                }
                showPicture(2, certificateType);
            }
            result = true;
        }
        return result;
    }
}
