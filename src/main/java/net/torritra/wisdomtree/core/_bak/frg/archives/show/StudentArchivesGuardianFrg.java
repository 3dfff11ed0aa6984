package net.torritra.wisdomtree.core._bak.frg.archives.show;

import android.content.Context;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.net.ApiUrls;

/**
 * Tab page that loads the guardian archive; its edit action only logs, and logs an error when the
 * list adapter was never created.
 */
public class StudentArchivesGuardianFrg extends StudentArchivesFrg {

    private static final String TAG = StudentArchivesGuardianFrg.class.getSimpleName();

    @Override
    public String getArchivesType() {
        return ApiUrls.ARCHIVES_GUARDIAN;
    }

    @Override
    public void editArchives(Context context) {
        LogUtils2.info(true, TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (adapter == null) {
            LogUtils2.error(true, TAG, ">>>>>edit archives,but adapter is null>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        }
    }
}
