package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.adpater.PhotoGridAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.StudentOpusPublishRequest;
import net.torritra.wisdomtree.net.bean.StudentOpusPublishResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 上传成长作品
 */
public class UploadStudentOpusAct extends BaseFragAct implements TextWatcher, ImageUploader.UploadListener, SelectionListener, ChoosePicDialog.PicSelectListener {
    /**
     * Set to the current description length on every edit; stays -1 until the first edit.
     */
    private int contentLength = -1;
    protected InternalGridView publishPicGrid;
    private LinearLayout authorLayout;
    private LinearLayout classLayout;
    private TextView authorText;
    private TextView classNameText;
    private TextView needInputText;
    private EditText contentEdit;
    private EditText titleEdit;
    private File cameraPicFile;
    private PhotoGridAdapter2 picAdapter;
    private List<String> picPaths;
    /**
     * Guards publish() so a second tap on the confirm button cannot start another upload while one
     * is running; it is cleared in the publish request callbacks or when the upload returns no result.
     */
    private boolean isUploading;
    private ImageUploader opusUploader;
    /**
     * Entry source from the "from" extra, defaulting to 2; it only selects which analytics event
     * names are logged.
     */
    private int fromSource = 2;

    public UploadStudentOpusAct() {
        picPaths = new ArrayList<>();
        isUploading = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_te_review;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithIcons(R.string.opus_publish, R.drawable.icon_back, R.drawable.icon_done);
        authorLayout = findViewById(R.id.ll_author);
        classLayout = findViewById(R.id.ll_class);
        classNameText = findViewById(R.id.option_class);
        authorText = findViewById(R.id.select_author);
        titleEdit = findViewById(R.id.ipput_op_name);
        contentEdit = findViewById(R.id.input_weibo);
        classNameText.setText(App.getUserInfo().class_name);
        classLayout.setVisibility(View.VISIBLE);
        authorLayout.setVisibility(View.VISIBLE);
        titleEdit.setVisibility(View.VISIBLE);
        needInputText = findViewById(R.id.need_input);
        contentEdit.setHint(getResources().getString(R.string.opus_desc_hint));
        contentEdit.setHintTextColor(getResources().getColor(R.color.color_333333));
        titleEdit.setHintTextColor(getResources().getColor(R.color.color_333333));
        contentEdit.addTextChangedListener(this);

        authorText.setOnClickListener(this);

        // 增加图片
        publishPicGrid = findViewById(R.id.publish_pic_thumbnail_gv);
        picAdapter = new PhotoGridAdapter2(this, this);
        publishPicGrid.setAdapter(picAdapter);

        // A title and description saved when the user backed out are restored once and then
        // removed from the cache, so they are not restored again next time.
        String strTitle = CacheUtils.getString(context, "opus_title_cache");
        if (!TextUtils.isEmpty(strTitle)) {
            titleEdit.setText(strTitle);
            CacheUtils.remove(context, "opus_title_cache");
        }

        String strContent = CacheUtils.getString(context, "opus_content_cache");
        if (!TextUtils.isEmpty(strContent)) {
            contentEdit.setText(strContent);
            CacheUtils.remove(context, "opus_content_cache");
        }

        // Only the values 1 and 2 produce a log event; any other value logs nothing.
        if (getIntent() != null) {
            fromSource = getIntent().getIntExtra("from", 2);
        }

        if (App.getAppType() == 2) {
            if (fromSource == 2) {
                TabStatManager.getInstance().logEvent("YouErYuan-YouErZuoPin-ShangChuanZuoPin-P", "load");
            } else if (fromSource == 1) {
                TabStatManager.getInstance().logEvent("DongTai-0-ShangChuanZuoPin-P", "load");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v != null) {
            int id = v.getId();
            if (id == R.id.growth_thumbnail) { // 点击添加图片
                Intent photoSelIntent = new Intent(this, PhotoSelectActivity.class);
                // This path always asks for up to 9 pictures, even when some are already selected;
                // the other picker paths ask for 9 minus the current count.
                photoSelIntent.putExtra("num", 9);
                startActivityForResult(photoSelIntent, 186);
            } else if (id == R.id.btn_right) {
                // Empty title is checked before empty author, so only one message shows per tap;
                // the picture check happens later inside publish().
                String authorName = authorText.getText() == null ? "" : authorText.getText().toString();
                String opName = titleEdit.getText() == null ? "" : titleEdit.getText().toString();

                if (TextUtils.isEmpty(opName)) {
                    Toast.makeText(context, R.string.opus_name_cant_be_null, Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(authorName)) {
                    Toast.makeText(context, R.string.opus_author_cant_be_null, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The confirm event is logged even when publish() returns early for missing
                // pictures or an upload already in progress.
                publish();

                if (App.getAppType() == 2) {
                    if (fromSource == 2) {
                        TabStatManager.getInstance().logEvent("YouErYuan-YouErZuoPin-ShangChuanZuoPin-QueDing", "click");
                    } else if (fromSource == 1) {
                        TabStatManager.getInstance().logEvent("DongTai-0-ShangChuanZuoPin-FaBu", "click");
                    }
                }

            } else if (id == R.id.btn_left) {
                // The back button stashes non-empty text so the next open of this screen can
                // restore it; empty fields leave any older cached value in place.
                String strTitle = titleEdit.getText().toString();
                if (!TextUtils.isEmpty(strTitle)) {
                    CacheUtils.putString(context, "opus_title_cache", strTitle);
                }

                String strContent = contentEdit.getText().toString();
                if (!TextUtils.isEmpty(strContent)) {
                    CacheUtils.putString(context, "opus_content_cache", strContent);
                }
                finish();
            } else if (id == R.id.select_author) {
                startActivityForResult(new Intent(context, SelectContactAct.class), 110);
            }
        }
    }

    @Override
    public void onPicSourceSelected(int which) {
        switch (which) {
            case 0: // 拍照
                cameraPicFile = new File(FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES),
                        ImageUtils.generateFileName());
                ImageUtils.startCameraForResult(this, cameraPicFile);
                break;
            case 1: // 相册选图
                Intent intent = new Intent(context, PhotoSelectActivity.class);
                // The camera file goes in the app's external pictures directory with a generated
                // name; the field keeps it for when the camera returns.
                intent.putExtra("num", 9 - picPaths.size());
                startActivityForResult(intent, 186);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择作者后返回
        if (resultCode == 110) {
            String name = data.getStringExtra("name");
            authorText.setText(name);
        }
        // Any request that was not RESULT_OK stops here, so a cancelled picker leaves the list
        // unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 186: // 选择图片
                showSelectedPics(data);
                break;
            case 2: // 拍照
                if (cameraPicFile != null && cameraPicFile.exists()) {
                    picPaths.add(cameraPicFile.getAbsolutePath());
                    picAdapter.setPicturePaths(picPaths);
                    picAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    protected void publish() {
        if (!isUploading) {
            // At least one picture is required; an empty list shows a message and leaves
            // isUploading false so the user can retry.
            if (picPaths == null || picPaths.size() < 1) { // 至少选择一张图片
                Toast.makeText(context, R.string.opus_img_cant_be_null, Toast.LENGTH_SHORT).show();
                return;
            }
            isUploading = true;
            // 上传图片
            List<String> fullPaths = picPaths;
            opusUploader = new ImageUploader(this, fullPaths, ApiUrls.UPLOAD_PICS, this,
                    getSupportFragmentManager());
            opusUploader.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the uploader when the screen is destroyed keeps its callback from calling
        // into a finished activity.
        if (opusUploader != null) {
            opusUploader.cancel(true);
        }
    }

    @Override
    public void onUploadResult(String result) {
        // An empty upload result skips the publish request and clears isUploading so the user
        // can try again.
        if (!TextUtils.isEmpty(result)) {
            publishOpus(result);
        } else {
            isUploading = false;
        }
    }

    private void publishOpus(String pics) {
        // A logged-out user returns here without clearing isUploading.
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        setLoadingState(contentState);
        int schoolId = App.getUserInfo().school_id;
        String className = classNameText.getText() != null ? classNameText.getText().toString() : "";
        String authorName = authorText.getText() == null ? "" : authorText.getText().toString();
        String opName = titleEdit.getText() == null ? "" : titleEdit.getText().toString();
        String opDesc = contentEdit.getText() == null ? "" : contentEdit.getText().toString();

        StudentOpusPublishRequest request = new StudentOpusPublishRequest();
        request.author = authorName;
        request.content = opDesc;
        // pics is the raw string returned by the uploader and is passed to the server unchanged.
        request.pics = pics;
        request.school_id = schoolId;
        request.title = opName;
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.STUDENT_OPUS_PUBLISH,
                request, StudentOpusPublishResult.class,
                new ResponseCallback<StudentOpusPublishResult>() {
                    @Override
                    public void onSuccess(StudentOpusPublishResult result) {
                        // On success the caller gets RESULT_OK and can refresh; on error the flag
                        // is cleared so the user can tap confirm again.
                        dismissLoading();
                        isUploading = false;
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int resultCode, Object result) {
                        isUploading = false;
                        dismissLoading();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        contentLength = contentEdit.getText().toString().length();
    }

    @Override
    public void onTapExit() {
        // 增加图片
        Intent photoSelIntent = new Intent(this, PhotoSelectActivity.class);
        // Requests only the remaining slots: with 3 picked, the picker allows 9 - 3 = 6 more.
        photoSelIntent.putExtra("num", 9 - picPaths.size());
        startActivityForResult(photoSelIntent, 186);
    }


    @Override
    public void onSelectedIndex(int index) {
        // index must be a valid position in picPaths, or remove throws.
        picPaths.remove(index);
        picAdapter.notifyDataSetChanged();
    }

    public void showSelectedPics(Intent data) {
        ArrayList<String> pics = data.getStringArrayListExtra("imageFileList");
        if (ListUtils.size(pics) < 1) {
            return;
        }
        if (publishPicGrid.getVisibility() == View.GONE) {
            publishPicGrid.setVisibility(View.VISIBLE);
        }
        for (String pic : pics) {
            // Skips empty paths and paths already in the list, so choosing the same picture again
            // does not add a duplicate.
            if (!TextUtils.isEmpty(pic) && picPaths.indexOf(pic) <= -1) {
                picPaths.add(pic);
            }
        }
        // The adapter gets the same list instance, so removals in onSelectedIndex show up after
        // notifyDataSetChanged.
        picAdapter.setPicturePaths(picPaths);
        picAdapter.notifyDataSetChanged();
    }
}
