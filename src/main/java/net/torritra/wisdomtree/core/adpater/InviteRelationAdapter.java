package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.InviteFamilyPhoneNumAct;
import net.torritra.wisdomtree.net.bean.InviteChooseRelationResult;

public class InviteRelationAdapter extends BaseAdapter{

	private Context context;
	private List<InviteChooseRelationResult.Roles> roles = new ArrayList<InviteChooseRelationResult.Roles>();

	public InviteRelationAdapter(Context context)
	{
		this.context = context;
	}

	public void setRoles(List<InviteChooseRelationResult.Roles> roles)
	{
		// Does not call notifyDataSetChanged. Callers must refresh after setting roles.
		this.roles = roles;
	}

	@Override
	public int getCount()
	{
		return ListUtils.size(roles);
	}

	@Override
	public Object getItem(int position)
	{
		return roles.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		RelationHolder holder = null;
		if(convertView == null)
		{
			// Passing parent with attachToRoot false applies the parent's layout params without
			// attaching the view.
			convertView = LayoutInflater.from(context).inflate(R.layout.invite_family_choose_relation_item,parent,false);
			holder = new RelationHolder();
			holder.relationButton = (Button) convertView.findViewById(R.id.btn_relation);
			convertView.setTag(holder);
		}
		else
		{
			holder= (RelationHolder)convertView.getTag();
		}
		final InviteChooseRelationResult.Roles role = roles.get(position);
		holder.relationButton.setText(role.name);
		holder.relationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only roles with status 0 open the phone-number screen. Any other status shows
				// the already-invited hint instead.
				if(roles.get(position).status == 0)
				{
					Intent intent = new Intent(context,InviteFamilyPhoneNumAct.class);
					// These extra keys must match the ones the phone-number activity reads.
					intent.putExtra("id", role.id);
					intent.putExtra("name", role.name);
					intent.putExtra("gender", role.gender);
					context.startActivity(intent);
				}
				else
				{
					// Html.fromHtml(...).toString() strips the markup so the toast shows plain
					// text.
					String tip = Html.fromHtml(context.getString(R.string.already_invite_hint,roles.get(position).name)).toString();
					Toast.makeText(context, tip,Toast.LENGTH_SHORT).show();
				}
			}
		});
		return convertView;
	}

	class RelationHolder
	{
		Button relationButton;
	}
}
