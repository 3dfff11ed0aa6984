package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.ExifInfo;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskPublishResult;
import net.torritra.wisdomtree.core.circle_common.widget.PublishSuccessDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ActivityUtils;
import net.torritra.wisdomtree.core.utils.FileUploader;
import net.torritra.wisdomtree.core.utils.TimePickerPopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Screen for publishing a task. taskType 1 publishes from a template (taskDetail), taskType 2 is
 * free-form homework with an end-date picker. Any other taskType gets no content section and no
 * picker.
 */
public class PublishTaskFrg extends BaseFragAct implements View.OnClickListener, SelectionListener, TimePickerPopup.OnTimeSelectedListener {
    private int year, month, day;
    private Calendar calendar;
    private EditText taskNameEdit;
    private EditText taskContentEdit;
    private EditText templateContentEdit;
    private LinearLayout taskLayout,templateLayout;
    private LinearLayout endTimeLayout;
    private int taskType;
    private TextView classNameText;
    private TextView endTimeText;
    private MTextView taskStateText;
    private TextView taskTitleText;
    private ImageView taskBgView;
    private TimePickerPopup endTimePicker;
    private RelativeLayout taskStateLayout;
    private TextView taskDayNumText;
    private UserInfo userInfo;
    private PublishSuccessDialog rewardDialog;
    private TaskPublishRequest publishRequest;
    private int standardId;
    private TaskDetailResult.TaskDetail taskDetail;
    private boolean descType;
    private InternalGridView picGridView;
    private PhotoGridAdapter2 picAdapter;
    private int maxPicCount = 9;
    private List<String> selectedPics = new ArrayList<>();
    private Handler handler=new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.frg_task_publish;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.init(this);

        applyTitleWithIconAndTextButton("发布任务", R.drawable.icon_back,"发布",true);

        // Without extras every view stays unbound and no listener is set, so the screen shows only
        // its layout.
        BundleParamsBean bundleBean = BundleParamsBean.getParamsBean (getIntent().getExtras());
        if(bundleBean !=null) {
            taskType = bundleBean.getIntParam("task_type");
            descType = bundleBean.getBooleanParam("desc_type");
            standardId = bundleBean.getIntParam("task_standard_id");
            taskDetail = (TaskDetailResult.TaskDetail) bundleBean.getObjectParam("task_detail", TaskDetailResult.TaskDetail.class);

            taskNameEdit = (EditText) findViewById(R.id.etTaskName);
            taskContentEdit = (EditText) findViewById(R.id.etTaskContent);
            templateContentEdit = (EditText) findViewById(R.id.etTaskTemplateContent);

            taskLayout = (LinearLayout) findViewById(R.id.llTask);
            templateLayout = (LinearLayout) findViewById(R.id.llTemplateTask);
            taskStateLayout = (RelativeLayout)findViewById(R.id.rl_task_state);

            endTimeLayout = (LinearLayout) findViewById(R.id.llPublishEndTime);

            classNameText = (TextView) findViewById(R.id.tvPublishClassName);
            endTimeText = (TextView) findViewById(R.id.tvPublishEndTime);
            taskBgView = (ImageView) findViewById(R.id.ivTaskBg);
            taskDayNumText = (TextView)findViewById(R.id.tvTaskDayNum);
            taskTitleText = (TextView)findViewById(R.id.tvTaskTitle);
            taskStateText = (MTextView)findViewById(R.id.tv_task_state);

            picGridView = (InternalGridView) findViewById(R.id.publish_pic_thumbnail_gv);

            picAdapter = new PhotoGridAdapter2(context,PublishTaskFrg.this, maxPicCount);
            picGridView.setAdapter(picAdapter);

            userInfo = App.getUserInfo();
            rewardDialog = new PublishSuccessDialog(this);
            rewardDialog.setCancelable(false);

            endTimeLayout.setOnClickListener(this);
            taskStateLayout.setOnClickListener(this);
            calendar = Calendar.getInstance();

            // For template tasks the end date comes from taskDetail and cannot be changed, so the
            // end-time row is disabled.
            if(taskType == 1){//发模板作业
                templateContentEdit.requestFocus();
                templateContentEdit.setFocusable(true);
                InputMethodManager imm =(InputMethodManager)this.context.getSystemService(INPUT_METHOD_SERVICE);
                // showSoftInputFromInputMethod is called on the InputMethodManager with the edit's
                // window token, which may not be attached yet during onCreate.
                imm.showSoftInputFromInputMethod(templateContentEdit.getWindowToken(), 0);

                endTimeLayout.setEnabled(false);
                endTimeText.setTextColor(getResources().getColor(R.color.color_999999));
                templateLayout.setVisibility(View.VISIBLE);
                if(taskDetail != null){
                    ImageLoaderUtil.displayImage(taskBgView, taskDetail.task_backdrop, ImageOptionsFactory.getInstance().getDisplayerOptions
                            (new RoundedBitmapDisplayer(DensityUtils.dpToPx(context,4.0f))), new ImageLoaderUtil.ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            setDefaultTaskBg(taskBgView);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                            setDefaultTaskBg(taskBgView);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // An empty URI means no backdrop was set, so the default background is
                            // used instead of the loaded bitmap.
                            if(TextUtils.isEmpty(imageUri)){
                                setDefaultTaskBg(taskBgView);
                            }else {
                                taskBgView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(loadedImage,DensityUtils.dpToPx(context,4.0f),0));
                            }

                        }

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }

                    });
                    taskTitleText.setText(taskDetail.task_title);
                    taskDayNumText.setText(taskDetail.task_require);
                    if(taskDetail.task_desc != null){
                        taskStateLayout.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(taskDetail.task_desc.content)) {
                            taskStateText.setVisibility(View.VISIBLE);
                            taskStateText.setMaxLines(2);
                            taskStateText.setLineSpacingDP(6);
                            taskStateText.setMText(taskDetail.task_desc.content);
                            taskStateText.requestLayout();// 重新测量该view大小
                        }else {
                            taskStateText.setVisibility(View.GONE);
                        }
                    }else {
                        taskStateLayout.setVisibility(View.GONE);
                        taskStateText.setVisibility(View.GONE);
                    }
                    classNameText.setText(taskDetail.class_name);
                    templateContentEdit.setText(taskDetail.task_send_word);
                    templateContentEdit.setSelection(templateContentEdit.getText().length());

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // A missing or badly formatted end_date is swallowed here and calendar
                        // keeps the current time.
                        calendar.setTime(sdf.parse(taskDetail.end_date));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }else if(taskType == 2){//发作业
                endTimeLayout.setEnabled(true);
                taskLayout.setVisibility(View.VISIBLE);
                if (userInfo != null) {
                    classNameText.setText(userInfo.class_name);
                }
                // endTimePicker is only created for taskType 2. A click on the end-time row opens
                // it in onClick only when it exists, so other types do nothing on that row.
                endTimePicker = new TimePickerPopup();
                taskNameEdit.requestFocus();
                taskNameEdit.setFocusable(true);
                InputMethodManager imm =(InputMethodManager)this.context.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInputFromInputMethod(taskNameEdit.getWindowToken(), 0);
            }

            // year/month/day are read after a template's end_date may have been parsed into
            // calendar, so for templates they hold that end date instead of today. isEndDateValid
            // and the picker's year range both use them.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);

            String weekday = DateUtils.weekdayShortName(calendar.getTimeInMillis());
            // The displayed text has the form "2024年3月5日   周二" with a 0-based month shifted by
            // one. submitTask and onTimeSelected rely on this layout: the date comes before the
            // first space, and toDashDate turns it into "2024-3-5".
            endTimeText.setText(year + "年" + (month + 1) + "月" + day + "日   " + weekday);

            // Closing the success dialog by hand ends the screen with RESULT_OK, the same as the
            // 2-second auto-close in postTaskRequest.
            rewardDialog.setOnDismissListener(new PublishSuccessDialog.OnDismissClickListener() {
                @Override
                public void onDismissClick(View v) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            //sensors 发布作业或模板页面
            if(taskType == 1){
                SCHelperUtil.getInstance().track_app_browse(context,"发布模板任务","","","","");
            }else if(taskType == 2){
                SCHelperUtil.getInstance().track_app_browse(context,"发布作业","","","","");
            }
        }
    }

    private void setDefaultTaskBg(ImageView imageView){
        Bitmap defaultBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.task_bg_default_2_1);
        imageView.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(defaultBg,DensityUtils.dpToPx(context,4.0f),0));
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right_v7) {
            if(taskType == 1) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"完成模板任务发布", "发布模板任务");
                if (TextUtils.isEmpty(templateContentEdit.getText().toString())) {
                    Toast.makeText(context,"请输入任务描述！",Toast.LENGTH_SHORT).show();
                    return;
                }
            }else {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"完成作业发布", "发布作业");
                if(TextUtils.isEmpty(taskNameEdit.getText().toString())) {
                    Toast.makeText(context,"请输入作业名称！",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(TextUtils.isEmpty(taskContentEdit.getText().toString())) {
                    Toast.makeText(context,"请输入作业描述！",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            submitTask();
        } else if (id == R.id.llPublishEndTime) {
            if (endTimePicker != null) {
                endTimePicker.showTimePicker(this, "设置结束时间", findViewById(R.id.base_layout),
                        endTimeText.getText().toString(),
                        new int[]{year, year + 1}, this);
            }
        } else if (id == R.id.rl_task_state) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"查看任务介绍", "发布模板任务");
            if(taskDetail != null && !TextUtils.isEmpty(taskDetail.desc_url)){
                //sensors '任务介绍'/'作业内容'/'模板任务介绍'  页面浏览
                if (taskType == 2) {
                    SCHelperUtil.getInstance().track_app_browse(context,"作业内容","","","","");
                } else if (taskType == 1) {
                    SCHelperUtil.getInstance().track_app_browse(context,"任务介绍","","","","");
                } else if (taskType == 0) {
                    // taskType 0 is never set up in onCreate, so this branch is reached only if an
                    // extra passes 0.
                    SCHelperUtil.getInstance().track_app_browse(context,"模板任务介绍","","","","");
                }
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url",taskDetail.desc_url);
                paramsBean.addParam("web_title","");
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class,paramsBean);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Uploads pictures first if any were chosen, then posts. The loading state covers the whole
     * flow and is cleared in every callback that ends it.
     */
    private void submitTask() {
        setLoadingState(contentState);
        publishRequest = new TaskPublishRequest();
        publishRequest.task_type = taskType;
        publishRequest.standard_id = standardId;
        if (taskType == 1) {
            if (taskDetail != null) {
                publishRequest.task_title = taskDetail.task_title;
                // A template keeps its own end date; the text in endTimeText is not read here.
                publishRequest.end_date = taskDetail.end_date;
            }
            publishRequest.task_send_word = templateContentEdit.getText().toString().trim();
        } else {
            publishRequest.task_title = taskNameEdit.getText().toString().trim();
            publishRequest.task_send_word = taskContentEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(endTimeText.getText().toString())) {
                // Only the part before the first space is the date, e.g. "2024年3月5日" becomes
                // "2024-3-5 23:59:59", so the task stays open through the whole chosen day.
                String[] dates = endTimeText.getText().toString().split(" ");
                publishRequest.end_date = toDashDate(dates[0]) + " 23:59:59";
            }
        }
        if (userInfo != null) {
            publishRequest.scope_id = userInfo.class_id;
        }

        if(picAdapter.getPicturePaths() != null && picAdapter.getPicturePaths().size() > 0){
            uploadPics();
        } else {
            postTaskRequest();
        }
    }

    /**
     * The result dialog is shown only when the response has a data body. Otherwise loading is
     * dismissed and the screen stays open.
     */
    private void postTaskRequest() {
        RequestManager.getInstance().request(this, ApiUrls.TASK_PUBLISH, publishRequest, TaskPublishResult.class, new ResponseCallback<TaskPublishResult>() {
            @Override
            public void onSuccess(TaskPublishResult data) {
                dismissLoading();
                if (data != null && data.data != null && rewardDialog != null) {
                    if(data.data.rewards != null && data.data.rewards.size() > 0) {
                        rewardDialog.setTitle("恭喜你获得");
                        for(TaskPublishResult.TaskRewards rewards : data.data.rewards) {
                            // reward_type 1 sets the flower count and 2 sets the other reward.
                            // Other types are ignored, and a later entry of the same type
                            // overwrites an earlier one.
                            if(rewards.reward_type == 1) {
                                rewardDialog.setFlowerNum(rewards.reward_num);
                            } else if(rewards.reward_type == 2) {
                                rewardDialog.setRewardNum(rewards.reward_num);
                            }
                        }
                    }else {
                        rewardDialog.setTitle("今日奖励已达上限");
                        rewardDialog.setFlowerNum(0);
                        rewardDialog.setRewardNum(0);
                    }
                    rewardDialog.show();
                    // Auto-closes 2 seconds after success. onDestroy removes this callback so it
                    // does not run after the screen is gone.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(rewardDialog.isShowing()){
                                rewardDialog.dismiss();
                            }
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 2000);

                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        });
    }

    public void uploadPics() {
        FileUploader.uploadFiles(App.getInstance(), picAdapter.getPicturePaths(), selectedPics, ApiUrls.UPLOAD_IMAGE,
                new FileUploader.UploadCallback() {
                    @Override
                    public void onProgress(float progress) {
                    }

                    @Override
                    public void onComplete(int state, ArrayList<String> picStrs) {
                        // picStrs replaces selectedPics. Each entry is "url|thumb" or
                        // "url|thumb|urlWithPx".
                        selectedPics = picStrs;
                        if (state == 1) {
                            int size = ListUtils.size(selectedPics);
                            // If the upload reports success but returns no entries, neither
                            // postTaskRequest nor dismissLoading runs.
                            if(size > 0) {
                                publishRequest.pics = new ArrayList<>();
                                for (int i = 0; i < size; i++) {
                                    try {
                                        TaskPublishRequest.Pic pic = new TaskPublishRequest.Pic();
                                        // Entry i is matched to local path i for EXIF reading,
                                        // which assumes the uploader returns results in the same
                                        // order as the paths. An entry with no "|" throws on
                                        // picInfo[1] and is skipped by the catch below.
                                        String[] picInfo = selectedPics.get(i).split("\\|");
                                        pic.url = picInfo[0];
                                        pic.thumb = picInfo[1];
                                        if (picInfo.length > 2) {
                                            pic.url_with_px = picInfo[2];
                                        }

                                        ExifInfo exifInfo = ExifReader.readExif(picAdapter.getPicturePaths().get(i));
                                        if (exifInfo != null) {
                                            // The location is sent as "latitude,longitude" taken
                                            // from the photo's EXIF data.
                                            pic.addr = exifInfo.latitude + "," + exifInfo.longitude;
                                            if (!TextUtils.isEmpty(exifInfo.make)) {
                                                pic.device_model = exifInfo.make + exifInfo.model;
                                            }
                                            pic.time = exifInfo.dateTime;
                                        }

                                        publishRequest.pics.add(pic);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                postTaskRequest();
                            }
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onError(ArrayList<Object> data) {
                        dismissLoading();
                    }
                });
    }


    @Override
    public void onTapExit() {
        // The album is opened only while below maxPicCount. The picker gets the remaining slots,
        // e.g. 9 - 4 = 5.
        if (maxPicCount == ListUtils.size(picAdapter.getPicturePaths())) {

            Toast.makeText(context,
                    getResources().getString(R.string.circle_publish_pic_max_auto, maxPicCount),
                    Toast.LENGTH_SHORT).show();

        } else {
            //跳转相册
            Intent intent = new Intent(context, PhotoSelectActivity.class);
            intent.putExtra("num", maxPicCount - ListUtils.size(picAdapter.getPicturePaths()));
            // 186 is the request code that onActivityResult routes to handlePickedPhotos.
            startActivityForResult(intent, 186);
        }

    }

    @Override
    public void onSelectedIndex(int selectedIndex) {
        if (ListUtils.size(picAdapter.getPicturePaths()) > 0){
            // selectedIndex is used as given, with no check that it falls inside the list.
            picAdapter.getPicturePaths().remove(selectedIndex);
            picAdapter.notifyDataSetChanged();
        }

    }

    public void handlePickedPhotos(Intent data) {

        ArrayList<String> tList = data.getStringArrayListExtra("imageFileList");
        if (ListUtils.size(tList) >= 1) {

            ArrayList<String> newPathList = new ArrayList<String>();

            for (String s : tList) {
                // Drops empty paths and duplicates within this batch. Paths already in the adapter
                // are not compared.
                if (!TextUtils.isEmpty(s) && (newPathList.indexOf(s) <= -1)) {
                    newPathList.add(s);
                }
            }

            picAdapter.addPicturePaths(newPathList);
            picAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onTimeSelected(String date) {
        // Rejects a date before year/month/day, so the same day counts as valid even though the
        // message says it must be later.
        if(isEndDateValid(toDashDate(date.split(" ")[0]))) {
            endTimeText.setText(date);
        } else {
            Toast.makeText(context, "结束时间必须大于今天", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects "yyyy-M-d" text. Any parse failure counts as invalid. Both dates are parsed at
     * midnight, so only calendar days are compared.
     */
    public boolean isEndDateValid(String endDate) {
        boolean isValid = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date today = sdf.parse(year+"-"+(month+1)+"-"+day);
            Date maxDate = sdf.parse(endDate);

            if(today.equals(maxDate) || maxDate.after(today)) {
            } else if (maxDate.before(today)) {
                isValid = false;
            }
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    private String toDashDate(String date) {
        // Converts "2024年3月5日" to "2024-3-5". Month and day are not zero-padded, and the lenient
        // "yyyy-MM-dd" parsing in isEndDateValid still accepts them.
        return date.replace("年", "-").replace("月", "-").replace("日", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker delivers null data, so nothing is added.
        if (data != null) {
            switch (requestCode) {
                case 186:
                    handlePickedPhotos(data);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
