package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.FrgGeneralWhisper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.schoolmaster.adapter.TeacherSelectAdapter;
import net.torritra.wisdomtree.schoolmaster.common.bean.FindTeachersRequest;
import net.torritra.wisdomtree.schoolmaster.common.bean.FindTeachersResult;
import net.torritra.wisdomtree.schoolmaster.common.bean.PermitCreateGroupRequest;

/**
 * 创建群聊教师编辑权限
 *
 */
public class TeacherCreateChatFrg extends FrgGeneralWhisper {

	private TextView warningText;
	private ListView teacherList;

	private CheckBox topCheckBox;

	private TeacherSelectAdapter adapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initTitleBar(getString(R.string.title_te_create_chat), true);
		topCheckBox = (CheckBox) findViewById(net.torritra.wisdomtree.core.R.id.notify_top);
		teacherList = (ListView) findViewById(R.id.notify_list);
		warningText = (TextView) findViewById(net.torritra.wisdomtree.core.R.id.notify_warming);
		adapter = new TeacherSelectAdapter(mContext);
		teacherList.setAdapter(adapter);
		setupListeners();
		topCheckBox.setText(getString(R.string.str_create_all));
		warningText.setText(getString(R.string.tips_close_chat));
		loadTeachers();
	}

	/**
	 * Every change is sent to the server and the list is reloaded afterwards, so checkboxes
	 * reflect server state instead of local toggles.
	 */
	void setupListeners() {
		//item点击
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position is used directly as the item index, which holds only while the list has
				// no header view.
				FindTeachersResult.MsgInfo item = adapter.getItems().get(position);
				PermitCreateGroupRequest request = new PermitCreateGroupRequest();
				ArrayList<Integer> userIds = new ArrayList<>();
				userIds.add(item.userId);
				request.userIds = userIds;
				request.schoolId = App.getUserInfo().school_id;
				// Sends the inverse of the current flag: 0 becomes 1, any other value becomes 0.
				request.isChecked = item.isChecked == 0 ? 1 : 0;
				submitPermission(request);
			}
		});
		//全部选中
		topCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unchecking the top box revokes permission for everyone, so it asks first;
				// declining restores the check mark.
				if (!topCheckBox.isChecked()) {
					YesNoDialogV2.newInstance("提示", getString(R.string.dialog_no_create_all), new StateListener() {
						@Override
						public void onShow() {
							// onShow is the confirm path of the dialog and submits the revoke-all
							// request.
							submitPermission(adapter.buildRequestUnchecked());
						}
						@Override
						public void onHide() {
							topCheckBox.setChecked(true);
						}
					}).showDialog(getFragmentManager(),"in");
				} else {
					submitPermission(adapter.buildRequestChecked());
				}
			}
		});
	}

	private void loadTeachers() {
		showLoadingFrame(LOADING_FRAME_POST);
		FindTeachersRequest request = new FindTeachersRequest();
		request.school_id = App.getUserInfo().school_id;
		request.targetUrl = ApiUrls.FIND_TEACHERS;
		RequestManager.getInstance().post(mContext, request, new ResponseCallback<FindTeachersResult>() {
			@Override
			public void onSuccess(FindTeachersResult data)  throws Exception {
				dismissLoadingFrame();
				// An empty or null list leaves the adapter and the top box unchanged.
				if (null != data.data && data.data.size() > 0) {
					adapter.setItems(data.data);
					// The top box mirrors whether every teacher currently has permission.
					topCheckBox.setChecked(adapter.isAllChecked());
				}
			}

			@Override
			public void onError(int code, Object error) {
				dismissLoadingFrame();
			}
		});
	}

	private void submitPermission(PermitCreateGroupRequest request) {
		showLoadingFrame(LOADING_FRAME_POST);
		request.targetUrl = ApiUrls.PERMIT_CREATE_GROUP;
		RequestManager.getInstance().post(mContext, request, new ResponseCallback<BaseResultV2>() {
			@Override
			public void onSuccess(BaseResultV2 data) throws Exception {
				dismissLoadingFrame();
				// Only result code "000" reloads the list; any other code leaves the display
				// unchanged.
				if(null != data && data.code.equals("000")){
					loadTeachers();
				}
			}

			@Override
			public void onError(int code, Object error) {
				dismissLoadingFrame();
			}
		});
	}
}
