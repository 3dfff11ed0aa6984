package net.torritra.wisdomtree.core.callback;

import android.widget.ImageView;

import net.torritra.wisdomtree.core.view.AvatarView;

public interface AvatarViewHolder {


    /**
     * Gives access to the avatar and background views so callers can style them.
     */
    void setAvatarVisible(boolean visible);

    ImageView getBackgroudIV();

    AvatarView getUser_avatar();


}
