package net.torritra.wisdomtree.core.attendance.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * A list of strings for a filter popup that reports the tapped position and its text.
 */
public class ViewMiddle extends RelativeLayout{

	private Context context;
	private OnSelectListener selectListener;
	private ListView listView;
	private FilterAdapter adapter;
	private List<String> items;
	public ViewMiddle(Context context) {
		super(context);
		this.context = context;
	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Content is inflated only here, and each call inflates the layout into this view again, so it
	 * is meant to be called once.
	 */
	public void setItems(List<String> items) {
		this.items = items;
		init(context);
	}

	private void init(final Context context) {
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pop_attendance_listview, this, true);
        listView = (ListView) findViewById(R.id.listView);
        // bgDrawableId is taken but not stored or used by the adapter.
        adapter = new FilterAdapter(context, items, R.drawable.icon_list_filter_checked);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemClick(View v, int position) {
				if(selectListener != null){
					// The position maps into the same list handed to the adapter, so name and
					// index match.
					selectListener.onSelect(position, items.get(position));
				}
			}
		});
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}
	public interface OnSelectListener {
		void onSelect(int position, String name);
	}
	class FilterAdapter extends ArrayAdapter<String>{
		private Context context;
		private LayoutInflater inflater;
		private List<String> items;
		private OnClickListener clickListener;
		private ItemClickListener itemClickListener;
		
		public FilterAdapter(Context context, List<String> items,int bgDrawableId){
			// The resource id 0 does nothing, because getView inflates its own row layout.
			super(context,0,items);
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			initClickListener();
		}
		
		private void initClickListener() {
			// One listener is shared by all rows; the tapped row is found from its view tag.
			clickListener = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FilterViewHolder holder = (FilterViewHolder) v.getTag();
					if (itemClickListener != null) {
						// holder.position is updated in getView, so a recycled row reports the
						// item it shows now.
						itemClickListener.onItemClick(v, holder.position);
				    }
				}
			};
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FilterViewHolder holder;
			if(convertView == null){
				convertView = inflater.inflate(R.layout.attendance_pop_view_item_layout, null);
				holder = new FilterViewHolder(convertView);
				convertView.setTag(holder);
			}else{
				holder = (FilterViewHolder) convertView.getTag();
			}
			
			String name = items.get(position);
			holder.nameText.setText(name);
			// Stored so the shared click listener can tell which item the view shows.
			holder.position = position;
			convertView.setOnClickListener(clickListener);
			return convertView;
		}
		
		public void setOnItemClickListener(ItemClickListener listener) {
			itemClickListener = listener;
	    }
	}
	class FilterViewHolder{
		public TextView nameText;
		public int position;
		
		public FilterViewHolder(View convertView){
			nameText = (TextView) convertView.findViewById(R.id.choose_name);
		}
	}
	public interface ItemClickListener{
		void onItemClick(View v, int position);
	}
}
