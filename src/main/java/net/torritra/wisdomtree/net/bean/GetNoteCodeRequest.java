package net.torritra.wisdomtree.net.bean;

/**
 * SMS code request. Type 1 is the fund-custody account code.
 */
public class GetNoteCodeRequest extends BaseRequest{

    public String mobile;
    public int type;// 1 资金托管账户验证码
    public int schoolId;
}
