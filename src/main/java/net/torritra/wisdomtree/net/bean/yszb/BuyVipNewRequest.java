package net.torritra.wisdomtree.net.bean.yszb;

/**
 * Each subclass inherits appinfo, so ids appear both in appinfo and in these flat fields; the two
 * are filled separately.
 */
public class BuyVipNewRequest extends BaseYszbRequest {
    public String applePayKey;
    public int childId;
    public String childName;
    public int classId;
    public String className;
    public int payTempletId;
    public String payWay;
    /**
     * Uses the same numbering as platformType in PayRecodeDetailResult.
     */
    public int platformType;  //platformType ------------1:家长app;2:老师app;3:web后台,4:教育局后台,5:支付宝小程序,6:微信小程序
    public int schoolId;
    public String schoolName;
    public int templateType;
    public String userAccount;
    public int userId;
    public String userName;
}
