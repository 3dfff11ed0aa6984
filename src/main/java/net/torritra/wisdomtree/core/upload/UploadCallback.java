/*
 * Receives the progress, success and failure notifications for one upload started by UploadHelper.
 */
package net.torritra.wisdomtree.core.upload;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UploadCallback {
	void onProgress(double percentage);
	
	void onSuccess(JSONObject responseObject);
	
	void onFailure(ResponseInfo errorInfo, Exception exception);
}
