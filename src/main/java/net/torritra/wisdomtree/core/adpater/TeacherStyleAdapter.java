package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.TeacherStyleResult;

/**
 * 	描述：教师风采适配器
 */
public class TeacherStyleAdapter extends BaseAdapter
{
	private Context context;
	private List<TeacherStyleResult.Teacher> teachers;

	public TeacherStyleAdapter(Context context)
	{
		this.context = context;
	}

	public List<TeacherStyleResult.Teacher> getTeachers()
	{
		return teachers;
	}

	public void setTeachers(List<TeacherStyleResult.Teacher> teachers)
	{
		this.teachers = teachers;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount()
	{
		// A null list counts as zero rows.
		return ListUtils.size(teachers);
	}

	public TeacherStyleResult.Teacher getTeacher(int position)
	{
		return teachers.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return getTeacher(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TeacherViewHolder viewHolder;

		if (convertView == null)
		{
			viewHolder = new TeacherViewHolder();
			convertView = View.inflate(context, R.layout.item_teacher_style, null);
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.teacher_avatar);
			viewHolder.name = (TextView)convertView.findViewById(R.id.teacher_name);
			// Placeholder background set once per inflated view; the loaded avatar is drawn over
			// it.
			viewHolder.avatar.setBackgroundResource(R.drawable.teachers);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (TeacherViewHolder)convertView.getTag();
		}

		TeacherStyleResult.Teacher teacher = teachers.get(position);
		// A null teacher leaves the recycled row showing the previous teacher's avatar and name.
		if(teacher!=null) {
            AvatarLoader.displayAvatar(teacher.avatar, viewHolder.avatar, 0);
            // Concatenation turns a null name into the text "null" instead of throwing.
            viewHolder.name.setText(""+teacher.name);
        }
		return convertView;
	}

	private class TeacherViewHolder
	{
		ImageView avatar;
		TextView name;
	}
}
