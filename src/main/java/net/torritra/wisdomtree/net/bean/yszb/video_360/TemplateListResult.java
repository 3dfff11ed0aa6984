package net.torritra.wisdomtree.net.bean.yszb.video_360;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 权限管理-模板列表
 */

public class TemplateListResult extends BaseResultV2 {

    /**
     * Null when the response carries no data object, so check it before reading the template list.
     */
    public Template data;


    /**
     * Non-static inner class, so an instance needs an enclosing TemplateListResult; JSON parsers
     * that build inner classes supply it.
     */
    public class Template {
        public List<TemplateList> templetList;

    }

    /**
     * One purchasable or built-in template; only the code values listed on its fields are used.
     */
    public class TemplateList {
        public int templateType;//0内置模板 1自定义模板
        public String title;
        public int buyNum;//已买份数
        public int discountNum;//优惠总份数
        public String payAmount;//购买需要支付的钱
        public int isCheck;//模板是否选中,0未选中 1已选中
        public int templetId;//模板id
    }
}
