package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.generalparent.circle.CircleLikeAdapter;

/**
 * 通知-点赞 适配器
 */
public class LikeAdapter extends BaseListAdapter {

    private ArrayList<NoticeDetailCommenLikeResult.DetailCommentLike> likes = new ArrayList<>();

    public LikeAdapter(Context context) {
        super(context);
        // likes shares the base adapter's item list, so the base class's setters feed this
        // adapter.
        likes = getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CircleLikeAdapter.LikeHolder holder;
        if (convertView == null) {
            // The row reuses the circle like layout and LikeHolder, so their view ids have to
            // match.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_circle_detail_like, null);
            holder = new CircleLikeAdapter.LikeHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CircleLikeAdapter.LikeHolder) convertView.getTag();
        }
        NoticeDetailCommenLikeResult.DetailCommentLike like = likes.get(position);

        // 头像
        loadAvatar(holder, like);
        // 姓名
        holder.nameView.setText(like.userName);
        // 分割线
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 加载头像
     *
     * @param holder
     * @param like
     */
    private void loadAvatar(CircleLikeAdapter.LikeHolder holder,
                            NoticeDetailCommenLikeResult.DetailCommentLike like) {
        if (holder.avatarView != null) {
            int defRes = R.drawable.icon_default_man_head;//默认为男头像
            String avatar = "";
            // 设置头像
            if (null != like) {
                avatar = like.avatar;
                // The same default avatar rule as in CommentAdapter applies: for types 2 and 3,
                // sex 2 is female; for type 1, sex 1 is male; otherwise male.
                if (like.type == 2 || like.type == 3) {
                    defRes = (like.sex == 2) ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (like.type == 1) {
                    defRes = (like.sex == 1) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
            }
            // The default resource is used when the avatar is missing or fails to load.
            AvatarLoader.displayAvatar(avatar, holder.avatarView, defRes);
        }
    }
}
