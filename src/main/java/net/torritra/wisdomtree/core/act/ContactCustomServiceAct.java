/*
 * Adds an announcement list to the screen provided by BaseWebViewDetailAct and stretches the
 * content container when there are no announcements. Setup runs inside the onTapExit override,
 * after the base class's own onTapExit.
 */
package net.torritra.wisdomtree.core.act;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.AnnouncementAdapter;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;

public class ContactCustomServiceAct extends BaseWebViewDetailAct {

    private ListView listView;
    private AnnouncementAdapter adapter;
    private FrameLayout container;

    @Override
    public int getLayoutId() {
        return R.layout.act_contact_custom_service;
    }

    @Override
    protected void onTapExit() {
        super.onTapExit();
        listView = (ListView) findViewById(R.id.list);
        container = (FrameLayout) findViewById(R.id.container);
        adapter = new AnnouncementAdapter(context);
        listView.setAdapter(adapter);
        // Without announcements, let the container fill the space below the title bar
        if(AnnouncementManager.announcements != null && AnnouncementManager.announcements.size() == 0){
            // Posting delays the resize until baseLayout has been measured, since its measured
            // height can still be 0 during setup. For example, a 1920px layout and a 144px title
            // bar give the container 1776px. A null announcement list leaves the height alone.
            baseLayout.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.height = baseLayout.getMeasuredHeight() - titleBarHeight;
                    container.setLayoutParams(params);
                }
            });

        }
    }

    @Override
    public void onUrlStarted(String url) {

    }
}
