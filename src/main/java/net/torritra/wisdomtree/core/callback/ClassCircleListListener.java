package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListResult;

public interface ClassCircleListListener {

    /**
     * Called with the class circle list once it has loaded.
     */
    void onClassCircleListLoaded(ClassCircleListResult classCircleListResult);

}
