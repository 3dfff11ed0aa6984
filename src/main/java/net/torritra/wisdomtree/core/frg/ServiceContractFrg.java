package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetProtocolRequest;
import net.torritra.wisdomtree.net.bean.GetProtocolResult;

/**
 * 服务合同
 * 
 */
public class ServiceContractFrg extends BaseFrg {
	private TextView titleView;
	private TextView contentText;
	private int type;

	@Override
	public int contentView() {
		return R.layout.service_contract_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar("服务合同", true);
		if (getArguments() != null) {
			String title = getArguments().getString("title");
			type = getArguments().getInt("type");
			titleView = (TextView) findViewById(R.id.tv_title1);
			contentText = (TextView) findViewById(R.id.tv_content);
			titleView.setText(title);
			loadProtocol();
		}
	}

	/** 获取协议 */
	private void loadProtocol() {
		GetProtocolRequest request = new GetProtocolRequest();
		if (App.getUserInfo() != null) {
			request.schoolId = App.getUserInfo().school_id;
		}
		// ctype is always 2 here; the argument type only chooses which returned text is shown.
		request.ctype = 2;
		RequestManager.getInstance().request(mContext, ApiUrls.GET_PROTOCOL, request, GetProtocolResult.class, new ResponseCallback<GetProtocolResult>() {

					@Override
					public void onSuccess(GetProtocolResult result) throws Exception {
						if (null == result || result.data == null) {
							return;
						}
						// type 1 shows shProtocol and 2 shows zhsProtocol; any other value leaves
						// the content empty.
						if (type == 1) {
							contentText.setText(result.data.shProtocol);
						} else if (type == 2) {
							contentText.setText(result.data.zhsProtocol);
						}
					}

					@Override
					public void onError(int errorCode, Object error) {

					}
				});
	}
}
