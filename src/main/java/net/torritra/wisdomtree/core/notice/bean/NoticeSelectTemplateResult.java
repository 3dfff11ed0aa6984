/*
 * Result bean whose data is a bare list of template categories, each holding a name and an icon
 * string.
 */
package net.torritra.wisdomtree.core.notice.bean;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 公告模板的分类
 */
public class NoticeSelectTemplateResult extends BaseResultV2 {
    public List<ModuleVo> data;

    public static class ModuleVo implements Serializable {
        public String name;
        public String icon;
    }
}
