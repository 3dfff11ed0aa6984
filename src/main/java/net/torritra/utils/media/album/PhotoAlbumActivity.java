package net.torritra.utils.media.album;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.media.R;

/**
 * 相册功能主页面（相册列表），相册图片页面为 PhotoSelectActivity
 */
public class PhotoAlbumActivity extends BaseFragAct {
    private ArrayList<AlbumInfo> albums = null;
    private GridView gridView;
    private AlbumLoadTask loadTask;

    /**
     * Returns the tapped album in the result and closes; PhotoSelectActivity in the intent is only
     * the target class, not started here.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(PhotoAlbumActivity.this, PhotoSelectActivity.class);
            intent.putExtra("album", (Serializable) albums.get(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_photo_album;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        applyTitleResWithBack(R.string.select_album, true);
        gridView = (GridView) findViewById(R.id.gv_photoalbum);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        loadTask = new AlbumLoadTask();
        loadTask.execute();

        gridView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onDoubleClick() {
    }

    public class AlbumLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (!this.isCancelled()) {
                    albums = AlbumLoader.loadAlbums(context);
                }
            } catch (Exception e) {

            } catch (OutOfMemoryError e) {
                System.gc();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            updateAdapter(result);
        }

        protected void updateAdapter(Void result) {
            // Checked again after loading, so a task cancelled in onDestroy does not touch the
            // destroyed grid.
            if (!this.isCancelled()) {
                gridView.setAdapter(new AlbumGridAdapter(albums, context));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) interrupts the loader thread if it is still running.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        super.onDestroy();
    }
}
