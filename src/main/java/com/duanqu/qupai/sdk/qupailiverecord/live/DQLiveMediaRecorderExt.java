package com.duanqu.qupai.sdk.qupailiverecord.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.android.camera.CameraSurfaceController;
import com.duanqu.qupai.android.camera.CaptureRequest;
import com.duanqu.qupai.android.camera.SessionRequest;
import com.duanqu.qupai.live.LiveAudioStream;
import com.duanqu.qupai.live.LiveVideoStream;
import com.duanqu.qupai.logger.DataStatistics;
import com.duanqu.qupai.logger.DataStatisticsModel;
import com.duanqu.qupai.logger.IOUtil;
import com.duanqu.qupai.logger.data.collect.DataCollectTrunk;
import com.duanqu.qupai.logger.data.collect.DataTrunkStatistics;
import com.duanqu.qupai.logger.data.collect.LoggerConstant;
import com.duanqu.qupai.logger.event.LiveEventBus;
import com.duanqu.qupai.quirks.Quirk;
import com.duanqu.qupai.quirks.QuirksStorage;
import com.duanqu.qupai.recorder.AudioPacketWriter;
import com.duanqu.qupai.recorder.RecorderTask;
import com.duanqu.qupai.sdk.qupailiverecord.beauty.DQLiveBeautyRender;
import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventDispatcher;
import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventSubscriber;
import com.duanqu.qupai.sdk.qupailiverecord.model.DQLiveWatermark;
import com.duanqu.qupai.utils.MathUtil;

import java.util.Map;

/**
 * Live recorder that ties the camera client, beauty renderer, audio/video streams and RTMP
 * recorder task together. Expected order: init, prepare, startRecord/stopRecord, reset, release.
 */
class DQLiveMediaRecorderExt implements DQLiveMediaRecorder {
    //media record 状态
    private final static int STATUS_PREPARED = 0x01;
    /**
     * mStatus moves to PREPARED only in onSessionAttach and back to INITIALIZED only in
     * onDeviceDetach. reset and prepare never change it directly.
     */
    private final static int STATUS_INITIALIZED = 0x03;
    private final static int STATUS_RELEASED = 0x04;


    private final Resolution mPreviewResolution = new Resolution();

    private Context mContext;
    private CameraClient mCameraClient;
    private CameraSurfaceController mSurfaceController;

    private DQLiveBeautyRender mBeautyRenderer;
    private RecorderTask mRecorderTask;
    private LiveVideoStream mVideoStream;
    private LiveAudioStream mAudioStream;
    private AudioPacketWriter mAudioWriter;
    private DQLiveRecordConfig mConfig;
    private Surface mPreviewSurface;
    private DQLiveFlagController mFlagController;
    private IntentFilter mConnectIntentFilter;
    private DQLiveFlagManager mFlagManager;
    private OnLiveRecordErrorListener mRecordErrorListener;
    private OnRecordStatusListener mRecordStatusListener;
    private OnNetworkStatusListener mNetworkStatusListener;
    private int mStatus = STATUS_RELEASED;
    private boolean isRecording = false;
    private long mStartTime;
    /**
     * Connection state. It is 4 when idle or after stopRecord, 8 after a failed connection
     * awaiting reconnect, and otherwise the last positive status from the recorder task.
     * mConnectionReceiver reconnects only at 8.
     */
    private int mConnectionStatus = 4;
    private boolean mCameraOpen = false;
    private boolean isPreviewOpen = false;
    private DQLiveRecordReporter mReporter;
    private boolean mCurrNetworkBusy = false;
    private DQLiveEventDispatcher mEventDispatcher = new DQLiveEventDispatcher();
    private int mNetWorkBusyCount = 0;

    //log tracker
    long lastVideoFrameCount, videoFrameCount;
    private DataStatistics mBitrateDataStatistics;
    private DataTrunkStatistics mDataTrunkStatistics;
    DataStatistics mLogDataStatistics;
    DataStatisticsModel mLogStatisticsModel;

    @Override
    public void init(Context context) {
        // Does nothing unless the recorder is released.
        if (mStatus != STATUS_RELEASED) {
            return;
        }
        LiveEventBus.getInstance().specifyDispatcher(mEventDispatcher);
        // With the ALIVC_DEBUG metadata set, no reporter or trunk statistics are created, and
        // getRecordReporter returns null.
        LoggerConstant.DEBUG = IOUtil.readBooleanMetaData(context, "ALIVC_DEBUG", false);
        if (!LoggerConstant.DEBUG) {
            mReporter = new DQLiveRecordReporterImpl();


            mDataTrunkStatistics = new DataTrunkStatistics(1000);
            mDataTrunkStatistics.start();

        }
        // The application context is kept, so the receiver and system services are tied to the
        // application, not the caller.
        mContext = context.getApplicationContext();
        mCameraClient = new CameraClient();
        mCameraClient.setCallback(mCameraCallback);
        mCameraClient.setOnErrorListener(mCameraErrorListener);
        mBeautyRenderer = new DQLiveBeautyRender();
        mBeautyRenderer.initRenderer(context.getAssets(), mCameraClient);

        //美颜默认关闭
        mBeautyRenderer.switchBeauty(false);

        //add flag
        mFlagController = new DQLiveFlagController();
        mFlagManager = new DQLiveFlagManager();
        // Flag ids: 1 beauty, 8 torch, 4 autofocus. isFlagSupported answers for the same ids. Flag
        // 16 has no action and is only read as an audio option in startRecord.
        mFlagController.put(1, beautyAction);
        mFlagController.put(8, flashModeAction);
        mFlagController.put(4, autoFocusAction);
        mFlagManager.setFlagController(mFlagController);

        //注册网络变化广播监听器
        mConnectIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver registered here is unregistered only in release.
        mContext.registerReceiver(mConnectionReceiver, mConnectIntentFilter);

        mStatus = STATUS_INITIALIZED;
        LiveEventBus.getInstance().dispatchEvent(4, null);
    }

    @Override
    public void prepare(Map<String, Object> params, Surface surface) {
        synchronized (this) {
            // A second prepare first hides the preview surface and stops preview.
            if (mStatus == STATUS_PREPARED) {
                reset();
            }
            if (mStatus == STATUS_INITIALIZED) {
                mPreviewSurface = surface;
                try {
                    mSurfaceController = mCameraClient.addSurface(mPreviewSurface);
                } catch (Exception e) {
                }


                // Re-applies a preview size given earlier through setPreviewSize. A size of 0
                // means none was given.
                if (mPreviewResolution.size() > 0) {
                    mSurfaceController.setResolution(mPreviewResolution.getWidth(), mPreviewResolution.getHeight());
                }

                mSurfaceController.setDisplayMethod(32);

                int flag = mSurfaceController.getDisplayMethod();
                // Bit 0x80 of the display method mirrors the preview. It is set only for a front
                // camera on devices whose front preview data is flagged as mirrored, and cleared
                // otherwise.
                if (mCameraClient.isFrontCamera() && QuirksStorage.getBoolean(Quirk.FRONT_CAMERA_PREVIEW_DATA_MIRRORED)) {
                    mSurfaceController.setDisplayMethod(flag | 0x80);
                } else {
                    // XOR clears the bit only because it is known to be set here. Without the
                    // check it would set it.
                    if ((flag & 0x80) != 0) {
                        mSurfaceController.setDisplayMethod(flag ^ 0x80);
                    }
                }

                mSurfaceController.setVisible(true);
                WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Point size = new Point();
                Display display = wm.getDefaultDisplay();
                display.getSize(size);
                // The config is built from the caller's params plus the current screen size and
                // display rotation.
                mConfig = DQLiveRecordConfig.newInstance(params, new Resolution(size.x, size.y), wm.getDefaultDisplay().getRotation());

                //设置水印
                DQLiveWatermark watermark = mConfig.getWatermark();
                if (null != watermark) {
                    mBeautyRenderer.setWatermark(watermark.getWatermarkUrl(), watermark.getPaddingX(), watermark.getPaddingY(), watermark.getSite());
                }
                //设置美颜等级
                mBeautyRenderer.setBeautyLevel(mConfig.getInitialBeautyLevel());

                //设置预览宽高和源视频宽高
                mCameraClient.setDisplayRotation(mConfig.getDisplayRotation());
                mCameraClient.setContentSize(mConfig.getOutputSize().getWidth(), mConfig.getOutputSize().getHeight());
                mCameraClient.setCameraFacing(mConfig.getCameraInitialFacing());
                //开始preview
                mCameraClient.startPreview();

                // A stream left from an earlier start is re-mirrored for the current facing.
                if (mVideoStream != null) {
                    mVideoStream.setMirrored(mCameraClient.isFrontCamera());
                }
            } else if (mStatus != STATUS_PREPARED) {
                throw new IllegalStateException("This method could be called after init()");
            }

        }
    }

    /**
     * 输出rtmp流 地址
     *
     * @param outputUrl
     */
    @Override
    public void startRecord(String outputUrl) {
        synchronized (this) {
            Log.d("DQLiveMediaRecorder", "=== enter startRecord, isRecording = " + isRecording + "====");
            if (!isRecording) {
                Log.d("DQLiveMediaRecorder", "====== start record =======");
                // The URL is kept in the config so reconnect can restart with it.
                mConfig.setOutputUrl(outputUrl);
                mRecorderTask = new RecorderTask(true);

                // The suffix is appended with '&', so the URL is expected to already carry a query
                // part.
                mRecorderTask.setOutPut(outputUrl + "&from=QP", "flv");

                mRecorderTask.setMetaData("qpl-version-android", "qpl-version-160519");
                mRecorderTask.setThreshhold(15, 5, 90);
                mRecorderTask.setFeedbackListener(mRecorderTaskFeedback);

                mVideoStream = new LiveVideoStream(mRecorderTask);
                mVideoStream.init(mConfig.getOutputSize().getWidth(),
                        mConfig.getOutputSize().getHeight(),
                        mConfig.getInitVideoBitRate(),
                        mConfig.mFrameRate,
                        mConfig.getIFrameInternal(),
                        mCameraClient, 1);
                mVideoStream.setMirrored(mCameraClient.isFrontCamera());
                mVideoStream.setInput(mCameraClient);
                mVideoStream.setBitRateRange(mConfig.getBestVideoBitrate(), mConfig.getMinVideoBitrate(), mConfig.getMaxVideoBitRate());
                mAudioStream = new LiveAudioStream(null);
                mAudioStream.init(mConfig.getAudioSampleRate(), mConfig.getAudioBitrate(), mFlagManager.isContainFlag(16));
                // One microsecond timestamp is the shared time base for the audio and video
                // streams.
                mStartTime = System.nanoTime() / 1000;
                mVideoStream.start(mStartTime);
                mAudioWriter = new AudioPacketWriter(mRecorderTask);
                mAudioStream.start(mAudioWriter, mStartTime);
                mRecorderTask.start(null);

                isRecording = true;
                startPushLogStores(outputUrl);

            }
        }
    }


    private void startPushLogStores(String outputUrl) {
    }

    private void stopPushLogStores() {
        mLogStatisticsModel = null;
        mLogDataStatistics.stop();
    }

    @Override
    public int switchCamera() {
        synchronized (this) {
            if (mStatus == STATUS_PREPARED) {
                if (isRecording) {
                    // While recording, the encoder is stopped before the camera changes and
                    // restarted afterwards, with mirroring matching the new facing.
                    mVideoStream.stopMediaCodec();
                }
                mCameraClient.nextCamera();

                if (isRecording) {
                    mVideoStream.setMirrored(mCameraClient.isFrontCamera());
                    mVideoStream.startMediaCodec(mCameraClient);
                }

                // Same mirroring rule as in prepare, applied again for the new camera.
                int flag = mSurfaceController.getDisplayMethod();
                if (mCameraClient.isFrontCamera() && QuirksStorage.getBoolean(Quirk.FRONT_CAMERA_PREVIEW_DATA_MIRRORED)) {
                    mSurfaceController.setDisplayMethod(flag | 0x80);
                } else {
                    if ((flag & 0x80) != 0) {
                        mSurfaceController.setDisplayMethod(flag ^ 0x80);
                    }
                }
            }
            return mCameraClient.getCameraID();
        }
    }

    @Override
    public void stopRecord() {
        synchronized (this) {
            if (isRecording) {
                Log.d("DQLiveMediaRecorder", " ===== stop record ======");
                // Streams stop before the audio end-of-stream is written and the task is stopped.
                // The feedback listener is detached last, so later task callbacks are not
                // delivered.
                mVideoStream.stop();
                mVideoStream = null;
                mAudioStream.stop();
                mAudioStream = null;
                mAudioWriter.writeEOS();
                mAudioWriter = null;
                mRecorderTask.stop();
                mRecorderTask.setFeedbackListener(null);
                isRecording = false;
                DataCollectTrunk.getInstance().reset();
                if (mDataTrunkStatistics != null) {
                    mDataTrunkStatistics.reset();
                }

            } else if (isRecording) {
                throw new IllegalStateException("This method could be called after prepare()");
            }
            // Reset even when not recording, so the connectivity receiver cannot trigger a
            // reconnect.
            mConnectionStatus = 4;
        }
    }

    /**
     * 手动对焦
     *
     * @param x1
     * @param y1
     */
    @Override
    public void focusing(float x1, float y1) {

        if (mStatus == STATUS_PREPARED) {
            mCameraClient.autoFocus(x1, y1, mSurfaceController);
        }
    }

    @Override
    public void autoFocus(float x1, float y1) {
        if (mStatus == STATUS_PREPARED) {
            mCameraClient.autoFocus(x1, y1, mSurfaceController);
        }
    }

    @Override
    public void setZoom(float zoomFactor) {
        if (mStatus == STATUS_PREPARED) {
            // Zoom is relative to the current ratio and clamped to 1.0 up to the configured
            // maximum. At ratio 2.0, a factor of 1.5 asks for 3.0, which the maximum may cut down.
            final float zoomLevel = mCameraClient.zoomRatio * zoomFactor;
            mCameraClient.setZoom(MathUtil.clamp(zoomLevel, 1.0F, mConfig.getMaxZoomLevel()), null);
        }
    }

    @Override
    public void setPreviewSize(int w, int h) {

        if (mSurfaceController != null && mContext != null) {
            // When the configured rotation is 90 or 270 but the screen is at 0 or 180, width and
            // height are swapped before use. The result is stored so prepare can apply it again.
            switch (mConfig.getDisplayRotation()) {
                case 90:
                case 270: {
                    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                    switch (wm.getDefaultDisplay().getRotation()) {
                        case Surface.ROTATION_90:
                        case Surface.ROTATION_270: {
                            mPreviewResolution.setWidth(w);
                            mPreviewResolution.setHeight(h);
                            mSurfaceController.setResolution(w, h);
                            break;
                        }
                        case Surface.ROTATION_0:
                        case Surface.ROTATION_180: {
                            mPreviewResolution.setWidth(h);
                            mPreviewResolution.setHeight(w);
                            mSurfaceController.setResolution(h, w);
                            break;
                        }
                    }
                    break;
                }
                default: {
                    mPreviewResolution.setWidth(w);
                    mPreviewResolution.setHeight(h);
                    mSurfaceController.setResolution(w, h);

                }
            }
        }
    }

    @Override
    public void addFlag(int flag) {
        if (mFlagManager != null) {
            mFlagManager.addFlag(flag);
        }
    }

    /**
     * Throws until the camera device is attached. Beauty is always reported as supported.
     */
    @Override
    public boolean isFlagSupported(int flag) {
        if (!mCameraOpen) {
            throw new IllegalStateException("This method could be called after device attached");
        }
        boolean result = false;
        switch (flag) {
            case 4:
                result = mCameraClient.isFocusModeSupported(Camera.Parameters.FOCUS_MODE_AUTO);
                break;
            case 1:
                result = true;//美颜默认支持添加，即使美颜scene不支持

                break;
            case 8:
                result = mCameraClient.isFlashSupported(Camera.Parameters.FLASH_MODE_TORCH);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void removeFlag(int flag) {

        if (mStatus == STATUS_PREPARED) {
            mFlagManager.removeFlag(flag);
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            if (mStatus == STATUS_PREPARED) {
                Log.d("DQLiveMediaRecorder", "====== reset =======");
                if (mSurfaceController != null) {
                    mSurfaceController.setVisible(false);
                }
                if (mCameraClient != null) {
                    mCameraClient.removeSurface(mPreviewSurface);
                    mCameraClient.stopPreview();
                }
            }
        }

    }

    @Override
    public void release() {
        synchronized (this) {
            LiveEventBus.getInstance().unSpecifyDispatcher();
            mFlagManager.removeAllFlag();
            if (mDataTrunkStatistics != null) {
                mDataTrunkStatistics.cancel();
            }

            // Teardown order: stop recording, then stop preview. The camera client and receiver
            // are released only in the INITIALIZED state.
            if (isRecording) {
                stopRecord();
            }
            if (mStatus == STATUS_PREPARED) {
                reset();
            }
            if (mStatus == STATUS_INITIALIZED) {
                if (mRecorderTask != null) {
                    mRecorderTask.dispose();
                    mRecorderTask = null;
                }
                mContext.unregisterReceiver(mConnectionReceiver);
                mCameraClient.setCallback(null);
                mCameraClient.setOnErrorListener(null);
                mCameraClient.onDestroy();
                mCameraClient = null;
                mStatus = STATUS_RELEASED;
            }
            mReporter=null;
            mFlagController.clear();
            mFlagController = null;
        }
    }

    @Override
    public void setOnRecordErrorListener(OnLiveRecordErrorListener listener) {
        mRecordErrorListener = listener;
    }

    @Override
    public void setOnRecordStatusListener(OnRecordStatusListener listener) {
        mRecordStatusListener = listener;
    }

    @Override
    public void setOnNetworkStatusListener(OnNetworkStatusListener listener) {
        mNetworkStatusListener = listener;
    }

    @Override
    public DQLiveRecordReporter getRecordReporter() {
        return mReporter;
    }

    @Override
    public void subscribeEvent(DQLiveEventSubscriber liveEventSubscriber) {
        mEventDispatcher.subscribe(liveEventSubscriber);
    }

    @Override
    public void unSubscribeEvent(int event) {
        mEventDispatcher.unSubscribe(event);
    }

    public void setBeautyLevel(int beautyLevel) {
        if (mFlagManager.isContainFlag(1)) {
            int level;
            if (beautyLevel > 100) {
                level = 100;
            } else if (beautyLevel < 0) {
                level = 0;
            } else {
                level = beautyLevel;
            }
            // The level is clamped to 0..100 and scaled to the renderer's 0..7 range, truncated
            // toward zero: 50 gives 3.5, so 3, and 100 gives 7. It has no effect unless flag 1
            // (beauty) is set.
            mBeautyRenderer.setBeautyLevel((int) (level * 7 / 100f));
        }
    }

    RecorderTask.OnFeedbackListener mRecorderTaskFeedback = new RecorderTask.OnFeedbackListener() {
        @Override
        public void OnNetworkBandwidth(RecorderTask recorderTask, int level) {
            Log.d("LiveRecord", "====bufferTest,network band width status = " + level + "=======");

            // Level 1 means free bandwidth. onNetworkFree reaches the listener only after a busy
            // event was reported, and the busy count starts over.
            if (level == 1 && mVideoStream != null) {
                mVideoStream.onNetworkFree();
                if (mNetworkStatusListener != null && mCurrNetworkBusy) {
                    mNetworkStatusListener.onNetworkFree();
                    mCurrNetworkBusy = false;
                }
                mNetWorkBusyCount = 0;

            } else {
                if (mVideoStream != null) mVideoStream.onNetworkBusy(level);
                // Only levels of 3 or more are counted. Level 2 still throttles the video stream
                // but never counts toward busy. Three counted reports with no level-1 report
                // between them raise onNetworkBusy once.
                if (level >= 3) {
                    mNetWorkBusyCount++;
                }
                if (mNetWorkBusyCount >= 3 && !mCurrNetworkBusy) {
                    if (mNetworkStatusListener != null) {
                        mNetworkStatusListener.onNetworkBusy();
                        mCurrNetworkBusy = true;
                    }
                    // The counter is cleared even when no listener is set. mCurrNetworkBusy then
                    // stays false, so a later listener can still get the busy event.
                    mNetWorkBusyCount = 0;

                }
            }
        }

        @Override
        public void onLoggerOut(RecorderTask recorderTask, String s) {

        }

        @Override
        public void OnStatusChange(RecorderTask recorderTask, int retInfo) {
            Log.d("LiveRecord", " ===== status = " + retInfo + "======");
            // Status reports arriving after stopRecord are dropped, so a stopped stream never
            // reconnects on its own.
            if (!isRecording) {
                return;
            }
            mConnectionStatus = retInfo;
            if (retInfo > 0) {
                if (mNetworkStatusListener != null) {
                    mNetworkStatusListener.onConnectionStatusChange(retInfo);
                }
            } else {
                if (mRecordErrorListener != null) {
                    mRecordErrorListener.onError(retInfo);
                }
                switch (retInfo) {
                    // This one failure code is passed to the error listener but does not mark the
                    // connection for reconnect.
                    case -1313558101:
                        break;
                    default:
                        //不排除一直重连。取决于网络状况
                        mConnectionStatus = 8;

                        if (mNetworkStatusListener != null) {
                            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                            // An immediate reconnect needs an active connected network and the
                            // listener's consent. Otherwise the retry waits for the connectivity
                            // broadcast.
                            if (networkInfo != null && networkInfo.isConnected() && mNetworkStatusListener.onNetworkReconnect()) {
                                reconnect();
                            }
                        }
                        break;
                }
            }
        }

    };

    CameraClient.OnErrorListener mCameraErrorListener = new CameraClient.OnErrorListener() {
        @Override
        public void onError(CameraClient cameraClient, int errorCode) {
            synchronized (this) {
                mCameraOpen = false;
            }
            // A camera error also removes the preview surface and stops preview before the
            // listener is told.
            reset();
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceAttachFailed(errorCode);
            }
        }

        @Override
        public void onIllegalOutputResolution(int resize, int maxResize) {
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onIllegalOutputResolution();
            }
        }
    };
    CameraClient.Callback mCameraCallback = new CameraClient.Callback() {
        @Override
        public void onDeviceAttach(CameraClient client) {
            //camera Attach后，修改预设参数
            SessionRequest request = client.getSessionRequest();

            if (mConfig.getExposureCompensation() != -1) {
                if (mConfig.getExposureCompensation() < 0) {
                    mConfig.mExposureCompensation = 0;
                } else if (mConfig.getExposureCompensation() > 100) {
                    mConfig.mExposureCompensation = 100;
                }
                //设置曝光
                request.mExposureCompensation = client.getCharacteristics().getMaxExposureCompensation() * mConfig.getExposureCompensation() / 100;
            }

            //设置帧率
            request.previewFrameRate = mConfig.mFrameRate;

            //设置闪光灯
            mCameraClient.setFlashMode(flashMode, null);


            synchronized (this) {
                mCameraOpen = true;
            }
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceAttach();
            }
        }

        @Override
        public void onSessionAttach(CameraClient client) {
            // The session attaches asynchronously after startPreview. Until then focusing, zoom,
            // flash and removeFlag do nothing.
            mStatus = STATUS_PREPARED;
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onSessionAttach();
            }
        }

        @Override
        public void onCaptureUpdate(CameraClient client) {

        }

        @Override
        public void onSessionDetach(CameraClient client) {
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onSessionDetach();
            }
        }

        @Override
        public void onDeviceDetach(CameraClient client) {
            mStatus = STATUS_INITIALIZED;
            synchronized (this) {
                mCameraOpen = false;
            }
            if (mRecordStatusListener != null) {
                mRecordStatusListener.onDeviceDetach();
            }
        }
    };

    DQLiveFlagAction beautyAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean enable) {
            // Beauty can be toggled from init onward, before the camera session exists.
            if (mStatus == STATUS_INITIALIZED || mStatus == STATUS_PREPARED) {
                mBeautyRenderer.switchBeauty(enable);
            }
            return null;
        }
    };

    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    DQLiveFlagAction flashModeAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean enable) {
            if (mStatus == STATUS_PREPARED) {

                // Torch is applied only on a rear camera that is open. Otherwise flashMode keeps
                // its previous value.
                if (!mCameraClient.isFrontCamera() && mCameraOpen) {

                    if (enable) {
                        flashMode = Camera.Parameters.FLASH_MODE_TORCH;
                        mCameraClient.setFlashMode(flashMode, null);
                    } else {
                        flashMode = Camera.Parameters.FLASH_MODE_OFF;
                        mCameraClient.setFlashMode(flashMode, null);
                    }
                }
            }
            return null;
        }
    };

    DQLiveFlagAction autoFocusAction = new DQLiveFlagAction() {
        @Override
        public Object doAction(boolean enable) {
            if (mStatus == STATUS_PREPARED) {
                if (mCameraClient != null) {
                    SessionRequest request = mCameraClient.getSessionRequest();
                    CaptureRequest.OnCaptureRequestResultListener listener = new CaptureRequest.OnCaptureRequestResultListener() {
                        @Override
                        public void onCaptureResult(int frameNumber) {

                        }
                    };

                    // Turning the autofocus flag off falls back to continuous video focus. The
                    // session request is updated too, so the mode persists.
                    if (!enable) {
                        mCameraClient.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, listener);
                        if (request != null) {
                            request.mFocusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
                        }
                    } else {
                        if (request != null) {
                            request.mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                        }
                        mCameraClient.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO, listener);
                    }
                }
            }
            return null;
        }
    };

    /**
     * Tears down and rebuilds the whole push pipeline: a new RecorderTask, new streams and a new
     * start time. It reuses the URL saved in the config. It does nothing unless the camera session
     * is attached.
     */
    private void reconnect() {
        Log.d("LiveRecord", "====== reconnect =====");
        if (mStatus == STATUS_PREPARED){
            stopRecord();
            startRecord(mConfig.getOutputUrl());
        }
    }

    BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (isRecording) {
                if (mConnectionStatus == 8) {
                    Log.d("LiveRecord", "====== connection receiver, Reconnect ====");
                    reconnect();
                }
            }


        }
    };

}
