package net.torritra.wisdomtree.net.bean.yszb;

/**
 * descrip:支付方式
 */
public class PayWay {
    public String pay_name; //支付方式的名称
    /**
     * This holds an integer resource id, not a URL or a name.
     */
    public int pay_icon; //支付方式的图标id
    public int isSelected; //是否被选择
    public String pay_tag;//支付方式的类型标识

}
