package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Response bean for one fee item's payment detail; the payload sits in data, which is null when
 * the response omits it.
 */
public class MasterPayDetailResult extends BaseFinanceResult {

    public MasterPayDetailBase data;

    /**
     * Money totals are strings, so they are shown as the server formats them and are never summed
     * on the client.
     */
    public class MasterPayDetailBase {
        public int classId;
        public String className;
        public int templateId;	//模板id
        public String name;		//收费项目名称
        public int totalNumber;	//总数
        public int onlineNumber;	//缴费人数
        public String onlineMoney;//已缴费
        public int offlineNumber;	//未缴费人数
        public String offlineMoney;//未缴费
        public String totalMoney;//总金额
        public ArrayList<MasterPayDetailItem> feeList;	//宝贝列表
    }

    /**
     * One child's row in the fee list; payStatus and payMode are separate codes and are not
     * interchangeable.
     */
    public class MasterPayDetailItem {
        public int babyId;		//宝贝id
        public String babyName;	//宝贝姓名
        public int classId;		//班级id
        public String className;//班级名称
        public int payStatus;//状态： 1:线上缴费 2未缴费 20：线下缴费
        public int payMode;	//缴费方式 1:线上   2:线下
        public  String money;//收费金额/宝贝（详情）
        public ArrayList<MasterPayItem> items;
        public int feeId;//收费项目id（详情）

    }

    /**
     * A single charge line within one child's fee; money is kept as a string.
     */
    public  class  MasterPayItem{
        public  String money;
        public  String name;
    }

}
