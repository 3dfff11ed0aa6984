package net.torritra.wisdomtree.core.feedmedicine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.feedmedicine.bean.AddFeedRequest;
import net.torritra.wisdomtree.core.utils.FileUploader;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Screen for composing a medicine-feeding request: a description, a feed time and up to 9 photos.
 * Photos are uploaded first, and the request is sent only once the upload has reported back.
 */
public class ApplyFeedMedicineFrg extends BaseFrg implements SelectionListener, FileUploader.UploadCallback {

    private InternalGridView picGrid;
    private PhotoGridAdapter2 picAdapter;

    private TextView rightButton;
    private EditText descEdit;
    private View timeLayout;
    private TextView timeText;

    /**
     * Results from the last upload, one entry per picked photo. A differing count from the
     * adapter's list is what tells submit() that a new upload is needed.
     */
    private ArrayList<String> picPaths;

    private Calendar calendar;

    /**
     * Guards against double submission. It is cleared only on failure; on success the activity
     * finishes.
     */
    private boolean submitting = false;

    @Override
    public int contentView() {
        return R.layout.act_apply_feed_medicine;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.apply_feed_medicine_title, true, getString(R.string.apply_send));
        showTopBarBottomLine(false);
        rightButton = (TextView) findViewById(R.id.btn_right_btn);
        rightButton.setTextColor(getResources().getColor(R.color.color_999999));
        // Sending stays disabled until the description holds at least one character.
        rightButton.setEnabled(false);
        timeLayout = findViewById(R.id.ll_apply_time);
        timeText = (TextView) findViewById(R.id.tv_apply_time);
        descEdit = (EditText) findViewById(R.id.et_apply_feed_desc);
        picGrid = (InternalGridView) findViewById(R.id.gv_publish_pic_thumbnail);
        picAdapter = new PhotoGridAdapter2(mContext, this, 9);
        picGrid.setAdapter(picAdapter);

        timeLayout.setOnClickListener(this);
        descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    rightButton.setTextColor(getResources().getColor(R.color.color_28d19d));
                    rightButton.setEnabled(true);
                } else {
                    rightButton.setTextColor(getResources().getColor(R.color.color_999999));
                    rightButton.setEnabled(false);
                }
            }
        });

        // Default feed time: the next full or half hour
        calendar = Calendar.getInstance();
        // Worked example: 10:40 becomes 11:00, 23:45 becomes 00:00 the next day, and 10:10 or
        // 10:30 become 10:30. Seconds are left unchanged.
        int minute = calendar.get(Calendar.MINUTE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (minute > 30) {
            hour++;
            if (hour == 24) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                hour = 0;
            }
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
        } else {
            calendar.set(Calendar.MINUTE, 30);
        }

        refreshTimeText();
    }

    public void refreshTimeText() {
        String timeStr = "";
        // The picker dialog parses this same pattern back into a date, so the two patterns must
        // stay identical.
        String dateStr = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月dd日  HH:mm");
        String weekdayStr = DateUtils.weekdayShortName(calendar.getTimeInMillis());
        timeStr = dateStr + " " + weekdayStr;
        timeText.setText(timeStr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            YesNoDialogV2.newInstance("提示", getString(R.string.apply_feed_send_check), getString(R.string.apply_feed_re_check),
                    getString(R.string.ok), new StateListener() {
                        @Override
                        public void onShow() {
                            // The send runs from the dialog's onShow callback, and onHide does
                            // nothing.
                            submit();
                        }

                        @Override
                        public void onHide() {

                        }
                    }).show(getFragmentManager(), "check_dialog");
        } else if (id == R.id.ll_apply_time) {
            FeedDatePickerDialog.newInstance(DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy年MM月dd日  HH:mm"),
                    new FeedDatePickerDialog.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(Calendar calendar) {
                            // The picker's calendar replaces the field, so the default rounding no
                            // longer applies.
                            ApplyFeedMedicineFrg.this.calendar = calendar;
                            refreshTimeText();
                        }
                    }).showDialog(getFragmentManager(), "DatePickerDialog");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onTapExit() {
        // 选照片
        if (9 == ListUtils.size(picAdapter.getPicturePaths())) {
            Toast.makeText(mContext, getString(R.string.choose_max_pic, "9"), Toast.LENGTH_SHORT).show();
        } else {
            Intent toCameraView = new Intent(mContext, PhotoSelectActivity.class);
            toCameraView.putExtra("num", 9 - ListUtils.size(picAdapter.getPicturePaths()));
            startActivityForResult(toCameraView, 0xBA);
        }
    }

    @Override
    public void onSelectedIndex(int index) {
        // The guard only checks that the list is non-empty. The index comes from the grid and must
        // be inside the list.
        if (ListUtils.size(picAdapter.getPicturePaths()) > 0) {
            picAdapter.getPicturePaths().remove(index);
            picAdapter.notifyDataSetChanged();
        }
        // Any removal clears the uploaded results, so the next submit uploads every remaining
        // photo again.
        if (picPaths != null) {
            picPaths.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0xBA:
                    handlePickedImages(data);
                    break;
            }
        }
    }

    public void handlePickedImages(Intent data) {
        // 选中的图片
        ArrayList<String> paths = data.getStringArrayListExtra("imageFileList");
        // 去重
        if (ListUtils.size(paths) >= 1) {
            ArrayList<String> temp = new ArrayList<String>();
            for (String path : paths) {
                if (!TextUtils.isEmpty(path)) {
                    if (temp.indexOf(path) <= -1) {
                        temp.add(path);
                    }
                }
            }
            picAdapter.addPicturePaths(temp);
            picAdapter.notifyDataSetChanged();
        }
    }

    public void submit() {
        // The loading frame is shown once here and dismissed in the callbacks of the upload or the
        // send.
        if (!submitting) {
            submitting = true;
            showLoadingFrame(LOADING_FRAME_POST);
            // A new upload happens only when photos exist and their count differs from the stored
            // results. When the counts match, for example on a retry after the send failed, the
            // earlier upload results are reused.
            if (ListUtils.size(picAdapter.getPicturePaths()) > 0
                    && ListUtils.size(picPaths) != ListUtils.size(picAdapter.getPicturePaths())) {
                uploadPics(mContext);
            } else {
                sendFeed();
            }
        }
    }

    protected void uploadPics(Context cxt) {
        FileUploader.uploadFiles(App.getInstance(), picAdapter.getPicturePaths(), picPaths, ApiUrls.UPLOAD_FILE, this);
    }

    public void sendFeed() {
        // When logged out this clears submitting and the loading frame, then returns.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            submitting = false;
            dismissLoadingFrame();
            return;
        }

        AddFeedRequest mAddFeedRequest = new AddFeedRequest();
        int pictureUrlSize = ListUtils.size(picPaths);
        if (ListUtils.size(picPaths) > 0) {
            mAddFeedRequest.pics = new ArrayList<AddFeedRequest.PicInfo>();
            for (int i = 0; i < pictureUrlSize; ++i) {
                try {
                    AddFeedRequest.PicInfo picInfo = new AddFeedRequest.PicInfo();
                    // Each result is expected to be "a|thumb|url" split on the pipe character. An
                    // entry with fewer than two parts throws, and the catch skips that photo. With
                    // exactly two parts the photo is kept with only a thumbnail.
                    String[] picInfos = picPaths.get(i).split("\\|");
                    if (picInfos.length > 2) {
                        picInfo.url = picInfos[2];
                    }
                    picInfo.thumb = picInfos[1];
                    mAddFeedRequest.pics.add(picInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The server format differs from the on-screen format shown in refreshTimeText.
        String timeStr = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
        mAddFeedRequest.content = descEdit.getText().toString();
        mAddFeedRequest.feed_time = timeStr;
        RequestManager.getInstance().request(mContext, ApiUrls.ADD_FEED_MEDICINE, mAddFeedRequest, BaseResultV2.class,
                new ResponseCallback<BaseResultV2>() {
                    @Override
                    public void onSuccess(BaseResultV2 baseResultV2) throws Exception {
                        Toast.makeText(mContext, R.string.apply_send_suc, Toast.LENGTH_SHORT).show();
                        dismissLoadingFrame();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }

                    @Override
                    public void onError(int errorCode, Object obj) {
                        submitting = false;
                        dismissLoadingFrame();
                    }
                });
    }

    Toast toast;
    @Override
    public void onProgress(final float progress) {
        // The upload can report progress off the UI thread, so the toast is built on the UI
        // thread. The previous toast is cancelled so that toasts do not queue up.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // Scaled by 99 rather than 100, so a progress of 1.0 reads 99%; the request still
                // has to be sent after the upload.
                toast = Toast.makeText(mContext, "已经上传：" + (int) (progress * 99) + "%", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    public void onComplete(int state, ArrayList<String> pathList) {
        picPaths = null;
        picPaths = pathList;
        // State 1 means the upload succeeded. Anything else re-enables submitting, and the partial
        // results stay in picPaths.
        if (state == 1) {
            sendFeed();
        } else {
            submitting = false;
            dismissLoadingFrame();
        }
    }

    @Override
    public void onError(ArrayList<Object> failList) {

    }
}
