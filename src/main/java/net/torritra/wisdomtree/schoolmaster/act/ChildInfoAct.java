package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.ChildNameUpdateAct;
import net.torritra.wisdomtree.core.act.ChildPhoneUpdateAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.core.frg.GrowthRecordFrg;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.MyListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.ChildInfoRequset;
import net.torritra.wisdomtree.net.bean.ChildInforesult;
import net.torritra.wisdomtree.net.bean.RecommendRequset;
import net.torritra.wisdomtree.net.bean.RecommendResult;
import net.torritra.wisdomtree.net.bean.SetMainRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.dialog.ChildContactArrayPickDialog;
import net.torritra.wisdomtree.schoolmaster.frg.SchoolContactFrg;

/**
 * 孩子信息界面
 */

public class ChildInfoAct extends BaseFragAct implements AdapterView.OnItemClickListener
{

	private LinearLayout homepageLayout;// 成长足迹
	private LinearLayout commentLayout;// 成长评语

	private LinearLayout installedLayout;// 已安装
	private LinearLayout uninstalledLayout;// 未安装
	private LinearLayout btnInstalledLayout;// 邀请按钮区域

	private ImageView headerImage;//头像
	private TextView nameView;//孩子姓名

	private TextView birthdayView;//出生日期
	private TextView familyTitleView;//家长标题
	private TextView phoneView;//联系电话
	private TextView zhujiazhangView;//主家长

	private ImageView editNameIcon;//编辑姓名icon
	private ImageView editIcon;//编辑
	private ImageView callPhoneIcon;//打电话icon

	private Button installedButton;// 邀请按钮

	private MyListView listView;
	private UserInfo childUser = null;//从上个页面传过来的对象
	private int babyId = -1;
	private int inviteStatus ;
	private ArrayList<UserInfo> familyList = new ArrayList<>();

	private FamilyAdapter adapter = null;

	private ChildInforesult childInfo = null;//获取的数据
	private UserInfo contactUser = null;


	@Override
	public int getLayoutId() {
		return R.layout.act_childinfo;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onTapExit();
	}

	private void onTapExit() {
		applyTitleWithBack("个人信息", true);

		homepageLayout = (LinearLayout) findViewById(R.id.ll_homepage);
		commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
		installedLayout = (LinearLayout) findViewById(R.id.ll_installed);
		uninstalledLayout = (LinearLayout) findViewById(R.id.ll_uninstalled);
		btnInstalledLayout = (LinearLayout) findViewById(R.id.ll_btn_installed);

		headerImage = (ImageView) findViewById(R.id.header_iv);
		nameView = (TextView) findViewById(R.id.tv_name);
		birthdayView = (TextView) findViewById(R.id.tv_birthday);
		familyTitleView = (TextView) findViewById(R.id.tv_family_title);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		zhujiazhangView = (TextView) findViewById(R.id.tv_zhujiazhang);

		editNameIcon = (ImageView) findViewById(R.id.img_editname);
		editIcon = (ImageView) findViewById(R.id.img_edit);
		callPhoneIcon = (ImageView) findViewById(R.id.img_call_phone);

		installedButton = (Button) findViewById(R.id.btn_installed);

		listView = (MyListView) findViewById(R.id.lv_list);

		listView.setFocusable(false);
		listView.setOnItemClickListener(this);

		homepageLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		editNameIcon.setOnClickListener(this);
		editIcon.setOnClickListener(this);
		callPhoneIcon.setOnClickListener(this);
		installedButton.setOnClickListener(this);

		adapter = new FamilyAdapter(this);
		listView.setAdapter(adapter);

		childUser = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		// Without a "UserInfo" extra, babyId stays -1 and the request still goes out; later
		// handlers that read childUser directly will throw.
		if(childUser != null){
			babyId = childUser.child_id;
			inviteStatus = childUser.invate_status;
		}
		requestChildInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// requestRecommend reads childUser without a check, so the button must stay
		// unclickable until showChildInfo has run.
		if (id == R.id.btn_installed) {// 邀请未安装者
			requestRecommend();
		} else if (id == R.id.img_edit) {// 编辑主联系人
			Intent intent = new Intent(this, ChildPhoneUpdateAct.class);
			intent.putExtra("baby_id", babyId);
			if(contactUser != null){
				// Unlike the name editor, this passes the locally tracked inviteStatus, which
				// onActivityResult may have updated.
				intent.putExtra("mobile",contactUser.mobile);
				intent.putExtra("user_id",contactUser.user_id);
				intent.putExtra("invate_status",inviteStatus);
				startActivityForResult(intent,1001);
			}
		} else if (id == R.id.img_editname) {// 编辑孩子姓名
			if(childInfo != null){
				Intent intent = new Intent(this, ChildNameUpdateAct.class);
				intent.putExtra("baby_id", babyId);
				intent.putExtra("baby_name",childInfo.name);
				// This uses the invite status from the intent, not the one updated after a
				// returning edit.
				intent.putExtra("invate_status",childUser.invate_status);
				startActivityForResult(intent,1001);
			}
		} else if (id == R.id.img_call_phone) {// 拨打电话
			if(contactUser != null){
				// The dialog title is built from the name followed by the relation, for example
				// "Li" plus "Mom" gives "LiMom".
				callPhone(contactUser.name + contactUser.call, contactUser.mobile);
			}

		} else if (id == R.id.ll_homepage) {// 成长记录
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("user", childUser);
			ActivityNavigator.startActivityWithParams(v.getContext(), GrowthRecordFrg.class, paramsBean);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Both child pages are started with 1001; any result reloads the data, and only resultCode
		// 1002 carries a new child id and invite status.
		if(requestCode == 1001){
			if(resultCode == 1002){
				// babyId falls back to its current value, while inviteStatus falls back to 0 when
				// the extra is absent.
				babyId = data.getIntExtra("child_id",babyId);
				inviteStatus = data.getIntExtra("invate_status",0);
				// Flags the contact list page to refresh, since the child's name or contacts may
				// have changed.
				SchoolContactFrg.needReload = true;
			}
			requestChildInfo();
		}
	}

	/**
	 * 子项信息
	 */
	private void requestChildInfo(){
		ChildInfoRequset requset = new ChildInfoRequset();
		requset.baby_id = babyId;
		requset.invate_status = inviteStatus;
		// Full loading state here, while the recommend and set-contact calls keep the content
		// visible during their requests.
		setLoadingState(loadingState);
		RequestManager.getInstance().request(this, ApiUrls.CHILD_INFO, requset, ChildInforesult.class,
				new ResponseCallback<ChildInforesult>() {
					@Override
					public void onSuccess(ChildInforesult result) {
						dismissLoading();
						if(result != null){
							showChildInfo(result);
						}
					}

					@Override
					public void onError(int errorCode, Object errorMessage) {
						dismissLoading();

					}
				},true);
	}

	/**
	 * 邀请未安装者
	 */
	private void requestRecommend(){
		if(contactUser == null){
			return;
		}
		RecommendRequset requset = new RecommendRequset();
		requset.baby_id = babyId;
		requset.user_id = contactUser.user_id;
		requset.invate_status = childUser.invate_status;
		setLoadingState(contentState);
		RequestManager.getInstance().request(this, ApiUrls.RECOMMEND, requset, RecommendResult.class,
				new ResponseCallback<RecommendResult>() {
					@Override
					public void onSuccess(RecommendResult result) {
						dismissLoading();
						if(result != null){
							// code 1 means the invitation was sent; the button is then greyed and
							// disabled so it cannot be sent twice from this screen.
							if(result.code == 1){
								installedButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_btn_get_code_dis);
								installedButton.setClickable(false);
								Toast.makeText(context,
										getString(net.torritra.wisdomtree.core.R.string.recommend_succeed),
										Toast.LENGTH_SHORT).show();
							}else {
								// Any other code shows the server message as returned.
								Toast.makeText(context,
										result.msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onError(int errorCode, Object errorMessage) {
						dismissLoading();
					}
				},true);
	}

	private void showChildInfo(ChildInforesult data){
		childInfo = data;
		// childInfo.list is read without a null check, so a result with no list throws here before
		// any view is updated.
		if(childInfo.list.size() >0){
			for (int i = 0;i < childInfo.list.size() ;i++){
				// When several entries have is_invite false, the last one wins as contactUser; if
				// none do, contactUser keeps its value from the previous load.
				if(!childInfo.list.get(i).is_invite){
					contactUser = childInfo.list.get(i);
				}
			}
		}
		nameView.setText(data.name);
		birthdayView.setText(data.birthday);
		familyTitleView.setText(data.name + "的家长");
		// Both branches hide the growth and comment entries and show the installed section; they
		// differ only in the avatar and the invite button.
		if(data.is_activation == 1){//已安装
			homepageLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			installedLayout.setVisibility(View.VISIBLE);
			uninstalledLayout.setVisibility(View.GONE);
			btnInstalledLayout.setVisibility(View.GONE);
			AvatarLoader.displayAvatar(data.avatar_url, headerImage,
					R.drawable.icon_default_baby_head);
			// familyList is replaced rather than refilled; the adapter reads the field on each
			// call, so the notify call alone refreshes it.
			familyList = data.list;
			adapter.notifyDataSetChanged();
		}else {//未安装
			homepageLayout.setVisibility(View.GONE);
			commentLayout.setVisibility(View.GONE);
			installedLayout.setVisibility(View.VISIBLE);
			uninstalledLayout.setVisibility(View.GONE);

			btnInstalledLayout.setVisibility(View.VISIBLE);
			familyList = data.list;
			adapter.notifyDataSetChanged();
			// The invite button is enabled only when the server allows a recommendation for this
			// child.
			if(data.show_recommend == 1){
				installedButton.setBackgroundResource(R.drawable.bg_btn_color_ffbe16);
				installedButton.setClickable(true);
			}else {
				installedButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_btn_get_code_dis);
				installedButton.setClickable(false);
			}

		}
	}

	/**
	 * 家长列表适配器
	 */
	class FamilyAdapter extends BaseAdapter
	{

		private Context context;

		public FamilyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return familyList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId are not used; row clicks index familyList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_child_family, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.phoneView = (TextView) convertView
						.findViewById(R.id.tv_phone);
				holder.messageView = (TextView) convertView
						.findViewById(R.id.tv_message);
				holder.callPhoneView = (TextView) convertView
						.findViewById(R.id.tv_call_phone);

				holder.editView = (TextView) convertView
						.findViewById(R.id.tv_edit);

				holder.dividerView = convertView.findViewById(com.torritra.wangyilibrary.R.id.divider);
				holder.typeTitleView = (TextView) convertView.findViewById(R.id.type_title);
				holder.rightIconView = convertView.findViewById(R.id.right_iv);
				holder.titleAreaView = convertView.findViewById(R.id.title_area);
				holder.changeChildTipsView = convertView.findViewById(R.id.change_child_tips);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final UserInfo info = familyList.get(position);

			// Active members show their relation in green with a chat button; others are greyed
			// out with a not-installed suffix and no chat button.
			if (info.is_active) {
				holder.nameView.setTextColor(ContextCompat.getColor(ChildInfoAct.this.context,net.torritra.utils.R.color.color_28d19d));
				holder.messageView.setVisibility(View.VISIBLE);
				holder.nameView.setText(info.call);
			} else {
				holder.nameView.setTextColor(ContextCompat.getColor(ChildInfoAct.this.context,com.torvetia.alioss.R.color.color_999999));
				holder.messageView.setVisibility(View.GONE);
				holder.nameView.setText(info.call + "(未安装)");
			}
			holder.phoneView.setText(info.mobile);
            if (info.is_invite) {
                // The "other contact" heading appears only on row 1, which assumes the single
                // first contact sits at row 0 and the invited ones follow it.
                if (position == 1) {
                    holder.titleAreaView.setVisibility(View.VISIBLE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.typeTitleView.setVisibility(View.VISIBLE);
                    holder.typeTitleView.setText(R.string.other_contact);
                } else {
                    holder.dividerView.setVisibility(View.GONE);
                    holder.typeTitleView.setVisibility(View.GONE);
                    holder.titleAreaView.setVisibility(View.GONE);
                }
                holder.rightIconView.setVisibility(View.GONE);
                holder.changeChildTipsView.setVisibility(View.GONE);
            } else {
                // The tip shows until the cached flag is written by tapping the first-contact
                // title, so it appears once per install rather than once per child.
                if (TextUtils.isEmpty(CacheUtils.getString(ChildInfoAct.this.context, "change_child_first_contact"))) {
                    holder.changeChildTipsView.setVisibility(View.VISIBLE);
                } else {
                    holder.changeChildTipsView.setVisibility(View.GONE);
                }
                holder.rightIconView.setVisibility(View.VISIBLE);
                final ViewHolder tipsHolder = holder;
                // This listener is set only on non-invited rows, but recycled views keep it, so an
                // invited row reusing this holder still reacts to taps on its hidden title.
                holder.typeTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheUtils.putString(ChildInfoAct.this.context, "change_child_first_contact", "change_first_contact");
                        tipsHolder.changeChildTipsView.setVisibility(View.GONE);
                        final ArrayList<String> list = new ArrayList<>();
                        final ArrayList<UserInfo> invitedContacts = new ArrayList<>();
                        // list and invitedContacts are filled in step, so the picker index maps
                        // straight to the matching UserInfo in invitedContacts.
                        for (UserInfo info : familyList) {
                            if (info.is_invite) {
                                list.add(info.call + "(" + info.mobile + ")");
                                invitedContacts.add(info);
                            }
                        }
                        // With no invited contacts there is nothing to switch to, so only an
                        // explanation dialog is shown.
                        if (list.size() == 0) {
                            YesNoDialogV3.newInstance(getString(R.string.change_child_tips_title), getString(R.string.change_child_tips_content), "", "知道了", null)
                                    .showDialog(getSupportFragmentManager(), "");
                        } else {
                            ChildContactArrayPickDialog.newInstance(list, 0,
                                    new ChildContactArrayPickDialog.ChildContactPickListener<String>() {
                                        @Override
                                        public void onItemChosen(int index, String result) {
                                            setDefaultContact(invitedContacts.get(index).user_id);
                                        }
                                    }).showDialog(getSupportFragmentManager(), "ArrayPickDialog");
                        }
                    }
                });
                holder.dividerView.setVisibility(View.VISIBLE);
                holder.typeTitleView.setVisibility(View.VISIBLE);
                holder.typeTitleView.setText(R.string.first_contact);
                holder.titleAreaView.setVisibility(View.VISIBLE);
            }
            holder.editView.setVisibility(View.VISIBLE);
            holder.editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChildInfoAct.this.context, ChildPhoneUpdateAct.class);
                    intent.putExtra("baby_id", babyId);
                    // The row's own fields are sent, but the page opens only when contactUser was
                    // found, so every row's edit does nothing until a first contact has loaded.
                    if (contactUser != null) {
                        intent.putExtra("mobile", info.mobile);
                        intent.putExtra("school_id", info.school_id);
                        intent.putExtra("class_id", info.class_id);
                        intent.putExtra("user_id", info.user_id);
                        intent.putExtra("is_invite", info.is_invite);
                        intent.putExtra("invate_status", info.invate_status);
                        startActivityForResult(intent, 1001);
                    }
                }
            });
			holder.messageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SCHelperUtil.getInstance().track_click(ChildInfoAct.this.context,SCHelperUtil.EventType.element_click.toString(),"私聊","个人信息");

					// No chat is opened with yourself; user ids are compared as primitive ints.
					if (info.user_id != App.getUserInfo().user_id) {
						if (info.user_id != App.getUserInfo().user_id) {
							ChatNavigator.getInstance().sendMessage(ChildInfoAct.this.context, info, null, null, 1);
						}
					}
				}
			});
			holder.callPhoneView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SCHelperUtil.getInstance().track_click(ChildInfoAct.this.context,SCHelperUtil.EventType.element_click.toString(),"拨号","个人信息");
					callPhone(info.name + info.call, info.mobile);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView nameView;
			TextView phoneView;
			TextView messageView;
			TextView callPhoneView;
			TextView editView;
			TextView typeTitleView;
			View dividerView;
            View rightIconView;
            View titleAreaView;
            View changeChildTipsView;
        }
	}

	/**
	 * 拨打电话
	 */
	public void callPhone(final String titleName, final String number) {
		// An empty number shows no dialog, so the tap does nothing.
		if (!TextUtils.isEmpty(number)) {
			String title = context.getString(R.string.call_title);
			String message = titleName + "(" + number + ")";
			String message2 = context.getString(R.string.call_content, message);
			String btnRight = context.getString(R.string.call_do);
			String out = context.getString(R.string.call_no);
			YesNoDialogV2.newInstance(title, message2, out, btnRight, new StateListener()
			{

				@Override
				public void onShow() {
					// Confirming the dialog runs onShow, which starts a direct CALL intent;
					// without the call permission the SecurityException is caught and no call is
					// placed.
					try {
						Intent phoneIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + number));
						context.startActivity(phoneIntent);
					} catch (SecurityException e) {
						e.printStackTrace();
					}
					// The event is counted only for client type 3.
					if (App.getAppType() == 3) {
						TabStatManager.getInstance().checkEventValue("1.0.2", 1);
					}
				}

				@Override
				public void onHide() {
				}
			}).showDialog(getSupportFragmentManager(), "call_phone_dialog");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
	{
		UserInfo info = familyList.get(position);
		if (info.user_id != App.getUserInfo().user_id) {
			// Tapping a row opens chat only for members who have installed the app and are not the
			// current user.
			if (info.is_active) {
				if (info.user_id != App.getUserInfo().user_id) {
					ChatNavigator.getInstance().sendMessage(context,info,null,null,1);
				}
			}
		}
	}

	/**
	 * 设置主联系人
	 */
	private void setDefaultContact(int user_id){
		SetMainRequest request = new SetMainRequest();
		// Child, class and school ids come from the intent's UserInfo, so this needs the
		// "UserInfo" extra to be present.
		request.childId = childUser.child_id;
		request.classId = childUser.class_id;
		request.schoolId = childUser.school_id;
		request.userId = user_id;
		setLoadingState(contentState);
		RequestManager.getInstance().request(this, ApiUrls.SET_MAIN_CONTACT, request, BaseResultV2.class,
				new ResponseCallback<BaseResultV2>() {
					@Override
					public void onSuccess(BaseResultV2 result) {
						dismissLoading();
						// On success the page reloads to show the new first contact.
						if(result != null){
							requestChildInfo();
						}
					}

					@Override
					public void onError(int errorCode, Object errorMessage) {
						dismissLoading();
						String title = "温馨提示";
						// errorMessage is turned into text directly, so a null message would throw
						// here.
						OnlyYesDialog.newInstanceWithGravity(title, errorMessage.toString(), Gravity.CENTER,
								"知道了", new StateListener()
								{
									@Override
									public void onShow()
									{

									}

									@Override
									public void onHide()
									{

									}
								}).showDialog(getSupportFragmentManager(), "error");
					}
				},true);
	}

}
