package com.lantalio.ylqmsdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Hosts a WebView page and exposes JavascriptAPI methods to it through the "android" bridge.
 * Subclasses supply the third-party user, VIP and share actions.
 */
public abstract class YlqmActivity extends FragmentActivity {

    /**
     * 开启webview debug模式，默认关闭
     * @param isEnabled
     */
    public static void setWebviewDebug(boolean isEnabled) {
        isDev = isEnabled;
    }

    /**
     * 设置webview的加载链接
     * @param url
     */
    public static void setWebviewLoadUrl(String url) {
        loadUrl = url;
    }

    private static String TAG = "YlqmSDK";
    private static boolean isDev = false;
    private static String loadUrl = "";

    private JavascriptAPI m_api = null;
    private int getThirdPartyUserCallback = 0;
    private WebView webview = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_api = new JavascriptAPI();
        m_handle = new Handler(Looper.getMainLooper());
        // Every recording session overwrites this single file.
        m_recordTmpPath = getFilesDir() + "/.tmprecord.mp3";

        webview = new WebView(this);
        webview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        setContentView(webview);

        if(isDev){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The bridge object is the activity itself, so page script can reach only its
        // @JavascriptInterface method, javascriptExecute.
        webview.addJavascriptInterface(this, "android");

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                Log.d(TAG, "loading");
            }

            public void onPermissionRequest(PermissionRequest request) { //支持H5 android

                if (isPageOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });

        requestPermissions();
        WebSettings set = webview.getSettings();
        set.setJavaScriptEnabled(true);
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        set.setMediaPlaybackRequiresUserGesture(false);
        set.setDomStorageEnabled(true);
        set.setDatabaseEnabled(true);
        set.setAppCacheEnabled(true);
        webview.loadUrl(loadUrl);
    }

    /**
     * The scheme, host and port must all match. A port left unspecified is -1 on both sides, so it
     * still compares equal.
     */
    private boolean isPageOrigin(Uri origin) {
        if (origin == null || webview == null || webview.getUrl() == null) return false;
        Uri page = Uri.parse(webview.getUrl());
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(page.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(page.getHost())
                && origin.getPort() == page.getPort();
    }

    private void requestPermissions(){
        requestPermission(Manifest.permission.RECORD_AUDIO);
    }
    private void requestPermission(String permission){
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and leaves the activity only when there is no
        // history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        if (webview != null) {

            // The WebView is torn down before super.onDestroy. It is nulled so that later calls
            // can check for it.
            webview.loadUrl(null);
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        noticeEvent("pageResume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        noticeEvent("pagePause", null);
    }


    public abstract void registerThirdPartyVIP();
    public abstract void getThirdPartyUser();
    /**
     * Subclasses call this once the user from getThirdPartyUser is available.
     */
    public void getThirdPartyUserSuccess(JSONObject user){
        // The pending id is cleared before the callback, so each request is answered at most once.
        // An id of 0 means nothing is pending.
        int tmp = getThirdPartyUserCallback;
        getThirdPartyUserCallback = 0;
        if(tmp != 0) {
            callback(tmp, null, user);
        }
    }
    public void registerVIPAndPaySuccess(){
        noticeEvent("registerVIPAndPaySuccess", null);
    }
    public abstract void share(JSONObject info);
    public void shareSuccess(){
        noticeEvent("shareSuccess", null);
    }

    /**
     * Must run on the main thread because it calls the WebView directly. errmsg is quoted as a JS
     * string, while result is inserted as a raw JSON literal.
     */
    private void callback(int id, String errmsg, JSONObject result){

        String jsCode = null;
        if(errmsg != null){
            jsCode = String.format("__native.callback(%d,%s,null)", id, JSONObject.quote(errmsg));
        }
        else if(result == null){
            jsCode = String.format("__native.callback(%d,null,null)", id);
        }
        else{
            jsCode = String.format("__native.callback(%d,null,%s)", id, result.toString());
        }
        webview.evaluateJavascript(jsCode, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
            }
        });
    }

    /**
     * Posting to the main looper lets the recording thread raise events without touching the
     * WebView from its own thread.
     */
    private void noticeEvent(final String eventName, final JSONObject eventArgs) {

        m_handle.post(new Runnable() {
            @Override
            public void run() {

                if(webview == null) return;
                String jsCode = null;
                if(eventArgs != null){
                    jsCode = String.format("__native.onEvent('%s', %s)", eventName, eventArgs.toString());
                }
                else{
                    jsCode = String.format("__native.onEvent('%s',null)", eventName);
                }
                webview.evaluateJavascript(jsCode, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                    }
                });
            }
        });
    }

    /**
     * Each method must take (Object, int) exactly, because javascriptExecute looks methods up by
     * that signature. A returned object is sent to the page as the result, and null sends an empty
     * success.
     */
    private final class JavascriptAPI {

        public JSONObject getThirdPartyUser(Object args, int callback) throws Exception {
            Log.d(TAG, "getThirdPartyUser");


            getThirdPartyUserCallback = callback;
            YlqmActivity.this.getThirdPartyUser();

            // The sentinel stops javascriptExecute from answering now. The reply comes later
            // through getThirdPartyUserSuccess.
            return WaitAsyncData;
        }

        public JSONObject registerThirdPartyVIP(Object args, int callback) throws Exception {
            Log.d(TAG, "registerThirdPartyVIP");

            YlqmActivity.this.registerThirdPartyVIP();
            return null;
        }

        public JSONObject share(Object args, final int callback) throws Exception {
            Log.d(TAG, "share");

            YlqmActivity.this.share((JSONObject)args);

            return null;
        }

        public JSONObject closeApp(Object args, final int callback) throws Exception {
            Log.d(TAG, "closeApp");

            YlqmActivity.this.finish();

            return null;
        }

        public JSONObject Player_ready(Object args, final int callback) throws Exception {

            return null;
        }


        public JSONObject Player_play(Object args, final int callback) throws Exception {

            return null;
        }

        public JSONObject Player_stop(Object args, final int callback) throws Exception {

            return null;
        }

        public JSONObject Player_pause(Object args, final int callback) throws Exception {

            return null;
        }

        public JSONObject Player_setCurrentTime(Object args, final int callback) throws Exception {

            return null;
        }

        public JSONObject Player_setVolume(Object args, final int callback) throws Exception {

            return null;
        }

        final int audioSource = MediaRecorder.AudioSource.MIC; //Audio source
        final int sampleRateInHz = 44100;    //Sample rate 8000,11025,22050,44100
        final int sampleRateOutHz = 44100;    //mp3 sample rate
        final int channelOutCount = 1;    //mp3 channal 1 or 2
        final int channelConfig = AudioFormat.CHANNEL_IN_STEREO;    // Channel pairs 单双声道
        final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;    //Data format

        int recordPCMBufferSizeInBytes = 0;

        public JSONObject Recorder_ready(Object args, final int callback) throws Exception {
            Log.d(TAG, "Recorder_ready");
            requestPermissions();

            // getMinBufferSize returns a negative error code for unsupported settings, so any
            // value below 1 is rejected.
            recordPCMBufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            if(recordPCMBufferSizeInBytes < 1){
                throw new Exception("初始化录音设备失败");
            }
            m_recordReady = true;
            m_recordRecording = false;
            m_recordPaused = false;
            // Bumping the id ends any recording thread still looping from an earlier session.
            m_recordId.incrementAndGet();
            return null;
        }

        /**
         * Writes the encoder's remaining output, then closes the encoder and the file. The fields
         * are nulled so the next recording creates fresh ones.
         */
        void Recorder_flush(){

            byte[] data = new byte[8192];
            int write = m_recordEncoder.flush(data);
            try{ m_recordOutputMp3File.write(data, 0, write); } catch (Exception e) { e.printStackTrace(); }
            m_recordEncoder.close();
            try{ m_recordOutputMp3File.close(); } catch (Exception e) { e.printStackTrace(); }

            m_recordEncoder = null;
            m_recordOutputMp3File = null;
        }

        public JSONObject Recorder_stop(Object args, final int callback) throws Exception {
            Log.d(TAG, "Recorder_stop");

            if(!m_recordReady || !m_recordRecording){
                return null;
            }
            m_recordRecording = false;
            m_recordPaused = false;
            // The running thread sees the id change and leaves its loop. Since recording is now
            // false, that thread flushes and closes the file.
            m_recordId.incrementAndGet();
            try{ m_recordThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
            if(m_recordEncoder != null){
                Recorder_flush();
            }

            return null;
        }

        private double maxAmplitude = 1.0;
        /**
         * Sends a 0-based level derived from the frame's mean square, in dB. For example, a mean
         * square of 10^7 gives 70 dB, and (70-35)/70 = 0.5 before dividing by maxAmplitude.
         * Results below 35 dB clamp to 0.
         */
        void analyserFrequencyData(short[] frame_data, int read_count){

            long v = 0;
            for (int i = 0; i < read_count; i++) {
                v += frame_data[i] * frame_data[i];
            }
            // v / read_count is integer (long) division, so the mean is truncated before the log.
            double volume = Math.max(0, 10 * Math.log10(v / read_count) - 35) / 70 / maxAmplitude;

            // maxAmplitude starts at 1.0 and only grows. A frame louder than 1.0 raises the
            // divisor for every later frame.
            maxAmplitude = Math.max(maxAmplitude, volume);

            JSONObject data = new JSONObject();
            try{
                data.put("amplitude", volume);
            } catch (Exception e) {
                e.printStackTrace();
            }
            noticeEvent("Recorder_AnalyserFrequencyData", data);
        }
        public JSONObject Recorder_record(Object args, final int callback) throws Exception {
            Log.d(TAG, "Recorder_record");

            if(!m_recordReady){
                return null;
            }
            // While recording, only a paused session resumes. A pause keeps the encoder and file
            // open, so resuming appends to the same MP3.
            if(m_recordRecording){
                if(!m_recordPaused){
                    return null; //正在录音中
                }
                m_recordPaused = false;
            }
            else{
                //start
                m_recordDuration = 0;
                m_recordRecording = true;
                m_recordPaused = false;

                m_recordEncoder = new Encoder(sampleRateInHz, channelOutCount, sampleRateOutHz);
                m_recordOutputMp3File = new FileOutputStream(m_recordTmpPath, false);
            }

            // This thread keeps running only while the shared id still equals this value. Calling
            // stop, pause, ready or record again changes it.
            final long thisStartId = m_recordId.incrementAndGet();
            final Thread prevThread = m_recordThread;

            m_recordThread = new Thread(new Runnable() {
                public void run() {
                    if(prevThread != null){
                        try{ prevThread.join(); } catch (InterruptedException e) { e.printStackTrace(); }
                    }
                    if(thisStartId != m_recordId.get()) return;


                    // The buffer holds recordPCMBufferSizeInBytes shorts, and each read asks for
                    // that many shorts.
                    final short[] frame_data =new short[recordPCMBufferSizeInBytes];
                    final byte[] data_mp3 = new byte[8192];

                    long startTime = System.currentTimeMillis();

                    AudioRecord record = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, recordPCMBufferSizeInBytes);
                    try{
                        record.startRecording();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        record.release();
                        m_recordRecording = false;
                        m_recordPaused = false;
                        Recorder_flush();
                        JSONObject data = new JSONObject();
                        try{
                            data.put("message", "初始化录音设备失败");
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        noticeEvent("Recorder_Error", data);
                        return;
                    }
                    // 录音直到 stop/pause/record 更新 m_recordId
                    while(true) {
                        int read = record.read(frame_data, 0, recordPCMBufferSizeInBytes);
                        if(read != AudioRecord.ERROR_INVALID_OPERATION){

                            analyserFrequencyData(frame_data, read);
                            // The input is interleaved stereo, so read/2 is the per-channel sample
                            // count passed to the encoder.
                            int write = m_recordEncoder.encode(frame_data, read/2, data_mp3);
                            try{ m_recordOutputMp3File.write(data_mp3, 0, write); } catch (Exception e) { e.printStackTrace(); }
                        }

                        if(thisStartId != m_recordId.get()) break;
                    }
                    // Only a stop finalizes the file. A pause leaves it open for the next segment.
                    if(!m_recordRecording){
                        Recorder_flush();
                    }

                    // Duration accumulates across pause/resume segments and is reset only when a
                    // new recording starts.
                    m_recordDuration += System.currentTimeMillis() - startTime;

                    record.stop();
                    record.release();
                }
            });
            m_recordThread.start();

            return null;
        }

        public JSONObject Recorder_pause(Object args, final int callback) throws Exception {
            Log.d(TAG, "Recorder_pause");

            if(!m_recordReady || m_recordPaused || !m_recordRecording){
                return null;
            }

            m_recordPaused = true;
            m_recordId.incrementAndGet();

            return null;
        }


        public JSONObject Recorder_getRecordData(Object args, final int callback) throws Exception {
            Log.d(TAG, "Recorder_getRecordData");

            // Data is returned only when no recording is in progress, so the file is already
            // flushed and closed.
            if(!m_recordReady || m_recordRecording) return null;

            FileInputStream f = new FileInputStream(m_recordTmpPath);
            // available() sizes the buffer for the whole file, and the contents are read in one
            // call.
            byte[] data = new byte[f.available()];
            f.read(data);
            f.close();

            String base64Data = Base64.encodeToString(data, Base64.DEFAULT);

            JSONObject ret = new JSONObject();
            // Stored in milliseconds but reported in seconds, e.g. 2500 becomes 2.5.
            ret.put("duration", m_recordDuration/1000.0);
            ret.put("data", base64Data);

            return ret;
        }

    }

    boolean m_recordReady = false;
    boolean m_recordRecording = false;
    boolean m_recordPaused = false;
    private Encoder m_recordEncoder = null;
    private FileOutputStream m_recordOutputMp3File = null;
    private String m_recordTmpPath = "";
    long m_recordDuration = 0;
    private AtomicLong m_recordId = new AtomicLong();
    private Thread m_recordThread = null;

    // 按名称反射调用 JavascriptAPI 的方法，并把结果回调给页面
    @JavascriptInterface
    public void javascriptExecute(final String name, final String args, final boolean isJson, final int callback) {
        m_handle.post(new Runnable() {
            @Override
            public void run() {

                Class cls = m_api.getClass();
                Method method = null;
                try{
                    method = cls.getDeclaredMethod(name, Object.class, int.class);
                } catch (NoSuchMethodException e) {
                    callback(callback, e.getMessage(), null);
                    return;
                }

                Object json = args;
                if(isJson){
                    JSONTokener parser = new JSONTokener(args);
                    try{
                        // When isJson is set, the argument is parsed as a JSON value, such as an
                        // object, array or number. Otherwise the raw string is passed through.
                        json = parser.nextValue();
                    } catch (Exception e) {
                        callback(callback, e.getMessage(), null);
                        return;
                    }
                }

                JSONObject result = null;
                try{
                    result = (JSONObject)method.invoke(m_api, json, callback);
                } catch (InvocationTargetException e) {
                    // Unwrapping gives the page the message the API method actually threw, not the
                    // reflection wrapper's.
                    callback(callback, e.getTargetException().getMessage(), null);
                    return;
                } catch (Exception e) {
                    callback(callback, e.getMessage(), null);
                    return;
                }

                if(result != null){
                    // The check is against the sentinel object itself. Any other non-null result
                    // is sent immediately.
                    if(!result.equals(WaitAsyncData)) {
                        callback(callback, null, result);
                    }
                }
                else {
                    callback(callback, null, null);
                }
            }
        });
    }
    private Handler m_handle = null;
    // 异步结果标记：返回它时稍后再回调
    private static JSONObject WaitAsyncData = new JSONObject();

    static {
        // Loads the native library that backs the Encoder methods.
        System.loadLibrary("ylqmsdk");
    }
}
