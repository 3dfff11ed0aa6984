package net.torritra.wisdomtree.schoolmaster.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torritra.wisdomtreebroomall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.BaseWebViewDetailAct;
import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserV2Act;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.bundle.WebViewTarget;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.JDOpenRequest;
import net.torritra.wisdomtree.net.bean.JdOpenAccountOneRequest;
import net.torritra.wisdomtree.net.bean.SHBankOpenAccountResult;
import net.torritra.wisdomtree.net.cache.SharedPrefUtil;
import net.torritra.wisdomtree.schoolmaster.utils.AccountPicker;
import net.torritra.wisdomtree.schoolmaster.utils.RefuseFieldNames;
import net.torritra.wisdomtree.schoolmaster.frg.ExampleImageFrg;

/**
 * JD 账户开通第一步：填写并提交开户资料
 */
public class JdOpenAccountOneAct extends BaseFragAct
        implements RadioGroup.OnCheckedChangeListener, ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener, AccountPicker.OnAccountSelectedListener {
    private LoadingDialog loadingDialog;
    private int financeType;
    private String openType;
    private ScrollView scrollView;
    private MyReceiver closeReceiver;
    private EditText phoneInput, nameInput, cardInput;
    private ImageView headImage, commissionImage, idFrontImage, idBackImage;
    private ImageView headPreview, commissionPreview, idFrontPreview, idBackPreview;
    private TextView refuseText, tipsText, accountText;
    private Button obtainButton, submitButton;
    private View phoneLayout;
    private FrameLayout commissionLayout, headLayout, idFrontLayout, idBackLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_jd_open_one;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private List<String> pickedPaths = new ArrayList<>();

    public ArrayList<PictureBean> photoBeans = new ArrayList<PictureBean>();
    private ImageUploader uploader;
    private File photoFile;
    private String picturePath, handheldUrl = "", commissionUrl = "", idFrontUrl = "", idBackUrl = "";
    private String pictureType = "", headPath = "", commissionPath = "", idFrontPath = "", idBackPath = "", protocolUrl, financeAccount;
    /**
     * agreeChoice is 1 for yes and 0 for no. It is only set by the radio group and is not sent by
     * submitOpenAccount.
     */
    public int agreeChoice = 1;
    public ArrayList<PictureBean> exampleBeans = new ArrayList<>();
    private AccountInfoResult.AccountInfoData accountInfo;

    /**
     * This array is filled from the comma-separated refuseField of the cached record and stays
     * null when that field is empty.
     */
    private String[] array;// 被拒原因（修改需修改的字段）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cached account record drives the protocol example URL and the refused-field list for
        // every mode, not only the refused one.
        accountInfo = SharedPrefUtil.getObject(mContext,
                "smFinanceData", AccountInfoResult.AccountInfoData.class);
        if (accountInfo != null) {
            protocolUrl = accountInfo.protocolUrl;
            String refuseField = accountInfo.refuseField;
            if (!TextUtils.isEmpty(refuseField)) {
                array = refuseField.split(",");
            }
        }

        phoneInput = (EditText) findViewById(R.id.et_jd_phone_number);
        obtainButton = (Button) findViewById(R.id.btn_again_obtain);
        phoneLayout = findViewById(R.id.v_jd_phone_number);

        nameInput = (EditText) findViewById(R.id.et_name);
        cardInput = (EditText) findViewById(R.id.et_card);
        headImage = (ImageView) findViewById(R.id.iv_head);
        commissionImage = (ImageView) findViewById(R.id.iv_commission_payment_agreement);
        idFrontImage = (ImageView) findViewById(R.id.iv_id_front);
        idBackImage = (ImageView) findViewById(R.id.iv_id_back);
        headPreview = (ImageView) findViewById(R.id.lv_get_head);
        commissionPreview = (ImageView) findViewById(R.id.iv_get_commission_payment_agreement);
        idFrontPreview = (ImageView) findViewById(R.id.iv_get_id_front);
        idBackPreview = (ImageView) findViewById(R.id.iv_get_id_back);
        submitButton = (Button) findViewById(R.id.btn_submit);
        refuseText = (TextView) findViewById(R.id.tv_apply_refuse);
        tipsText = (TextView) findViewById(R.id.tv_jd_tips);
        accountText = (TextView) findViewById(R.id.tv_jd_account);
        commissionLayout = (FrameLayout) findViewById(R.id.fl_commission);
        headLayout = (FrameLayout) findViewById(R.id.fl_head);
        idFrontLayout = (FrameLayout) findViewById(R.id.fl_id_front);
        idBackLayout = (FrameLayout) findViewById(R.id.fl_id_back);

        scrollView = (ScrollView) findViewById(com.duanqu.sdk.android.R.id.scrollView);
        // Returning false lets the ScrollView still handle the touch after the keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        obtainButton.setOnClickListener(this);

        headImage.setOnClickListener(this);
        commissionImage.setOnClickListener(this);
        idFrontImage.setOnClickListener(this);
        idBackImage.setOnClickListener(this);

        submitButton.setOnClickListener(this);
        headPreview.setOnClickListener(this);
        commissionPreview.setOnClickListener(this);
        idFrontPreview.setOnClickListener(this);
        idBackPreview.setOnClickListener(this);

        commissionLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        idFrontLayout.setOnClickListener(this);
        idBackLayout.setOnClickListener(this);

        loadingDialog = LoadingDialog.newInstance();

        openType = getIntent().getStringExtra("type");
        // openType picks the form mode. "1" is a first application with a phone number and account
        // row, "2" hides the phone row, "3" reopens a refused application, and "6" is a first-step
        // form prefilled from the cached account data. Any other value leaves financeType at 0.
        if (openType.equals("1")) {
            applyTitleWithBack(getString(R.string.jd_first_step_title), true);
            financeAccount = getIntent().getStringExtra("financeAccount");
            if (financeAccount != null) {
                accountText.setText(financeAccount);
            }
            refuseText.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.jd_str_tips));
            phoneLayout.setVisibility(View.VISIBLE);
            financeType = 1;
        } else if (openType.equals("2")) {
            applyTitleWithBack("提交开通材料", true);
            refuseText.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.jd_str_tips));
            phoneLayout.setVisibility(View.GONE);
            financeType = 2;
        } else if (openType.equals("3")) {
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShenQingBeiJu-P", "load");
            applyTitleWithBack("申请被拒", true);
            // Without a cached record, refused mode stops here and nothing is prefilled. The close
            // receiver is never registered in that case.
            if (accountInfo == null) {
                return;
            }

            tipsText.setText(getString(R.string.jd_refuse_tips));
            if (accountInfo.financeType == 2) {
                financeType = 2;
                phoneLayout.setVisibility(View.GONE);
            } else {
                financeType = 1;
                phoneLayout.setVisibility(View.VISIBLE);
                phoneInput.setText(accountInfo.mobile);
                financeAccount = accountInfo.financeAccount;
                if (accountInfo.financeAccount != null) {
                    accountText.setText(accountInfo.financeAccount);
                }
            }

            refuseText.setVisibility(View.VISIBLE);
            refuseText.setText("被拒原因：" + accountInfo.refuseReason);

            nameInput.setText(accountInfo.name);
            cardInput.setText(accountInfo.idCard);

            if (!TextUtils.isEmpty(accountInfo.idImage)) {
                // The server path is joined to filePrefix, and a size suffix is appended for the
                // thumbnail. The preview icon is shown only when a stored image exists.
                ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idImage + "@304w_234h_1e_1c", headImage, buildDisplayOptions());
                headPreview.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(accountInfo.collectionProtocol)) {
                ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.collectionProtocol + "@304w_234h_1e_1c", commissionImage, buildDisplayOptions());
                commissionPreview.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(accountInfo.idCardAimage)) {
                ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardAimage + "@304w_234h_1e_1c", idFrontImage, buildDisplayOptions());
                idFrontPreview.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(accountInfo.idCardBimage)) {
                ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardBimage + "@304w_234h_1e_1c", idBackImage, buildDisplayOptions());
                idBackPreview.setVisibility(View.VISIBLE);
            }
            // Seeding the upload ids from the cached record lets a refused or prefilled
            // application pass the non-empty photo checks on submit without uploading every photo
            // again.
            handheldUrl = accountInfo.idImage;
            commissionUrl = accountInfo.collectionProtocol;
            idFrontUrl = accountInfo.idCardAimage;
            idBackUrl = accountInfo.idCardBimage;

            // The title views are only looked up in refused mode. In other modes they stay null,
            // which is why setTitleRed checks for null.
            accountTitle = (TextView) findViewById(R.id.tv_title_jd_account);
            nameTitle = (TextView) findViewById(R.id.tv_title_name);
            cardTitle = (TextView) findViewById(R.id.tv_title_card);
            phoneTitle = (TextView) findViewById(R.id.tv_title_phone);
            headTitle = (TextView) findViewById(R.id.tv_title_head);
            commissionTitle = (TextView) findViewById(R.id.tv_title_commission);
            idFrontTitle = (TextView) findViewById(R.id.tv_title_id_front);
            idBackTitle = (TextView) findViewById(R.id.tv_title_id_back);

            // Each refused field name is compared against RefuseFieldNames.FIELDS, and its index k
            // is passed to highlightTitle. The order of FIELDS must therefore match the case order
            // there: account, name, card, phone, head, commission, id front, id back. Unknown
            // names are ignored.
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    for (int k = 0; k < RefuseFieldNames.FIELDS.length; k++) {
                        if (array[i].equals(RefuseFieldNames.FIELDS[k])) {
                            highlightTitle(k);
                        }
                    }
                }
            }
        } else if (openType.equals("6")) {
            applyTitleWithBack(getString(R.string.jd_first_step_title), true);
            financeType = 1;
            refuseText.setVisibility(View.GONE);
            tipsText.setText(getString(R.string.jd_str_tips));
            phoneLayout.setVisibility(View.VISIBLE);
            financeType = 1;

            accountInfo = SharedPrefUtil.getObject(mContext,
                    "smFinanceData", AccountInfoResult.AccountInfoData.class);
            if (accountInfo != null) {
                phoneInput.setText(accountInfo.mobile);
                financeAccount = accountInfo.financeAccount;
                if (accountInfo.financeAccount != null) {
                    accountText.setText(accountInfo.financeAccount);
                }

                nameInput.setText(accountInfo.name);
                cardInput.setText(accountInfo.idCard);

                if (!TextUtils.isEmpty(accountInfo.idImage)) {
                    ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idImage + "@304w_234h_1e_1c", headImage, buildDisplayOptions());
                    headPreview.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(accountInfo.collectionProtocol)) {
                    ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.collectionProtocol + "@304w_234h_1e_1c", commissionImage, buildDisplayOptions());
                    commissionPreview.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(accountInfo.idCardAimage)) {
                    ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardAimage + "@304w_234h_1e_1c", idFrontImage, buildDisplayOptions());
                    idFrontPreview.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(accountInfo.idCardBimage)) {
                    ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardBimage + "@304w_234h_1e_1c", idBackImage, buildDisplayOptions());
                    idBackPreview.setVisibility(View.VISIBLE);
                }
                handheldUrl = accountInfo.idImage;
                commissionUrl = accountInfo.collectionProtocol;
                idFrontUrl = accountInfo.idCardAimage;
                idBackUrl = accountInfo.idCardBimage;
            }
        }

        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("com.open.close");
        registerReceiver(closeReceiver, filter);
    }

    private TextView accountTitle;
    private TextView nameTitle;
    private TextView cardTitle;
    private TextView phoneTitle;
    private TextView headTitle;
    private TextView commissionTitle;
    private TextView idFrontTitle;
    private TextView idBackTitle;

    /**
     * The index comes from RefuseFieldNames.FIELDS. Indexes outside 0 to 7 are ignored.
     */
    private void highlightTitle(int i) {
        switch (i) {
            case 0:
                setTitleRed(accountTitle);
                break;
            case 1:
                setTitleRed(nameTitle);
                break;
            case 2:
                setTitleRed(cardTitle);
                break;
            case 3:
                setTitleRed(phoneTitle);
                break;
            case 4:
                setTitleRed(headTitle);
                break;
            case 5:
                setTitleRed(commissionTitle);
                break;
            case 6:
                setTitleRed(idFrontTitle);
                break;
            case 7:
                setTitleRed(idBackTitle);
                break;
            default:
                break;
        }
    }

    public void setTitleRed(TextView title) {
        if (title != null)
            title.setTextColor(getResources().getColor(R.color.color_ff6666));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 被拒页面缺少资料时会提前返回，此时未注册广播
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    /**
     * The loading dialog is shown before the request and closed in both callbacks. Exceptions from
     * closing it are swallowed.
     */
    public void submitOpenAccount() {
        loadingDialog.showDialog(getSupportFragmentManager(), "Loading");
        JdOpenAccountOneRequest request = new JdOpenAccountOneRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.schoolName = App.getUserInfo().school_name;
        }
        // The account and mobile fields are sent only for type 1. Type 2 leaves them unset in the
        // request.
        if (financeType == 1) {
            request.financeAccount = accountText.getText().toString().trim();
            request.mobile = phoneInput.getText().toString().trim();
        }
        request.financeType = financeType;
        request.name = nameInput.getText().toString().trim();
        request.idCard = cardInput.getText().toString().trim();
        request.idImage = handheldUrl;
        request.idCardAimage = idFrontUrl;
        request.idCardBimage = idBackUrl;
        request.collectionProtocol = commissionUrl;

        NetClient.getInstance().requestPost(mContext, ApiUrls.JD_OPEN_ACCOUNT, request, SHBankOpenAccountResult.class, new HttpCallback<SHBankOpenAccountResult>() {
            @Override
            public void onSuccess(SHBankOpenAccountResult response) throws Exception {
                // 关闭等待框
                try {
                    loadingDialog.dismissDialog();
                } catch (Exception e) {

                }

                if (null != response && response.data != null) {
                    // Only result 1 counts as success. A null response or null data closes the
                    // dialog and shows nothing.
                    if (response.data.result == 1) {
                        Intent intent = new Intent();
                        // Every registered instance of this page, this one included, finishes on
                        // "com.open.close". This step is closed before the second step opens.
                        intent.setAction("com.open.close");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent(mContext, JdOpenAccountTwoAct.class);
                        mContext.startActivity(intent2);
                    } else {
                        Toast.makeText(mContext, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(int errorType, Object error) {
                // 关闭等待框
                try {
                    loadingDialog.dismissDialog();
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-KaiTongYuELiCai", "click");
        switch (checkedId) {
            case R.id.rb_yes:
                agreeChoice = 1;
                break;
            case R.id.rb_no:
                agreeChoice = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.btn_again_obtain) {
            JDOpenRequest request = new JDOpenRequest();
            if (App.getUserInfo() != null) {
                request.userId = App.getUserInfo().user_id;
                request.schoolId = App.getUserInfo().school_id;
            }
            request.type = 2;
            String url = WebUrlHelper.buildRequestUrl(mContext, ApiUrls.JD_ACCOUNT_PAGE, request, true);
            // The listener is registered before the web page opens, so the account chosen there
            // comes back through onAccountSelected.
            AccountPicker.getInstance().setListener(this);
            WebViewTarget.WebViewExtend extend = new WebViewTarget.WebViewExtend();
            extend.addParam("jd_type", request.type);
            BaseWebViewDetailAct.startWebView(mContext, url, extend, SMWebViewAct.class);
        } else if (i == R.id.fl_commission) {
            openPhotoBrowser("commission_example", 2);
        } else if (i == R.id.fl_head) {
            openPhotoBrowser("head_example", 2);
        } else if (i == R.id.fl_id_front) {
            openPhotoBrowser("idcard_a_example", 2);
        } else if (i == R.id.fl_id_back) {
            openPhotoBrowser("idcard_b_example", 2);
        } else if (i == R.id.iv_head) {
            pictureType = "head";
            // While a preview is visible a photo already exists, so tapping the image opens it in
            // the browser instead of choosing a new one. Refused and prefilled modes pass flag 1
            // so the browser can fall back to the server copy.
            if (headPreview.getVisibility() == View.VISIBLE) {
                if (openType.equals("3") || openType.equals("6")) {
                    openPhotoBrowser(pictureType, 1);
                } else {
                    openPhotoBrowser(pictureType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (i == R.id.iv_commission_payment_agreement) {
            pictureType = "commission";
            if (commissionPreview.getVisibility() == View.VISIBLE) {
                if (openType.equals("3") || openType.equals("6")) {
                    openPhotoBrowser(pictureType, 1);
                } else {
                    openPhotoBrowser(pictureType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (i == R.id.iv_id_front) {
            pictureType = "idcarda";
            if (idFrontPreview.getVisibility() == View.VISIBLE) {
                if (openType.equals("3") || openType.equals("6")) {
                    openPhotoBrowser(pictureType, 1);
                } else {
                    openPhotoBrowser(pictureType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (i == R.id.iv_id_back) {
            pictureType = "idcardb";
            if (idBackPreview.getVisibility() == View.VISIBLE) {
                if (openType.equals("3") || openType.equals("6")) {
                    openPhotoBrowser(pictureType, 1);
                } else {
                    openPhotoBrowser(pictureType, 2);
                }
            } else {
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (i == R.id.lv_get_head) {// 选取照片
            pictureType = "head";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (i == R.id.iv_get_commission_payment_agreement) {
            pictureType = "commission";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (i == R.id.iv_get_id_front) {
            pictureType = "idcarda";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (i == R.id.iv_get_id_back) {
            pictureType = "idcardb";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (i == R.id.btn_submit) {
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-TiJiaoKaiHuZiLiao-TiJiao", "click");
            if (financeType == 1 && TextUtils.isEmpty(financeAccount)) {
                financeAccount = "1234567";
            }
            // The checks run in order, and only the first failing field is reported. Submission
            // happens only when every check passes.
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                Toast.makeText(mContext, "受托人姓名不能为空", Toast.LENGTH_SHORT).show();
            } else if (!ValidationUtils.isChineseName(nameInput.getText().toString().trim())) {
                Toast.makeText(mContext, "姓名必须为全中文", Toast.LENGTH_SHORT).show();
            } else if (financeType == 1 && TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            } else if (financeType == 1 && !ValidationUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
                Toast.makeText(mContext, "手机号码不合法", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cardInput.getText().toString().trim())) {
                Toast.makeText(mContext, "受托人身份证号码能为空", Toast.LENGTH_SHORT).show();
            } else if (cardInput.getText().toString().trim().length() != 18) {
                Toast.makeText(mContext, "受托人身份证号码为18位", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(handheldUrl)) {
                Toast.makeText(mContext, "手持证件照不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(commissionUrl)) {
                Toast.makeText(mContext, "委托收款协议不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idFrontUrl)) {
                Toast.makeText(mContext, "身份证正面照不能为空", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(idBackUrl)) {
                Toast.makeText(mContext, "身份证反面照不能为空", Toast.LENGTH_SHORT).show();
            } else {
                submitOpenAccount();
            }
        }
    }

    public void openPhotoBrowser(String type, int flag) {
        PictureBean bean = new PictureBean();
        Intent intent = new Intent(mContext, PhotoBrowserAct.class);
        if (type.equals("head")) {
            if (flag == 1 && TextUtils.isEmpty(headPath)) {
                if (accountInfo != null) {
                    bean.original_pic = accountInfo.filePrefix + handheldUrl;
                }
            } else {
                bean.original_pic = "file:///" + headPath;
            }
        } else if (type.equals("commission")) {
            if (flag == 1 && TextUtils.isEmpty(commissionPath)) {
                if (accountInfo != null) {
                    bean.original_pic = accountInfo.filePrefix + commissionUrl;
                }
            } else {
                bean.original_pic = "file:///" + commissionPath;
            }
        } else if (type.equals("idcarda")) {
            if (flag == 1 && TextUtils.isEmpty(idFrontPath)) {
                if (accountInfo != null) {
                    bean.original_pic = accountInfo.filePrefix + idFrontUrl;
                }
            } else {
                bean.original_pic = "file:///" + idFrontPath;
            }
        } else if (type.equals("idcardb")) {
            if (flag == 1 && TextUtils.isEmpty(idBackPath)) {
                if (accountInfo != null) {
                    bean.original_pic = accountInfo.filePrefix + idBackUrl;
                }
            } else {
                bean.original_pic = "file:///" + idBackPath;
            }
        } else if (type.equals("commission_example")) {
            if (!TextUtils.isEmpty(protocolUrl)) {
                bean.original_pic = protocolUrl;
                // exampleBeans holds at most one entry. Slot 0 is replaced rather than appended,
                // so repeated taps do not grow the list. When protocolUrl is empty, the browser
                // opens with whatever is already in the list.
                if (ListUtils.size(exampleBeans) > 0) {
                    exampleBeans.set(0, bean);
                } else {
                    exampleBeans.add(0, bean);
                }
            }

            Intent intent1 = new Intent(mContext, PhotoBrowserV2Act.class);
            intent1.putExtra("position", 0);
            intent1.putExtra("pic_list", exampleBeans);
            intent1.putExtra("show_action", false);
            mContext.startActivity(intent1);
            return;
        } else if (type.equals("head_example")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "受托人手持证件照参考示例");
            bundle.putInt("imageId", R.drawable.icon_identity_card);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class, bundle);
            return;
        } else if (type.equals("idcard_a_example")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.id_card_positive) + getString(R.string.example));
            bundle.putInt("imageId", R.drawable.bg_id_front);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class, bundle);
            return;
        } else if (type.equals("idcard_b_example")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.id_card_behind) + getString(R.string.example));
            bundle.putInt("imageId", R.drawable.bg_id_back);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class, bundle);
            return;
        }

        // photoBeans is reused across taps. Replacing slot 0 keeps the browser showing exactly one
        // picture, the one just requested.
        if (ListUtils.size(photoBeans) > 0) {
            photoBeans.set(0, bean);
        } else {
            photoBeans.add(0, bean);
        }
        intent.putExtra("position", 0);
        intent.putExtra("pic_list", photoBeans);
        intent.putExtra("show_action", false);
        mContext.startActivity(intent);
    }

    @Override
    public void onPicSourceSelected(int type) {
        Intent intent;
        switch (type) {
            case 0://拍照
                // The camera target file is created under the app's picture directory. The result
                // is read back from ImageUtils.cameraFile with request code 2.
                photoFile = new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, photoFile);
                break;
            case 1://本地相册
                intent = new Intent(mContext, PhotoSelectActivity.class);
                // The album is limited to one photo because each slot holds a single image.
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
     * Request code 1 is the album picker and 2 is the camera. Any other code with RESULT_OK falls
     * through to the preview and upload step using the previous picturePath.
     */
    public void handlePhotoResult(int requestCode, int resultCode, Intent data, ImageUploader.UploadListener callback) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Only the first selected path is used, matching the picker being opened with
                    // num 1.
                    ArrayList<String> paths = data.getStringArrayListExtra("imageFileList");
                    if (paths.size() == 0) {
                        return;
                    }
                    picturePath = paths.get(0);
                    pickedPaths.add(picturePath);
                    break;
                case 2:
                    if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists()) {
                        picturePath = ImageUtils.cameraFile.getAbsolutePath();
                        // The shared lastPhotoFile is reset after being read, so a later result
                        // cannot pick up the same file again.
                        ImageUtils.cameraFile = null;
                        if (!TextUtils.isEmpty(picturePath)) {
                            pickedPaths.add(picturePath);
                        } else {
                            return;
                        }
                    } else {
                        Toast.makeText(mContext, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                default:
                    break;
            }

            // Only the branch whose pictureType matches calls showPickedPhoto, because of
            // short-circuit evaluation. If that call rejects the photo (no path, or 8 MB or more),
            // the upload is skipped. If pictureType matches none of the four values, no preview is
            // updated but the upload still runs.
            if ((pictureType.equals("head") && !showPickedPhoto(headImage, "head"))
                    || (pictureType.equals("commission") && !showPickedPhoto(commissionImage, "commission"))
                    || (pictureType.equals("idcarda") && !showPickedPhoto(idFrontImage, "idcarda"))
                    || (pictureType.equals("idcardb") && !showPickedPhoto(idBackImage, "idcardb"))) {
                pickedPaths.clear();
                return;
            }
            uploadPhotos();
        }
    }

    /**
     * 显示选中的照片并记录其本地路径
     *
     * @param imageView 显示照片的控件
     * @param type      照片类型：head、commission、idcarda、idcardb
     * @return 照片可用时返回 true
     */
    private boolean showPickedPhoto(ImageView imageView, String type) {
        // 照片来源什么都没选
        if (TextUtils.isEmpty(picturePath)) {
            Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // 大小
            File file = FileUtils2.getFileFromUri(mContext, Uri.parse("file:///" + picturePath));
            // 8388608 bytes is 8 × 1024 × 1024, which is 8 MB. The check uses >=, so a file of
            // exactly 8 MB is also refused.
            if (file.length() >= 8388608L) {
                Toast.makeText(mContext, "照片不能超过8MB", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // 显示图片
        ImageLoader.getInstance().displayImage("file:///" + picturePath, imageView, buildDisplayOptions());
        if (type.equals("head")) {
            headPath = picturePath;
            headPreview.setVisibility(View.VISIBLE);
        } else if (type.equals("commission")) {
            commissionPath = picturePath;
            commissionPreview.setVisibility(View.VISIBLE);
        } else if (type.equals("idcarda")) {
            idFrontPath = picturePath;
            idFrontPreview.setVisibility(View.VISIBLE);
        } else if (type.equals("idcardb")) {
            idBackPath = picturePath;
            idBackPreview.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private DisplayImageOptions buildDisplayOptions() {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for these
        // previews at the cost of the alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        return options;
    }

    protected void uploadPhotos() {
        // Nothing is uploaded when no path was collected.
        if (ListUtils.size(pickedPaths) > 0) {
            List<String> files = pickedPaths;
            uploader = new ImageUploader(this, files, ApiUrls.UPLOAD_PICTURE, this, getSupportFragmentManager());
            uploader.start();
        }
    }

    @Override
    public void onUploadResult(String micIds) {
        if (TextUtils.isEmpty(micIds)) {
            pickedPaths.clear();
            return;
        }
        // The uploader returns ids joined by "|", and only the first is kept. This relies on
        // pickedPaths holding a single file per upload. The target field is chosen by pictureType
        // at the time the result arrives, so changing pictureType while an upload is running sends
        // the id to the wrong slot.
        String[] str = micIds.split("\\|");
        if (pictureType.equals("head")) {
            handheldUrl = str[0];
        }
        if (pictureType.equals("commission")) {
            commissionUrl = str[0];
        }
        if (pictureType.equals("idcarda")) {
            idFrontUrl = str[0];
        }
        if (pictureType.equals("idcardb")) {
            idBackUrl = str[0];
        }
        // Clearing here makes the next upload send only the newly picked photo. Without it,
        // earlier files would be uploaded again and str[0] would be an older photo's id.
        if (pickedPaths != null) {
            pickedPaths.clear();
        }
    }


    @Override
    public void onAccountSelected(String account) {
        // A null account leaves the current value and label unchanged.
        if (account != null) {
            financeAccount = account;
            accountText.setText(account);
        }
    }

}
