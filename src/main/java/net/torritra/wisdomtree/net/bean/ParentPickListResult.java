package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ParentPickListResult extends BaseResult {

        public ArrayList<PickInfo> list;

        public class PickInfo{
            //模板id
            public  int id;
            public  String pic; //图片路径
            /**
             * isClick is local selection state.
             */
            public  boolean isClick; //是否选中状态
            public  int child_id; //宝宝id
            public String call; //宝宝亲属关系，妈妈，爸爸
            public int user_id;
        }
}
