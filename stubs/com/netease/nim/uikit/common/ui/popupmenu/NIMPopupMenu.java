// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/**
 * 弹出菜单：显示 items（调用方持有这个列表，改了以后 notifyData），点一项回调 listener。
 */
public class NIMPopupMenu {

    private final Context context;
    private final List<PopupMenuItem> items;
    private final MenuItemClickListener listener;
    private PopupMenu popup;

    public NIMPopupMenu(Context context, List<PopupMenuItem> items, MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** 按 items 的当前内容重建菜单 */
    public void notifyData() {
        if (popup == null) {
            return;
        }
        Menu menu = popup.getMenu();
        menu.clear();
        for (int i = 0; i < items.size(); i++) {
            menu.add(Menu.NONE, i, i, items.get(i).getTitle());
        }
    }

    public void show(View anchor) {
        popup = new PopupMenu(context, anchor);
        notifyData();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (listener != null && item.getItemId() < items.size()) {
                    listener.onItemClick(items.get(item.getItemId()));
                }
                return true;
            }
        });
        popup.show();
    }

    public interface MenuItemClickListener {
        void onItemClick(PopupMenuItem item);
    }
}
