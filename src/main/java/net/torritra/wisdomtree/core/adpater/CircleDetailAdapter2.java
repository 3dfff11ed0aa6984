package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.timeline.CircleBaseAdapter;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Detail view of a single circle post, built on the base timeline row, with operation and comment
 * areas toggled per viewer and per post type.
 */
public class CircleDetailAdapter2 extends CircleBaseAdapter {

	private Context itemContext;

	public CircleDetailAdapter2(UserInfo userInfo, Context context, int classId, ViewActionListener listener) {
		super(userInfo, context, listener);
		layoutId = R.layout.item_circle_detail;
		this.itemContext = context;
		this.classId = classId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The first row gets less top padding, 15dp against 22.5dp, with 12dp on both sides.
		if (position == 0) {
			view.setPadding(DensityUtils.dp2px(itemContext, 12), DensityUtils.dp2px(itemContext, 15), 
					DensityUtils.dp2px(itemContext, 12), 0);
		} else {
			view.setPadding(DensityUtils.dp2px(itemContext, 12), DensityUtils.dp2px(itemContext, 22.5f), 
					DensityUtils.dp2px(itemContext, 12), 0);
		}
		TimeLineResult.Condition c = items.get(position);
		View operaterView = view.findViewById(R.id.ll_circle_operation);
		View commenLayout = view.findViewById(R.id.layout_comment);
		
		View tvLook = view.findViewById(R.id.tv_look);
		if (operaterView != null) {
			// When the post belongs to another class, client type 2 sees the comment layout
			// instead of the operation bar.
			if (classId != App.getUserInfo().class_id) {
				if (App.getAppType() == 2) {
					operaterView.setVisibility(View.GONE);
					commenLayout.setVisibility(View.VISIBLE);
					tvLook.setVisibility(View.GONE);
				} else {
					operaterView.setVisibility(View.VISIBLE);
					commenLayout.setVisibility(View.GONE);
					tvLook.setVisibility(View.GONE);
				}

			} else {
				operaterView.setVisibility(View.VISIBLE);
				commenLayout.setVisibility(View.GONE);
				tvLook.setVisibility(View.GONE);
			}
			// Type 8 posts show the operation bar and tv_look only when recipe_time is set, and
			// otherwise hide all three areas. This overrides the class check above.
			if (c.type == 8) {
				if (!TextUtils.isEmpty(c.recipe_time)) {
					operaterView.setVisibility(View.VISIBLE);
					commenLayout.setVisibility(View.GONE);
					tvLook.setVisibility(View.VISIBLE);
				}else {
					commenLayout.setVisibility(View.GONE);
					operaterView.setVisibility(View.GONE);
					tvLook.setVisibility(View.GONE);
				}
			} else{
				tvLook.setVisibility(View.GONE);
				commenLayout.setVisibility(View.VISIBLE);
			}
			// A non-empty sensitive_key list wins over everything above and forces the comment
			// layout only.
			if (c.sensitive_key != null && c.sensitive_key.size() != 0) {
				operaterView.setVisibility(View.GONE);
				tvLook.setVisibility(View.GONE);
				commenLayout.setVisibility(View.VISIBLE);
			}
		}

		//禁止点击名字跳个人空间
		AvatarView mAvatarView = (AvatarView) view.findViewById(R.id.avatar);
		mAvatarView.disableClick();
		
		View commentlayout = view.findViewById(R.id.comment_layout);
		if (commentlayout != null) {
			// The comment block shows when there is any comment or any praise; the stub inside it
			// shows only when comments exist.
			if (ListUtils.size(c.comment_list) > 0 || 
					ListUtils.size(c.praise_user) > 0) {
				commentlayout.setVisibility(View.VISIBLE);
			} else {
				commentlayout.setVisibility(View.GONE);
			}
			View commentstublayout = view.findViewById(R.id.time_line_comment_stub_layout);
			if (ListUtils.size(c.comment_list) > 0) {
				commentstublayout.setVisibility(View.VISIBLE);
			} else {
				commentstublayout.setVisibility(View.GONE);
			}
		}
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		if (tvDate != null) {
			tvDate.setVisibility(View.GONE);
		}
		View moreTv = view.findViewById(R.id.more_post_tv);
		if (moreTv != null) {
			moreTv.setVisibility(View.GONE);
		}
		return view;
	}

}
