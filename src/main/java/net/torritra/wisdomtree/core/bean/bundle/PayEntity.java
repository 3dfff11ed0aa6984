package net.torritra.wisdomtree.core.bean.bundle;

// 购买课程实体
public class PayEntity {
    public String price;

    public int productId;
    public int busiType;
}
