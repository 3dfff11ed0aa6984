package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.WeekPlanAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog.PicSelectListener;
import net.torritra.wisdomtree.core.dialog.EditPictureDialog.EditPictureListener;
import net.torritra.wisdomtree.core.dialog.EditPictureDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.DeletePlayPicRequest;
import net.torritra.wisdomtree.net.bean.WeekPlayResult;

/**
 * 下周播放
 */
public class NextWeekPlayAct extends BaseFragAct implements PicSelectListener, EditPictureListener {
    private InternalListView listView;
    private ArrayList<WeekPlayResult.WeekPlay> weekPlays;
    private WeekPlanAdapter adapter;
    private File photoFile;
    private View takePhotoView;
    private LinearLayout picLayout;
    private View showContentView;
    private ImageView picImage;
    private Button okButton;
    private String picPath;
    private int playId;
    private int type = 0;// 请求类型,由调用方传入
    private Boolean isEdit = false;

    @Override
    public int getLayoutId() {
        return R.layout.act_week_recipes;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }


    /**
     * Reads the "type" extra before the first load, so every later request uses the caller's
     * value; a missing extra means 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        applyTitleWithIcons(App.getUserInfo().class_name + String.format(getString(R.string.next_week_play_title)), R.drawable.icon_back, R.drawable.copy);
        onTapExit();
    }

    /**
     * Despite its name, this only binds views, registers click handlers and logs the page load; it
     * never exits.
     */
    private void onTapExit() {
        listView = (InternalListView) findViewById(R.id.listview);
        weekPlays = new ArrayList<>();
        takePhotoView = findViewById(R.id.ll_takephoto);
        // The take-photo entry starts visible; loadWeekPlays hides it once any day has real
        // content.
        takePhotoView.setVisibility(View.VISIBLE);
        takePhotoView.setOnClickListener(this);
        picLayout = (LinearLayout) findViewById(R.id.ll_showPic);
        showContentView = findViewById(R.id.sv_show_content);
        picImage = (ImageView) findViewById(R.id.iv_pic);

        okButton = (Button) findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);

        adapter = new WeekPlanAdapter(this);
        listView.setAdapter(adapter);

        TabStatManager.getInstance().logEvent("YouErYuan-JiHua-XiaZhou-P", "load");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // btn_left and btn_right are title-bar buttons from applyTitleWithIcons: back closes the
        // screen, the copy icon asks before copying.
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right) {
            String text = getString(R.string.noti_msg);
            YesNoDialogV2 dialog = YesNoDialogV2.newInstance(
                    getString(R.string.noti_title),
                    text,
                    getString(R.string.msg_no),
                    getString(R.string.msg_yes),
                    new StateListener() {
                        @Override
                        public void onShow() {
                            // The copy runs on the dialog's onShow callback, which this listener
                            // treats as the confirm choice.
                            submitPlay();
                            TabStatManager.getInstance().logEvent("YouErYuan-JiHua-XiaZhou-FuZhi", "click");
                        }

                        @Override
                        public void onHide() {

                        }
                    });
            dialog.showDialog(getSupportFragmentManager(), "attendance_dialog");
        } else if (id == R.id.ll_takephoto) {
            // Source 1 opens the album picker; isEdit is reset so the preview opens as a new
            // upload, not an edit.
            onPicSourceSelected(1);
            isEdit = false;
        } else if (id == R.id.bt_ok) {
            EditPictureDialog editDialog = EditPictureDialog.newInstance(this);
            editDialog.showDialog(getSupportFragmentManager(), "dialog");
            // Marks the next picked picture as replacing the existing one; onActivityResult
            // forwards this flag to the preview.
            isEdit = true;
        }
    }

    /**
     * Both parameters are unused for the request: it always sends this.type, and only isShowDialog
     * changes behaviour.
     */
    private void loadWeekPlays(int type, boolean isShowDialog) {
        if (isShowDialog) {
            setLoadingState(loadingState);
        }
        CookBooksRequest cookBooksRequest = new CookBooksRequest();
        cookBooksRequest.user_id = App.getUserInfo().user_id;
        cookBooksRequest.class_id = App.getUserInfo().class_id;
        cookBooksRequest.type = this.type;
        RequestManager.getInstance().request(this, ApiUrls.WEEK_PLAY, cookBooksRequest, WeekPlayResult.class, new ResponseCallback<WeekPlayResult>() {
            @Override
            public void onSuccess(WeekPlayResult result) {
                dismissLoading();
                boolean show = false;
                weekPlays = result.list;
                // Only the last entry decides the mode: if its type is 1 the plan is a single
                // picture and the text list is skipped.
                if (ListUtils.size(weekPlays) != 0) {
                    if (result.list.get(weekPlays.size() - 1).type == 1) {
                        // Remembers the picture entry's id so deletePlay removes that entry.
                        playId = weekPlays.get(weekPlays.size() - 1).id;
                        showContentView.setVisibility(View.GONE);
                        picLayout.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImage(picImage, result.list.get(weekPlays.size() - 1).pic, ImageOptionsFactory.getInstance().getDisplayerOptions(new SimpleBitmapDisplayer()));
                        // Returns early so the list and take-photo visibility stay as they were.
                        return;
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        picLayout.setVisibility(View.GONE);
                        adapter.setData(weekPlays);
                        for (WeekPlayResult.WeekPlay weekPlay : weekPlays) {
                            // A day counts as filled only when content is non-empty and not 2
                            // characters long; e.g. "ab" is treated as empty, "abc" as filled.
                            if (!(TextUtils.isEmpty(weekPlay.content) || weekPlay.content.length() == 2)) {
                                show = true;
                                break;
                            }
                        }
                        // Any filled day hides the take-photo entry, so picture and text plans are
                        // not mixed.
                        if (show) {
                            takePhotoView.setVisibility(View.GONE);
                        } else {
                            takePhotoView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object obj) {
                dismissLoading();
            }
        });
    }

    /**
     * 复制计划
     */
    private void submitPlay() {
        // Copies the plan on the server, then reloads quietly on code 1; the server message is
        // shown either way.
        setLoadingState(contentState);
        CookBooksRequest request = new CookBooksRequest();
        request.class_id = App.getUserInfo().class_id;
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(this, ApiUrls.COPY_WEEK_PLAY, request, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
            @Override
            public void onSuccess(AddCooksResult addCooksResult) {
                if (addCooksResult.code == 1) {
                    Toast.makeText(context, addCooksResult.msg, Toast.LENGTH_SHORT).show();
                    loadWeekPlays(type, false);
                } else {
                    Toast.makeText(context, addCooksResult.msg, Toast.LENGTH_SHORT).show();
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, Object obj) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A quiet reload when the list already has rows, so returning from the preview refreshes
        // without a loading screen.
        if (adapter != null && adapter.getCount() > 0) {
            loadWeekPlays(type, false);
        } else {
            loadWeekPlays(type, true);
        }

    }

    @Override
    public void onPicSourceSelected(int source) {
        switch (source) {
            case 0:
                File picDir = FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES);
                photoFile = new File(picDir, ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, photoFile);
                break;
            case 1:
                Intent intent = new Intent(context, PhotoSelectActivity.class);
                intent.putExtra("num", 1);
                // 186 must match the case in onActivityResult that reads "imageFileList".
                startActivityForResult(intent, 186);
                break;
            case 2:
                String text = getString(R.string.delete_pic_message);
                YesNoDialogV2 dialog = YesNoDialogV2.newInstance(
                        getString(R.string.message_title),
                        text,
                        getString(R.string.msg_no),
                        getString(R.string.msg_yes),
                        new StateListener() {
                            @Override
                            public void onShow() {
                                deletePlay();
                            }

                            @Override
                            public void onHide() {

                            }
                        });
                dialog.showDialog(getSupportFragmentManager(), "attendance_dialog");
                break;
            default:
                break;
        }
    }

    private void deletePlay() {
        setLoadingState(contentState);
        DeletePlayPicRequest request = new DeletePlayPicRequest();
        request.class_id = App.getUserInfo().class_id;
        request.user_id = App.getUserInfo().user_id;
        request.id = playId;
        RequestManager.getInstance().request(this, ApiUrls.DELETE_PLAY_PIC, request, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
            @Override
            public void onSuccess(AddCooksResult result) {
                Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                if (result.code == 1) {
                    loadWeekPlays(type, false);
                }
                dismissLoading();
            }

            @Override
            public void onError(int errorCode, Object obj) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 186:
                    ArrayList<String> imageFilePathList = data.getStringArrayListExtra("imageFileList");
                    if (ListUtils.size(imageFilePathList) >= 1) {
                        // When several paths come back, the last non-empty one wins.
                        for (String imagePath : imageFilePathList) {
                            if (!TextUtils.isEmpty(imagePath)) {
                                picPath = imagePath;
                            }
                        }
                    }
                    break;
                // Cases 2 and 1 are request codes presumably used by ImageUtils camera and
                // system-picker intents; 2 reads the photoFile set before the camera started.
                case 2:
                    // photoFile is null if the activity was recreated before the camera returned.
                    if (photoFile == null) {
                        Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String imagePath2 = photoFile.getAbsolutePath();
                    if (!TextUtils.isEmpty(imagePath2)) {
                        picPath = imagePath2;
                    } else {
                        return;
                    }
                    break;
                case 1:
                    Uri uri = data.getData();
                    String imagePath = FileUtils2.getRealPath(context, uri);
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(context, R.string.choose_error, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        picPath = imagePath;
                    }
                    break;

            }
            // The preview needs the first day's days and id, so with no loaded plan the picked
            // picture is dropped.
            if (ListUtils.size(weekPlays) != 0) {
                Intent intent = new Intent(this, PicPreViewAct.class);
                intent.putExtra("picPath", picPath);
                intent.putExtra("days", weekPlays.get(0).days);
                intent.putExtra("id", weekPlays.get(0).id);
                intent.putExtra("is_edit",isEdit);
                startActivity(intent);
            }
        }
    }

}
