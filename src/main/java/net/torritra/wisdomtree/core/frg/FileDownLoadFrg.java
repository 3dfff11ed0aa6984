package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.net.bean.GovernmentAffairsResult;

/**
 * Downloads a government-affairs attachment into external storage under TorveTia/file. A ".part"
 * file marks a partial download, and a finished file makes the button open it instead.
 */
public class FileDownLoadFrg extends BaseFrg {

    private ImageView fileTypeIcon;//文件类型图标
    private TextView fileNameView,fileSizeView, progressView/*下载进度*/;
    public Button downloadButton,pauseButton;
    private RelativeLayout downloadStatusLayout;
    private String fileUrl = ""; //文件URL
    private String savePath;//文件保存目录
    private String fileSizeText;//文件大小
    private String fileName;//文件名字
    private GovernmentAffairsResult.Accessory accessory;
    private boolean downloaded = false; //文件是否已经下载了
    private long downloadedBytes = 0; //已经下载的字节数

    @Override
    public int contentView() {
        return R.layout.frg_file_download;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // Without params, no views or listeners are wired, so the buttons do nothing.
        if(paramsBean != null){
            accessory = (GovernmentAffairsResult.Accessory) paramsBean.getObjectParam("accessory", GovernmentAffairsResult.Accessory.class);
            initTitleBar(accessory.name, true);
            fileUrl = accessory.ossUrl;
            fileTypeIcon = (ImageView) findViewById(R.id.iv_file_type);
            fileNameView = (TextView) findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) findViewById(R.id.tv_file_size);
            downloadStatusLayout = (RelativeLayout) findViewById(R.id.rl_down_stauts);
            progressView = (TextView) findViewById(R.id.tv_download_pro);
            fileSizeText = formatSize(accessory.accessorySize);//文件全部大小
            fileTypeIcon.setImageResource(getFileIconRes(accessory.fileType));
            fileNameView.setText(accessory.name);
            fileSizeView.setText(fileSizeText);
            downloadButton = (Button) findViewById(R.id.btn_down_file);
            pauseButton = (Button) findViewById(R.id.btn_down_pause);
            downloadButton.setOnClickListener(this);
            pauseButton.setOnClickListener(this);
            savePath = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/file/";//文件下载完成之后保存的本地路径
            //截取URL当中的文件名称
            fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            File file = new File(savePath + fileName);
            if(file.exists()){//检测文件是否存在,存在就将下载按钮文字改为打开,并将文件已下载标志置为true
                downloadButton.setText("打开");
                downloaded = true;
            }else{//从本地获取已下载的文件字节数
                File files = new File(savePath + fileName + ".part");
                // The partial file's length is used only for the first progress text; resuming is
                // left to the downloader.
                if(files.exists()){//存在文件,则以记录的文件长度作为续传的断点
                    downloadedBytes = files.length();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if(viewId == R.id.btn_down_file){
            if(downloaded){
                // Videos open in the in-app player; all other types go through the system chooser.
                if(TextUtils.equals(accessory.fileType,"VIDEO")){
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("path",savePath+fileName);
                    paramsBean.addParam("other",true);
                    ActivityNavigator.startActivityWithParams(mContext, CircleVideoPreviewFrg.class,paramsBean);
                }else
                    openFile(mContext,savePath + fileName);
                return;
            }
            progressView.setText(Html.fromHtml(getString(R.string.file_down_downloading, formatSize(downloadedBytes), fileSizeText)));//文件已下载字节数/文件总大小
            downloadStatusLayout.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
            // These locals shadow the fields with the same values, computed again from fileUrl.
            String savePath = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/file/";
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            ImageDownloader.getInstance().download(fileUrl, savePath + fileName, new ImageDownloader.DownloadCallback() {
                @Override
                public void onProgress(long addedIndex, long totalLength) {
                    progressView.setText(Html.fromHtml(getString(R.string.file_down_downloading, formatSize(addedIndex), fileSizeText)));
                }

                @Override
                public void onSuccess(File file) {
                    downloadStatusLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText("打开");
                    downloaded = true;
                }

                @Override
                public void onFailure(Throwable t) {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    downloadStatusLayout.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    downloadButton.setText(R.string.file_down_continue);
                }
            });
        }else if(viewId == R.id.btn_down_pause){
            // Pausing keeps the partial data; the button then reads as continue and a tap starts
            // download again.
            ImageDownloader.getInstance().pause(fileUrl);
            downloadStatusLayout.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setText(R.string.file_down_continue);
        }else{
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels by URL when the screen is destroyed, so callbacks don't touch views that are
        // gone.
        ImageDownloader.getInstance().cancel(fileUrl);
        super.onDestroy();
    }

    /**
     *  格式化文件大小值
     * @param size  文件字节数
     * @return    文件大小的字符串
     */
    public String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("#.#");
        // Above 1 MiB the value is in M with one decimal, e.g. 1572864 gives "1.5 M"; otherwise
        // KB, e.g. 512 gives "0.5 KB". Exactly 1048576 shows "1024 KB".
        if (size > 1024 * 1024) {
            String strMB = df.format(size / (1024.0f * 1024.0f));
            return strMB + " M";
        }
        String strKB = df.format(size / (1024.0f));
        return strKB + " KB";
    }

    /**
     * 获取文件类型图标
     * @param fileType ,如:PPT,TXT            */
    public int getFileIconRes(String fileType) {
        // Unknown or null types fall back to the unknown icon; matching is exact and
        // case-sensitive.
        int res = R.drawable.icon_file_unkonw;
        if(TextUtils.equals(fileType, "WORD")) {
            res = R.drawable.icon_file_doc ;
        } else if(TextUtils.equals(fileType,"TXT")) {
            res = R.drawable.icon_file_txt;
        } else if(TextUtils.equals(fileType,"EXCEL")) {
            res = R.drawable.icon_file_exe;
        } else if(TextUtils.equals(fileType,"PPT")) {
            res = R.drawable.icon_file_ppt;
        } else if(TextUtils.equals(fileType,"PDF")) {
            res = R.drawable.icon_file_pdf;
        }else if(TextUtils.equals(fileType, "VIDEO")) {
            res = R.drawable.icon_file_video;
        }
        return res;
    }

    /**
     * 打开文件
     * @param context 上下文环境对象
     * @param filePath 打开文件的路径
     */
    public static void openFile(Context context,String filePath){
        File file = new File(filePath);
        String mimeType = FileUtils2.getMimeType(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        List<ResolveInfo> info = context.getPackageManager().
                queryIntentActivities(intent, 0);
        if (info.isEmpty()) {
            Toast.makeText(context, "该文件不支持在线查看，请下载手机版的wps软件", Toast.LENGTH_SHORT).show();
        } else {
            List<Intent> targetIntentList = new ArrayList<Intent>();
            for (ResolveInfo res : info) {
                Intent targetIntent = new Intent(Intent.ACTION_VIEW);
                targetIntent.setDataAndType(Uri.fromFile(file), mimeType);
                ActivityInfo activityInfo = res.activityInfo;
                String packName = activityInfo.packageName;
                // Handlers from that package are left out of the chooser; if only they match, the
                // same toast as for no handler is shown.
                if (packName.contains("com.tencent.mobileqq")) {
                    continue;
                }
                targetIntent.setPackage(packName);
                targetIntentList.add(targetIntent);
            }
            if (targetIntentList.size() == 0) {
                Toast.makeText(context, "该文件不支持在线查看，请下载手机版的wps软件", Toast.LENGTH_SHORT).show();
                return;
            }
            // The first target becomes the chooser's main intent and the rest are added as initial
            // intents, so each app appears once.
            Intent chooserIntent = Intent.createChooser(targetIntentList.remove(0), "选择打开文件");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntentList.toArray(new Parcelable[]{}));
            context.startActivity(chooserIntent);
        }
    }

}
