package net.torritra.wisdomtree.net.bean;

public class ChengweiRequest extends BaseRequest {
    /**
     * Identity code, -1 to 7.
     */
    public int type;//用户身份( -1:未激活 0:未定义 1:学校管理 2:独立管理 3:穹隆山 4:老人 5:老师 6:专家 7:其他人)
}
