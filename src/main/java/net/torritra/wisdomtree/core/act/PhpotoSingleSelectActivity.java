package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Set;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.AlbumInfo;
import net.torritra.utils.media.album.AlbumLoader;
import net.torritra.utils.media.album.BaseAlbumBrowserAct;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.utils.media.album.PhotoAlbumActivity;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.utils.media.album.PhotoGridAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Single-photo picker fragment: selectedPhotos holds at most one gallery photo, keyed by photo id,
 * and insertion order decides the order of the returned list.
 */
public class PhpotoSingleSelectActivity extends BaseFrg implements PhotoGridAdapter.OnItemSelectListener {
	private ArrayList<AlbumInfo> albums = null;
	private GridView gridView;
	private TextView albumNameView;
	private TextView previewView;
	private TextView rightButton;
	public PhotoGridAdapter adapter;
	private AlbumInfo currentAlbum;
	private int selectedCount = 0;
	/**
	 * Keyed by PhotoData.id. A camera capture is stored under key -1.
	 */
	public LinkedHashMap<Integer, PhotoData> selectedPhotos = new LinkedHashMap<>();
	private LoadAlbumsTask loadAlbumsTask;
	/**
	 * Static, so every instance shares it. initViews overwrites it from the "num" extra and falls
	 * back to 0 when the extra is absent.
	 */
	public static int maxSelect = 99; // 默认可选个数
	private int openType;
	public static int defaultSelectCount = 1;

	@Override
	public int contentView() {
		return R.layout.act_select_photo_video;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initViews();
	}

	private void initViews() {
		albumNameView = (TextView) findViewById(R.id.photo_video_tv);
		previewView = (TextView) findViewById(R.id.preview_tv);
		gridView = (GridView) findViewById(R.id.gv_photo_video);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// This overwrites the shared static for every later reader, including the browser
			// screen that receives it as "total_number".
			maxSelect = intent.getIntExtra("num", 0);
			openType = intent.getIntExtra("open_type", -1);
		}
		currentAlbum = new AlbumInfo();
		adapter = new PhotoGridAdapter(mContext, currentAlbum, gridView, this);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this.itemClickListener);

		// titleBarVisible() returns false here, so this block never runs and rightButton stays
		// null.
		if (titleBarVisible()) {
			rightButton = (TextView) findViewById(R.id.btn_right_v7);
			rightButton.setClickable(false);
		}

		loadAlbumsTask = new LoadAlbumsTask();
		loadAlbumsTask.execute();
		albumNameView.setOnClickListener(this);
		previewView.setOnClickListener(this);
		if (openType == 2) {
			SCHelperUtil.getInstance().track_app_browse(mContext, "选择作业照片", "", "", "", "");
		} else if (openType == 1) {
			SCHelperUtil.getInstance().track_app_browse(mContext, "选择模板照片", "", "", "", "");
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.btn_right_v7) {
			if (openType == 2) {
				SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "确认", "选择作业照片");
			} else if (openType == 1) {
				SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "确认", "选择模板照片");
			}
			// The confirm path depends on selectedCount, which onItemSelect and a preview result
			// (request 187) keep in step with selectedPhotos.
			if (selectedCount > 0) {
				ArrayList<PhotoData> list = new ArrayList<PhotoData>();
				if (selectedPhotos != null && selectedPhotos.size() > 0) {
					Set<Entry<Integer, PhotoData>> s = selectedPhotos.entrySet();
					for (Entry<Integer, PhotoData> en : s) {
						list.add(en.getValue());
					}
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", list);
				intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();

			} else {
				Toast.makeText(mContext, "未选择照片", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_left) {
			getActivity().finish();
		} else if (id == R.id.photo_video_tv) {
			Intent it = new Intent(mContext, PhotoAlbumActivity.class);
			startActivityForResult(it, 0);
		} else if (id == R.id.preview_tv) {
			if (selectedPhotos.size() > 0) {
				ArrayList<PhotoData> list = new ArrayList<PhotoData>();
				Set<Entry<Integer, PhotoData>> s = selectedPhotos.entrySet();
				for (Entry<Integer, PhotoData> en : s) {
					list.add(en.getValue());
				}
				// The photo list reaches the browser through a static field rather than the
				// Intent. It must be assigned before startActivityForResult.
				BaseAlbumBrowserAct.photoList = list;
				Intent i = new Intent(mContext, BaseAlbumBrowserAct.class);
				Bundle bundle10 = new Bundle();
				bundle10.putInt("total_number", maxSelect);
				bundle10.putInt("select_number", selectedCount);
				bundle10.putInt("mPosition", 0);
				// photoFrom 4 tells the browser which caller it serves. The browser echoes
				// photoFrom back, and onActivityResult branches on that value.
				bundle10.putInt("photoFrom", 4);
				i.putExtras(bundle10);
				startActivityForResult(i, 187);
			}

		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

			// The whole grid is handed over so the browser can open at the tapped position and
			// page through every photo.
			BaseAlbumBrowserAct.photoList = adapter.getPhotos();
			if (ListUtils.size(BaseAlbumBrowserAct.photoList) > 0) {
				Intent it = new Intent(mContext, BaseAlbumBrowserAct.class);
				Bundle bundle = new Bundle();
				bundle.putInt("total_number", maxSelect);
				bundle.putInt("select_number", selectedCount);
				bundle.putInt("mPosition", position);
				bundle.putInt("photoFrom", 4);
				it.putExtras(bundle);
				startActivityForResult(it, 187);
			}
		}
	};

	@Override
	public void onItemSelect(int position) {
		// Selection is exclusive. When nothing is selected, the tapped photo is checked on disk
		// first. If the file is gone or caching throws, the method returns before anything is
		// marked.
		if (selectedPhotos == null || selectedPhotos.size() == 0) {
			try {

				File cacheFile = new File(adapter.getPhotoData(position).path);
				if (!cacheFile.exists()) {
					Toast.makeText(mContext, "选择的图片已被删除", Toast.LENGTH_SHORT).show();
					return;
				}
				ImageUtils.cacheImageAsync(mContext, cacheFile.getAbsolutePath());
			} catch (Throwable e) {
				return;
			}
			adapter.getPhotoData(position).selected = true;
			adapter.getPhotoData(position).mediaType = position;
			selectedPhotos.put(adapter.getPhotoData(position).photoId, adapter.getPhotoData(position));
		} else {
			if (adapter.getPhotoData(position).selected) {
				adapter.getPhotoData(position).selected = false;
				selectedPhotos.remove(adapter.getPhotoData(position).photoId);
				// Deselecting the only selected photo leaves the map empty. clear() guarantees it
				// is empty even if the removal missed.
				selectedPhotos.clear();
			} else {
				// Replace the selection. Because the map holds one entry, the loop ends with
				// maxIndex set to its id. The old cell is cleared only if its stored position is
				// still in range and still shows the same id, since the grid may have been
				// reloaded with another album.
				int maxIndex = 0;
				Set<Entry<Integer, PhotoData>> s = selectedPhotos.entrySet();
				for (Entry<Integer, PhotoData> en : s) {
					maxIndex = en.getKey();
				}
				PhotoData temPhotoData = selectedPhotos.get(maxIndex);
				if (temPhotoData.mediaType < adapter.getCount()) {
					if (adapter.getPhotoData(temPhotoData.mediaType).photoId == maxIndex) {
						adapter.getPhotoData(temPhotoData.mediaType).selected = false;
					}
				}
				selectedPhotos.clear();
				adapter.getPhotoData(position).selected = true;
				adapter.getPhotoData(position).mediaType = position;
				selectedPhotos.put(adapter.getPhotoData(position).photoId, adapter.getPhotoData(position));
			}
		}
		// The single-item refresh is followed by a full refresh, which also redraws the cell that
		// was deselected.
		selectedCount = selectedPhotos.size();
		adapter.updateItemChecked(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			String imgCameraUrl = "";
			String imgSize = "";
			switch (requestCode) {
			// Request 2 is a camera capture read from ImageUtils.cameraFile. The static is nulled
			// so a stale file is not reused. The photo is returned immediately only if EXIF can be
			// read from it.
			case 2:
				if (ImageUtils.cameraFile != null && ImageUtils.cameraFile.exists()) {
					imgCameraUrl = ImageUtils.cameraFile.getAbsolutePath();
					imgSize = ImageUtils.cameraFile.length() + "";

					ImageUtils.cameraFile = null;
					if (!TextUtils.isEmpty(imgCameraUrl)) {
						ImageUtils.cacheImageAsync(mContext, imgCameraUrl);
						if (ExifReader.readExif(imgCameraUrl) != null) {
							// Id 0 and key -1 keep the capture from clashing with a gallery id.
							// Any photo already selected goes into the result ahead of it.
							PhotoData mPhotoData = new PhotoData(0, imgCameraUrl, Long.parseLong(imgSize));
							selectedPhotos.put(-1, mPhotoData);
							ArrayList<PhotoData> list = new ArrayList<PhotoData>();
							if (selectedPhotos != null && selectedPhotos.size() > 0) {
								Set<Entry<Integer, PhotoData>> s = selectedPhotos.entrySet();
								for (Entry<Integer, PhotoData> en : s) {
									list.add(en.getValue());
								}
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("map", list);
								intent.putExtras(bundle);
								getActivity().setResult(Activity.RESULT_OK, intent);
								getActivity().finish();
							}
						}
					}
				} else {
					Toast.makeText(mContext, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
				}
				break;
			case 187:
				if (data != null) {
					Bundle replyBundle = data.getExtras();
					if (replyBundle != null) {
						int source = replyBundle.getInt("photoFrom");
						if (source == 2) {// 从预览界面发送
							ArrayList<PhotoData> mSerializable = (ArrayList<PhotoData>) replyBundle.getSerializable("previewList");

							if (adapter != null) {
								// Source 2 replaces the selection with the preview's checked items
								// and mirrors their flags onto the grid. Index 0 of the adapter is
								// skipped, here and in source 3.
								selectedCount = 0;
								selectedPhotos.clear();
								for (int i = 0; i < ListUtils.size(mSerializable); i++) {
									if (mSerializable.get(i).selected) {
										selectedPhotos.put(mSerializable.get(i).photoId, mSerializable.get(i));
										selectedCount++;
									}
									for (int j = 1; j < adapter.getCount(); j++) {
										if (adapter.getPhotoData(j).photoId == mSerializable.get(i).photoId) {
											adapter.getPhotoData(j).selected = mSerializable.get(i).selected;
										}
									}
								}
								adapter.notifyDataSetChanged();
							}
						} else if (source == 3) {
							if (adapter != null) {
								for (int i = 1; i < adapter.getCount(); i++) {
									if (adapter.getPhotoData(i).selected) {
										if (selectedPhotos.get(adapter.getPhotoData(i).photoId) == null) {
											selectedPhotos.put(adapter.getPhotoData(i).photoId, adapter.getPhotoData(i));
										}
									} else {
										if (selectedPhotos.get(adapter.getPhotoData(i).photoId) != null) {
											selectedPhotos.remove(adapter.getPhotoData(i).photoId);
										}
									}
								}
								// Source 3 rebuilds the map from the adapter's selected flags, so
								// the count comes from the map rather than being incremented.
								selectedCount = selectedPhotos.size();
								adapter.notifyDataSetChanged();
							}
						} else if (source == 4) {// 从预览界面发送
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							// Source 4 forwards the browser's "selectMap" extra unchanged as this
							// screen's "map" result.
							bundle.putSerializable("map",replyBundle.getSerializable("selectMap"));
							intent.putExtras(bundle);
							getActivity().setResult(Activity.RESULT_OK, intent);
							getActivity().finish();
						}
					}
				}
				break;
			// Any other request code is the album switcher started with request 0. Photos already
			// in selectedPhotos are re-marked so the selection survives an album change.
			default:
				if (data != null) {
					currentAlbum = (AlbumInfo) data.getSerializableExtra("album");
					if (currentAlbum != null) {
						for (int i = 0; i < ListUtils.size(currentAlbum.photos); i++) {
							if (selectedPhotos.get(currentAlbum.photos.get(i).photoId) != null) {
								currentAlbum.photos.get(i).selected = true;
							}
						}
					}
					adapter.setData(currentAlbum);
					adapter.notifyDataSetChanged();
					// This runs even when no album came back, and currentAlbum is null in that
					// case.
					albumNameView.setText(currentAlbum.name);
				}
			}
		}
	}

	/**
	 * Merges the photos of every album into currentAlbum on a worker thread, which gives an "all
	 * photos" view. The adapter is updated on the UI thread only if the task was not cancelled.
	 */
	public class LoadAlbumsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (!isCancelled()) {
					albums = AlbumLoader.loadAlbums(mContext);
					if (albums != null && albums.size() > 0) {
						for (int i = 0; i < albums.size(); i++) {
							currentAlbum.photos.addAll(albums.get(i).photos);
						}
					}
				}
			} catch (OutOfMemoryError e) {
				// A load failure, including running out of memory, is swallowed. The grid then
				// shows whatever was added before the failure.
				System.gc();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			onAlbumsLoaded(v);
		}

		protected void onAlbumsLoaded(Void v) {
			if (!isCancelled() && adapter != null) {
				adapter.setData(currentAlbum);
			}
		}
	}
}
