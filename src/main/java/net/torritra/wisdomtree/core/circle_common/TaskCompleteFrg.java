package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.ExifInfo;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoVideoSelectActivity;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.circle_common.bean.TaskCompleteRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskCompleteResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.FileUploader;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Activity where the user writes text and picks up to maxPicCount photos to complete a task.
 * Pictures are uploaded first, then the completion request is sent.
 */
public class TaskCompleteFrg extends BaseFragAct implements SelectionListener, View.OnClickListener {
    private EditText contentInput;
    private TextView specView;
    private InternalGridView picGridView;
    private PhotoGridAdapter2 picAdapter;
    private int maxPicCount = 9;
    private int taskStandardId;
    private List<String> picPaths = new ArrayList<String>();
    private TaskCompleteRequest publishRequest;
    private TaskDetailResult.TaskDetail taskDetail;
    private int taskType;
    private String circleId;
    private ArrayList<PhotoData> picMaps;

    @Override
    public int getLayoutId() {
        return R.layout.frg_task_complete;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithIconAndTextButton("完成任务", R.drawable.icon_back, "发布", true);
        BundleParamsBean params = BundleParamsBean.getParamsBean(getIntent()
                .getExtras());
        if (params != null) {
            taskStandardId = params.getIntParam("task_standard_id");
            taskType = params.getIntParam("task_type");
            circleId = params.getStrParam("task_circle_id");
            taskDetail = (TaskDetailResult.TaskDetail) params.getObjectParam("task_detail", TaskDetailResult.TaskDetail.class);
            // Photos passed in by the caller are pre-filled, skipping entries with an empty path.
            picMaps = (ArrayList<PhotoData>) params.getObjectParam("task_pic_map", new com.google.gson.reflect.TypeToken<ArrayList<PhotoData>>() {
            }.getType());

            contentInput = (EditText) findViewById(R.id.et_task_content);
            specView = (TextView) findViewById(R.id.tv_task_specification);
            picGridView = (InternalGridView) findViewById(R.id.publish_pic_thumbnail_gv);

            picAdapter = new PhotoGridAdapter2(context,
                    this, maxPicCount);
            picGridView.setAdapter(picAdapter);
            specView.setOnClickListener(this);

            ArrayList<String> picArrays = new ArrayList<String>();
            if (picMaps != null && picMaps.size() > 0) {
                for (int i = 0; i < picMaps.size(); i++) {
                    if (!TextUtils.isEmpty(picMaps.get(i).path)) {
                        picArrays.add(picMaps.get(i).path);
                    }
                }
                showPics(picArrays);
            }

            // Type 1 and 2 have separate analytics pages; other types log no page view here.
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_app_browse(context, "完成模板任务", "", "", "", "");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_app_browse(context, "完成作业", "", "", "", "");
            }
        }
    }

    private Timer timer;

    @Override
    protected void onResume() {
        super.onResume();
        if (timer == null) {
            timer = new Timer();
        }
        // The keyboard is requested after 500 ms so the input can settle after resume; a new task
        // is scheduled on every resume.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) contentInput
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentInput, 0);
            }
        };
        timer.schedule(timerTask, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            // Cancelling on pause drops any pending keyboard request. The Timer is nulled because
            // a cancelled Timer cannot schedule again.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right_v7) {
            if (taskType == 1) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "提交模板任务", "完成模板任务");
            } else if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "提交作业", "完成作业");
            }

            // Both text and at least one picture are required before submitting; a null list and
            // an empty list get the same prompt.
            if (TextUtils.isEmpty(contentInput.getText()
                    .toString())) {
                Toast.makeText(context,
                        "写几句话说明一下吧~", Toast.LENGTH_SHORT)
                        .show();
            } else if (picAdapter.getPicturePaths() == null) {
                Toast.makeText(context,
                        "拍张图片更生动哦~", Toast.LENGTH_SHORT)
                        .show();
            } else if (picAdapter.getPicturePaths().size() == 0) {
                Toast.makeText(context,
                        "拍张图片更生动哦~", Toast.LENGTH_SHORT)
                        .show();
            } else {
                submit();
            }
        } else if (id == R.id.tv_task_specification) {
            if (taskDetail != null && !TextUtils.isEmpty(taskDetail.desc_url)) {
                //点击要求、作业内容、模板任务介绍
                if (taskType == 2) {
                    SCHelperUtil.getInstance().track_app_browse(context, "作业内容", "", "", "", "");
                } else if (taskType == 1) {
                    SCHelperUtil.getInstance().track_app_browse(context, "任务介绍", "", "", "", "");
                } else if (taskType == 0) {
                    SCHelperUtil.getInstance().track_app_browse(context, "模板任务介绍", "", "", "", "");
                }
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", taskDetail.desc_url);
                paramsBean.addParam("web_title", "");
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
            }
        } else {
            super.onClick(v);
        }
    }

    private void submit() {
        setLoadingState(contentState);
        publishRequest = new TaskCompleteRequest();
        publishRequest.task_id = taskStandardId;
        publishRequest.circle_id = circleId;
        publishRequest.content = contentInput.getText().toString();
        if (picAdapter.getPicturePaths() != null
                && picAdapter.getPicturePaths()
                .size() > 0) {
            // The picture check in onClick means this branch is normally the one taken, and
            // publish() runs only after a successful upload.
            uploadPics();
        } else {
            publish();
        }
    }

    public void uploadPics() {
        FileUploader.uploadFiles(App.getInstance(),
                picAdapter.getPicturePaths(), picPaths,
                ApiUrls.UPLOAD_PIC, new FileUploader.UploadCallback() {

                    @Override
                    public void onComplete(int what, ArrayList<String> form) {
                        picPaths = form;
                        if (what == 1) {
                            int size = ListUtils.size(
                                    picPaths);
                            if (size > 0) {
                                publishRequest.pics = new ArrayList<TaskCompleteRequest.Pic>();
                                for (int i = 0; i < size; i++) {
                                    try {
                                        TaskCompleteRequest.Pic pic =
                                                new TaskCompleteRequest.Pic();
                                        // Each uploaded entry is expected as
                                        // "url|thumb[|url_with_px]". With fewer than two parts,
                                        // urlStr[1] throws, and the catch skips that picture only.
                                        String[] urlStr = picPaths.get(i)
                                                .split("\\|");
                                        pic.url = urlStr[0];
                                        pic.thumb = urlStr[1];
                                        if (urlStr.length > 2) {
                                            pic.url_with_px = urlStr[2];
                                        }

                                        // EXIF is read from the local file at the same index,
                                        // which relies on the upload results keeping the same
                                        // order as getPicturePaths().
                                        ExifInfo mExifInfo =
                                                ExifReader.readExif(picAdapter.getPicturePaths()
                                                        .get(i));
                                        if (mExifInfo != null) {
                                            // For example, latitude 30.5 and longitude 114.3 give
                                            // "30.5,114.3".
                                            pic.addr = mExifInfo.latitude + "," + mExifInfo.longitude;
                                            if (!TextUtils.isEmpty(mExifInfo.make)) {
                                                pic.device_model = mExifInfo.make + mExifInfo.model;
                                            }
                                            pic.time = mExifInfo.dateTime;
                                        }
                                        publishRequest.pics.add(pic);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // If the upload reports success with an empty list, publish() is
                                // not called and the loading state is left on.
                                publish();
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onProgress(float percent) {
                    }

                    @Override
                    public void onError(ArrayList<Object> form) {
                    }
                });
    }

    private void publish() {
        RequestManager.getInstance().request(this, ApiUrls.TASK_COMPLETE,
                publishRequest, TaskCompleteResult.class,
                new ResponseCallback<TaskCompleteResult>() {
                    @Override
                    public void onSuccess(TaskCompleteResult response) {
                        dismissLoading();
                        if (response != null) {
                            Intent intent = new Intent();
                            intent.setAction("task_complete");
                            sendBroadcast(intent);

                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("task_complete", response);
                            paramsBean.addParam("task_type", taskType);
                            paramsBean.addParam("task_circle_id", circleId);
                            paramsBean.addParam("task_id", taskStandardId);
                            // The share screen is opened with request code 101; whatever comes
                            // back under 101 makes this activity finish with RESULT_OK.
                            ActivityNavigator.startActivityForResultWithParams(context, TaskCompleteShareFrg.class, paramsBean, 101);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onTapExit() {
        // Once the picture limit is reached the picker is not opened. Otherwise the picker is
        // asked only for the remaining slots, e.g. 9 minus 4 = 5.
        if (maxPicCount == ListUtils.size(picAdapter.getPicturePaths())) {
            Toast.makeText(context,
                    getResources().getString(R.string.circle_publish_pic_max_auto, maxPicCount), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, PhotoVideoSelectActivity.class);
            intent.putExtra("num", maxPicCount - ListUtils.size(picAdapter.getPicturePaths()));
            intent.putExtra("from", 190);
            intent.putExtra("open_type", taskType);
            startActivityForResult(intent, 191);
        }
    }

    @Override
    public void onSelectedIndex(int index) {
        if (ListUtils.size(picAdapter.getPicturePaths()) > 0) {
            // The index comes from the adapter's own callback; the guard only prevents removing
            // from an empty list.
            picAdapter.getPicturePaths().remove(index);
            picAdapter.notifyDataSetChanged();
        }
    }

    public void showPics(ArrayList<String> recapPics) {
        if (ListUtils.size(recapPics) >= 1) {
            ArrayList<String> paths = new ArrayList<>();
            for (String path : recapPics) {
                if (!TextUtils.isEmpty(path)) {
                    // Duplicates are removed only within this batch; paths already held by the
                    // adapter are not checked here.
                    if (paths.indexOf(path) <= -1) {
                        paths.add(path);
                    }
                }
            }
            picAdapter.addPicturePaths(paths);
            picAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Any return from the share screen counts as success, whatever resultCode it
                // carries.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case 191:
                if (data != null) {
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<PhotoData> selectMap = (ArrayList<PhotoData>) data
                            .getSerializableExtra("map");
                    if (selectMap != null && selectMap.size() > 0) {
                        for (int i = 0; i < selectMap.size(); i++) {
                            if (!TextUtils.isEmpty(selectMap.get(i).path)) {
                                paths.add(selectMap.get(i).path);
                            }
                        }
                        showPics(paths);
                    }
                }
                break;
            default:
                break;
        }
    }
}
