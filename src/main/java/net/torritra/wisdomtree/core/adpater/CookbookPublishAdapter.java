package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.PublishUtils;

/**
 * List of pending cookbook publishes, each row showing its meals, pictures, visibility range and
 * upload state with delete and retry actions.
 */
public class CookbookPublishAdapter extends BaseListAdapter<WeiboPublishLocalBean> {
    /**
     * Kept so updateProgress can reach on-screen rows without rebinding the whole list.
     */
    private ListView listView;

    public CookbookPublishAdapter(Context context, ListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_publish_cookbook, null);
            viewHolder = new ViewHolder();
            viewHolder.mealList = convertView.findViewById(R.id.cook_meal);
            viewHolder.picGridView = convertView.findViewById(R.id.cook_meal_pic_gv);
            viewHolder.rangeView = convertView.findViewById(R.id.cook_view_range);
            viewHolder.stateView = convertView.findViewById(R.id.tv_publish_state);
            viewHolder.progressBar = convertView.findViewById(R.id.pb_publish_progressbar);
            viewHolder.stateLayout = convertView.findViewById(R.id.ll_publish_state_layout);
            viewHolder.failLayout = convertView.findViewById(R.id.ll_publish_fail_layout);
            viewHolder.deleteView = convertView.findViewById(R.id.tv_publish_delete);
            viewHolder.retryView = convertView.findViewById(R.id.tv_publish_retry);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WeiboPublishLocalBean item = getItem(position);

        // A new meal adapter is built on every bind, so recycled rows never show another item's
        // meals.
        RecipeMealAdapter adapter = new RecipeMealAdapter(context);
        adapter.addMeals(item.recipe);
        viewHolder.mealList.setAdapter(adapter);

        viewHolder.rangeView.setText(item.range);

        updateState(viewHolder, position);

        viewHolder.deleteView.setTag(position);
        viewHolder.retryView.setTag(position);

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tag at click time because recycled views carry the
                // tag of the row they currently show, not the one captured when the listener was
                // first set.
                final int position = (int) v.getTag();
                final YesNoDialogV2 yesNoDialogV2 = YesNoDialogV2.newInstance(context.getString(R.string.publish_delete_title), context.getString(R.string.publish_delete_tips), new StateListener() {
                    @Override
                    public void onShow() {
                        // The delete runs when the dialog's StateListener reports onShow.
                        handleAction(position, PublishUtils.PublishListener.PublishEvent.DELETE);
                    }

                    @Override
                    public void onHide() {

                    }
                });
                yesNoDialogV2.showDialog(((BaseFragAct) context).getSupportFragmentManager(), "delete_publish_gw_dialog");
            }
        });

        viewHolder.retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                handleAction(position, PublishUtils.PublishListener.PublishEvent.RETRY);
            }
        });

        bindPictures(convertView, item);
        return convertView;
    }

    public void bindPictures(View convertView, WeiboPublishLocalBean item) {
        InternalGridView pic_gv = convertView.findViewById(R.id.cook_meal_pic_gv);
        if (pic_gv != null) {
            ArrayList<PictureBean> pictures = toPictureBeans(item.localPicPaths);
            // The grid adapter is created once per row view and reused on recycling, with only its
            // picture list swapped.
            if (pic_gv.getAdapter() == null) {
                pic_gv.setAdapter(new PictureGridAdapter(context, pictures, 1));
            } else {
                ((PictureGridAdapter) pic_gv.getAdapter()).setPictures(pictures);
                ((PictureGridAdapter) pic_gv.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    public ArrayList<PictureBean> toPictureBeans(ArrayList<String> picPaths) {
        ArrayList<PictureBean> pictures = new ArrayList<PictureBean>();
        // ListUtils.size is used so that a null path list yields an empty result instead of a loop
        // over null.
        int len = ListUtils.size(picPaths);
        for (int i = 0; i < len; i++) {
            PictureBean pic = new PictureBean();
            String url = picPaths.get(i);
            // Any path starting with "http" counts as remote; the "https" check is already covered
            // by the first test.
            pic.islocal = !(url.startsWith("http") || url.startsWith("https"));
            if(pic.islocal) {
                // For local files a cached copy is preferred as the thumbnail, falling back to the
                // raw path when the cache lookup returns an empty value.
                String cache_url = ImageUtils.getCachedPath(context, url);
                if (!TextUtils.isEmpty(cache_url)) {
                    pic.thumb_pic = cache_url;
                } else {
                    pic.thumb_pic = url;
                }
            }else{
                pic.thumb_pic = url;
            }
            pictures.add(pic);
        }
        return pictures;
    }

    class ViewHolder {
        ListView mealList;
        InternalGridView picGridView;
        TextView rangeView;
        TextView stateView;
        ProgressBar progressBar;
        View stateLayout;
        View failLayout;
        TextView deleteView;
        TextView retryView;
    }

    public void updateState(ViewHolder viewHolder, int position) {
        WeiboPublishLocalBean item = getItem(position);
        // Progress is cleared on every bind; live values only arrive later through updateProgress.
        viewHolder.progressBar.setProgress(0);
        // Any state other than FAIL, including SUC, shows the progress layout; only CREATE and
        // INPROGRESS set the label, so other states keep the text of the recycled view.
        if (item.state != WeiboPublishLocalBean.PushlishState.FAIL) {
            viewHolder.failLayout.setVisibility(View.GONE);
            viewHolder.stateLayout.setVisibility(View.VISIBLE);
            if (item.state == WeiboPublishLocalBean.PushlishState.CREATE) {
                viewHolder.stateView.setText(R.string.publish_create);
            } else if (item.state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                viewHolder.stateView.setText(R.string.publish_inprogress);
            }
        } else {
            viewHolder.failLayout.setVisibility(View.VISIBLE);
            viewHolder.stateLayout.setVisibility(View.GONE);
        }
    }

    public void handleAction(int position, PublishUtils.PublishListener.PublishEvent event) {
        WeiboPublishLocalBean bean = getItem(position);
        if (event == PublishUtils.PublishListener.PublishEvent.DELETE) {
            PublishUtils.getInstance().deleteBean(bean);
        } else if (event == PublishUtils.PublishListener.PublishEvent.RETRY) {
            // The state is reset to CREATE before the bean is handed back to PublishUtils, so the
            // row reads as newly queued.
            bean.state = WeiboPublishLocalBean.PushlishState.CREATE;
            PublishUtils.getInstance().retryBean(bean);
            PublishUtils.getInstance().enqueue(bean);
        }
    }

    public void updateProgress(int position, WeiboPublishLocalBean.PushlishState state, int progress) {
        // Any failure while touching the row views, such as a position that no longer matches an
        // item, is printed and swallowed so a progress callback never throws.
        try {
            // A successful publish removes the row instead of showing a final state.
            if (state == WeiboPublishLocalBean.PushlishState.SUC) {
                removeItem(position);
            } else {
                // Only rows currently on screen are updated in place
                final int start = listView.getFirstVisiblePosition();
                // The offset is the adapter position minus the first visible position, which is
                // the child index when non-negative. Example: first visible 3, position 5 gives
                // child 2; a row scrolled above the top gives a negative offset and is skipped,
                // and a row below the bottom gives a null child and is skipped.
                int off_bottom = position - start;
                if (off_bottom >= 0) {
                    View v = listView.getChildAt(off_bottom);
                    if (v != null) {
                        TextView stateView = v.findViewById(R.id.tv_publish_state);
                        ProgressBar progressBar = v.findViewById(R.id.pb_publish_progressbar);
                        View stateLayout = v.findViewById(R.id.ll_publish_state_layout);
                        View failLayout = v.findViewById(R.id.ll_publish_fail_layout);
                        if (state == WeiboPublishLocalBean.PushlishState.CREATE) {
                            stateLayout.setVisibility(View.VISIBLE);
                            failLayout.setVisibility(View.GONE);
                            stateView.setText(R.string.publish_create);
                            progressBar.setProgress(progress);
                        } else if (state == WeiboPublishLocalBean.PushlishState.INPROGRESS) {
                            // The state layout is made visible again only if it was hidden, so a
                            // row last shown as failed switches back to the progress display.
                            if (stateLayout.getVisibility() != View.GONE) {
                            } else {
                                stateLayout.setVisibility(View.VISIBLE);
                                failLayout.setVisibility(View.GONE);
                            }
                            stateView.setText(R.string.publish_inprogress);
                            progressBar.setProgress(progress);
                        } else if (state == WeiboPublishLocalBean.PushlishState.FAIL) {
                            stateLayout.setVisibility(View.GONE);
                            failLayout.setVisibility(View.VISIBLE);
                            progressBar.setProgress(0);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
