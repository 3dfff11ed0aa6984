/*
 * Builds a simple list dialog for the edit screen. showPanel reads filter paths or music items
 * from the EffectModel and puts a "none" row first. A tap wraps the row's kind, index, label and
 * path in an EffectChange for the EffectListener. setModel must be called first or showPanel does
 * nothing, and the listener is read only at tap time, so it may be set after the dialog opens.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import net.torritra.qupai.sdk.editvideo.effects.audiomix.music.MusicItem;

import java.util.List;

/**
 * 编辑页的滤镜和配乐面板：showPanel(0) 列出滤镜，showPanel(1) 列出配乐（第一项为无），
 * 选中后把效果交给 EffectListener。
 */
public class EffectController {
    private Activity activity;
    private EffectModel model;
    private EffectListener listener;

    public EffectController(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
    }

    public void setModel(EffectModel model) {
        this.model = model;
    }

    public void setListener(EffectListener listener) {
        this.listener = listener;
    }

    public void showPanel(int type) {
        if (model == null) {
            return;
        }
        final EffectKind kind;
        final String[] names;
        final String[] paths;
        if (type == 0) {
            List<String> filters = model.getFilterPaths(activity);
            kind = EffectKind.FILTER_EFFECT;
            // The arrays are one longer than the source list, so row 0 can be "none" and source
            // item i sits at i + 1; paths[0] stays null.
            names = new String[filters.size() + 1];
            paths = new String[filters.size() + 1];
            names[0] = "无";
            for (int i = 0; i < filters.size(); i++) {
                // Filter rows are labelled with the last path segment; for example, a path ending
                // in /filters/abc shows as abc.
                names[i + 1] = EffectModel.nameOf(filters.get(i));
                paths[i + 1] = filters.get(i);
            }
        } else if (type == 1) {
            List<MusicItem> musics = model.getMusicList(activity);
            kind = EffectKind.AUDIO_MIX;
            names = new String[musics.size() + 1];
            paths = new String[musics.size() + 1];
            names[0] = "无";
            for (int i = 0; i < musics.size(); i++) {
                names[i + 1] = musics.get(i).title;
                paths[i + 1] = musics.get(i).audioPath;
            }
        } else {
            return;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener == null) {
                    return;
                }
                // reuse and weight are left at false and 0 here.
                EffectChange change = new EffectChange();
                change.kind = kind;
                change.id = which;
                change.name = names[which];
                change.setPath(paths[which]);
                listener.onEffectChanged(change);
            }
        }).show();
    }
}
