package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.barcode.BarcodeHelper;
import net.torritra.wisdomtree.core.bean.AlbumCollectRequest;
import net.torritra.wisdomtree.core.bean.CheckUrlResult;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.DeleteAlbumRequest;
import net.torritra.wisdomtree.core.circle_common.adapter.PhotoBrowserAdapter;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.PhotoBrowserMenuDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.QrCodeScanner;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Full-screen photo browser for circle articles. Adds save-to-phone, QR recognition from a
 * long-press menu, share, delete and "save to cloud album" on top of the base browser.
 */
public class CircleV7PhotoBrowserAct extends CircleV7BasePhotoBrowserAct {

    public ImageView cacheImage;
    public Button qwBtn;
    public Button collectBtn;
    private ImageView saveImage;
    private ImageView shareImage;
    private int childId = 0;
    private String articleId;
    private int circleType;
    private int authorId;
    private LinearLayout guideLayout;
    private TextView guideText;
    private FrameLayout downLayout;
    private CheckUrlResult.limitInfo limitInfo;
    private String qrUrl;
    private PhotoBrowserMenuDialog menuDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_browser;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent localIntent = getIntent();
        if (localIntent != null) {
            childId = localIntent.getIntExtra("child_id", 0);
            articleId = localIntent.getStringExtra("article_id");
            circleType = localIntent.getIntExtra("circle_type", 0);
            authorId = localIntent.getIntExtra("author_id", 0);
        }

        // localIntent is dereferenced here without the null check used above, so this line needs
        // an intent. With no "show_action" extra the actions default to shown, and share is always
        // passed as hidden.
        setupViews(localIntent.getBooleanExtra("show_action", true), false);

        moveImageCache();

        // Changing page closes any open long-press menu, so a menu built for one photo is not left
        // acting on the next one.
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (menuDialog != null) {
                        menuDialog.dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //神策埋点 -- App端浏览
        SCHelperUtil.getInstance().track_app_browse(context, "查看大图", "", "", "", "");
    }


    protected void setupViews(boolean showAction, boolean showShare) {

        saveImage = findViewById(R.id.photo_browser_save);
        shareImage = findViewById(R.id.photo_browser_share);
        guideLayout = findViewById(R.id.ll_guide);
        guideText = findViewById(R.id.tv_guide);
        collectBtn = findViewById(R.id.collect_btn);
        downLayout = findViewById(R.id.down_fl);
        qwBtn = findViewById(R.id.photo_browser_qw);
        cacheImage = findViewById(R.id.img_cache);

        collectBtn.setOnClickListener(this);
        guideText.setOnClickListener(this);
        // Sources 2 and 3, or any client type other than 1, never show the cloud-album button.
        // Otherwise it shows for circle type 99, or when the current user wrote the article. The
        // one-time guide shows with it until the "gp_save_cloud_album_guide" flag is set.
        if (photoFrom == 3 || photoFrom == 2 || App.getAppType() != 1) {
            collectBtn.setVisibility(View.GONE);
        } else {
            boolean showGuide = CacheUtils.getBoolean(context, "gp_save_cloud_album_guide", false);
            if (circleType == 99) {
                collectBtn.setVisibility(View.VISIBLE);
                if (!showGuide) {
                    guideLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (authorId == App.getUserInfo().user_id) {
                    collectBtn.setVisibility(View.VISIBLE);
                    if (!showGuide) {
                        guideLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    guideLayout.setVisibility(View.GONE);
                    collectBtn.setVisibility(View.GONE);
                }
            }
        }

        if (!showAction) {
            saveImage.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
        } else {
            saveImage.setOnClickListener(this);
            shareImage.setOnClickListener(this);
            // INVISIBLE rather than GONE keeps the share icon's space in the layout. Source 1
            // forces it hidden even when showShare is true.
            shareImage.setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
            if (photoFrom == 1) {
                shareImage.setVisibility(View.INVISIBLE);
            }
            //图片菜单：保存到手机、识别二维码
            if (photoAdapter == null) {
                return;
            }
            photoAdapter.setOnSaveListener(new PhotoBrowserAdapter.OnSaveListener() {

                @Override
                public void onSave(final String imgURL) {
                    try {
                        // Only one menu exists at a time. The old one is dismissed before a new
                        // one replaces it.
                        if (menuDialog != null) {
                            menuDialog.dismissDialog();
                            menuDialog = null;
                        }
                        menuDialog = new PhotoBrowserMenuDialog(context);
                        menuDialog.setOnItemSelectedListener(new PhotoBrowserMenuDialog.OnMenuItemSelectedListener() {
                            @Override
                            public void onItemSelected(String data) {
                                // Menu items are matched by their display text, so these strings
                                // must stay identical to those produced by buildMenuItems.
                                if (data.equals("保存到手机")) {
                                    savePhoto();
                                } else if (data.equals("识别图中二维码")) {
                                    // limitInfo and qrUrl are activity fields filled in
                                    // asynchronously by the scan below. They are not cleared
                                    // between images, so a result from an earlier image can still
                                    // be present.
                                    if (limitInfo != null) {
                                        BarcodeHelper.handleLimitInfo(context, limitInfo);
                                    } else {
                                        BarcodeHelper.handleQrResult(context, qrUrl);
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (menuDialog != null) {
                        // The menu first opens with save-only items (type 0). When the scan
                        // reports a limited code and the client type is 1, it is rebuilt with the
                        // QR item added (type 1).
                        menuDialog.setItems(buildMenuItems(0));
                        menuDialog.showDialog(getSupportFragmentManager(), "pic_menu_dialog");

                        QrCodeScanner.decodeQrCode(context, imgURL, new QrCodeScanner.ScanCallback() {
                            @Override
                            public void onLimitInfo(CheckUrlResult.limitInfo limitInfo) {
                                if (limitInfo != null) {
                                    CircleV7PhotoBrowserAct.this.limitInfo = limitInfo;
                                    if (limitInfo.limit && App.getAppType() == 1) {
                                        menuDialog.setItems(buildMenuItems(1));
                                    }
                                }
                            }

                            @Override
                            public void onResult(String result) {
                                if (!TextUtils.isEmpty(result)) {
                                    qrUrl = result;
                                }
                            }
                        });
                    }
                }
            });

        }

        if (photoFrom == 4) {
            downLayout.setVisibility(View.GONE);
            topBar.setVisibility(View.GONE);
        }
        if (showQw) {
            qwBtn.setVisibility(View.VISIBLE);
            qwBtn.setOnClickListener(this);
        } else {
            qwBtn.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_browser_save) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),
                    "下载", "照片详情");
            if (UserSessionManager.getInstance().isLoggedIn(context)) {
                savePhoto();
            }
        } else if (v.getId() == R.id.photo_browser_share) {
            // The share icon goes to onTapExit, which shares the current picture despite its name.
            onTapExit();
        } else if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.delete_iv) {
            // The delete runs from the dialog's onShow callback. That is the listener the confirm
            // action of YesNoDialogV2 fires here.
            YesNoDialogV2.newInstance("提示", "删除后将不再显示，是否确定删除？", new StateListener() {
                @Override
                public void onShow() {
                    deleteCurrentPhoto();
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.collect_btn) {
            //保存到云相册
            guideLayout.setVisibility(View.GONE);
            // Tapping the button or the guide text both set the flag, so the guide never shows
            // again on this device.
            CacheUtils.putBoolean(context, "gp_save_cloud_album_guide", true);
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),
                    "保存到云相册", "照片详情");
            requestCollectAlbum();
        } else if (v.getId() == R.id.tv_guide) {
            guideLayout.setVisibility(View.GONE);
            CacheUtils.putBoolean(context, "gp_save_cloud_album_guide", true);
        }
    }

    // 请求收录云相册
    private void requestCollectAlbum() {
        AlbumCollectRequest request = new AlbumCollectRequest();
        if (App.getUserInfo() != null) {
            request.circle_id = "CHILD_" + App.getUserInfo().child_id;
        }
        request.url = picList.get(currentPosition).url;
        request.thumb = picList.get(currentPosition).thumb;
        request.url_with_px = picList.get(currentPosition).url_with_px;
        request.article_id = articleId;
        RequestManager.getInstance().request(context, ApiUrls.ALBUM_COLLECT, request, BaseResultV2.class,
                new ResponseCallback<BaseResultV2>() {
                    @Override
                    public void onSuccess(BaseResultV2 result) throws Exception {
                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int errCode, Object error) {
                    }
                });
    }

    // 删除当前图片
    private void deleteCurrentPhoto() {
        ArrayList<String> list = new ArrayList<>();
        if (currentPosition < ListUtils.size(picList)) {
            list.add(picList.get(currentPosition).resource_id);
        }

        DeleteAlbumRequest request = new DeleteAlbumRequest();
        if (App.getUserInfo() != null) {
            request.circle_id = "CHILD_" + App.getUserInfo().child_id;
        }
        request.photo_ids = list;
        RequestManager.getInstance().request(context, ApiUrls.ALBUM_DELETE, request, BaseResultV2.class,
                new ResponseCallback<BaseResultV2>() {
                    @Override
                    public void onSuccess(BaseResultV2 result) throws Exception {
                        Intent intent = new Intent();
                        intent.putExtra("dele", 6);
                        intent.putExtra("position", currentPosition);
                        setResult(RESULT_OK, intent);
                        intent.setAction("refreshGrowthImgAction");
                        context.sendBroadcast(intent);
                        finish();
                    }

                    @Override
                    public void onError(int errCode, Object error) {
                    }
                });
    }

    /**
     * The saved file name is the last URL path segment with ".jpg" appended. For example
     * "a/b.webp" becomes "b.jpg", and "a/b.png" becomes "b.png.jpg". If that file already exists,
     * nothing is downloaded.
     */
    private void savePhoto() {
        int item = photoPager.getCurrentItem();
        final CircleV7Article.Pic _p = picList.get(item);
        if (_p == null || TextUtils.isEmpty(_p.url)) {
            return;
        }
        String fileName = _p.url.substring(_p.url.lastIndexOf("/") + 1, _p.url.length());
        String filepath = FileUtils2.getExternalStoragePath(context) + "/TorveTia/TorveTia_Pic/";
        String fileNameWithExt = null;
        // 没有扩展名
        if (TextUtils.isEmpty(FileUtils2.getExtension(fileName))) {
            fileNameWithExt = fileName + ".jpg";
        } else if (fileName.endsWith(".webp")) {
            fileNameWithExt = fileName.replace(".webp", ".jpg");
        } else {
            fileNameWithExt = fileName + ".jpg";
        }
        if (ImageUtils.fileExists(context, filepath + fileNameWithExt)) {
            Toast.makeText(context, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {
            // The save button stays unclickable until copy or download finishes or fails. This
            // prevents parallel saves of the same file.
            saveImage.setClickable(false);
            Toast.makeText(context, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
            String imgPath = filepath + fileNameWithExt;
            if (_p.url.startsWith("file:///")) {
                try {
                    File f = ImageUtils.prepareFile(context, filepath + fileNameWithExt);
                    if (f != null) {
                        String srec = _p.url.replace("file://", "");
                        File srcFile = new File(srec);
                        FileUtils2.copyFile(srcFile, f);
                        Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
                        saveImage.setClickable(true);
                    }
                } catch (Exception e) {
                    saveImage.setClickable(true);
                    e.printStackTrace();
                }
            } else {
                // Requires at least 31457280 bytes (30 MiB) free before any network download.
                if (DeviceUtils.getSdAvailableSize(context) < 31457280L) {
                    Toast.makeText(context, R.string.download_sd_low, Toast.LENGTH_SHORT).show();
                } else {
                    String url = _p.url;
                    String imageUrl = "";
                    if (!TextUtils.isEmpty(url) && url.endsWith(".webp")) {
                        // WebP URLs ask the image server for JPEG output, so the ".jpg" file name
                        // matches its content.
                        imageUrl = url + "?x-oss-process=image/format,jpg";
                    } else {
                        imageUrl = url;
                    }
                    ImageDownloader.getInstance().download(imageUrl, imgPath, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess(final File file) {
                            Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                            // The media-scanner broadcast makes the saved picture appear in the
                            // system gallery.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            saveImage.setClickable(true);
                        }

                        @Override
                        public void onProgress(long total, long current) {
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            CrashReport.postCatchedException(e);
                            saveImage.setClickable(true);
                        }
                    });
                }
            }
        }
    }

    public void onTapExit() {
        int item = photoPager.getCurrentItem();
        final CircleV7Article.Pic _p = picList.get(item);
        ShareBean shareBean = new ShareBean();
        shareBean.title = "";
        shareBean.content = "";
        shareBean.thumb_pic = _p.thumb;
        shareBean.share_url = _p.url;
        ShareManager.getInstance(context).share(context, shareBean);
    }


    /**
     * On a background thread, and only when the app version code is above 110, moves the old
     * "/TorveTia/Image/" folder into "/TorveTia/TorveTia_Pic/", where saves now go. Any failure is only
     * logged.
     */
    public void moveImageCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DeviceUtils.getVersionCode(context) > 110) {
                    try {
                        // 文件夹是否存在
                        if (new File(FileUtils2.getExternalStoragePath(context) + "/TorveTia/Image/").exists()) {
                            FileUtils2.moveDirectory(context, FileUtils2.getExternalStoragePath(context) + "/TorveTia/Image/", FileUtils2.getExternalStoragePath(context) + "/TorveTia/TorveTia_Pic/");
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Type 1 adds "识别图中二维码" first. Any other value gives save and cancel only.
     */
    public ArrayList<String> buildMenuItems(int type) {
        ArrayList<String> items = new ArrayList<>();
        if (type == 1) {
            items.add("识别图中二维码");
            items.add("保存到手机");
            items.add("取消");
        } else {
            items.add("保存到手机");
            items.add("取消");
        }
        return items;
    }
}
