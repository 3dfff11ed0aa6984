package com.netease.nim.uikit.business.session.viewholder;

import com.torritra.wangyilibrary.R;
import com.torritra.wangyilibrary.extension.GIFAttachment;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows a GIF attachment in the praise layout, with transparent bubbles on both sides.
 */
public class MsgViewHolderGif extends MsgViewHolderBase {

    private GifImageView gif1;

    public MsgViewHolderGif(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_praise;
    }

    @Override
    protected void inflateContentView() {
        gif1 = findViewById(R.id.gif1);
    }

    @Override
    protected int leftBackground() {
        return context.getResources().getColor(R.color.transparent);
    }

    @Override
    protected int rightBackground() {
        return context.getResources().getColor(R.color.transparent);
    }

    /**
     * When the attachment is null, the resource id is -1, or GifDrawable throws IOException,
     * nothing is set on gif1.
     */
    @Override
    protected void bindContentView() {
        GIFAttachment gifAttachment = (GIFAttachment) message.getAttachment();
        if (gifAttachment != null) {
            // The GIF type and resource position pick the drawable; -1 is treated as no resource.
            int resId = gifAttachment.getGIFResourceId(gifAttachment.getGif_type(), gifAttachment.getResources_position());
            if (resId != -1) {
                try {
                    GifDrawable gifDrawable = new GifDrawable(context.getResources(), resId);
                    gif1.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
