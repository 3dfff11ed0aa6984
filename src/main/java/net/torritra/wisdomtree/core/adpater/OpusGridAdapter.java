package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.SchoolStudentOpusResult;

/**
 * Grid adapter that inflates one item view per position and keeps it instead of recycling
 * convertView, so a position's view is reused only while it stays in the cache.
 */
public class OpusGridAdapter extends BaseAdapter {
    private Context context;
    private int layoutRes;
    private List<SchoolStudentOpusResult.Opus> opuses;
    /**
     * positions and views are parallel lists: views.get(i) is the view built for positions.get(i),
     * so both must always be added to and removed from together.
     */
    List<Integer> positions = new ArrayList<Integer>();
    List<View> views = new ArrayList<View>();

    public OpusGridAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public void setOpuses(List<SchoolStudentOpusResult.Opus> opuses) {
        this.opuses = opuses;
        // Cached views belong to the old data, so they are dropped here; otherwise getView would
        // hand back stale images and names for reused positions.
        if (views.size() > 0) {
            views.clear();
            positions.clear();
        }
        notifyDataSetChanged();
    }

    public void removeOpus(int position) {
        // Returns early only when position is greater than the size; position equal to the size
        // still reaches remove.
        if (ListUtils.size(opuses) < position){
            return;
        }

        // Removing shifts every later item down by one, so all cached views are cleared, not just
        // the one at position.
        opuses.remove(position);
        if (views.size() > 0) {
            views.clear();
            positions.clear();
        }
        notifyDataSetChanged();
    }

    public void appendOpuses(List<SchoolStudentOpusResult.Opus> opuses) {
        // Cached views are kept here, since appending leaves the earlier positions' data
        // unchanged; this needs setOpuses to have been called first so opuses is not null.
        this.opuses.addAll(opuses);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(opuses);
    }

    @Override
    public Object getItem(int position) {
        return getOpus(position);
    }

    public SchoolStudentOpusResult.Opus getOpus(int position) {
        // Returns null past the end instead of throwing, but a negative position or a null list
        // still fails.
        return position >= opuses.size() ? null : opuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // Inflated item views are cached by position, at most 46 at a time
        if (!positions.contains(position)) {
            // With 46 entries cached, the oldest one is evicted before a new view is added,
            // keeping the cache at 46.
            if (positions.size() > 45) {
                positions.remove(0);
                views.remove(0);
            }
            view = View.inflate(context, layoutRes, null);

            ImageView opusIv = (ImageView) view.findViewById(R.id.opus);
            TextView authorName = (TextView) view.findViewById(R.id.opus_author);
            SchoolStudentOpusResult.Opus opus = opuses.get(position);
            // When pic or author is empty the fresh view keeps the layout's default image or text.
            if (!TextUtils.isEmpty(opus.pic)) {
                ImageLoaderUtil.displayImage(opusIv, opus.pic,
                        ImageOptionsFactory.getInstance().getDefaultBgOptions());
            }
            if (!TextUtils.isEmpty(opus.author)) {
                authorName.setText(opus.author);
            }

            positions.add(position);
            views.add(view);


        } else {
            // indexOf finds the same slot in views because both lists are kept in step.
            view = views.get(positions.indexOf(position));
        }


        return view;
    }

}
