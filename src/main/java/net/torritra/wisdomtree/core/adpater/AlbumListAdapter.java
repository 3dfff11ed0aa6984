package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.CategoryBean;

/**
 * Adapter for learning albums, showing each album's name, date, description and cover image.
 */
public class AlbumListAdapter extends BaseAdapter {

	private static final String TAG = AlbumListAdapter.class.getSimpleName();
	private Context context;
	private List<CategoryBean> albums;

	public AlbumListAdapter(Context context) {
		this.context = context;
	}

	public void setAlbums(List<CategoryBean> albums) {
		// Does not notify the view. Callers must refresh after replacing the list.
		this.albums = albums;
	}

	public List<CategoryBean> getAlbums() {
		return albums;
	}

	@Override
	public int getCount() {
		// The list calls getCount on every layout pass, so this logs very often.
		LogUtils2.info(true, TAG, ">>>>>>>>>>>>>>>>>>>>>>getCount()");
		return (null == albums || albums.size() < 1) ? 0
				: albums.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the album. Callers that need the bean must read
		// getAlbums().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AlbumHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_learning_list, null);
			holder = new AlbumHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.learning_album_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.learning_album_date);
			holder.introView = (TextView) convertView.findViewById(R.id.learning_album_intro);
			holder.coverView = (ImageView) convertView.findViewById(R.id.learning_album_img);
			
			convertView.setTag(holder);
		} else {
			holder = (AlbumHolder) convertView.getTag();
		}
		// Binding is skipped when position lies beyond the current list or the entry is null,
		// leaving the row's earlier content.
		if (null != albums && albums.size() >= 1
				&& albums.size() > position) {
			CategoryBean albumBean = albums.get(position);
			if (null != albumBean) {
				holder.nameView.setText(albumBean.cat_name);
				holder.dateView.setText(albumBean.add_time);
				holder.introView.setText(albumBean.cat_desc);
				// learning_default_img is the placeholder shown while loading or when the cover
				// cannot be loaded.
				ImageLoaderUtil.displayImage(holder.coverView, albumBean.cat_img, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.learning_default_img));
			}
		}
		return convertView;
	}

	private class AlbumHolder {
		private TextView nameView;
		private TextView dateView;
		private TextView introView;
		private ImageView coverView;
	}
}
