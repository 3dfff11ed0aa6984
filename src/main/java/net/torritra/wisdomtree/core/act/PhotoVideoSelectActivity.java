package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.AlbumInfo;
import net.torritra.utils.media.album.AlbumLoader;
import net.torritra.utils.media.album.BaseAlbumBrowserAct;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.utils.media.album.PhotoAlbumActivity;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.utils.media.album.PhotoGridAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import android.provider.MediaStore;

/**
 * Grid picker for album photos and camera shots. It returns the selected PhotoData list under the
 * "map" extra.
 */
public class PhotoVideoSelectActivity extends BaseFragAct
        implements PhotoGridAdapter.OnItemSelectListener {
    /**
     * Static, so the value written from the "num" extra is shared by every instance.
     */
    public static int maxSelectCount = 99;
    public static int templateType = 1;

    private GridView photoGrid;
    private TextView completeView;// 完成
    private TextView albumNameView;// 所有相片
    private TextView previewView;// 预览

    private PhotoGridAdapter adapter;
    private AlbumInfo currentAlbum;
    private AlbumLoadTask loadTask;
    private ArrayList<AlbumInfo> albums = null;
    private int selectedCount = 0;

    /**
     * Keyed by photoId. Insertion order keeps the returned list in the order photos were picked;
     * the camera shot uses key -1.
     */
    LinkedHashMap<Integer, PhotoData> selectedMap = new LinkedHashMap<>();
    private int openType;

    @Override
    public int getLayoutId() {
        return R.layout.act_select_photo_video;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Despite its name, this initializes the screen.
        onTapExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void onTapExit() {
        applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete),
                R.drawable.bg_btn_selected_7f28d19d);
        albumNameView = (TextView) findViewById(R.id.photo_video_tv);
        previewView = (TextView) findViewById(R.id.preview_tv);
        photoGrid = (GridView) findViewById(R.id.gv_photo_video);
        photoGrid.setSelector(new ColorDrawable(0));
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "num" extra gives 0, which blocks every selection, because selectedCount >
            // -1 is always true.
            maxSelectCount = intent.getIntExtra("num", 0);
            openType = intent.getIntExtra("open_type", -1);
        }
        currentAlbum = new AlbumInfo();

        adapter = new PhotoGridAdapter(this, currentAlbum, photoGrid, this);
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(itemClickListener);

        completeView = (TextView) findViewById(R.id.btn_right_v7);
        // Completion stays disabled until at least one photo is selected.
        completeView.setClickable(false);

        loadTask = new AlbumLoadTask();
        loadTask.execute();
        albumNameView.setOnClickListener(this);
        previewView.setOnClickListener(this);

        // 神策
        if (openType == 2) {// 作业照片
            SCHelperUtil.getInstance().track_app_browse(context, "选择作业照片", "", "", "", "");
        } else if (openType == 1) {// 模板照片
            SCHelperUtil.getInstance().track_app_browse(context, "选择模板照片", "", "", "", "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();

        if (id == R.id.btn_right_v7) {// 完成
            if (openType == 2) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "确认", "选择作业照片");
            } else if (openType == 1) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "确认", "选择模板照片");
            }

            // Selections survive only in selectedMap; a count of zero shows a toast instead of
            // returning an empty list.
            if (selectedCount > 0) {
                //已经选择的图片
                ArrayList list = new ArrayList();
                if (selectedMap != null && selectedMap.size() > 0) {
                    for (Map.Entry<Integer, PhotoData> entry : selectedMap.entrySet()) {
                        list.add(entry.getValue());
                    }
                }
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", list);
                it.putExtras(bundle);
                setResult(RESULT_OK, it);
                finish();
            } else {
                Toast.makeText(this, "未选择照片", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.photo_video_tv) {
            // 选择相册
            Intent it = new Intent(this, PhotoAlbumActivity.class);
            startActivityForResult(it, 0);
        } else if (id == R.id.preview_tv) {
            // 预览
            if (selectedMap.size() > 0) {
                ArrayList list = new ArrayList();
                for (Map.Entry<Integer, PhotoData> entry : selectedMap.entrySet()) {
                    list.add(entry.getValue());
                }
                // The preview screen reads its photos from this static field rather than from the
                // intent.
                BaseAlbumBrowserAct.photoList = list;
                Intent intent = new Intent(context, BaseAlbumBrowserAct.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("total_number", maxSelectCount);
                mBundle.putInt("select_number", selectedCount);
                mBundle.putInt("mPosition", 0);
                // photoFrom tells onActivityResult how to merge the result: 2 is preview, 3 is a
                // large-image view from the grid, and 4 means finish with the returned selectMap.
                mBundle.putInt("photoFrom", 2);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 187);
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            // Grid position 0 is the camera cell, so photo positions are shifted by one: grid
            // position 5 opens mPosition 4.
            if (position == 0) {// 相机
                // Same as selectedCount >= maxSelectCount, e.g. with max 9 a tenth pick is
                // refused.
                if (selectedCount > maxSelectCount - 1) {
                    Toast.makeText(context,
                            "最多选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    PhotoVideoSelectActivity.this.onItemSelect(position);
                }
            } else {
                // 查看大图
                BaseAlbumBrowserAct.photoList = adapter.getPhotos();
                if (ListUtils.size(BaseAlbumBrowserAct.photoList) > 0) {
                    Intent intent = new Intent(context,
                            BaseAlbumBrowserAct.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("total_number", maxSelectCount);
                    mBundle.putInt("select_number", selectedCount);
                    mBundle.putInt("mPosition", position - 1);
                    mBundle.putInt("photoFrom", 3);
                    intent.putExtras(mBundle);
                    PhotoVideoSelectActivity.this.startActivityForResult(intent,
                            187);
                }
            }
        }
    };

    /**
     * 图片点击事件回调（选择和取消时修改文本显示）
     *
     * @param position
     */
    @Override
    public void onItemSelect(int position) {
        if (position == 0) {
            // The camera writes a newly named file in the app's Pictures directory; its result
            // arrives with request code 2.
            File path = new File(
                    FileUtils2.getAppExternalDir(this, Environment.DIRECTORY_PICTURES),
                    ImageUtils.generateFileName());
            ImageUtils.startCameraForResult(this, path);
        } else {
            if (adapter.getPhotoData(position).selected) {
                adapter.getPhotoData(position).selected = false;
                selectedCount--;
                selectedMap.remove(adapter.getPhotoData(position).photoId);
            } else {
                if (selectedCount > maxSelectCount - 1) {
                    Toast.makeText(context,
                            "最多选择" + maxSelectCount + "张图片",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    File file = new File(adapter.getPhotoData(position).path);
                    // Deleted or zero-length files are refused so that stale MediaStore entries
                    // cannot be selected.
                    if (!file.exists() || file.length() == 0) {
                        Toast.makeText(context, "选择的图片已被删除", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String path = file.getAbsolutePath();
                    ImageUtils.cacheImageAsync(getApplication(), path);
                } catch (Throwable th) {
                    return;
                }
                adapter.getPhotoData(position).selected = true;
                // mediaType is set to the grid position.
                adapter.getPhotoData(position).mediaType = position;
                selectedMap.put(adapter.getPhotoData(position).photoId,
                        adapter.getPhotoData(position));
                selectedCount++;
            }
            // The title button shows "(count/max)" and becomes clickable only while something is
            // selected.
            if (selectedCount == 0) {
                applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete),
                        R.drawable.bg_btn_selected_7f28d19d);
                completeView.setClickable(false);
            } else {
                applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete) + "(" +
                                selectedCount + "/" + maxSelectCount + ")",
                        R.drawable.bg_btn_selected);
                completeView.setClickable(true);
            }
            adapter.updateItemChecked(position);
        }
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code, including album selection.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                // The camera result is read from the static ImageUtils.cameraFile, which is
                // cleared after use so it is not processed twice.
                if (ImageUtils.cameraFile != null
                        && ImageUtils.cameraFile.exists()) {
                    String filePath = ImageUtils.cameraFile.getAbsolutePath();
                    notifyMediaScanner(ImageUtils.cameraFile);
                    long fileSize = ImageUtils.cameraFile.length();
                    ImageUtils.cameraFile = null;
                    if (!TextUtils.isEmpty(filePath)) {
                        ImageUtils.cacheImageAsync(getApplication(), filePath);
                        // The shot is returned immediately together with earlier picks, but only
                        // if its EXIF can be read; otherwise nothing happens.
                        if (ExifReader.readExif(filePath) != null) {
                            PhotoData data1 = new PhotoData(0, filePath, fileSize);
                            // Key -1 cannot clash with MediaStore ids, and any earlier camera
                            // entry is overwritten.
                            selectedMap.put(-1, data1);
                            //已经选择的图片
                            ArrayList list = new ArrayList();
                            if (selectedMap != null && selectedMap.size() > 0) {
                                for (Map.Entry<Integer, PhotoData> entry : selectedMap.entrySet()) {
                                    list.add(entry.getValue());
                                }
                            }
                            Intent it = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("map", list);
                            it.putExtras(bundle);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    }
                } else {
                    Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 187:
                if (data != null) {
                    Bundle mBundle = data.getExtras();
                    if (null != mBundle) {
                        int photoFrom = mBundle.getInt("photoFrom");
                        if (photoFrom == 2) {// 预览
                            ArrayList<PhotoData> selectArrlist = (ArrayList<PhotoData>) mBundle.getSerializable("previewList");
                            if (adapter != null) {
                                // The preview list is authoritative: the selection is rebuilt from
                                // its selected flags and copied onto matching grid items, with j
                                // starting at 1 to skip the camera cell.
                                selectedCount = 0;
                                selectedMap.clear();
                                for (int i = 0; i < ListUtils.size(selectArrlist); i++) {
                                    if (selectArrlist.get(i).selected) {
                                        selectedMap.put(selectArrlist.get(i).photoId, selectArrlist.get(i));
                                        selectedCount++;
                                    }
                                    for (int j = 1; j < adapter.getCount(); j++) {
                                        if (adapter.getPhotoData(j).photoId
                                                == selectArrlist.get(i).photoId) {
                                            adapter.getPhotoData(j).selected = selectArrlist
                                                    .get(i).selected;
                                        }
                                    }
                                }
                                if (selectedCount == 0) {
                                    applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete),
                                            R.drawable.bg_btn_selected_7f28d19d);
                                    completeView.setClickable(false);

                                } else {
                                    applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete) + "(" +
                                                    selectedCount + "/" + maxSelectCount + ")",
                                            R.drawable.bg_btn_selected);
                                    completeView.setClickable(true);

                                }
                                adapter.notifyDataSetChanged();
                            }

                        } else if (photoFrom == 3) {// 大图
                            if (adapter != null) {
                                // After the large-image view the grid flags are authoritative and
                                // the map is brought in line with them. Selections outside the
                                // current album are kept.
                                for (int j = 1; j < adapter.getCount(); j++) {
                                    if (adapter.getPhotoData(j).selected) {
                                        if (selectedMap.get(adapter.getPhotoData(j).photoId) == null) {
                                            selectedMap.put(adapter.getPhotoData(j).photoId, adapter.getPhotoData(j));
                                        }
                                    } else {
                                        if (selectedMap.get(adapter.getPhotoData(j).photoId) != null) {
                                            selectedMap.remove(adapter.getPhotoData(j).photoId);
                                        }
                                    }
                                }
                                // The count is recomputed from the map so it cannot drift from the
                                // entries.
                                selectedCount = selectedMap.size();
                                if (selectedCount == 0) {
                                    applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete),
                                            R.drawable.bg_btn_selected_7f28d19d);
                                    completeView.setClickable(false);

                                } else {
                                    applyTitleWithIconAndButtonBg(getString(R.string.select_photo), R.drawable.icon_back, getString(R.string.complete) + "(" +
                                                    selectedCount + "/" + maxSelectCount + ")",
                                            R.drawable.bg_btn_selected);
                                    completeView.setClickable(true);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else if (photoFrom == 4) {
                            //已经选择的图片
                            Intent it = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("map", mBundle.getSerializable("selectMap"));
                            it.putExtras(bundle);
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    }
                }

                break;
            // Any other code, including 0 from PhotoAlbumActivity, carries the chosen album.
            default:
                if (null != data) {
                    currentAlbum = (AlbumInfo) data.getSerializableExtra("album");
                    if (currentAlbum != null) {
                        for (int i = 0; i < ListUtils.size(currentAlbum.photos); i++) {
                            // Flags are restored from selectedMap so that switching albums keeps
                            // earlier picks marked.
                            if (selectedMap.get(currentAlbum.photos.get(i).photoId) != null) {
                                currentAlbum.photos.get(i).selected = true;
                            }
                        }
                    }
                    // A null album from the result reaches setAlbum and currentAlbum.name
                    // unchecked.
                    adapter.setData(currentAlbum);
                    adapter.notifyDataSetChanged();
                    albumNameView.setText(currentAlbum.name);
                }
                break;
        }
    }

    /**
     * Merges the photos of every album into currentAlbum as the "all photos" view.
     */
    public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... param) {
            try {
                try {
                    if (!this.isCancelled()) {
                        albums = AlbumLoader.loadAlbums(context);
                    }
                } catch (Exception e) {
                }
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError it only requests a GC; whatever had loaded is still shown.
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onAlbumsLoaded(result);
        }

        protected void onAlbumsLoaded(Void result) {
            if (!this.isCancelled()) {
                if (null != albums && albums.size() > 0) {
                    for (int i = 0; i < albums.size(); i++) {
                        // Photos are merged into currentAlbum on the main thread, where the
                        // adapter reads the same object.
                        currentAlbum.photos.addAll(albums.get(i).photos);
                    }
                }
                if (null != adapter) {
                    adapter.setData(currentAlbum);
                }
            }

        }
    }

    private void notifyMediaScanner(File photoFile) {
        try {
            String photoPath = photoFile.getAbsolutePath();
            String pictureName = photoFile.getName();

            // The shot is inserted into MediaStore as a decoded bitmap, which puts a second copy
            // in the gallery.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                    BitmapFactory.decodeFile(photoPath),
                    pictureName,
                    "图片: " + pictureName);
            // From API 19 the returned insert result is scanned as a file path; older versions get
            // a MEDIA_MOUNTED broadcast. Any exception is only logged.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                final File file = new File(url);
                Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
                mediaScanIntent.setData(contentUri);
                this.sendBroadcast(mediaScanIntent);
            } else {
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + photoFile.getAbsolutePath())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }
}
