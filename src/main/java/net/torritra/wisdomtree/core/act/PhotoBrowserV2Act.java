package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.BasePhotoBrowserAct;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

/**
 * 图片V2.0
 */
public class PhotoBrowserV2Act extends BasePhotoBrowserAct
{
    /**
     * Photo browser that can hide its bottom bar and save the current image or a fixed "down_url"
     * image into the TorveTia_Pic folder.
     */
    private RelativeLayout topLayout;
    private FrameLayout bottomLayout;
    private ImageView backButton, rightButton;
    private String downUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.iv_back);
        rightButton = (ImageView) findViewById(R.id.iv_right);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        bottomLayout = (FrameLayout) findViewById(R.id.fl_bottom);
        // Both bars are drawn at half opacity so the photo stays visible underneath them.
        topLayout.setAlpha(0.5f);
        bottomLayout.setAlpha(0.5f);
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        if (getIntent() != null){
            if (getIntent().getBooleanExtra("isHideBottom",false))
            {
                bottomLayout.setVisibility(View.GONE);
            }

            // When "down_url" is set, saving always uses it and ignores which page is showing.
            downUrl = getIntent().getStringExtra("down_url");

        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_right)
        {// 保存到相册
            // Saving only happens for a logged-in session; otherwise the tap does nothing.
            if (UserSessionManager.getInstance().isLoggedIn(context))
            {// 已经登陆
                onTapExit();
            }
        }
        else if (id == R.id.iv_back)
        {
            finish();
        }
    }

    /**
     * Saves the chosen image. The button is disabled while a save runs and enabled again on every
     * path that finishes, so repeated taps cannot start parallel copies.
     */
    private void onTapExit()
    {
        String imgUrl=null;
        if (TextUtils.isEmpty(downUrl))
        {
            // With no "down_url", the image comes from the page now showing; a null bean or empty
            // original_pic means nothing is saved.
            int position = viewPager.getCurrentItem();
            PictureBean bean = pictureList.get(position);
            if (bean == null || TextUtils.isEmpty(bean.original_pic))
                return;

             imgUrl = bean.original_pic;
        }else
        {
            imgUrl = downUrl;
        }

        String picName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1, imgUrl.length());
        String path = FileUtils2.getExternalStoragePath(context) + "/TorveTia/TorveTia_Pic/";

        // Names without an extension get ".jpg", and ".webp" names are renamed to ".jpg", e.g.
        // "x.webp" becomes "x.jpg". The bytes are not converted.
        if (TextUtils.isEmpty(FileUtils2.getExtension(picName)))
        {
            picName = picName + ".jpg";
        } else if (picName.endsWith(".webp"))
        {
            picName = picName.replace(".webp", ".jpg");
        }

        // An existing file of the same name counts as already saved, and no second copy is made.
        if (ImageUtils.fileExists(context, path + picName))
        {
            Toast.makeText(context, R.string.save_photo_always_has, Toast.LENGTH_SHORT).show();
        } else
        {
            rightButton.setClickable(false);
            Toast.makeText(context, R.string.save_photo_wait_moment, Toast.LENGTH_SHORT).show();
            final String savePath = path + picName;
            if (imgUrl.startsWith("file:///"))
            {
                try
                {
                    File destFile = ImageUtils.prepareFile(context, path + picName);
                    // If prepareFile returns null the button stays unclickable, because only the
                    // copy and catch paths re-enable it.
                    if (destFile != null)
                    {
                        imgUrl = imgUrl.replace("file:///", "");
                        File srcFile = new File(imgUrl);
                        FileUtils2.copyFile(srcFile, destFile);
                        Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        // The media scan broadcast makes the new file show up in the gallery.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(destFile)));
                        rightButton.setClickable(true);
                    }
                } catch (Exception e)
                {
                    rightButton.setClickable(true);
                    e.printStackTrace();
                }
            } else
            {
                ImageDownloader.getInstance().download(imgUrl, savePath, new ImageDownloader.DownloadCallback()
                {
                    @Override
                    public void onProgress(long progress, long maxProgress)
                    {

                    }

                    @Override
                    public void onSuccess(File file)
                    {
                        Toast.makeText(context, R.string.save_photo_to_album, Toast.LENGTH_SHORT).show();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        rightButton.setClickable(true);
                    }

                    @Override
                    public void onFailure(Throwable throwable)
                    {
                        // Download failures are reported to Bugly without any toast to the user.
                        CrashReport.postCatchedException(throwable);
                        rightButton.setClickable(true);
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.act_photo_browser_v2;
    }

    @Override
    public boolean hasTitleBar()
    {
        return false;
    }
}
