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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserV2Act;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountBaseRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountBaseResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.ShowBigImgFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Second step of opening a private account. It collects four images: the collection protocol, the
 * trustee's handheld ID photo, and the ID card front and back. Each image is uploaded, and its
 * server path is then submitted. Slots are numbered 1 to 4 in that order everywhere in this class.
 */
public class ZfbOpenPrivateAccountTwoStepFrg extends BaseFrg implements
        ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener {
    private TextView collectionProtocolTips;//签署委托收款协议
    private ImageView uploadCollectionProtocolImage;//上传委托收款协议
    private ImageView collectionProtocolImage;//委托收款协议
    private ImageView exampleCollectionProtocolImage;//示例委托收款协议
    private TextView downloadTemplateCollectionProtocol;//下载支付宝委托收款协议模板
    private TextView exampleCollectionProtocolText;//示例委托收款协议Text
    private ImageView uploadPersonCardPhoto;//上传受托人手持证件照
    private ImageView personCardPhotoImage;//受托人手持证件照
    private ImageView examplePersonCardPhotoImage;//示例受托人手持证件照
    private TextView examplePersonCardPhotoText;//示例受托人手持证件照Text

    private ImageView idCardPositiveImage;//身份证正面照
    private ImageView exampleIdCardPositiveImage;//示例身份证正面照

    private ImageView uploadIdCardPositive;//上传身份证正面
    private TextView exampleIdCardPositiveText;//示例身份证正面照Text

    private ImageView idCardBehindImage;//身份证反面照
    private ImageView exampleIdCardBehindImage;//示例身份证反面照

    private ImageView uploadIdCardBehind;//上传身份证反面
    private TextView exampleIdCardBehindText;//示例身份证反面照Text

    private Button submitButton;
    private String idImage;
    private String collectionProtocol;


    /**
     * This static part describes onClick(View). It is created once, when the class loads.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    // 准备点击埋点切面使用的 onClick 连接点
    private static void initJoinPoints() {
        Factory factory = new Factory("ZfbOpenPrivateAccountTwoStepFrg.java", ZfbOpenPrivateAccountTwoStepFrg.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbOpenPrivateAccountTwoStepFrg", "android.view.View",
                        "v", "", "void"), 428);
    }


    private String localCollectionProtocol;
    private View collectionProtocolView;
    public ArrayList<PictureBean> protocolPictures = new ArrayList<>();

    private File photoFile;

    @Override
    public int contentView() {
        return R.layout.frg_open_private_account_two_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    private AccountInfoResult.AccountInfoData accountInfo;
    private String protocolUrl;// 委托协议下载链接
    private String demoCollectionProtocolUrl;//示例委托协议照
    private String demoCollectionProtocolSmallUrl;//示例委托协议照小图
    private String pageTitle;
    private int isAuth = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account), true);
        pageTitle = mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account);
        SCHelperUtil.getInstance().track_app_browse(mContext, "对私开户-提交受托人资料", "", "", "", "");
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            isAuth = paramsBean.getIntParam("ISAUTH", 0);
        }
        // Account data comes from the "smFinanceData" cache. It supplies the file prefix, the
        // protocol URLs and the fallback image paths.
        accountInfo = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        if (accountInfo != null && accountInfo.resourceInfo != null) {
            protocolUrl = accountInfo.resourceInfo.protocolUrl;
            demoCollectionProtocolUrl = accountInfo.resourceInfo.collectionProtocolDemoUrl;
            demoCollectionProtocolSmallUrl = accountInfo.resourceInfo.collectionProtocolDemoSmallUrl;
        }
        // A request cached after a successful submit takes priority over the account data. It is
        // used only when its idImage is non-empty, so coming back to this step shows the last
        // submitted paths.
        if (ZfbAccountConstants.privateAccountBaseRequestCopy != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequestCopy.idImage)) {
            collectionProtocol = ZfbAccountConstants.privateAccountBaseRequestCopy.collectionProtocol;
            idImage = ZfbAccountConstants.privateAccountBaseRequestCopy.idImage;
            idCardFrontImage = ZfbAccountConstants.privateAccountBaseRequestCopy.idCardAimage;
            idCardBackImage = ZfbAccountConstants.privateAccountBaseRequestCopy.idCardBimage;
        } else if (accountInfo != null) {
            collectionProtocol = accountInfo.collectionProtocol;
            idImage = accountInfo.idImage;
            idCardFrontImage = accountInfo.idCardAimage;
            idCardBackImage = accountInfo.idCardBimage;
        }

        exampleCollectionProtocolImage = (ImageView) findViewById(R.id.iv_example_collection_protocol);
        // The sample protocol thumbnail is loaded only when the server provided one.
        if (demoCollectionProtocolSmallUrl != null) {
            displayImage(demoCollectionProtocolSmallUrl, exampleCollectionProtocolImage);//获取服务器示例委托收款协议
        }
        collectionProtocolImage = (ImageView) findViewById(R.id.iv_collection_protocol);
        collectionProtocolView = findViewById(R.id.v_collection_protocol);
        downloadTemplateCollectionProtocol = (TextView) findViewById(R.id.tv_down_template_collection_protocol);
        uploadCollectionProtocolImage = (ImageView) findViewById(R.id.iv_upload_collection_protocol);
        exampleCollectionProtocolText = (TextView) findViewById(R.id.tv_example_collection_protocol);
        collectionProtocolTips = (TextView) findViewById(R.id.tv_collection_protocol_tips);
        String collectionProtocolString = collectionProtocolTips.getText().toString();
        SpannableString msp = new SpannableString(collectionProtocolTips.getText());
        // The highlight and the clickable span cover the last four characters of the tips text.
        // The string must therefore be at least four characters long, and the link words must stay
        // at its end.
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#ff28d19d")), collectionProtocolString.length() - 4, collectionProtocolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Tapping the link copies the protocol download URL rather than opening it.
                ClipboardUtils.getInstance().copyText(protocolUrl, mContext);
                Toast.makeText(mContext, String.format(getString(R.string.copy_toast), "委托协议"), Toast
                        .LENGTH_SHORT).show();
            }
        };
        msp.setSpan(clickableSpan, collectionProtocolString.length() - 4, collectionProtocolString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        collectionProtocolTips.setText(msp);
        collectionProtocolTips.setMovementMethod(LinkMovementMethod.getInstance());

        examplePersonCardPhotoImage = (ImageView) findViewById(R.id.iv_example_person_card_photo);
        personCardPhotoImage = (ImageView) findViewById(R.id.iv_person_card_photo);
        personCardPhotoView = findViewById(R.id.v_person_card_photo);
        uploadPersonCardPhoto = (ImageView) findViewById(R.id.iv_upload_person_card_photo);
        examplePersonCardPhotoText = (TextView) findViewById(R.id.tv_example_person_card_photo);

        exampleIdCardPositiveImage = (ImageView) findViewById(R.id.iv_example_id_card_positive);
        idCardPositiveImage = (ImageView) findViewById(R.id.iv_id_card_positive);
        idCardPositiveView = findViewById(R.id.v_id_card_positive);
        uploadIdCardPositive = (ImageView) findViewById(R.id.iv_upload_id_card_positive);
        exampleIdCardPositiveText = (TextView) findViewById(R.id.tv_example_id_card_positive);

        exampleIdCardBehindImage = (ImageView) findViewById(R.id.iv_example_id_card_behind);
        idCardBehindImage = (ImageView) findViewById(R.id.iv_id_card_behind);
        idCardBehindView = findViewById(R.id.v_id_card_behind);
        uploadIdCardBehind = (ImageView) findViewById(R.id.iv_upload_id_card_behind);
        exampleIdCardBehindText = (TextView) findViewById(R.id.tv_example_id_card_behind);

        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        submitButton.setOnClickListener(this);
        collectionProtocolView.setOnClickListener(this);
        downloadTemplateCollectionProtocol.setOnClickListener(this);
        uploadCollectionProtocolImage.setOnClickListener(this);
        personCardPhotoView.setOnClickListener(this);
        uploadPersonCardPhoto.setOnClickListener(this);

        idCardPositiveView.setOnClickListener(this);
        uploadIdCardPositive.setOnClickListener(this);
        idCardBehindView.setOnClickListener(this);
        uploadIdCardBehind.setOnClickListener(this);
        loadExistingImages();
        // A "close" broadcast finishes the host activity, which lets later steps close this one.
        // It is unregistered in onDestroy.
        closeReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("close");
        getActivity().registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if the receiver is no longer registered. The exception is only
        // logged.
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private MyReceiver closeReceiver;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }

    private String localPersonCardPhoto;
    private View personCardPhotoView;
    private View idCardPositiveView;
    private View idCardBehindView;

    /**
     * This value is set when an upload icon is clicked and read again after the picker returns and
     * when the upload finishes. It must not change between those points, or the uploaded path is
     * stored in the wrong slot.
     */
    private int uploadType;// 1：委托代收款协议 2：受托人手持证件照 3.身份证正面照 4.身份证反面照
    public ArrayList<PictureBean> photoPictures = new ArrayList<>();

    /**
     * At start-up, only server paths are shown, so every non-empty slot uses type 2.
     */
    private void loadExistingImages() {
        if (accountInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(collectionProtocol)) {
            showSlotImage(2, 1);
        }
        if (!TextUtils.isEmpty(idImage)) {
            showSlotImage(2, 2);
        }
        if (!TextUtils.isEmpty(idCardFrontImage)) {
            showSlotImage(2, 3);
        }
        if (!TextUtils.isEmpty(idCardBackImage)) {
            showSlotImage(2, 4);
        }
    }


    /**
     * 显示路径图
     *
     * @param position 1：委托收款协议 2.受托人手持证件照 3.身份证正面照 4.身份证反面照
     */
    private void previewPicture(int position) {
        PictureBean pictureBean = new PictureBean();
        // An empty slot previews a sample instead. Slot 1 shows the server's demo protocol in a
        // browser that offers the template download. The other slots show a bundled placeholder
        // drawable.
        if (isSlotEmpty(position)) {
            if (position == 1) {
                if (!TextUtils.isEmpty(demoCollectionProtocolUrl)) {
                    pictureBean.original_pic = demoCollectionProtocolUrl;
                    // The list is reused as a single-entry list: index 0 is replaced, or added the
                    // first time.
                    if (ListUtils.size(protocolPictures) > 0) {
                        protocolPictures.set(0, pictureBean);
                    } else {
                        protocolPictures.add(0, pictureBean);
                    }
                }
                Intent photos = new Intent(mContext, PhotoBrowserV2Act.class);
                photos.putExtra("mPosition", 0);
                photos.putExtra("pic_list", protocolPictures);
                photos.putExtra("isHideBottom", true);
                photos.putExtra("show_action", false);
                photos.putExtra("down_url", protocolUrl);
                mContext.startActivity(photos);
            } else {
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                // Both arrays are indexed by position - 1, so position must be between 1 and 4.
                bundleParamsBean.addParam("title", mContext.getString(imageTitleIds[position - 1]));
                bundleParamsBean.addParam("imageId", placeHolderImageIds[position - 1]);
                ActivityNavigator.startActivityWithParams(mContext, ShowBigImgFrg.class, bundleParamsBean);
            }
        } else {
            if (position == 1) {
                // A locally picked file wins over the server path, so the preview matches the
                // image shown in the slot.
                if (TextUtils.isEmpty(localCollectionProtocol)) {
                    if (accountInfo != null && collectionProtocol != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + collectionProtocol;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + localCollectionProtocol;
                }
            } else if (position == 2) {
                if (TextUtils.isEmpty(localPersonCardPhoto)) {
                    if (accountInfo != null && idImage != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + idImage;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + localPersonCardPhoto;
                }
            } else if (position == 3) {
                if (TextUtils.isEmpty(localIdCardFront)) {
                    if (accountInfo != null && idCardFrontImage != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + idCardFrontImage;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + localIdCardFront;
                }
            } else if (position == 4) {
                if (TextUtils.isEmpty(localIdCardBack)) {
                    if (accountInfo != null && idCardBackImage != null) {
                        pictureBean.original_pic = accountInfo.filePrefix + idCardBackImage;
                    }
                } else {
                    pictureBean.original_pic = "file:///" + localIdCardBack;
                }
            }

            // photoPictures is likewise kept at one entry, and the browser always opens at index
            // 0.
            if (ListUtils.size(photoPictures) > 0) {
                photoPictures.set(0, pictureBean);
            } else {
                photoPictures.add(0, pictureBean);
            }
            Intent photos = new Intent(mContext, PhotoBrowserAct.class);
            photos.putExtra("mPosition", 0);
            photos.putExtra("pic_list", photoPictures);
            photos.putExtra("show_action", false);
            mContext.startActivity(photos);
        }
    }


    /**
     * @param position 1：委托收款协议 2.受托人手持证件照 3.身份证正面照 4.身份证反面照
     */
    private boolean isSlotEmpty(int position) {
        // Any position outside 1 to 4 is reported as empty.
        boolean slotEmpty = true;
        if (position == 1) {
            if (TextUtils.isEmpty(localCollectionProtocol) && TextUtils.isEmpty(collectionProtocol)) {
                slotEmpty = true;
            } else {
                slotEmpty = false;
            }
        } else if (position == 2) {
            if (TextUtils.isEmpty(localPersonCardPhoto) && TextUtils.isEmpty(idImage)) {
                slotEmpty = true;
            } else {
                slotEmpty = false;
            }
        } else if (position == 3) {
            if (TextUtils.isEmpty(localIdCardFront) && TextUtils.isEmpty(idCardFrontImage)) {
                slotEmpty = true;
            } else {
                slotEmpty = false;
            }
        } else if (position == 4) {
            if (TextUtils.isEmpty(localIdCardBack) && TextUtils.isEmpty(idCardBackImage)) {
                slotEmpty = true;
            } else {
                slotEmpty = false;
            }
        }
        return slotEmpty;
    }

    private int[] imageTitleIds = {
            R.string.legal_collection_protocol,
            R.string.legal_person_card_photo,
            R.string.id_card_positive,
            R.string.id_card_behind
    };
    private int[] placeHolderImageIds = {
            R.drawable.bg_trustee_collection_agreement,
            R.drawable.bg_photo_id,
            net.torritra.wisdomtree.core.R.drawable.bg_id_front,
            net.torritra.wisdomtree.core.R.drawable.bg_id_back
    };

    /**
     * 回显照片
     *
     * @param type 1 本地路径 2加载远程数据
     */
    private void showSlotImage(int type, int position) {
        // Showing an image hides that slot's sample text and sample image. Type 1 loads the local
        // file path. Type 2 loads filePrefix plus the server path, with a size suffix appended.
        if (position == 1) {
            exampleCollectionProtocolText.setVisibility(View.GONE);
            exampleCollectionProtocolImage.setVisibility(View.GONE);
            if (type == 1) {
                displayImage("file:///" + localCollectionProtocol, collectionProtocolImage);
            } else if (type == 2) {
                displayImage(accountInfo.filePrefix + collectionProtocol + "@520w_390h_1e_1c", collectionProtocolImage);

            }
        } else if (position == 2) {
            examplePersonCardPhotoText.setVisibility(View.GONE);
            examplePersonCardPhotoImage.setVisibility(View.GONE);
            if (type == 1) {
                displayImage("file:///" + localPersonCardPhoto, personCardPhotoImage);
            } else if (type == 2) {
                displayImage(accountInfo.filePrefix + idImage + "@520w_390h_1e_1c", personCardPhotoImage);

            }
        } else if (position == 3) {
            exampleIdCardPositiveText.setVisibility(View.GONE);
            exampleIdCardPositiveImage.setVisibility(View.GONE);
            if (type == 1) {
                displayImage("file:///" + localIdCardFront, idCardPositiveImage);
            } else if (type == 2) {
                displayImage(accountInfo.filePrefix + idCardFrontImage + "@520w_390h_1e_1c", idCardPositiveImage);

            }
        } else if (position == 4) {
            exampleIdCardBehindText.setVisibility(View.GONE);
            exampleIdCardBehindImage.setVisibility(View.GONE);
            if (type == 1) {
                displayImage("file:///" + localIdCardBack, idCardBehindImage);
            } else if (type == 2) {
                displayImage(accountInfo.filePrefix + idCardBackImage + "@520w_390h_1e_1c", idCardBehindImage);

            }
        }

    }

    private void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, createDisplayOptions());
    }

    /**
     * EXACTLY scaling with RGB_565 decodes at view size with 2 bytes per pixel, which keeps memory
     * low for these previews.
     */
    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is built before dispatch. The finally block reports the click even if
            // a handler throws.
            JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
            try {
                super.onClick(v);
                int id = v.getId();
                if (id == net.torritra.wisdomtree.core.R.id.btn_submit) {//提交
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "对私开户-提交受托人资料", pageTitle);
                    submitAccountInfo();
                } else if (id == R.id.v_collection_protocol) { // 委托协议
                    previewPicture(1);
                } else if (id == R.id.v_person_card_photo) { // 受托人手持证件照
                    previewPicture(2);
                } else if (id == R.id.v_id_card_positive) { // 身份证正面照
                    previewPicture(3);
                } else if (id == R.id.v_id_card_behind) { // 身份证反面照
                    previewPicture(4);
                } else if (id == R.id.iv_upload_collection_protocol) { // 上传委托协议
                    uploadType = 1;
                    ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
                } else if (id == R.id.iv_upload_person_card_photo) { // 上传受托人手持证件照
                    uploadType = 2;
                    ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
                } else if (id == R.id.iv_upload_id_card_positive) { // 上传身份证正面照
                    uploadType = 3;
                    ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
                } else if (id == R.id.iv_upload_id_card_behind) { // 上传身份证反面照
                    uploadType = 4;
                    ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
                } else if (id == R.id.tv_down_template_collection_protocol
                        && !TextUtils.isEmpty(protocolUrl)) { // 下载委托协议
                    saveImageToAlbum(protocolUrl, downloadTemplateCollectionProtocol);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // The original throwable is rethrown as is, without being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * 保存图片到相册
     */
    private void saveImageToAlbum(final String url, final View view) {
        // The file name is the part after the last '/'. A name without an extension gets ".jpg",
        // so ".../tpl" is saved as "tpl.jpg".
        String realName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String savePath = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/TorveTia_Pic/";
        String extension = FileUtils2.getExtension(realName);
        if (TextUtils.isEmpty(extension)) {
            realName = realName + ".jpg";
        }
        // An existing file of the same name is never overwritten; the user is only told that it
        // already exists.
        if (ImageUtils.fileExists(mContext, savePath + realName)) {
            Toast.makeText(mContext, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {

            File saveFile = ImageUtils.prepareFile(mContext, savePath + realName);
            if (saveFile != null) {
                // The view is disabled while saving to block repeated downloads. It is re-enabled
                // on success, on failure and on a copy exception.
                view.setClickable(false);
                Toast.makeText(mContext, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
                String filename = saveFile.getAbsolutePath();
                if (url.startsWith("file:///")) {
                    try {
                        String realUrl = url.replace("file:///", "");
                        File urlFile = new File(realUrl);
                        FileUtils2.copyFile(urlFile, saveFile);

                        Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                        view.setClickable(true);
                    } catch (Exception e) {
                        view.setClickable(true);
                        e.printStackTrace();
                    }
                } else {
                    ImageDownloader.getInstance().download(url, filename, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess(File outFile) {
                            Toast.makeText(mContext, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                            // The callback can arrive after the fragment has been detached, so the
                            // media scan broadcast is skipped when there is no activity.
                            if (getActivity() != null) {
                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outFile)));
                            }
                            view.setClickable(true);
                        }

                        @Override
                        public void onProgress(long current, long total) {
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CrashReport.postCatchedException(e);
                            view.setClickable(true);
                        }
                    });
                }
            }
        }
    }

    private void submitAccountInfo() {
        // Only server paths are checked. A slot whose image has been picked but not yet uploaded
        // still counts as empty. The checks run in slot order, and only the first missing one is
        // reported.
        if (TextUtils.isEmpty(collectionProtocol)) {
            Toast.makeText(mContext, "委托收款协议不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idImage)) {
            Toast.makeText(mContext, "受托人手持证件照不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idCardFrontImage)) {
            Toast.makeText(mContext, "身份证正面照不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(idCardBackImage)) {
            Toast.makeText(mContext, "身份证背面照不能为空", Toast.LENGTH_SHORT).show();
        } else {
            final ZfbOpenPrivateAccountBaseRequest request = new ZfbOpenPrivateAccountBaseRequest();
            request.accountType = 1;//用户类型
            request.financeType = 3;//私人账户
            if (App.getUserInfo() != null) {
                request.schoolId = App.getUserInfo().school_id;
                request.schoolName = App.getUserInfo().school_name;
            }
            request.isAuth = isAuth;
            // Setup 2 marks this as the second page of the account data.
            request.setup = 2;//提交资料第二页
            request.collectionProtocol = collectionProtocol;
            request.idImage = idImage;
            request.idCardAimage = idCardFrontImage;
            request.idCardBimage = idCardBackImage;
            showLoadingFrame(LOADING_FRAME_POST);
            RequestManager.getInstance().request(mContext, ApiUrls.ZFB_OPEN_ACCOUNT, (Object) request, ZfbOpenPrivateAccountBaseResult
                    .class, new ResponseCallback<ZfbOpenPrivateAccountBaseResult>() {
                @Override
                public void onSuccess(ZfbOpenPrivateAccountBaseResult result) throws Exception {
                    dismissLoadingFrame();
                    // Only result == 1 advances the flow. In that case the request is cached so
                    // that this page can refill itself later.
                    if (result != null && result.data != null && result.data.result == 1) {
                        ZfbAccountConstants.privateAccountBaseRequestCopy = request;
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        // The ISAUTH value received in initView is passed on unchanged to the
                        // third step.
                        bundleParamsBean.addParam("ISAUTH", isAuth);
                        ActivityNavigator.startActivityWithParams(mContext, ZfbOpenPrivateAccountThreeStepFrg.class, bundleParamsBean);
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    @Override
    public void onPicSourceSelected(int type) {
        switch (type) {
            case 0:
                // The camera output goes to the app's external Pictures directory, under a
                // generated file name.
                photoFile = new File(FileUtils2.getAppExternalDir(mContext, Environment.DIRECTORY_PICTURES), ImageUtils
                        .generateFileName());
                ImageUtils.startCameraForResult(ZfbOpenPrivateAccountTwoStepFrg.this, photoFile);
                break;
            case 1:
                Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                intent.putExtra("num", 1);
                // Request code 1 is read back as the album result in handleImageResult. Code 2 is
                // handled there as the camera result.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleImageResult(requestCode, resultCode, data, this);
    }

    private String selectedPath;
    private List<String> selectedPaths = new ArrayList<String>();//路径列表
    private String idCardFrontImage;
    private String idCardBackImage;


    public void handleImageResult(int requestCode, int resultCode, Intent data, ImageUploader.UploadListener
            currentUploadListener) {
        // The super result handler also runs here, so it is called twice for a single result.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // An empty selection ends here without changing any slot.
                    ArrayList<String> telList = data.getStringArrayListExtra("imageFileList");
                    if (telList.size() == 0) {
                        break;
                    }
                    selectedPath = telList.get(0);
                    if (!TextUtils.isEmpty(selectedPath)) {
                        selectedPaths.add(selectedPath);
                    }
                    // The upload starts only after the size check passes and the local preview has
                    // been shown.
                    if (acceptSelectedPhoto(uploadType)) {
                        uploadSelectedImages();
                    }
                    break;
                case 2:
                    if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists()) {
                        selectedPath = ImageUtils.cameraFile.getAbsolutePath();
                        // The shared camera file is cleared once it has been consumed, so a later
                        // camera result cannot pick up this photo again.
                        ImageUtils.cameraFile = null;
                        if (!TextUtils.isEmpty(selectedPath)) {
                            selectedPaths.add(selectedPath);
                        }
                        if (acceptSelectedPhoto(uploadType)) {
                            uploadSelectedImages();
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

    private ImageUploader uploader;

    /**
     * The uploader receives the live list object, which onUploadResult clears afterwards.
     */
    protected void uploadSelectedImages() {
        if (ListUtils.size(selectedPaths) > 0) {
            List<String> uploadPaths = selectedPaths;
            uploader = new ImageUploader(this, uploadPaths, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager());
            uploader.start();
        }
    }

    private String localIdCardFront;
    private String localIdCardBack;

    /**
     * 选择成功后校验并回显照片
     *
     * @param type 1：委托代收款协议 2：受托人手持证件照 3.身份证正面照 4.身份证反面照
     */
    private boolean acceptSelectedPhoto(int type) {
        if (TextUtils.isEmpty(selectedPath)) {
            Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        File file = FileUtils2.getFileFromUri(mContext, Uri.parse("file:///" + selectedPath));
        // The limit is 8 * 1024 * 1024 = 8388608 bytes. A file of exactly that size or larger is
        // rejected, and the slot keeps its previous image.
        if (file.length() < 8 * 1024 * 1024) {
            if (type == 1) {
                localCollectionProtocol = selectedPath;
            } else if (type == 2) {
                localPersonCardPhoto = selectedPath;
            } else if (type == 3) {
                localIdCardFront = selectedPath;
            } else if (type == 4) {
                localIdCardBack = selectedPath;
            }
            showSlotImage(1, type);
            return true;
        } else {
            Toast.makeText(mContext, "照片不能超过8MB", Toast.LENGTH_SHORT).show();
            selectedPaths.clear();
        }
        return false;
    }

    @Override
    public void onUploadResult(String result) {
        if (TextUtils.isEmpty(result)) {
            Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.fail_upload), Toast.LENGTH_SHORT).show();
            selectedPaths.clear();
            return;
        }
        // The upload result is split on '|', and only the first segment is kept as the server
        // path. For example, "a/b.jpg|x" stores "a/b.jpg".
        String[] picArray = result.split("\\|");
        String path = picArray[0];
        if (uploadType == 1) {
            collectionProtocol = path;
        } else if (uploadType == 2) {
            idImage = path;
        } else if (uploadType == 3) {
            idCardFrontImage = path;
        } else if (uploadType == 4) {
            idCardBackImage = path;
        }
        // Paths accumulate across picks, so the list is cleared here. Without this, the next
        // upload would resend earlier files.
        if (selectedPaths != null) {
            selectedPaths.clear();
        }

    }

    // 不包装地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
