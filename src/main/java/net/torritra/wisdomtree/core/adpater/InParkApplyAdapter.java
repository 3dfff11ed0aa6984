package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.ParkApplyListener;
import net.torritra.wisdomtree.net.bean.InParkApplyResult;

/**
 * Adapter for admission applications. Rows with status 0 offer accept and reject buttons; status 1
 * (accepted) and 2 (rejected) show the reviewer block and a status icon.
 */
public class InParkApplyAdapter extends BaseAdapter{

	private Context context;
	private List<InParkApplyResult.ParkApply> parkApplies = new ArrayList<InParkApplyResult.ParkApply>();
	private ParkApplyListener listener;

	public InParkApplyAdapter(Context context)
	{
		this.context = context;
	}

	public void setListener(ParkApplyListener listener)
	{
		this.listener = listener;
	}

	public void setParkApplies(List<InParkApplyResult.ParkApply> parkApplies)
	{
		// Stores the caller's list itself and refreshes. It must not be null: getCount calls
		// size() on it without a check.
		this.parkApplies = parkApplies;
		this.notifyDataSetChanged();
	}

	public List<InParkApplyResult.ParkApply> getParkApplies()
	{
		return parkApplies;
	}

	@Override
	public int getCount()
	{
		return parkApplies.size();
	}

	@Override
	public Object getItem(int position)
	{
		return parkApplies.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ParkApplyHolder holder = null;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_park_apply_smt,null);
			holder = new ParkApplyHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ParkApplyHolder)convertView.getTag();
		}
		if(parkApplies!=null&&parkApplies.size()>0)
		{
			final InParkApplyResult.ParkApply parkApply = parkApplies.get(position);
			long applyId = parkApply.applyId;
			String avatar = parkApply.avatar;
			int childID = parkApply.childId;
			String childName = parkApply.childName;
			String birthday = parkApply.birthday;
			String sex = parkApply.sex;
			String mobile = parkApply.userMobile;
			String userCall = parkApply.userCall;
			String userId = parkApply.userId;
			String grade = parkApply.className;
			int status = parkApply.status;
			int reviewerUserId = parkApply.reviewerUserId;
			String reviewerUserName = parkApply.reviewerName;
			String refuseReason = parkApply.refuseReason;
			String reviewTime = parkApply.reviewTime;
			int classId = parkApply.classId;
			ImageLoaderUtil.displayImage(holder.avatarView, avatar, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_default_baby_head, new com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer(0)));
			if(!TextUtils.isEmpty(childName))
			{
				holder.nameView.setText(childName);
			}
			if(!TextUtils.isEmpty(birthday))
			{
				// Keeps the first 11 characters of the birthday. A shorter birthday is shown
				// whole.
				String b = birthday.substring(0,Math.min(11, birthday.length()));
				holder.birthdayView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_birthday), b)));
			}
			else
			{
				// Empty fields still get their bare label, so a recycled row never shows the
				// previous applicant's value.
				holder.birthdayView.setText("生日:");
			}
			if(!TextUtils.isEmpty(sex))
			{
				holder.sexView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_sex), sex)));
			}
			else
			{
				holder.sexView.setText("性别:");
			}
			if(!TextUtils.isEmpty(grade))
			{
				holder.classView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_class), grade)));
			}
			else
			{
				holder.classView.setText("班级:");
			}
			if(!TextUtils.isEmpty(userCall))
			{
				holder.parentNameView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_user), userCall)));
			}
			else
			{
				// An empty caller name falls back to a fixed default name in the same template
				// instead of a bare label.
				holder.parentNameView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_user), "家长")));
			}
			if(!TextUtils.isEmpty(mobile))
			{
				holder.mobileView.setText(Html.fromHtml(String.format(context.getString(R.string.strings_in_park_user_mobile), mobile)));
			}
			else
			{
				holder.mobileView.setText("手机号:");
			}

			// Hidden before the status branches, so a status other than 0, 1 or 2 shows no icon
			// and keeps whatever layouts the recycled row had.
			holder.statusIcon.setVisibility(View.GONE);
			//未处理
			if(status == 0)
			{
				holder.auditorLayout.setVisibility(View.GONE);
				holder.chooseLayout.setVisibility(View.VISIBLE);
				holder.statusIcon.setVisibility(View.GONE);
				// Click handlers are attached only if a listener was set before this row was
				// bound. Calling setListener later affects rows only once they are rebound.
				if(listener!=null)
				{
					// Reassigned on every bind so a recycled row reports the current position and
					// item, not those of the row it was first created for.
					holder.acceptButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							listener.onApply(position,parkApply);
						}
					});

					holder.refreshButton.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							listener.onReject(position, parkApply);
						}
					});
				}
			}
			//已同意
			else if(status == 1)
			{
				holder.auditorLayout.setVisibility(View.VISIBLE);
				holder.chooseLayout.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				// Accepted applications never show a refuse reason.
				holder.refuseReasonView.setVisibility(View.GONE);
				holder.statusIcon.setImageResource(R.drawable.icon_in_park_accept);
				if(!TextUtils.isEmpty(reviewerUserName))
				{
					holder.auditorView.setText("审核人："+reviewerUserName);
				}
				else
				{
					holder.auditorView.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(reviewTime))
				{
					holder.auditTimeView.setText("审核时间："+reviewTime);
				}
				else
				{
					holder.auditTimeView.setVisibility(View.GONE);
				}
			}
			// 已拒绝
			else if (status == 2)
			{
				holder.auditorLayout.setVisibility(View.VISIBLE);
				holder.chooseLayout.setVisibility(View.GONE);
				holder.statusIcon.setVisibility(View.VISIBLE);
				holder.refuseReasonView.setVisibility(View.VISIBLE);
				holder.statusIcon.setImageResource(R.drawable.icon_in_park_refresh);
				if (!TextUtils.isEmpty(reviewerUserName))
				{
					holder.auditorView.setText("审核人："+reviewerUserName);
				}
				else
				{
					holder.auditorView.setVisibility(View.GONE);
				}
				// Whether the reason row finally shows depends only on whether a reason text
				// exists. The VISIBLE set above is overridden when the reason is empty.
				if(!TextUtils.isEmpty(refuseReason))
				{
					holder.refuseReasonView.setText("拒绝理由："+refuseReason);
					holder.refuseReasonView.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.refuseReasonView.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(reviewTime))
				{
					holder.auditTimeView.setText("审核时间："+reviewTime);
				}
				else
				{
					holder.auditTimeView.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views once per inflated row, so recycled rows skip findViewById.
	 */
	public static class ParkApplyHolder
	{
		public View rootView;
		public ImageView statusIcon;
		public ImageView avatarView;
		public TextView nameView;
		public LinearLayout nameLayout;
		public TextView birthdayView;
		public TextView sexView;
		public TextView classView;
		public TextView parentNameView;
		public TextView mobileView;
		public TextView auditorView;
		public TextView auditTimeView;
		public TextView refuseReasonView;
		public LinearLayout auditorLayout;
		public TextView refreshButton;
		public TextView acceptButton;
		public LinearLayout chooseLayout;

		public ParkApplyHolder(View rootView)
		{
			this.rootView = rootView;
			statusIcon = (ImageView) this.rootView.findViewById(R.id.img_in_park);
			avatarView = (ImageView) this.rootView.findViewById(R.id.img_in_park_avatar);
			nameView = (TextView) this.rootView.findViewById(R.id.tv_in_park_name);
			nameLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_in_park_name);
			birthdayView = (TextView) this.rootView.findViewById(R.id.tv_in_park_birthday);
			sexView = (TextView) this.rootView.findViewById(R.id.tv_in_park_sex);
			classView = (TextView) this.rootView.findViewById(R.id.tv_in_park_class);
			parentNameView = (TextView) this.rootView.findViewById(R.id.tv_in_park_accpter);
			mobileView = (TextView) this.rootView.findViewById(R.id.tv_in_park_mobil);
			auditorView = (TextView) this.rootView.findViewById(R.id.tv_in_park_auditor);
			auditTimeView = (TextView) this.rootView.findViewById(R.id.tv_in_park_audit_time);
			refuseReasonView = (TextView) this.rootView.findViewById(R.id.tv_in_park_refresh);
			auditorLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_in_park_auditor);

			refreshButton = (TextView) this.rootView.findViewById(R.id.btn_in_park_refresh);
			acceptButton = (TextView) this.rootView.findViewById(R.id.btn_in_park_accept);
			chooseLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_in_park_choose);
		}
	}
}
