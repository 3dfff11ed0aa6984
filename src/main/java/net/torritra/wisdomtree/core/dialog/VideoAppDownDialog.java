/*
 * Downloads an APK from the URL in the arguments as soon as the view is built, shows progress, and
 * hands a finished file to the installer. bindViews reads the arguments and starts the download.
 * The download callbacks update the progress bar, show toasts and dismiss the dialog. The cancel
 * button cancels by URL and dismisses. The file is named after the MD5 of the URL, so the same URL
 * always maps to the same path in the app's external downloads directory.
 */
package net.torritra.wisdomtree.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.image.Md5Utils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.CancelListener;
import net.torritra.wisdomtree.core.utils.ImageDownloader;

/**
 * 描述：app 下载
 */
public class VideoAppDownDialog extends DialogFragment implements View.OnClickListener {
	private String downloadUrl;
	private String title;
	private String cancelText;

	private View rootView;

	/**
	 * Captured from getActivity in onCreate; the download callbacks use it for toasts and the
	 * install call.
	 */
	private Context context;
	private TextView titleText;
	private ProgressBar progressBar;

	private Button cancelButton;

	/**
	 * Passed as a field rather than in the bundle, so it is lost if the fragment is re-created.
	 */
	private CancelListener callback;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setStyle(STYLE_NO_TITLE, R.style.up_dialog);

		return super.onCreateDialog(savedInstanceState);
	}

	public static final VideoAppDownDialog newInstance(String title, String downloadUrl, String cancelText,
																											final CancelListener _callback) {
		VideoAppDownDialog dialog = new VideoAppDownDialog();
		Bundle args = new Bundle();
		args.putString("title", title);
		// The URL is stored under the "content" key, and bindViews reads it back from there.
		args.putString("content", downloadUrl);
		args.putString("no", cancelText);
		dialog.setArguments(args);
		dialog.callback = _callback;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.dialog_video_app_down, container, false);
			bindViews(rootView);
		}
		return rootView;
	}

	private void bindViews(View view) {
		Bundle args = getArguments();
		if (args != null) {
			title = args.getString("title");
			downloadUrl = args.getString("content");
			cancelText = args.getString("no");
			progressBar = (ProgressBar) view.findViewById(R.id.dialog_bar);
			titleText = (TextView) view.findViewById(R.id.tv_update_title);
			cancelButton = (Button) view.findViewById(R.id.btn_update_cancle);
			cancelButton.setOnClickListener(this);
			if (!TextUtils.isEmpty(cancelText)) {
				cancelButton.setText(cancelText);
			}
			if (!TextUtils.isEmpty(title)) {
				titleText.setText(title);
			}
			// With an empty URL nothing starts, and the dialog stays open with only its cancel
			// button.
			if (!TextUtils.isEmpty(downloadUrl)) {
				startDownload(downloadUrl);
			}
		}
	}

	private void setProgress(int progess) {
		if (progressBar != null) {
			progressBar.setProgress(progess);
		}
	}

	private void startDownload(String downloadUrl) {
		this.downloadUrl = downloadUrl;
		File wrapPath = FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_DOWNLOADS);
		String child = wrapPath.getAbsolutePath();
		if (child != null) {
			File externalDir = new File(child);
			if (!externalDir.exists()) {
				externalDir.mkdirs();
			}
			// Produces <downloads dir>/<md5 of url>.apk.
			String targetPath = child + "/" + Md5Utils.md5(downloadUrl) + ".apk";

			try {
				ImageDownloader.getInstance().download(downloadUrl, targetPath, new ImageDownloader.DownloadCallback() {

					@Override
					public void onProgress(long current, long total) {
						// Long arithmetic keeps current * 100 from overflowing int: 512 of 2048
						// bytes gives 51200 / 2048 = 25.
						int progress = (int) (current * 100 / total);
						setProgress(progress);
					}

					@Override
					public void onFailure(Throwable e) {
						Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						dismiss();

					}

					@Override
					public void onSuccess(File saveFile) {
						if (saveFile != null) {
							Toast.makeText(context, context.getString(R.string.video_download_success), Toast.LENGTH_LONG)
									.show();
							// After the installer is started, the caller is told through onCancel,
							// then the dialog closes below.
							LoginCheck.getInstance().installApk(context, saveFile.getAbsolutePath());
							if (callback != null) {
								callback.onCancel();
							}
						} else {
							// A null file is reported with the download_fail message formatted
							// with "unknown".
							Toast.makeText(context, String.format(context.getString(R.string.download_fail), "unknown"),
									Toast.LENGTH_SHORT).show();
						}
						dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClick(View view) {
		int vid = view.getId();
		if (vid == R.id.btn_update_cancle) {
			// Cancellation is keyed by URL, which stays null if the arguments were absent.
			ImageDownloader.getInstance().cancel(downloadUrl);
			dismiss();
		}
	}
}
