package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.BasePhotoBrowserAct;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

public class PhotoBrowserAct extends BasePhotoBrowserAct {
    /**
     * 0 when the intent gives no child_id. Share is then shown only for user types 2 and 3 or a
     * matching child.
     */
    private int childId = 0;
    private ImageView saveButton;
    private ImageView shareButton;
    private Button qwButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (it != null) {
            childId = it.getIntExtra("child_id", 0);
        }
        // This runs even when the intent is null, so a null intent would throw here.
        boolean showActions = it.getBooleanExtra("show_action", true);

        if (App.getUserInfo() != null && (App.getUserInfo().type == 3 || App.getUserInfo().type == 2 ||
                childId == App.getUserInfo().child_id)) {
            setupActions(showActions, true);
        } else {
            setupActions(showActions, false);
        }

        migratePictures();
    }

    protected void setupActions(boolean showActions, boolean showShare) {
        saveButton = (ImageView) findViewById(R.id.photo_browser_save);
        shareButton = (ImageView) findViewById(R.id.photo_browser_share);
        qwButton = (Button) findViewById(R.id.photo_browser_qw);
        if (!showActions) {
            saveButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        } else {
            saveButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(showShare ? View.VISIBLE : View.INVISIBLE);
        }

        // photoFrom overrides the login-based share visibility. 1 hides share and 2 forces it on
        // with a listener, even when showActions is false.
        if (photoFrom == 1) {
            shareButton.setVisibility(View.INVISIBLE);
        }

        if (photoFrom == 2) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.photo_browser_save) {
            if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                return;
            }
            savePhoto();
        } else if (id == R.id.photo_browser_share) {
            onTapExit();
        } else {
            onEmptyAction();
        }
    }


    private void savePhoto() {
        int currentItem = viewPager.getCurrentItem();
        PictureBean pb = pictureList.get(currentItem);
        if (pb == null) {
            return;
        }
        if (TextUtils.isEmpty(pb.original_pic)) {
            return;
        }
        // The file name is the last path segment of original_pic. For example, ".../a/b.webp"
        // becomes "b.webp" and is then stored as "b.jpg".
        String name = pb.original_pic.substring(pb.original_pic.lastIndexOf("/") + 1, pb.original_pic.length());
        String dirPath = FileUtils2.getExternalStoragePath(context) + "/SampleApp/SampleApp_Pic/";
        // Names with no extension get ".jpg". WebP names are renamed to .jpg because the download
        // below asks the server to convert them.
        if (TextUtils.isEmpty(FileUtils2.getExtension(name))) {
            name = name + ".jpg";
        } else if (name.endsWith(".webp")) {
            name = name.replace(".webp", ".jpg");
        }

        // An existing file with the same name counts as already saved, and nothing is downloaded.
        if (ImageUtils.fileExists(context, dirPath + name)) {
            Toast.makeText(context, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else {
            // Disabled during the save to block repeated taps. Every finishing path re-enables it,
            // except a local copy where prepareFile returns null.
            saveButton.setClickable(false);

            Toast.makeText(context, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();

            final String filePath = dirPath + name;
            // 本地图片
            if (pb.original_pic.startsWith("file:///")) {
                File outputFile;
                try {
                    outputFile = ImageUtils.prepareFile(context, dirPath + name);
                    if (outputFile != null) {
                        String originalPath = pb.original_pic.replace("file:///", "");
                        FileUtils2.copyFile(new File(originalPath), outputFile);
                        Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();

                        // The media scanner broadcast makes the new file show up in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(outputFile)));
                        saveButton.setClickable(true);
                    }
                } catch (Exception e) {
                    saveButton.setClickable(true);
                    e.printStackTrace();
                }
                // 网络打下载
            } else {
                String downloadUrl = pb.original_pic;
                if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith(".webp")) {
                    // The OSS processing parameter asks the server to return JPEG bytes, to match
                    // the .jpg name.
                    downloadUrl = downloadUrl + "?x-oss-process=image/format,jpg";
                }
                ImageDownloader.getInstance().download(downloadUrl, filePath, new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(long total, long current) {

                    }

                    @Override
                    public void onSuccess(File resultFile) {
                        Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(resultFile)));
                        saveButton.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        CrashReport.postCatchedException(error);
                        saveButton.setClickable(true);
                    }
                });
            }
        }
    }

    public void onTapExit() {
        int currentItem = viewPager.getCurrentItem();
        // Shares the current picture's URLs with empty title and content. It is reached from the
        // share button, not from exiting.
        PictureBean pb = pictureList.get(currentItem);
        ShareBean share = new ShareBean();
        share.title = "";
        share.content = "";
        share.thumb_pic = pb.thumb_pic;
        share.share_url = pb.original_pic;
        ShareManager.getInstance(context).share(context,share);
    }

    public void onEmptyAction() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_browser;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    public void migratePictures() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Older images move from Image/ into SampleApp_Pic/ on a background thread so the
                // file work stays off the UI thread. Any failure is only logged.
                if (DeviceUtils.getVersionCode(context) > 110) {
                    // 迁移图片
                    try {
                        File f = new File(FileUtils2.getExternalStoragePath(context) + "/SampleApp/Image/");
                        if (f.exists()) {
                            FileUtils2.moveDirectory(context, FileUtils2.getExternalStoragePath(context) + "/SampleApp/Image/",
                                    FileUtils2.getExternalStoragePath(context) + "/SampleApp/SampleApp_Pic/");
                        }

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
