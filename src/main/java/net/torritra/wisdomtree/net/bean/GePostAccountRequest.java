package net.torritra.wisdomtree.net.bean;

/**
 * Account binding request. Which string fields are required depends on financeType, as the notes
 * say.
 */
public class GePostAccountRequest extends BaseRequest{

    public int schoolId;
    public int userId;
    public int financeType;
    public String mobile;  //手机账户必输，不为空
    public String financeAccount; //手机账户必输，不为空
    public String bankCard; //银行卡账户必输，不为空
    public String name; //银行卡账户时必须，不为空
    public String code;//手机账户时或银行卡验证时需要短信验证码，其他可不传，不为空

    /**
     * idCard has no note saying when it is required.
     */
    public String idCard;





}
