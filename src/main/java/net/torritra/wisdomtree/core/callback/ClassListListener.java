package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.net.bean.ClassListResult;

public interface ClassListListener {

    /**
     * Called with the class list once it has loaded.
     */
    void onClassListLoaded(final ClassListResult classListResult);

}
