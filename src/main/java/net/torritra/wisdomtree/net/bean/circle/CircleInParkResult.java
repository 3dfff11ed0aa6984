package net.torritra.wisdomtree.net.bean.circle;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * List of in-park content cards.
 */
public class CircleInParkResult extends BaseResultV2  {

    public List<CircleInPark> data;

    /**
     * The field is named funcPo, not funcPos as in the requests, so copy it across by hand.
     */
    public class CircleInPark {
        public String content;
        public String avatar;
        public int bizType;
        public int canNum;
        public int totalNum;
        public int userId;
        public int funcPo;
        public ButtonInfo button;
        public ToDetail toDetail;
        /**
         * The name is spelled enColse, and the field name must stay as it is to match the key.
         */
        public boolean enColse; //是否可关闭
    }

    /**
     * The action button on a card.
     */
    public class ButtonInfo {

        /**
         * 按钮的类型
         * 0-普通按钮，只进行跳转
         * 1-普通按钮，跳转并关闭入驻内容
         */
        public int type;
        public String buttonName;
        public String actionUrl;
        public String nativeType;
        public String nativeParam;
        public String actionParam;
        /**
         * jumpType chooses between actionUrl or actionParam and nativeType or nativeParam.
         */
        public int jumpType;

        /**
         * 备用字段1
         * 根据不同业务类型存储对应信息
         * 业务类型为 0 -- 积分
         */
        public String bak1;
        /**
         * Spare field. Its meaning depends on the business type, like bak1.
         */
        public String bak2;
    }

    /**
     * Where tapping the card body goes.
     */
    public class ToDetail {

        public String h5Url;
        public String h5Thumbnail;
        public String h5Title; //具体内容
        public String h5Param;
        public String nativeType;
        public String nativeParam;
        public int jumpType;
        public String bak1;  //第一个字段，有值时找布局用
        public String bak2;  //第二个字段，指业务类型。+积分跳转到签到，以此类推

    }
}
