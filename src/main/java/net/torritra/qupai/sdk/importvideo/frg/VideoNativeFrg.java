package net.torritra.qupai.sdk.importvideo.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.common.utils.FileUtils;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.duanqu.sdk.android.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.utils.MediaPathUtil;
import net.torritra.qupai.sdk.cropvideo.AliyunVideoCrop;
import net.torritra.qupai.sdk.importvideo.adapter.MediaAdapter;
import net.torritra.qupai.sdk.importvideo.act.ImportVideoAct;
import net.torritra.qupai.sdk.importvideo.media.MediaImportManager;
import net.torritra.qupai.sdk.importvideo.media.MediaInfo;
import net.torritra.qupai.sdk.importvideo.media.MediaInfoHelper;
import net.torritra.qupai.sdk.view.ScrollCallBacks;
import net.torritra.qupai.sdk.view.VideoTrimFrameLayout;
import net.torritra.qupai.sdk.view.YesNoDialogV3;

/**
 * 应用内视频
 */
public class VideoNativeFrg extends Fragment implements
		MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
		TextureView.SurfaceTextureListener, View.OnClickListener,
		VideoTrimFrameLayout.OnSizeChangedListener, ScrollCallBacks.OnScrollCallBack {
	private RecyclerView videoListView;
	private ImageView deleteFlagView;
	private View rootView;
	private View emptyView;

	private Surface previewSurface;
	private boolean isSeek = false;
	/**
	 * 1000 is set once playback starts and 1001 once a seek preview is paused.
	 */
	private int currentState = 1003;
	private int screenWidth;
	private int screenHeight;

	private int surfaceWidth;

	private int surfaceHeight;

	private VideoTrimFrameLayout trimLayout;

	private int offsetX;
	private int offsetY;

	private MediaInfoHelper thumbnailLoader;

	private String videoPath;
	private MediaPlayer mediaPlayer;

	private ArrayList<MediaInfo> mediaList;

	private TextureView textureView;

	private MediaAdapter mediaAdapter;
	private SeekBar seekBar;

	private int pos;

	private Handler handler = new Handler(this);

	private static final int MSG_PLAYING = 1000;
	private static final int MSG_STOP = 1001;
	private MediaImportManager mediaLoader;
	private TextView emptyText;
	private AliyunSnapVideoParam snapParam;
	private int resolution = 1;
	private int gop = 125;
	private VideoQuality videoQuality = VideoQuality.PD;
	private int ratioMode = 1;
	private int frameRate = 25;
	private ScaleMode cropMode = ScaleMode.LB;
	private int minCropDuration = ImportDefaults.DEFAULT_MIN_DURATION;
	private int maxVideoDuration = ImportDefaults.DEFAULT_MAX_DURATION;
	private int minVideoDuration = ImportDefaults.DEFAULT_MIN_DURATION;
	private boolean needRecord = false;
private String mRecordDirName=ImportDefaults.RECORD_DIR_NAME;
	public VideoNativeFrg() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			needRecord = args.getBoolean("need_record", false);
			resolution = args.getInt("video_resolution", 1);
			videoQuality = (VideoQuality) args
					.getSerializable("video_quality");
			if(videoQuality==null){
				videoQuality=VideoQuality.PD;
			}
			gop = args.getInt("video_gop", 125);
			frameRate = args.getInt("video_framerate", 25);
			// ratioMode defaults to 0 when arguments exist, and to the field default of 1 when
			// there are none. In the second case snapParam stays null.
			ratioMode = args.getInt("video_ratio", 0);
			cropMode = (ScaleMode) args
					.getSerializable("crop_mode");
			if(cropMode==null){
				cropMode=ScaleMode.LB;
			}
			minCropDuration = args.getInt(
					"min_crop_duration",
					ImportDefaults.DEFAULT_MIN_DURATION);
			minVideoDuration = args.getInt(
					"min_video_duration",
					ImportDefaults.DEFAULT_MIN_DURATION);
			maxVideoDuration = args.getInt("max_video_duration",
					ImportDefaults.DEFAULT_MAX_DURATION);
			snapParam = new AliyunSnapVideoParam.Builder()
					.setFrameRate(frameRate).setGop(gop)
					.setCropMode(cropMode).setVideoQuality(videoQuality)
					.setResolutionMode(resolution).setRatioMode(ratioMode)
					.setNeedRecord(needRecord)
					.setMinVideoDuration(minVideoDuration)
					.setMaxVideoDuration(maxVideoDuration)
					.setMinCropDuration(minCropDuration)
					.setSortMode(0).build();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.frg_native_video, container, false);

		return rootView;
	}

	private static final int REQUEST_IMAGE = 1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the chooser started with REQUEST_IMAGE are handled. The picked URI is
		// resolved to a file path before it goes to cropping.
		if (resultCode == Activity.RESULT_OK && REQUEST_IMAGE == requestCode) {
			if (data != null) {
				String path = MediaPathUtil.getPath(
						getActivity(), data.getData());
				if (!TextUtils.isEmpty(path)) {

					AliyunVideoCrop
							.start(getActivity(),
									path,snapParam);
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		initPreviewViews();
		initViews();
	}

	private void initViews() {
		emptyText = (TextView) rootView.findViewById(R.id.tv_no_content);
		emptyText.setText("暂无本地视频");
		thumbnailLoader = new MediaInfoHelper(getActivity());
		videoListView = (RecyclerView) rootView.findViewById(R.id.video_list);
		emptyView = rootView.findViewById(R.id.ll_no_content);

		deleteFlagView = (ImageView) rootView.findViewById(R.id.delete_flag);
		deleteFlagView.setOnClickListener(this);
		LinearLayoutManager layoutManage = new LinearLayoutManager(getActivity());
		layoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
		videoListView.setLayoutManager(layoutManage);

		mediaList = new ArrayList<>();
		mediaAdapter = new MediaAdapter(getActivity(), mediaList,
				thumbnailLoader, true);
		videoListView.setAdapter(mediaAdapter);
		videoListView.setHasFixedSize(true);
		mediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, MediaInfo info, int pos) {
				if (pos == 0) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("video/*");
					startActivityForResult(Intent.createChooser(intent, "选择视频"),
							REQUEST_IMAGE);
				} else {
					videoPath = info.filePath;
					preparePlayer();
					// The selected clip is shared through ImportVideoAct.nativeVideo. The texture
					// tap and delete actions read it from there.
					ImportVideoAct.nativeVideo = info;

				}
			}
		});
		initMediaLoader();
	}

	private void initMediaLoader() {
		mediaLoader = new MediaImportManager(getActivity(),
				new JSONSupportImpl());
		mediaLoader.setSourceType(0);
		// Only clips at least minVideoDuration long are loaded, with no upper bound.
		mediaLoader.setDurationRange(minVideoDuration, Integer.MAX_VALUE);
		mediaLoader.startImport();
		mediaLoader.setOnImportRefreshListener(new MediaImportManager.OnImportRefreshListener() {
			@Override
			public void onRefresh() {
				mediaLoader.refresh();
			}
		});
		mediaLoader.setOnImportDataListener(new MediaImportManager.OnImportDataListener() {
			@Override
			public void onDataReady() {
				List<MediaInfo> list = mediaLoader.getMediaList();
				if (null != list && list.size() > 0) {
					emptyView.setVisibility(View.GONE);
					trimLayout.setVisibility(View.VISIBLE);
					seekBar.setVisibility(View.VISIBLE);
					// The list is walked from the end so removing an entry does not shift the
					// indices still to be visited. Clips whose path contains the record directory
					// name are dropped from this list.
					for (int i = list.size() - 1; i >= 0; i--) {
						if (!TextUtils.isEmpty(list.get(i).filePath)) {
							if (list.get(i).filePath.contains(mRecordDirName)) {
								list.remove(list.get(i));
							}
						}
					}
					mediaList.addAll(list);
					// The first check can pass and every entry still be filtered out, so emptiness
					// is tested again after filtering.
					if (mediaList == null || mediaList.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						trimLayout.setVisibility(View.GONE);
						seekBar.setVisibility(View.GONE);
						return;
					} else {
						mediaAdapter.notifyDataSetChanged();
					}
					videoPath = mediaList.get(0).filePath;
					// Index 1 is the first video because adapter position 0 is the picker entry
					// that opens the system chooser.
					mediaAdapter.setSelectedIndex(1);
					preparePlayer();
					ImportVideoAct.nativeVideo=mediaList.get(0);

				} else {
					emptyView.setVisibility(View.VISIBLE);
					trimLayout.setVisibility(View.GONE);
					seekBar.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mediaLoader.stop();
		mediaLoader.release();
		progressHandler.removeCallbacks(progressRunnable);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			pausePlayer();
		} else {
			continuePlayer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		pausePlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
		continuePlayer();
	}


	public void initPreviewViews() {
		seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
		trimLayout = (VideoTrimFrameLayout) rootView
				.findViewById(R.id.aliyun_video_surfaceLayout);
		trimLayout.setOnSizeChangedListener(this);
		trimLayout.setOnScrollCallBack(this);
		adjustVideoLayout();
		textureView = (TextureView) rootView
				.findViewById(R.id.aliyun_video_textureview);
		textureView.setSurfaceTextureListener(this);
		textureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ImportVideoAct.nativeVideo != null) {
					AliyunVideoCrop
							.start(getActivity(),
									ImportVideoAct.nativeVideo.filePath,snapParam);
				}

			}
		});
	}

	private void adjustVideoLayout() {
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) trimLayout
				.getLayoutParams();

		switch (ratioMode) {
			// The frame always takes the full screen width, and the height follows the ratio mode.
			// Any other mode keeps the height from the layout file.
			case 1: // 1:1
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth;
				break;
			case 0: // 3:4
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth * 4 / 3;
				break;
			case 2: // 9:16
				layoutParams.width = screenWidth;
				layoutParams.height = screenWidth * 16 / 9;
				break;
			default:
				break;
		}

		trimLayout.setLayoutParams(layoutParams);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delete_flag) {
			YesNoDialogV3 dialogFragment = YesNoDialogV3.newInstance("", "是否确认删除该文件？", "取消", "确认", new YesNoDialogV3.OnDialogChoiceListener() {
				@Override
				public void onConfirm() {
					deleteVideoFile(ImportVideoAct.nativeVideo.filePath);
				}

				@Override
				public void onCancel() {
				}

				@Override
				public void onDismiss() {
				}
			});
			dialogFragment.show(getChildFragmentManager(), "native");
		}
	}

	private void deleteVideoFile(final String path) {
		new AsyncTask() {
			@Override
			protected Object doInBackground(Object[] objects) {
				FileUtils.deleteFile(path);
				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

				// selectedIndex is offset by one from mediaList because adapter position 0 is the
				// picker entry, so the selected video sits at mediaList[selectedIndex - 1]. This
				// assumes selectedIndex was never 0 when delete was confirmed.
				mediaList.remove(mediaAdapter.selectedIndex - 1);
				mediaAdapter.notifyItemRemoved(mediaAdapter.selectedIndex - 1);
				mediaAdapter.notifyDataSetChanged();
				// After removal the same adapter index now points at the next video, so it is
				// kept; if it ran past the end, the last item is chosen instead.
				if (mediaAdapter.selectedIndex < mediaAdapter.getItemCount()) {
					mediaAdapter.setSelectedIndex(mediaAdapter.selectedIndex);
					videoPath = mediaAdapter.getItem(mediaAdapter.selectedIndex).filePath;
					preparePlayer();
					ImportVideoAct.nativeVideo=mediaAdapter.getItem(mediaAdapter.selectedIndex);
				} else {
					mediaAdapter.setSelectedIndex(mediaAdapter.getItemCount() - 1);
					// An item count of 1 or less means only the picker entry is left, so the
					// preview is torn down and the shared selection is cleared.
					if (mediaAdapter.getItemCount() <= 1) {
						emptyView.setVisibility(View.VISIBLE);
						trimLayout.setVisibility(View.GONE);
						seekBar.setVisibility(View.GONE);
						ImportVideoAct.nativeVideo=null;
						if (mediaPlayer != null) {
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							previewSurface = null;
						}
					} else {
						videoPath = mediaAdapter.getItem(mediaAdapter.getItemCount() - 1).filePath;
						preparePlayer();
						ImportVideoAct.nativeVideo=mediaAdapter.getItem(mediaAdapter.getItemCount() - 1);
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
										  int height) {
		previewSurface = new Surface(surface);
		preparePlayer();
	}
	/**
	 * Playback needs both a path and a live surface. Whichever of onSurfaceTextureAvailable or a
	 * list selection comes last triggers the real prepare, and the earlier call returns early.
	 */
	private void preparePlayer() {
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}
		if (previewSurface == null) {
			return;
		}
		if(getContext()==null){
			return;
		}
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setSurface(previewSurface);
				mediaPlayer.setOnVideoSizeChangedListener(this);
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						// When isSeek is set, the player starts, seeks to pos, and a MSG_STOP 100
						// ms later pauses it, which leaves a still frame at pos. Otherwise it
						// plays from the start.
						if (!isSeek) {
							startPlayer();
							currentState = 1000;
						} else {
							isSeek = false;
							mediaPlayer.start();
							mediaPlayer.seekTo(pos);
							handler.sendEmptyMessageDelayed(MSG_STOP, 100);
						}
						// The seek bar range is the clip duration in milliseconds, which matches
						// the positions set by progressRunnable.
						seekBar.setMax(mediaPlayer.getDuration());
						progressHandler.post(progressRunnable);
					}
				});
			} else {
				// The player is reused across clips. reset() returns it to the idle state so that
				// setDataSource is legal again.
				mediaPlayer.reset();
			}
			mediaPlayer.setDataSource(videoPath);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
											int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			previewSurface = null;
		}
		// Returning false means the SurfaceTexture is not released here. The player and surface
		// are dropped so preparePlayer waits for the next available callback.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	private void startPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			handler.sendEmptyMessage(MSG_PLAYING);
		}
	}

	private void pausePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			handler.removeMessages(MSG_PLAYING);
		}
	}

	private void continuePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			handler.sendEmptyMessage(MSG_PLAYING);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// startPlayer sends MSG_PLAYING itself, so while the player is non-null this message
			// is re-sent and handled repeatedly until pausePlayer removes it.
			case MSG_PLAYING:
				if (mediaPlayer != null) {
					startPlayer();
				}
				break;
			case MSG_STOP:
				pausePlayer();
				currentState = 1001;
				break;
		}
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		surfaceWidth = trimLayout.getWidth();
		surfaceHeight = trimLayout.getHeight();

		updateSurfaceSize(width, height);
	}

	private void updateSurfaceSize(int videoWidth, int videoHeight) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView
				.getLayoutParams();
		FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) deleteFlagView
				.getLayoutParams();
		FrameLayout.LayoutParams seekLayoutParams = (FrameLayout.LayoutParams) seekBar
				.getLayoutParams();

		// Orientation is ignored here: vRatio is always long side over short side, which is at
		// least 1. Example: 720x1280 gives 1.78.
		int hight = Math.min(videoWidth, videoHeight);
		int wide = Math.max(videoWidth, videoHeight);
		float vRatio = ((float) wide) / hight;

		float sFix = 1;
		// sFix is the height-to-width ratio of the trim frame set in adjustVideoLayout, for
		// example 4/3 for mode 0.
		switch (ratioMode) {
			case 1: // 1:1
				break;
			case 0: // 3:4
				sFix = ((float) 4) / 3;
				break;
			case 2: // 9:16
				sFix = ((float) 16) / 9;
				break;
		}

		// A width of 0 means the size is unknown yet, so a square of the frame width is used. This
		// also avoids dividing by zero below.
		if (videoWidth == 0) {
			layoutParams.width = surfaceWidth;
			layoutParams.height = surfaceWidth;
		} else {

			// Landscape video is fitted to the frame width. Example: a 1280x720 clip in a 1080
			// frame gives 1080x607.
			if (videoWidth > videoHeight) {
				layoutParams.width = surfaceWidth;
				layoutParams.height = surfaceWidth * videoHeight / videoWidth;
			} else {
				// A portrait clip taller than the frame ratio is fitted to the frame height.
				// Otherwise it fills the width, overflows vertically, and can be panned in
				// onScroll.
				if (vRatio > sFix) {
					layoutParams.height = surfaceHeight;
					layoutParams.width = surfaceHeight * videoWidth
							/ videoHeight;
				} else {
					layoutParams.width = surfaceWidth;
					layoutParams.height = surfaceWidth * videoHeight
							/ videoWidth;
				}
			}
		}

		// The offsets are the unused space inside the frame. The delete flag is placed at half of
		// that, less the pan offset, so it stays at the video's corner.
		int leftOffset = (surfaceWidth - layoutParams.width);
		int topOffset = (surfaceHeight - layoutParams.height);
		layoutParams1
				.setMargins(0, 0, leftOffset / 2 - offsetX, topOffset / 2
						- offsetY);
		layoutParams.setMargins(0, 0, 0, 0);
		textureView.setLayoutParams(layoutParams);
		deleteFlagView.setLayoutParams(layoutParams1);
		seekLayoutParams.width = layoutParams.width;
		seekBar.setLayoutParams(seekLayoutParams);
		// Offsets are cleared because the new texture size is laid out centred, with no pan.
		resetOffsets();
	}

	private void resetOffsets() {
		offsetX = 0;
		offsetY = 0;
	}

	@Override
	public void onSurfaceSizeChanged(View v, int newWidth, int newHeight,
									 int oldWidth, int oldHeight) {

	}
	@Override
	public void onScroll(float distanceX, float distanceY) {

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView
				.getLayoutParams();
		int width = layoutParams.width;

		int height = layoutParams.height;

		// Panning applies only when the texture overflows the frame. Each offset is clamped to
		// half the overflow so no edge of the video moves inside the frame. Example: 1440 in 1080
		// allows -180 to 180.
		if (width > surfaceWidth || height > surfaceHeight) {
			int widthMargin = width - surfaceWidth;
			int heightMargin = height - surfaceHeight;
			if (widthMargin > 0) {
				widthMargin = widthMargin / 2;

				offsetX = (int) (offsetX + distanceX);
				if (offsetX > widthMargin) {
					offsetX = widthMargin;
				}
				if (offsetX < -widthMargin) {
					offsetX = -widthMargin;
				}
			}

			if (heightMargin > 0) {
				heightMargin = heightMargin / 2;
				offsetY = (int) (offsetY + distanceY);
				if (offsetY > heightMargin) {
					offsetY = heightMargin;
				}
				if (offsetY < -heightMargin) {
					offsetY = -heightMargin;
				}
			}
			// The offsets are applied as right and bottom margins, so a positive value moves the
			// texture toward the left or top.
			layoutParams.setMargins(0, 0, offsetX, offsetY);

		}
		textureView.setLayoutParams(layoutParams);
	}

	@Override
	public void onScrollEnd() {

	}

	Handler progressHandler = new Handler();
	Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null) {
				seekBar.setProgress(mediaPlayer.getCurrentPosition());
				// The progress loop re-posts itself every 200 ms and stops once the player is
				// released. onDestroy removes the pending callback.
				progressHandler.postDelayed(progressRunnable, 200);
			}
		}
	};
}
