package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.BitmapBlurUtils;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MyProfileRep2;
import net.torritra.wisdomtree.net.bean.ParadiseUserInfoRequest;

public class PersonalHomePageHeaderView extends CircleV7BaseHeadView
{
	private ImageView avatarView, sexView;
	private ImageView backgroundView;
	private TextView nameText, signText;
	private MyProfileRep2.ProfileInfo profileInfo;

	/**
	 * profileInfo is assigned only after super runs createHeadContent, so that first render sees
	 * null and draws nothing until renderProfile is called again.
	 */
	public PersonalHomePageHeaderView(Context context, MyProfileRep2.ProfileInfo profileInfo)
	{
		super(context);
		this.profileInfo = profileInfo;
	}

	@Override
	public View createHeadContent(){
		View headView = View.inflate(context, R.layout.frg_personal_homepage_header, null);
		headView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		avatarView = (ImageView) headView.findViewById(R.id.iv_avatar);
		nameText = (TextView) headView.findViewById(R.id.tv_name);
		sexView = (ImageView) headView.findViewById(R.id.iv_sex);
		signText = (TextView) headView.findViewById(R.id.tv_sign);
		backgroundView = (ImageView) headView.findViewById(R.id.iv_background);
		renderProfile();
		return headView;
	}

	@Override
	public void onVisibilityChanged(boolean showing){
		// Each time the header becomes visible the profile is reloaded, which requires profileInfo
		// to have been set by then.
		if(showing){
			loadProfile();
		}
	}

	@Override
	public void setHeaderData(Object data){
		this.profileInfo = (MyProfileRep2.ProfileInfo) data;
	}

	@Override
	public void refreshData(){
	}

	public void renderProfile(){
		if(profileInfo != null){
			String nickname, signature, sex, avatarUrl;
			// 查看的是当前登录用户自己的主页时，使用本地的用户信息
			if(App.getUserInfo() != null && App.getUserInfo().user_id == profileInfo.user_id && App.getAppType() == 1){
				nickname = App.getUserInfo().nickname;
				signature = App.getUserInfo().signature;
				sex = "" + App.getUserInfo().parent_sex;
				avatarUrl = App.getUserInfo().parent_avatar;
			}
			else{
				nickname = profileInfo.nickname;
				signature = profileInfo.signature;
				sex = profileInfo.sex;
				avatarUrl = profileInfo.avatar_url;
			}
			nameText.setText(nickname);
			signText.setText(signature);

			final int resId = R.drawable.icon_parent_default;

			// The sex icon is shown only for main_type 1, and any value other than "2" shows the
			// boy icon; for other types the icon's visibility is left as it was.
			if(profileInfo.main_type == 1){
				if("2".equals(sex)){
					sexView.setImageResource(R.drawable.icon_girl);
				}
				else{
					sexView.setImageResource(R.drawable.icon_boy);
				}
				sexView.setVisibility(View.VISIBLE);
			}
			AvatarLoader.displayAvatar(avatarUrl, avatarView, resId);
			ImageLoaderUtil.loadImage(avatarUrl, ImageOptionsFactory.getInstance().getDefaultBgOptions(), new ImageLoaderUtil.ImageLoadListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view){

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason){

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
					// When there is no avatar URL, the default parent icon is blurred for the
					// background instead of the loaded bitmap.
					if(TextUtils.isEmpty(imageUri)){
						Bitmap tmp = BitmapFactory.decodeResource(getResources(), resId);
						backgroundView.setImageDrawable(new BitmapDrawable(getResources(), BitmapBlurUtils.blur(tmp, backgroundView, 15, 8)));
					}
					else{
						backgroundView.setImageDrawable(new BitmapDrawable(getResources(), BitmapBlurUtils.blur(loadedImage, backgroundView, 15, 8)));
					}
				}

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total){

				}
			});

		}
	}

	public void loadProfile(){
		if(UserSessionManager.getInstance().isLoggedIn(context)){
			ParadiseUserInfoRequest request = new ParadiseUserInfoRequest();
			request.to_user_id = profileInfo.user_id;
			// Friendship status is requested only when viewing someone else's page.
			if (App.getUserInfo().user_id != request.to_user_id) {
				request.needsIsFriend = true;
			}
			// Circle, child, class and school ids are sent only when the page was not opened from
			// the personal module.
			if (!profileInfo.from_my_module) {
				request.circle_id = profileInfo.circle_id;
				request.to_child_id = profileInfo.child_id;
				request.to_class_id = profileInfo.class_id;
				request.to_school_id = profileInfo.school_id;
			}

			RequestManager.getInstance().request(context, ApiUrls.PARADISE_USER_INFO, request, MyProfileRep2.class, new ResponseCallback<MyProfileRep2>()
			{
				@Override
				public void onSuccess(MyProfileRep2 rep){
					if (rep != null && rep.data != null) {
						updateProfile(rep);
						// Viewing your own page writes the fresh values back into the cached user,
						// so later renders on the local path show them too.
						if(App.getUserInfo().user_id == profileInfo.user_id){
							App.getUserInfo().nickname = rep.data.nickname;
							App.getUserInfo().signature = rep.data.signature;
							App.getUserInfo().parent_sex = rep.data.sex;
							App.getUserInfo().parent_avatar = rep.data.avatar_url;
						}
						renderProfile();
						// The registered "circle_v7_personal_home" callback, if there is one, gets
						// the full response after the header has re-rendered.
						CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("circle_v7_personal_home");
						if(callback != null){
							callback.onResult(0, rep);
						}
					}
				}

				@Override
				public void onError(int code, Object msg){

				}
			}, false);
		}
	}

	/**
	 * Copies the server fields into the shared profileInfo object in place, so any other holder of
	 * that object sees the updates; response.data must be non-null.
	 */
	public void updateProfile(MyProfileRep2 response){
		profileInfo.nickname = response.data.nickname;
		profileInfo.avatar = response.data.avatar;
		profileInfo.avatar_url = response.data.avatar_url;
		profileInfo.birthday = response.data.birthday;
		profileInfo.realname = response.data.realname;
		profileInfo.sex = response.data.sex;
		profileInfo.signature = response.data.signature;
		profileInfo.provice = response.data.provice;
		profileInfo.city = response.data.city;
		profileInfo.provinceid = response.data.provinceid;
		profileInfo.cityid = response.data.cityid;
		profileInfo.child_name = response.data.child_name;
		profileInfo.gold = response.data.gold;
		profileInfo.mobile = response.data.mobile;
		profileInfo.isFriend = response.data.isFriend;
		profileInfo.main_type = response.data.main_type;
	}
}
