package net.torritra.wisdomtree.core.callback;

import java.util.List;

import net.torritra.wisdomtree.net.bean.oa.ArchivesResult;

/**
 * @desp 档案列表加载完毕返回
 */
public interface ArchivesListener {

    /**
     * The type tells which kind of archives the results belong to.
     */
    void onArchivesLoaded(List<ArchivesResult.Result> results, int type);

}
