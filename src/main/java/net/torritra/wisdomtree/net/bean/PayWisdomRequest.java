package net.torritra.wisdomtree.net.bean;

public class PayWisdomRequest extends BaseRequest {

    /**
     * Defaults to 2 on every instance unless a caller overwrites it.
     */
    public int appType=2;
    public int type; // 1是照片打赏（老师，家长） ,2是秀场打赏（孩子，家长）
    public String id; // 照片id(老师和家长打赏) 秀场（孩子，家长）id
    public int wisdomQuantity; // 打赏人民币数
    public int userId; // 当前用户id
    public int childId; // 孩子id
}
