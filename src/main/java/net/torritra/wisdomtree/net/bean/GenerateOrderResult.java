package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Order result. pay_money is a double, while gold is a whole count.
 */
public class GenerateOrderResult extends BaseResult implements Serializable {
    public String out_trade_no;
    public String return_page;
    public String title;
    public String upper_title;
    public String return_url;
    public int pay_type;
    public int gold;
    public double pay_money;
}
