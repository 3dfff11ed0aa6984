package net.torritra.wisdomtree.net.bean;

/**
 * 查询教师删除包机权限
 */
public class IsRollMachineResult extends BaseResultV2 {

    public IsRollMachineData data;

    public class IsRollMachineData {
        /**
         * exist is read only through data, which may be null.
         */
        public boolean exist;


    }

}
