package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.adpater.TimelinePictureAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusRequest;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusResult;
import net.torritra.wisdomtree.net.bean.NoticeServiceStatusResult.NoticeUser;

/**
 * 通知详情
 */
public class NoticeDetailsFrg extends BaseFrg {
	private AvatarView avatar;							//头像
	private TextView teacherName;						//教师姓名
	private TextView noticeContent;						//通知内容
	private TextView publishTime;						//发布时间
	private ViewStub photoThumbStub;                           // 图片容器
	private TextView whoReadIt;                        //阅读列表
	private LinearLayout unreadLayout;				//未读
	private TextView alreadyReadText;   //已读
	Condition condition;
	private TextView unreadNumText;

	@Override
	public int contentView() {
		return R.layout.frg_notice_details;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.notice_details, true);
		
		// Every view lookup and all rendering sit inside the null checks, so a missing bundle or
		// missing "GSON" condition leaves the screen blank and sends no read-status request.
		BundleParamsBean bundleParamsBean = BundleParamsBean
				.getParamsBean(getArguments());
		if (bundleParamsBean != null) {
			condition = (Condition) bundleParamsBean.getObjectParam("GSON",
					Condition.class);
			if (condition != null) {
				avatar = (AvatarView) findViewById(R.id.avatar);
				teacherName = (TextView) findViewById(R.id.teacher_name);
				noticeContent = (TextView) findViewById(R.id.notice_content);
				publishTime = (TextView) findViewById(R.id.notice_publish_time);
				whoReadIt = (TextView) findViewById(R.id.notice_who_read_it);
				unreadLayout = (LinearLayout) findViewById(R.id.notice_who_unread_it);
				alreadyReadText = (TextView) findViewById(R.id.notice_alreadly_read);
				unreadNumText = (TextView) findViewById(R.id.tv_unread_num);
				photoThumbStub = (ViewStub) findViewById(R.id.time_line_photo_thumb);
				// The stub is inflated before the grid lookup, because the grid with id gv_image
				// only exists after inflation. Once inflated, setVisibility on the stub still
				// applies to the inflated layout.
				photoThumbStub.inflate();
				if (ListUtils.size(condition.pics) > 0) {
					photoThumbStub.setVisibility(View.VISIBLE);
                }else{
					photoThumbStub.setVisibility(View.GONE);
                }
				InternalGridView timeLineGridView = (InternalGridView) findViewById(R.id.gv_image);
				TimelinePictureAdapter timelinePictureAdapter = new TimelinePictureAdapter(mContext, condition.pics);
				timeLineGridView.setAdapter(timelinePictureAdapter);
				timeLineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						Intent ipt = new Intent(mContext, PhotoBrowserAct.class);
						ipt.putExtra("pic_list", condition.pics);
						ipt.putExtra("mPosition", i);
						// A notice with no sender passes -1 as child_id.
						ipt.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
						ipt.putExtra("show_action", true);
						mContext.startActivity(ipt);
					}
				});
				
				int placeholderImageResId = R.drawable.default_avatar;
				
				// This line and the name below read from_user only when it is present, like the
				// click handler; a condition with no from_user shows the placeholder avatar.
				if (condition.from_user != null && !TextUtils.isEmpty(condition.from_user.avatar)){
					ImageLoaderUtil.displayImage(avatar,
							condition.from_user.avatar,
							ImageOptionsFactory.getInstance()
									.getResourceDisplayerOptions(
											placeholderImageResId,
											new CircleBitmapDisplayer(0)));
				}else{
					avatar.setImageResource(placeholderImageResId);
				}
				if (condition.from_user != null) {
					teacherName.setText(condition.from_user.name+condition.from_user.call);
				}
				if (!TextUtils.isEmpty(condition.date)) {
					// Assumes date looks like "yyyy-MM-dd HH:mm:ss" and shows it without year and
					// seconds, e.g. "2020-03-05 14:07:31" becomes "03-05 14:07". A date with no
					// space or too few parts throws ArrayIndexOutOfBoundsException.
					String[] strArr = condition.date.split(" ");
					String[] dateStr = strArr[0].split("-");
					String[] timeStr = strArr[1].split(":");
					publishTime.setText(dateStr[1]+"-"+dateStr[2]+" "+timeStr[0]+":"+timeStr[1]);
				}
				noticeContent.setText(condition.content);
				loadReadStatus(condition.id);
			}
		}
	}

	/**
	 * 是否阅读的状况
	 * 
	 * @param id 通知 id
	 */
	private void loadReadStatus(int id) {
		// With no session the request is never sent, and the read and unread views keep their
		// layout defaults.
		if (UserSessionManager.getInstance().checkLoggedIn(mContext, false)) {
			
			NoticeServiceStatusRequest request = new NoticeServiceStatusRequest();
			request.id = id;
			request.user_id = App.getUserInfo().user_id;
			request.type = 0;
			
			RequestManager.getInstance().request(mContext,
					ApiUrls.NOTICE_READ_STATUS,
					request,
					NoticeServiceStatusResult.class,
					new ResponseCallback<NoticeServiceStatusResult>() {
						@Override
						public void onSuccess(NoticeServiceStatusResult result) {
							//已读取人列表
							int readSize = ListUtils.size(result.read_user);
							StringBuilder stringBuilder = new StringBuilder();
							if (readSize > 0) {
								for (int i = 0; i < readSize; i++) {
									NoticeServiceStatusResult.NoticeUser user = result.read_user.get(i);
									stringBuilder.append(user.name);
									stringBuilder.append(user.call);
									// At most four names are joined with "、". The loop stops after
									// the fourth name when there are more than four, or after the
									// last name otherwise, so there is no trailing separator. For
									// six readers the text is "A、B、C、D" and format1 also gets the
									// count 6.
									if ((i == 3 && readSize > 4) || i == (readSize - 1)) {
										break;
									}
									stringBuilder.append("、");
								}
							}
							//显示是否已读
							if (readSize > 3) {
								whoReadIt.setText(String.format(
										getString(R.string.notice_who_read_it_format1),
										stringBuilder.toString(), readSize));
							} else if (readSize > 0 && readSize <= 3){
								whoReadIt.setText(String.format(
										getString(R.string.notice_who_read_it_format2),
										stringBuilder.toString()));
							} else {
								whoReadIt.setText(getString(R.string.notice_nobody_read));
							}
							//显示已读人数
							String string = String.format(
									getResources().getString(
											R.string.notice_who_read_it_format3),
									readSize);
							alreadyReadText.setText(string);
							whoReadIt.setVisibility(View.VISIBLE);
							//未读列表
							final ArrayList<NoticeUser> unreadUsers = (ArrayList<NoticeUser>) result.unread_user;
							// When nobody is unread the layout is never made visible here and gets
							// no click listener.
							if (ListUtils.size(unreadUsers) > 0){
								unreadLayout.setVisibility(View.VISIBLE);
								String str = String
										.format(getResources()
												.getString(
														R.string.teacher_chick_for_unread_notice),
												ListUtils.size(unreadUsers));
								unreadNumText.setText(str);
								unreadLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BundleParamsBean bpb = new BundleParamsBean();
										bpb.addParam("gson", unreadUsers);
										bpb.addParam("user_id", condition.from_user.user_id);
										bpb.addParam("id", condition.id);
										ActivityNavigator.startActivityWithParams(mContext, NoticeUnreachableFrg.class, bpb);
									}
								});
							}
						}

						// Errors are silently ignored, so the read views stay as inflated.
						@Override
						public void onError(int status, Object error) {
						}
					});
		}
	}
}
