package net.torritra.wisdomtree.core.view.circle_head;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.frg.TeacherHomeVisitListFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.AvatarViewVip;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PersonaHomePageHeadRequest;
import net.torritra.wisdomtree.net.bean.PersonaHomePageHeadResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 教师首页头
 */
public class TeHomeHeadView extends CircleBaseHeadView
		implements View.OnClickListener, ChoosePicDialog.PicSelectListener {
	private ImageView wallImage;
	private ImageView avatarHint;
	private ImageView browseHint;
	private TextView tvTeacherName;
	private TextView tvByBrowse;
	private TextView tvCircleNum;
	private TextView tvCommentNum;
	private TextView tvByCommentNum;
	private TextView tvByPraiseNum;
	private TextView tvRemark;
	private AvatarView avatarView;
	private LinearLayout browseLayout;
	private String overflowText = "999+";

	/**
	 * Only the owner's own page gets click listeners and edit hints; for any other user the header
	 * is read-only.
	 */
	public static final String TAG = TeHomeHeadView.class.getSimpleName();
	private UserInfo targetUser;
	// 裁剪图片的宽高
	private int cropWidth;
	private int cropHeight;
	private Context context;
	private Activity activity;
	private File photoFile;
	private String imagePath;
	private int pickType;
	private FragmentManager fragmentManager;
	private Fragment parentFrg;

	public TeHomeHeadView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public TeHomeHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	/**
	 * Runs from the constructor, before setTargetUser can be called, so targetUser is still null
	 * here and the male default avatar is always chosen at this point.
	 */
	public void initView(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		View view = View.inflate(context, R.layout.teacher_myhomepage_head_view, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(view);
		tvTeacherName = (TextView) findViewById(R.id.tv_teacher_name);
		tvByBrowse = (TextView) findViewById(R.id.tv_by_browse);
		browseLayout = (LinearLayout) findViewById(R.id.ll_by_browse);
		tvCircleNum = (TextView) findViewById(R.id.tv_circle_num);
		tvCommentNum = (TextView) findViewById(R.id.tv_comment_num);
		tvByCommentNum = (TextView) findViewById(R.id.tv_by_comment_num);
		tvByPraiseNum = (TextView) findViewById(R.id.tv_by_praise_num);
		tvRemark = (TextView) findViewById(R.id.tv_remark);
		avatarView = (AvatarView) findViewById(R.id.circle_child_avatar);
		ScaleLayout iv_bg_layout = (ScaleLayout) findViewById(R.id.iv_bg_layout);
		// Scale 720:440 matches the crop size used for the wall image in onClick, so a cropped
		// wall fills the area without distortion.
		iv_bg_layout.setScale(720, 440);

		wallImage = (ImageView) findViewById(R.id.iv_teacher_home_page_head);
		avatarHint = (ImageView) findViewById(R.id.iv_avatar_hint);
		if (targetUser != null && targetUser.sex == 2) {
			avatarView.setImageResource(R.drawable.icon_default_feman_head);
		} else {
			avatarView.setImageResource(R.drawable.icon_default_man_head);
		}
		browseHint = (ImageView) findViewById(R.id.iv_browse_hint);
	}

	public void setTargetUser(UserInfo user) {
		targetUser = user;
		// When there is no target user or no logged-in user, names and listeners are left
		// untouched, yet refreshData below still runs.
		if (targetUser != null && App.getUserInfo() != null) {

			if (!TextUtils.isEmpty(targetUser.call)) {
				tvTeacherName.setText(user.name + targetUser.call);
			} else {
				tvTeacherName.setText(user.name);
			}

			// Listeners are attached only in the owner branch and never removed, so reusing this
			// view for another user after the owner keeps the old listeners active.
			if (targetUser.user_id == App.getUserInfo().user_id) {
				wallImage.setOnClickListener(this);
				browseLayout.setOnClickListener(this);
				avatarView.setOnClickListener(this);
				avatarHint.setVisibility(VISIBLE);
				browseHint.setVisibility(VISIBLE);
			} else {
				avatarHint.setVisibility(GONE);
				browseHint.setVisibility(GONE);
			}
		}

		// requestHeadData reads targetUser.user_id, so it returns early when there is no user.
		refreshData();
	}

	@Override
	public void setAvatarVisible(boolean show) {
		refreshData();
	}

	public void refreshData() {
		requestHeadData();
	}

	@Override
	public AvatarView getUser_avatar() {
		return avatarView;
	}

	public AvatarViewVip getUser_avatarvip() {
		return null;
	}

	@Override
	public ImageView getBackgroudIV() {
		return wallImage;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.iv_teacher_home_page_head) {
			// pickType is passed back to the listener in onActivityResult as 2 for the wall and 1
			// for the avatar; cropWidth and cropHeight are kept until the crop is started.
			pickType = 2;
			cropWidth = 720;
			cropHeight = 440;
			// fragmentManager must be set through setFragmentManager before the first click.
			ChoosePicDialog.newInstance(this).showDialog(fragmentManager, "dialog");
		} else if (vId == R.id.circle_child_avatar) {
			pickType = 1;
			cropWidth = 400;
			cropHeight = 400;
			ChoosePicDialog.newInstance(this).showDialog(fragmentManager, "dialog");
		} else if (vId == R.id.ll_by_browse) {// 访问记录
			TabStatManager.getInstance().logEvent("DongTai-0-GeRenZhuYe-FangWenJiLu", "click");
			ActivityNavigator.startActivity(context, TeacherHomeVisitListFrg.class);
		}
	}

	private void requestHeadData() {
		if (targetUser == null || !UserSessionManager.getInstance().isLoggedIn(context)) {
			// 未登录
			return;
		}

		PersonaHomePageHeadRequest headRequest = new PersonaHomePageHeadRequest();
		headRequest.user_id = targetUser.user_id;
		RequestManager.getInstance().request(context, ApiUrls.PERSONA_HOME_PAGE_HEAD, headRequest,
				PersonaHomePageHeadResult.class,
				new ResponseCallback<PersonaHomePageHeadResult>() {
					@Override
					public void onSuccess(PersonaHomePageHeadResult result) {
						setHeadViewData(result);
					}

					@Override
					public void onError(int statusCode, Object error) {
					}
				}, false);
	}

	public void setHeadViewData(PersonaHomePageHeadResult data) {

		// Visits cap at 9999 with "9999+"; the other counters cap at 999 with overflowText, e.g.
		// 1000 comments shows "999+".
		if (data.visit > 9999) {
			tvByBrowse.setText("9999+次访问");
		} else {
			tvByBrowse.setText(data.visit + "次访问");
		}

		if (data.post_message > 999) {
			tvCircleNum.setText(overflowText);
		} else {
			tvCircleNum.setText(data.post_message + "");
		}
		if (data.comment > 999) {
			tvCommentNum.setText(overflowText);
		} else {
			tvCommentNum.setText(data.comment + "");
		}

		if (data.to_comment > 999) {
			tvByCommentNum.setText(overflowText);
		} else {
			tvByCommentNum.setText(data.to_comment + "");
		}

		if (data.to_praise > 999) {
			tvByPraiseNum.setText(overflowText);
		} else {
			tvByPraiseNum.setText(data.to_praise + "");
		}

		if (data.review > 999) {
			tvRemark.setText(overflowText);
		} else {
			tvRemark.setText(data.review + "");
		}

		if (!TextUtils.isEmpty(data.avatar)) {
			AvatarLoader.displayAvatar(data.avatar, avatarView, 0);
		} else {
			if (targetUser != null && targetUser.sex == 2) {
				avatarView.setImageResource(R.drawable.icon_default_feman_head);
			} else {
				avatarView.setImageResource(R.drawable.icon_default_man_head);
			}
		}

		if (!TextUtils.isEmpty(data.wall)) {
			ImageLoaderUtil.displayImage(wallImage, data.wall, ImageOptionsFactory.getInstance()
					.getDisplayerOptions(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
		} else {
			// Sets the background, not the image, so a wall image drawn earlier stays on top of
			// it.
			wallImage.setBackgroundResource(R.drawable.bg_album_record);
		}
	}

	@Override
	public void onPicSourceSelected(int source) {
		switch (source) {
			case 0:// 照相
				// photoFile is kept in a field because the camera result, request code 2, reads it
				// back to find the captured image.
				photoFile =
						new File(FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES), ImageUtils
								.generateFileName());
				// The request is started from parentFrg when it is set, so the result comes to
				// that fragment; otherwise activity is used, taken from the view's context when
				// that is an Activity.
				if (parentFrg != null) {
					ImageUtils.startCameraForResult(parentFrg, photoFile);
				} else {
					ImageUtils.startCameraForResult(activity, photoFile);
				}
				break;
			case 1:// 相册
				if (parentFrg != null) {
					ImageUtils.startPickImage(parentFrg);
				} else {
					ImageUtils.startPickImage(activity);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data,
								 ResultListener listener) {
		// Cancelled or failed picks do nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Codes 1 and 2 both lead into a crop; only code 3 delivers a finished path, so the
			// listener fires once per completed pick.
			case 1:// 获取相册的照片,进行裁剪
				if (data != null) {
					Uri uri = data.getData();
					imagePath = FileUtils2.getRealPath(getContext(), uri);
					if (parentFrg != null) {
						ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
					} else {
						ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
					}
				}
				break;

			case 2:// 获取相机的照片，进行裁剪
				if (photoFile != null) {
					imagePath = photoFile.getAbsolutePath();
					if (parentFrg != null) {
						ImageUtils.startCrop(parentFrg, imagePath, cropWidth, cropHeight);
					} else {
						ImageUtils.startCrop(activity, imagePath, cropWidth, cropHeight);
					}
				}
				break;

			case 3:// 裁剪好的图片
				if (data != null) {
					imagePath = data.getStringExtra("image-path");
					if (!TextUtils.isEmpty(imagePath) && listener != null) {
						listener.onResult(pickType, imagePath);
					}
				}
				break;
		}
	}

	@Override
	public void setFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public Fragment getParentFrg() {
		return parentFrg;
	}

	public void setParentFrg(Fragment parentFrg) {
		this.parentFrg = parentFrg;
	}
}
