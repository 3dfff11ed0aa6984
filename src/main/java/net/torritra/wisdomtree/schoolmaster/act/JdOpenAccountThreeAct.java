package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.FragmentSingleAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.JdOpenAccountThreeRequest;
import net.torritra.wisdomtree.net.bean.JdOpenAccountThreeResult;
import net.torritra.wisdomtree.net.cache.SharedPrefUtil;
import net.torritra.wisdomtree.schoolmaster.data.OpenAccountCache;
import net.torritra.wisdomtree.schoolmaster.frg.ExampleImageFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SubmitSucceedFrg;

/**
 * Upload screen for the third open-account step. The certificate type from the intent decides
 * which licence photos are collected (1, 2 and 3 each take one licence plus the shared
 * "not_offical" certificate; 4 takes business, org and tax). Each photo is picked, checked,
 * uploaded, and its returned remote path is what gets submitted.
 */
public class JdOpenAccountThreeAct extends BaseFragAct implements ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener {

    private LoadingDialog progressDialog;
    private Button submitButton;
    /**
     * Holds at most one entry. showPicture overwrites index 0 each time, so the browser always
     * opens on the photo just tapped.
     */
    public ArrayList<PictureBean> pictureList = new ArrayList<>();
    private String currentPhotoPath;
    /**
     * Local files waiting for the next upload. onPhotoUploaded clears it, so each upload sends
     * only the newest pick.
     */
    private List<String> selectedPaths = new ArrayList<>();

    private File photoFile;
    private ImageUploader photoUploader;
    private ImageView businessImage, orgImage, taxImage, businessAddIcon, orgAddIcon, taxAddIcon,
            kindergartenAllowImage, notOfficalImage, privateAllowImage, preschoolImage,
            kindergartenAllowAddIcon, notOfficalAddIcon, privateAllowAddIcon, preschoolAddIcon;
    private FrameLayout businessLayout, orgLayout, taxLayout, kindergartenAllowLayout,notOfficalLayout,
            privateAllowLayout,preschoolLayout;
    /**
     * The "...Path" fields hold remote paths that are sent on submit and prefixed with filePrefix
     * for display. The "...LocalPath" fields hold device files and take priority in showPicture.
     * selectedType names the slot that the next pick, check and upload will fill.
     */
    private String businessLicensePath, orgCodePath, taxCardPath, selectedType,
            businessLocalPath, orgLocalPath, taxLocalPath,kindergartenLocalPath,privateAllowLocalPath,
            preschoolLocalPath,notOfficalLocalPath,kindergartenAllowPath
            , privateAllowPath,preschoolPath,notOfficalPath,financeStatusText;
    private TextView kindergartenAllowText, notOfficalText, privateAllowText, preschoolText,
            businessText, orgText, taxText;
    /**
     * Field keys the server rejected, split from a comma-separated string. Stays null when
     * accountInfo or its refuseField is missing or empty.
     */
    private String[] refuseFields;
    /**
     * certificateType is the layout chosen for this visit. parsedCertificateType is the type saved
     * with the earlier application, and it stays 0 when that value is missing or not a number, so
     * no saved licence is ever prefilled in that case.
     */
    private int certificateType,financeStatus,parsedCertificateType;
    private AccountInfoResult.AccountInfoData accountInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_jd_open_three;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.kindergarten_info, true);
        Intent intent = getIntent();
        if (intent != null) {
            certificateType = intent.getIntExtra("certificateType", 0);
            // financeStatusText is just the int as a string, e.g. 2 becomes "2".
            financeStatus=SharedPrefUtil.getInt(mContext, "smFinanceStatus");
                financeStatusText=financeStatus+"";
                accountInfo = SharedPrefUtil.getObject(
                        mContext,"smFinanceData", AccountInfoResult.AccountInfoData.class);
            if(accountInfo!=null) {
                String fields = accountInfo.refuseField;
                if (!TextUtils.isEmpty(fields)) {
                    refuseFields = fields.split(",");
                }
                String cardType = accountInfo.certificateType;
                // A null or non-numeric saved type throws here and is ignored, which leaves
                // parsedCertificateType at 0.
                try {
                    parsedCertificateType = Integer.parseInt(cardType);
                } catch (Exception e) {
                }
            }
            // Runs only when an intent exists. Without one, no stub is inflated and submitButton
            // stays unset.
            showCertificateViews(certificateType);
        }
    }

    /**
     * Inflates only the ViewStub for the given type and binds its views. Views that belong to the
     * other types stay null, so any code that touches them must first be gated on the matching
     * type or on a click from an inflated view. For each slot, a cache entry from this session
     * wins over the saved application. A cache key that exists but holds an empty value shows
     * nothing and skips the saved fallback. Saved values are used only when the saved type equals
     * the type shown here. Types other than 1 to 4 inflate nothing but still bind the submit
     * button.
     */
    private void showCertificateViews(int certificateType) {
        if(certificateType==1){
            ((ViewStub) findViewById(R.id.vs_one)).inflate();
            kindergartenAllowImage = (ImageView) findViewById(R.id.iv_kindergarten_allow);
            notOfficalImage = (ImageView) findViewById(R.id.iv_not_offical);
            kindergartenAllowAddIcon = (ImageView) findViewById(R.id.iv_get_kindergarten_allow);
            notOfficalAddIcon = (ImageView) findViewById(R.id.iv_get_not_offical);
            kindergartenAllowLayout = (FrameLayout) findViewById(R.id.fl_kindergarten_allow);
            notOfficalLayout = (FrameLayout) findViewById(R.id.fl_not_offical);
            kindergartenAllowText=(TextView)findViewById(R.id.tv_kindergarten_allow);
            notOfficalText=(TextView)findViewById(R.id.tv_not_offical);

            kindergartenAllowImage.setOnClickListener(this);
            notOfficalImage.setOnClickListener(this);
            kindergartenAllowAddIcon.setOnClickListener(this);
            notOfficalAddIcon.setOnClickListener(this);
            kindergartenAllowLayout.setOnClickListener(this);
            notOfficalLayout.setOnClickListener(this);
            // A non-empty cache means photos were already uploaded in this session. Each slot is
            // then read from the cache first, with the saved application as a fallback.
            if(accountInfo!=null&&OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.size()>0){
                if(OpenAccountCache.photoUrls.containsKey("kindergarten_allow")){
                    kindergartenAllowPath=OpenAccountCache.photoUrls.get("kindergarten_allow");
                    if(!TextUtils.isEmpty(kindergartenAllowPath)){
                        // Every remote image is shown as filePrefix plus the stored path plus this
                        // fixed suffix. accountInfo is known to be non-null on this path.
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + kindergartenAllowPath + "@304w_234h_1e_1c", kindergartenAllowImage, buildDisplayOptions());
                        // A visible add icon works as the "slot has a photo" flag. onClick reads
                        // it to decide between previewing and picking.
                        kindergartenAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==1){
                    if(!TextUtils.isEmpty(accountInfo.operationLicence)){
                        kindergartenAllowPath=accountInfo.operationLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.operationLicence + "@304w_234h_1e_1c", kindergartenAllowImage, buildDisplayOptions());
                        kindergartenAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(OpenAccountCache.photoUrls.containsKey("not_offical")){
                    notOfficalPath=OpenAccountCache.photoUrls.get("not_offical");
                    if(!TextUtils.isEmpty(notOfficalPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + notOfficalPath + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==1){
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Refused fields are marked red only when the saved type matches the one shown.
                // fieldKeys[0] is this type's licence and fieldKeys[3] is the shared "not_offical"
                // certificate.
                if(parsedCertificateType==1&&refuseFields!=null&&refuseFields.length>0){
                    for(int i=0;i<refuseFields.length;i++){
                        if(OpenAccountCache.fieldKeys[0].equals(refuseFields[i])){
                            kindergartenAllowText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                        if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                            notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                    }
                }
            }else{
                // Empty cache: prefill entirely from the saved application, but only when its type
                // matches.
                if(parsedCertificateType==1){
                    if(!TextUtils.isEmpty(accountInfo.operationLicence)){
                        kindergartenAllowPath=accountInfo.operationLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.operationLicence + "@304w_234h_1e_1c", kindergartenAllowImage, buildDisplayOptions());
                        kindergartenAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(refuseFields!=null&&refuseFields.length>0){
                        for(int i=0;i<refuseFields.length;i++){
                            if(OpenAccountCache.fieldKeys[0].equals(refuseFields[i])){
                                kindergartenAllowText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                            if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                                notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                        }
                    }
                }
            }

        }else if(certificateType==2){//私立民办学校
            ((ViewStub) findViewById(R.id.vs_two)).inflate();
            privateAllowLayout = (FrameLayout) findViewById(R.id.fl_private_allow);
            privateAllowImage=(ImageView)findViewById(R.id.iv_private_allow);
            privateAllowAddIcon = (ImageView) findViewById(R.id.iv_get_private_allow);
            notOfficalLayout = (FrameLayout) findViewById(R.id.fl_not_offical);
            notOfficalImage = (ImageView) findViewById(R.id.iv_not_offical);
            notOfficalAddIcon = (ImageView) findViewById(R.id.iv_get_not_offical);
            privateAllowText=(TextView)findViewById(R.id.tv_private_allow);
            notOfficalText=(TextView)findViewById(R.id.tv_not_offical);

            privateAllowLayout.setOnClickListener(this);
            privateAllowImage.setOnClickListener(this);
            privateAllowAddIcon.setOnClickListener(this);
            notOfficalLayout.setOnClickListener(this);
            notOfficalImage.setOnClickListener(this);
            notOfficalAddIcon.setOnClickListener(this);
            if(accountInfo!=null&&OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.size()>0){
                if(OpenAccountCache.photoUrls.containsKey("private_allow")){
                    privateAllowPath=OpenAccountCache.photoUrls.get("private_allow");
                    if(!TextUtils.isEmpty(privateAllowPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + privateAllowPath + "@304w_234h_1e_1c", privateAllowImage, buildDisplayOptions());
                        privateAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==2){
                    if(!TextUtils.isEmpty(accountInfo.schoolLicence)){
                        privateAllowPath=accountInfo.schoolLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.schoolLicence + "@304w_234h_1e_1c", privateAllowImage, buildDisplayOptions());
                        privateAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(OpenAccountCache.photoUrls.containsKey("not_offical")){
                    notOfficalPath=OpenAccountCache.photoUrls.get("not_offical");
                    if(!TextUtils.isEmpty(notOfficalPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + notOfficalPath + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==2){
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(parsedCertificateType==2&&refuseFields!=null&&refuseFields.length>0){
                    for(int i=0;i<refuseFields.length;i++){
                        // For type 2, fieldKeys[1] marks the private-school licence and
                        // fieldKeys[3] the shared certificate.
                        if(OpenAccountCache.fieldKeys[1].equals(refuseFields[i])){
                            privateAllowText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                        if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                            notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                    }
                }
            }else{
                if(parsedCertificateType==2){
                    if(!TextUtils.isEmpty(accountInfo.schoolLicence)){
                        privateAllowPath=accountInfo.schoolLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.schoolLicence + "@304w_234h_1e_1c", privateAllowImage, buildDisplayOptions());
                        privateAllowAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(refuseFields!=null&&refuseFields.length>0){
                        for(int i=0;i<refuseFields.length;i++){
                            if(OpenAccountCache.fieldKeys[1].equals(refuseFields[i])){
                                privateAllowText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                            if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                                notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                        }
                    }
                }
            }

        }else if(certificateType==3){//幼教机构
            ((ViewStub) findViewById(R.id.vs_three)).inflate();
            preschoolLayout = (FrameLayout) findViewById(R.id.fl_preschool);
            preschoolImage=(ImageView)findViewById(R.id.iv_preschool);
            preschoolAddIcon = (ImageView) findViewById(R.id.iv_get_preschool);
            notOfficalLayout = (FrameLayout) findViewById(R.id.fl_not_offical);
            notOfficalImage = (ImageView) findViewById(R.id.iv_not_offical);
            notOfficalAddIcon = (ImageView) findViewById(R.id.iv_get_not_offical);
            preschoolText=(TextView) findViewById(R.id.tv_preschool);
            notOfficalText=(TextView)findViewById(R.id.tv_not_offical);

            preschoolLayout.setOnClickListener(this);
            preschoolImage.setOnClickListener(this);
            preschoolAddIcon.setOnClickListener(this);
            notOfficalLayout.setOnClickListener(this);
            notOfficalImage.setOnClickListener(this);
            notOfficalAddIcon.setOnClickListener(this);
            if(accountInfo!=null&&OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.size()>0){
                if(OpenAccountCache.photoUrls.containsKey("pre_school")){
                    preschoolPath=OpenAccountCache.photoUrls.get("pre_school");
                    if(!TextUtils.isEmpty(preschoolPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + preschoolPath + "@304w_234h_1e_1c", preschoolImage, buildDisplayOptions());
                        preschoolAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==3){
                    if(!TextUtils.isEmpty(accountInfo.schoolOrganizationLicence)){
                        preschoolPath=accountInfo.schoolOrganizationLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.schoolOrganizationLicence + "@304w_234h_1e_1c", preschoolImage, buildDisplayOptions());
                        preschoolAddIcon.setVisibility(View.VISIBLE);
                    }

                }
                if(OpenAccountCache.photoUrls.containsKey("not_offical")){
                    notOfficalPath=OpenAccountCache.photoUrls.get("not_offical");
                    if(!TextUtils.isEmpty(notOfficalPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + notOfficalPath + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==3){
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(parsedCertificateType==3&&refuseFields!=null&&refuseFields.length>0){
                    for(int i=0;i<refuseFields.length;i++){
                        // For type 3, fieldKeys[2] marks the preschool licence and fieldKeys[3]
                        // the shared certificate.
                        if(OpenAccountCache.fieldKeys[2].equals(refuseFields[i])){
                            preschoolText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                        if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                            notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                    }
                }
            }else{
                if(parsedCertificateType==3){
                    if(!TextUtils.isEmpty(accountInfo.schoolOrganizationLicence)){
                        preschoolPath=accountInfo.schoolOrganizationLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.schoolOrganizationLicence + "@304w_234h_1e_1c", preschoolImage, buildDisplayOptions());
                        preschoolAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(accountInfo.registerLicence)){
                        notOfficalPath=accountInfo.registerLicence;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.registerLicence + "@304w_234h_1e_1c", notOfficalImage, buildDisplayOptions());
                        notOfficalAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(refuseFields!=null&&refuseFields.length>0){
                        for(int i=0;i<refuseFields.length;i++){
                            if(OpenAccountCache.fieldKeys[2].equals(refuseFields[i])){
                                preschoolText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                            if(OpenAccountCache.fieldKeys[3].equals(refuseFields[i])){
                                notOfficalText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                        }
                    }
                }
            }
        }else if(certificateType==4){//其他
            ((ViewStub) findViewById(R.id.vs_four)).inflate();
            businessImage = (ImageView) findViewById(R.id.iv_bussinesslicense);
            orgImage = (ImageView) findViewById(R.id.iv_org);
            taxImage = (ImageView) findViewById(R.id.iv_tax);
            orgLayout = (FrameLayout) findViewById(R.id.fl_org);
            businessLayout = (FrameLayout) findViewById(R.id.fl_bussinesslicense);
            taxLayout = (FrameLayout) findViewById(R.id.fl_tax);
            businessAddIcon = (ImageView) findViewById(R.id.iv_get_bussinesslicense);
            orgAddIcon = (ImageView) findViewById(R.id.iv_get_org);
            taxAddIcon = (ImageView) findViewById(R.id.iv_get_tax);
            businessText=(TextView) findViewById(R.id.tv_bussinesslicense);
            orgText=(TextView)findViewById(R.id.tv_org);
            taxText=(TextView)findViewById(R.id.tv_tax);

            businessImage.setOnClickListener(this);
            orgImage.setOnClickListener(this);
            taxImage.setOnClickListener(this);
            orgLayout.setOnClickListener(this);
            businessLayout.setOnClickListener(this);
            taxLayout.setOnClickListener(this);
            businessAddIcon.setOnClickListener(this);
            orgAddIcon.setOnClickListener(this);
            taxAddIcon.setOnClickListener(this);
            if(accountInfo!=null&&OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.size()>0){
                if(OpenAccountCache.photoUrls.containsKey("business")){
                    businessLicensePath=OpenAccountCache.photoUrls.get("business");
                    if(!TextUtils.isEmpty(businessLicensePath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + businessLicensePath + "@304w_234h_1e_1c", businessImage, buildDisplayOptions());
                        businessAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==4){
                    if(!TextUtils.isEmpty(accountInfo.bussinessLicense)){
                        businessLicensePath=accountInfo.bussinessLicense;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.bussinessLicense + "@304w_234h_1e_1c", businessImage, buildDisplayOptions());
                        businessAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(OpenAccountCache.photoUrls.containsKey("org")){
                    orgCodePath=OpenAccountCache.photoUrls.get("org");
                    if(!TextUtils.isEmpty(orgCodePath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + orgCodePath + "@304w_234h_1e_1c", orgImage, buildDisplayOptions());
                        orgAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==4){
                    if(!TextUtils.isEmpty(accountInfo.orgCode)){
                        orgCodePath=accountInfo.orgCode;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.orgCode + "@304w_234h_1e_1c", orgImage, buildDisplayOptions());
                        orgAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                if(OpenAccountCache.photoUrls.containsKey("tax")){
                    taxCardPath=OpenAccountCache.photoUrls.get("tax");
                    if(!TextUtils.isEmpty(taxCardPath)){
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + taxCardPath + "@304w_234h_1e_1c", taxImage, buildDisplayOptions());
                        taxAddIcon.setVisibility(View.VISIBLE);
                    }
                }else if(parsedCertificateType==4){
                    if(!TextUtils.isEmpty(accountInfo.taxCard)){
                        taxCardPath=accountInfo.taxCard;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.taxCard + "@304w_234h_1e_1c", taxImage, buildDisplayOptions());
                        taxAddIcon.setVisibility(View.VISIBLE);
                    }
                }
                // Unlike types 1 to 3, this cache branch marks refused fields without checking the
                // saved type. fieldKeys[4], [5] and [6] map to business, org and tax.
                if(refuseFields!=null&&refuseFields.length>0){
                    for(int i=0;i<refuseFields.length;i++){
                        if(OpenAccountCache.fieldKeys[4].equals(refuseFields[i])){
                            businessText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                        if(OpenAccountCache.fieldKeys[5].equals(refuseFields[i])){
                            orgText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                        if(OpenAccountCache.fieldKeys[6].equals(refuseFields[i])){
                            taxText.setTextColor(getResources().getColor(R.color.color_ff6666));
                        }
                    }
                }

            }else{
                if(parsedCertificateType==4){
                    if(!TextUtils.isEmpty(accountInfo.bussinessLicense)){
                        businessLicensePath=accountInfo.bussinessLicense;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.bussinessLicense + "@304w_234h_1e_1c", businessImage, buildDisplayOptions());
                        businessAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(accountInfo.orgCode)){
                        orgCodePath=accountInfo.orgCode;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.orgCode + "@304w_234h_1e_1c", orgImage, buildDisplayOptions());
                        orgAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(!TextUtils.isEmpty(accountInfo.taxCard)){
                        taxCardPath=accountInfo.taxCard;
                        ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.taxCard + "@304w_234h_1e_1c", taxImage, buildDisplayOptions());
                        taxAddIcon.setVisibility(View.VISIBLE);
                    }
                    if(refuseFields!=null&&refuseFields.length>0){
                        for(int i=0;i<refuseFields.length;i++){
                            if(OpenAccountCache.fieldKeys[4].equals(refuseFields[i])){
                                businessText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                            if(OpenAccountCache.fieldKeys[5].equals(refuseFields[i])){
                                orgText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                            if(OpenAccountCache.fieldKeys[6].equals(refuseFields[i])){
                                taxText.setTextColor(getResources().getColor(R.color.color_ff6666));
                            }
                        }
                    }
                }
            }
        }
        // Shared by every type and created after the stub, so it exists even when no type matched.
        progressDialog = LoadingDialog.newInstance();
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Three kinds of targets per slot. Tapping the image previews it if the slot already has a
        // photo, or opens the source picker if not. Tapping the frame shows a sample image.
        // Tapping the add icon always opens the picker to replace the photo. Every picker path
        // sets selectedType first, because the result and upload callbacks route by it.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_bussinesslicense) {//营业执照添加
            selectedType = "business";
            if(businessAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_org) {//组织机构代码证添加
            selectedType = "org";
            if(orgAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_tax) {//税务登记证添加
            selectedType = "tax";
            if(taxAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_kindergarten_allow) {//幼儿园办园许可证添加
            selectedType = "kindergarten_allow";
            if(kindergartenAllowAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_private_allow) {//民办学校办学许可证添加
            selectedType = "private_allow";
            if(privateAllowAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_preschool) {//幼儿园教育机构组织代码证添加
            selectedType = "pre_school";
            if(preschoolAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.iv_not_offical) {//非企事业登记证书添加
            selectedType = "not_offical";
            if(notOfficalAddIcon.getVisibility()==View.VISIBLE){
                showPicture(selectedType);
            }else{
                ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.fl_bussinesslicense) {
            showPicture("business_example");
        } else if (id == R.id.fl_org) {
            showPicture("org_example");
        } else if (id == R.id.fl_tax) {
            showPicture("tax_example");
        } else if (id == R.id.fl_kindergarten_allow) {
            showPicture("kindergarten_example_allow");
        } else if (id == R.id.fl_private_allow) {
            showPicture("private_example_allow");
        } else if (id == R.id.fl_preschool) {
            showPicture("pre_example_school");
        } else if (id == R.id.fl_not_offical) {
            showPicture("not_example_offical");
        } else if (id == R.id.iv_get_bussinesslicense) {
            selectedType = "business";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_org) {
            selectedType = "org";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_tax) {
            selectedType = "tax";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_kindergarten_allow) {
            selectedType = "kindergarten_allow";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_private_allow) {
            selectedType = "private_allow";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_preschool) {
            selectedType = "pre_school";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.iv_get_not_offical) {
            selectedType = "not_offical";
            ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
        } else if (id == R.id.btn_submit) {
            // The status is written as 1 before validation, so it stays 1 even when
            // submitAccountInfo returns early on a missing photo. It is written again on success.
            SharedPrefUtil.putInt(mContext, "smFinanceStatus", 1);
            submitAccountInfo();
        }
    }

    /**
     * Builds the request from the remote paths only, never from local files, so a photo counts as
     * present only after its upload has finished. Each of types 1 to 3 needs both of its photos
     * and stops at the first empty one with a toast. Type 4 requires only the business licence,
     * while org and tax are sent only when set. Any other type sends no licence fields at all.
     */
    private void submitAccountInfo() {
        JdOpenAccountThreeRequest accountThreeRequest = new JdOpenAccountThreeRequest();
        // When there is no logged-in user, schoolId and schoolName are left unset rather than
        // aborting.
        if (App.getUserInfo() != null) {
            accountThreeRequest.schoolId = App.getUserInfo().school_id;
            accountThreeRequest.schoolName = App.getUserInfo().school_name;
        }
        if(certificateType==1){
            if(!TextUtils.isEmpty(kindergartenAllowPath)){
                accountThreeRequest.operationLicence=kindergartenAllowPath;
            }else{
                Toast.makeText(mContext,getString(R.string.kindergarten_allow)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(notOfficalPath)){
                accountThreeRequest.registerLicence=notOfficalPath;
            }else{
                Toast.makeText(mContext,getString(R.string.not_offical)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }else if(certificateType==2){
            if(!TextUtils.isEmpty(privateAllowPath)){
                accountThreeRequest.schoolLicence=privateAllowPath;
            }else{
                Toast.makeText(mContext,getString(R.string.private_allow)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(notOfficalPath)){
                accountThreeRequest.registerLicence=notOfficalPath;
            }else{
                Toast.makeText(mContext,getString(R.string.not_offical)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }else if(certificateType==3){
            if(!TextUtils.isEmpty(preschoolPath)){
                accountThreeRequest.schoolOrganizationLicence=preschoolPath;
            }else{
                Toast.makeText(mContext,getString(R.string.pre_allow)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(notOfficalPath)){
                accountThreeRequest.registerLicence=notOfficalPath;
            }else{
                Toast.makeText(mContext,getString(R.string.not_offical)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
        }else if(certificateType==4){
            if(!TextUtils.isEmpty(businessLicensePath)){
                accountThreeRequest.bussinessLicense=businessLicensePath;
            }else{
                Toast.makeText(mContext,getString(R.string.business)
                        + getString(R.string.can_not_null), Toast.LENGTH_SHORT).show();
                return;
            }
            if(!TextUtils.isEmpty(orgCodePath)){
                accountThreeRequest.orgCode=orgCodePath;
            }
            if(!TextUtils.isEmpty(taxCardPath)){
                accountThreeRequest.taxCard=taxCardPath;
            }

        }
        accountThreeRequest.certificateType=certificateType;
        // financeType is always sent as 1 from this screen.
        accountThreeRequest.financeType=1;
        progressDialog.showDialog(getSupportFragmentManager(), "Loading");
        NetClient.getInstance().postRequest(mContext, ApiUrls.JD_OPEN_ACCOUNT_THREE, accountThreeRequest,
                JdOpenAccountThreeResult.class, new HttpCallback<JdOpenAccountThreeResult>() {

                    @Override
                    public void onSuccess(JdOpenAccountThreeResult result) throws Exception {
                        // The dismiss is wrapped because the callback can arrive after the
                        // activity state has changed, and a failed dismiss must not stop the
                        // result from being handled.
                        try {
                            progressDialog.dismissDialog();
                        }catch (Exception e){

                        }
                        // A null result or null data does nothing beyond closing the dialog: no
                        // toast and no navigation.
                        if (result != null && result.data!=null) {
                            if (result.data.result == 1) {
                                // Success clears the session cache so a later visit prefills from
                                // the server data again. The "com.open.close" broadcast goes out
                                // before this screen opens the result screen and finishes, so
                                // receivers can close earlier steps.
                                OpenAccountCache.photoUrls.clear();
                                SharedPrefUtil.putInt(mContext, "smFinanceStatus", 1);
                                Intent intent = new Intent();
                                intent.setAction("com.open.close");
                                sendBroadcast(intent);
                                FragmentSingleAct.startFragment(mContext, SubmitSucceedFrg.class);
                                finish();

                            }else{
                                Toast.makeText(mContext,"\u63d0\u4ea4\u5931\u8d25", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                    @Override
                    public void onFailure(int errorType, Object msg) {
                        try {
                            progressDialog.dismissDialog();
                        }catch (Exception e){

                        }

                    }
                });
    }


    /**
     * 显示照片
     *
     * @param display 照片类型
     */
    public void showPicture(String display) {
        // For a real slot, the source is picked in this order: the local file just chosen, then
        // the session cache entry, then the path field. If accountInfo is null and neither the
        // local path nor the cache gives a value, original_pic stays unset and the browser still
        // opens.
        PictureBean picture = new PictureBean();
        Intent intent = new Intent(mContext, PhotoBrowserAct.class);
        if (display.equals("business")) {
            if (TextUtils.isEmpty(businessLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    // accountInfo is dereferenced here without the null check used in the else
                    // branch.
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else{
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + businessLicensePath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + businessLocalPath;
            }
        } else if (display.equals("org")) {
            if (TextUtils.isEmpty(orgLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else{
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + orgCodePath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + orgLocalPath;
            }
        } else if (display.equals("tax")) {
            if (TextUtils.isEmpty(taxLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else{
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + taxCardPath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + taxLocalPath;
            }
        }else if (display.equals("kindergarten_allow")) {
            if (TextUtils.isEmpty(kindergartenLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else {
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + kindergartenAllowPath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + kindergartenLocalPath;
            }
        }else if (display.equals("private_allow")) {
            if (TextUtils.isEmpty(privateAllowLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else {
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + privateAllowPath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + privateAllowLocalPath;
            }
        }else if (display.equals("pre_school")) {
            if (TextUtils.isEmpty(preschoolLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else {
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + preschoolPath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + preschoolLocalPath;
            }
        }else if (display.equals("not_offical")) {
            if (TextUtils.isEmpty(notOfficalLocalPath)) {
                if(OpenAccountCache.photoUrls!=null&&OpenAccountCache.photoUrls.containsKey(display)){
                    picture.original_pic = accountInfo.filePrefix + OpenAccountCache.photoUrls.get(display);
                }else {
                    if(accountInfo!=null){
                        picture.original_pic = accountInfo.filePrefix + notOfficalPath;
                    }
                }
            } else {
                picture.original_pic = "file:///" + notOfficalLocalPath;
            }
        }else if (display.equals("business_example")) {
            // Sample screens get a title made of the slot name plus the "example" string, along
            // with a drawable id. They return early so the photo browser is not opened.
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.business) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.icon_business_license);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("org_example")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.org) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.img_org);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("tax_example")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.tax) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.ico_img_tax);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("kindergarten_example_allow")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.kindergarten) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.bg_parkpermit);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("private_example_allow")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.private_allow) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.bg_private_school);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("pre_example_school")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.pre_allow) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.bg_preschool_education_institution);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }else if (display.equals("not_example_offical")) {
            Bundle bundle = new Bundle();
            bundle.putString("title",getString(R.string.not_offical) + getString(R.string.example));
            bundle.putInt("imageId",R.drawable.bg_non_enterprise_units);
            FragmentSingleAct.startFragment(mContext, ExampleImageFrg.class,bundle);
            return;
        }
        // Replaces rather than appends, so the list never grows past one item.
        if (ListUtils.size(pictureList) > 0) {
            pictureList.set(0, picture);
        } else {
            pictureList.add(0, picture);
        }
        intent.putExtra("position", 0);
        intent.putExtra("pic_list", pictureList);
        // Opens the browser view-only, on the single photo.
        intent.putExtra("show_action", false);
        mContext.startActivity(intent);
    }


    /**
     * 选择相册或者相机获取图片
     *
     * @param option 0拍摄新照片 1去相册选择
     */
    @Override
    public void onPicSourceSelected(int option) {
        // Option 0 takes a photo with the camera into the app's external pictures directory.
        // Option 1 opens the album picker limited to one image with request code 1. Any other
        // value does nothing.
        switch (option) {
            case 0:
                // photoFile is kept on the activity, but the result handler reads
                // ImageUtils.cameraFile instead.
                photoFile = new File(FileUtils2.getExternalDir(this, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, photoFile);
                break;
            case 1:
                Intent selectPhotoIntent = new Intent(mContext,
                        PhotoSelectActivity.class);
                selectPhotoIntent.putExtra("num", 1);
                startActivityForResult(selectPhotoIntent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes this activity as the listener; the parameter itself is never used inside
        // handlePhotoResult.
        handlePhotoResult(requestCode, resultCode, data, this);
    }

    /**
     * 处理从相册选取或拍摄得到的照片
     */
    public void handlePhotoResult(int reqCode, int resultCode, Intent data, ImageUploader.UploadListener uploadListener) {
        // This reaches the base onActivityResult a second time for the same result.
        super.onActivityResult(reqCode, resultCode, data);
        // Cancelled or failed picks are dropped before selectedType is read, so a cancel changes
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (reqCode) {
            case 1:
                // Request 1 is the album. Only the first returned path is used. A null data or a
                // null list would throw here.
                ArrayList<String> tempPaths = data.getStringArrayListExtra("imageFileList");
                if (tempPaths.size() == 0) {
                    return;
                } else {
                    currentPhotoPath = tempPaths.get(0);
                    selectedPaths.add(currentPhotoPath);
                }
                break;
            case 2:
                // Request 2 reads the camera file from ImageUtils.cameraFile. It is nulled right
                // after the read, so a later result cannot reuse the same capture.
                if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists()) {
                    currentPhotoPath = ImageUtils.cameraFile.getAbsolutePath();
                    ImageUtils.cameraFile = null;
                    if (!TextUtils.isEmpty(currentPhotoPath)) {
                        selectedPaths.add(currentPhotoPath);
                    } else {
                        return;
                    }
                } else {
                    Toast.makeText(mContext, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            // Unknown request codes fall through to the slot check using whatever currentPhotoPath
            // holds from before.
            default:
                break;
        }

        // Exactly one slot matches selectedType. If the size check fails, nothing is uploaded,
        // and the rejected path is removed from selectedPaths.
        boolean show = true;
        if (selectedType.equals("business")) {
            show = checkAndShowPhoto(businessImage, "business");
        }
        if (selectedType.equals("org")) {
            show = checkAndShowPhoto(orgImage, "org");
        }
        if (selectedType.equals("tax")) {
            show = checkAndShowPhoto(taxImage, "tax");
        }
        if (selectedType.equals("kindergarten_allow")) {
            show = checkAndShowPhoto(kindergartenAllowImage, "kindergarten_allow");
        }
        if (selectedType.equals("private_allow")) {
            show = checkAndShowPhoto(privateAllowImage, "private_allow");
        }
        if (selectedType.equals("pre_school")) {
            show = checkAndShowPhoto(preschoolImage, "pre_school");
        }
        if (selectedType.equals("not_offical")) {
            show = checkAndShowPhoto(notOfficalImage, "not_offical");
        }

        if (show) {
            uploadPhotos();
        }
    }

    /**
     * Does nothing when no paths are pending. The uploader reports back through onPhotoUploaded.
     */
    protected void uploadPhotos() {
        if (ListUtils.size(selectedPaths) > 0) {
            photoUploader = new ImageUploader(this, selectedPaths, ApiUrls.UPLOAD_PHOTO, this, getSupportFragmentManager());
            photoUploader.start();
        }
    }

    /**
     * Rejects an empty path or a file of 8 MiB or more. Otherwise it shows the local file at once
     * and marks the slot as filled by making its add icon visible. The local path is recorded now,
     * while the remote path arrives only after the upload.
     */
    private boolean checkAndShowPhoto(ImageView view, String type) {
        if (TextUtils.isEmpty(currentPhotoPath)) {
            Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            long safeImageSize=FileUtils2.getFileFromUri(mContext,Uri.parse("file:///" + currentPhotoPath)).length();
            // 8*1024*1024 = 8388608 bytes. A file of exactly that size is rejected because the
            // test is >=.
            if(safeImageSize>=8*1024*1024){
                Toast.makeText(mContext,"\u7167\u7247\u4e0d\u80fd\u8d85\u8fc78MB",Toast.LENGTH_SHORT).show();
                selectedPaths.remove(currentPhotoPath);
                return false;
            }
            ImageLoader.getInstance().displayImage("file:///" + currentPhotoPath, view, buildDisplayOptions());
            if (type.equals("business")) {
                businessLocalPath = currentPhotoPath;
                businessAddIcon.setVisibility(View.VISIBLE);
            } else if (type.equals("org")) {
                orgLocalPath = currentPhotoPath;
                orgAddIcon.setVisibility(View.VISIBLE);
            } else if (type.equals("tax")) {
                taxLocalPath = currentPhotoPath;
                taxAddIcon.setVisibility(View.VISIBLE);
            }else if (type.equals("kindergarten_allow")) {
                kindergartenLocalPath = currentPhotoPath;
                kindergartenAllowAddIcon.setVisibility(View.VISIBLE);
            }else if (type.equals("private_allow")) {
                privateAllowLocalPath = currentPhotoPath;
                privateAllowAddIcon.setVisibility(View.VISIBLE);
            }else if (type.equals("pre_school")) {
                preschoolLocalPath = currentPhotoPath;
                preschoolAddIcon.setVisibility(View.VISIBLE);
            }else if (type.equals("not_offical")) {
                notOfficalLocalPath = currentPhotoPath;
                notOfficalAddIcon.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    /**
     * EXACTLY scales the image to the target view size. RGB_565 uses 2 bytes per pixel instead of
     * 4, which halves memory for these previews.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 照片上传后回调方法，记录第一张图片的地址
     *
     * @param urlsData 图片地址，多张图片之间以“|”隔开
     */
    @Override
    public void onUploadResult(String urlsData) {
        if (TextUtils.isEmpty(urlsData)) {
            selectedPaths.clear();
            return;
        }
        // Only urls[0] is used. An input of "a|b" gives "a", and an input with no "|" gives the
        // whole string.
        String[] urls = urlsData.split("\\|");
        // The slot is decided by selectedType at the time of the callback, not at the time of the
        // pick.
        if(selectedType.equals("business")){
            businessLicensePath=urls[0];
        }
        if(selectedType.equals("org")){
            orgCodePath=urls[0];
        }
        if(selectedType.equals("tax")){
            taxCardPath=urls[0];
        }
        if(selectedType.equals("kindergarten_allow")){
            kindergartenAllowPath=urls[0];
        }
        if(selectedType.equals("private_allow")){
            privateAllowPath=urls[0];
        }
        if(selectedType.equals("pre_school")){
            preschoolPath=urls[0];
        }
        if(selectedType.equals("not_offical")){
            notOfficalPath=urls[0];
        }
        if(OpenAccountCache.photoUrls==null){
            OpenAccountCache.photoUrls=new HashMap<>();
        }
        // Recorded in the session cache under the slot key so that reopening this screen, or
        // previewing the slot, shows the uploaded photo.
        OpenAccountCache.photoUrls.put(selectedType,urls[0]);
        if(selectedPaths!=null){
            selectedPaths.clear();
        }
    }
}
