/*
 * Uploads files with the SDK's UploadManager, shared by all callers through a lazily created
 * singleton. init stores the context and builds the manager once, with a file recorder for
 * resumable chunk uploads and an upload host chosen from a system property. upload calls init with
 * the stored context if needed, then passes the SDK's progress and completion events to an
 * UploadCallback and answers the SDK's cancellation checks from the cancelled flag.
 */
package net.torritra.wisdomtree.core.upload;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.wisdomtree.net.config.AppConfig;

import org.json.JSONObject;

/**
 * 七牛云直传文件
 */
public class UploadHelper {
    private static Context appContext;
	private static UploadHelper instance = null;
	private UploadManager uploadManager;
	private Recorder recorder;
	public synchronized static UploadHelper getInstance() {
		if (instance == null) {
			instance = new UploadHelper();
		}
		return instance;
	}

	/**
	 * The SDK's cancellation check reads this flag; volatile makes a value written on another
	 * thread visible to that check.
	 */
	private volatile boolean cancelled = false;

	public void init(Context context) {
		appContext = context;
		if (uploadManager == null) {
			try {
				// If the directory cannot be created, the exception is swallowed and recorder
				// stays null, so no chunk progress is kept between attempts.
				String recordPath = FileUtils2.getOrCreateDir(appContext, UploadConfig.recorderDir).getAbsolutePath();
				if(!TextUtils.isEmpty(recordPath)) {
					recorder = new FileRecorder(recordPath);
				}
			} catch (Exception e) {
			}
			KeyGenerator kg = new KeyGenerator() {
				@Override
				public String gen(String key, File file) {
					// The record name is the key, then "_._", then the reversed absolute path: key
					// "a.jpg" with file "/s/p.jpg" gives "a.jpg_._gpj.p/s/".
					return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
				}
			};
			// 设置了本机地址（wisdomtree.base_url）时和其它服务一样上传到它
			String base = System.getProperty(AppConfig.BASE_URL_PROPERTY);
			Zone zone = TextUtils.isEmpty(base) ? FixedZone.zone0 : new FixedZone(new String[] {Uri.parse(base).getEncodedAuthority()});
			// Files larger than 1048576 bytes (1 MiB) are sent in 524288-byte (512 KiB) chunks;
			// both timeouts are in seconds.
			Configuration config = new Configuration.Builder().chunkSize(524288).putThreshhold(1048576)
					.connectTimeout(30) // 连接超时
					.useHttps(TextUtils.isEmpty(base)) // 是否使用https上传域名
					.responseTimeout(60) // 服务器响应超时
					.recorder(recorder, kg) // recorder分片上传时，已上传片记录器。
					.zone(zone) // 根据华南、华北、华东设置上传区域
					.build();
			uploadManager = new UploadManager(config);
		}
	}

	public void upload(File upLoadFile, String key, String token, final UploadCallback callback) {

		if (uploadManager == null) {
			init(appContext);
		}

		uploadManager.put(upLoadFile, key, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				// The result of info.isOK picks the branch; a failure passes the full ResponseInfo
				// together with an Exception built from info.error.
				if (info.isOK()) {
					if (callback != null)
						callback.onSuccess(response);
				} else {
					if (callback != null)
						callback.onFailure(info, new Exception(info.error));
				}
			}
		}, new UploadOptions(null, null, false, new UpProgressHandler() {
			@Override
			public void progress(String key, double percent) {
				if (callback != null)
					callback.onProgress(percent);
			}
		}, new UpCancellationSignal() {

			@Override
			public boolean isCancelled() {
				return cancelled;
			}
		}));

	}
}
