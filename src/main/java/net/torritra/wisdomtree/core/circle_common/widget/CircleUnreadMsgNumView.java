package net.torritra.wisdomtree.core.circle_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleUnReadMsgResult;
import net.torritra.wisdomtree.core.circle_common.GeMsgBoxFrgV3;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

public class CircleUnreadMsgNumView extends LinearLayout implements View.OnClickListener
{
	protected Context context;
	private ImageView avatarView;
	private TextView numberView;
	public LinearLayout msgLayout;
	public CircleUnReadMsgResult.DataBean unreadData;

	public CircleUnreadMsgNumView(Context context){
		super(context);
		this.context = context;
		initView(context);
	}

	public CircleUnreadMsgNumView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	private void initView(Context context){
		View view = View.inflate(context, R.layout.view_circle_unread_msg, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		avatarView = (ImageView)view.findViewById(R.id.circle_main_msg_ava);
		numberView = (TextView)view.findViewById(R.id.circle_main_tv_msg_num);
		// This is looked up on this layout, not on the inflated view, before that view is added,
		// so it finds the row only if it already exists among this layout's children.
		msgLayout = (LinearLayout) findViewById(R.id.unread_msg_ll);
		msgLayout.setOnClickListener(this);
		this.addView(view);
	}

	@Override
	public void onClick(View view){
		switch(view.getId()){
			case R.id.unread_msg_ll:
				// unreadData must be set before the row can be clicked, since its counts are read
				// here without a null check.
				BundleParamsBean params = new BundleParamsBean();
				params.addParam("NAME_REPLY_NUM", unreadData.replyNum);
				params.addParam("NAME_PRAISE_NUM", unreadData.praiseNum);
				params.addParam("NAME_SYS_NUM", unreadData.systemNum);
				ActivityNavigator.startActivityWithParams(context, GeMsgBoxFrgV3.class, params);
				break;
		}
	}
}
