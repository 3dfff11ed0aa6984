package net.torritra.wisdomtree.net.bean;

/**
 * 在不同区域设置学校是否可以显示会员学段/掌上亲子功能(ZoneName:accounts，返回data，对于不允许显示的改状态）
 * ZoneName:accounts 掌上亲子权限。0:不显示 1:显示
 */

public class ParentAndKidsServiceResult extends BaseResult {
    /**
     * data.status 0 hides the feature and 1 shows it.
     */
    public  Status data ;
    public class  Status{
        public int status;
    }
}
