package net.torritra.wisdomtree.net.bean;

/**
 * 第三方培训页面统一验证-1.2.3接口
 */

public class TrainingAuthRequest extends BaseRequest {

    /**
     * userId : 1234
     * schoolId : 1080
     * clientType : 2
     * wisId : 2
     */

    public int userId;
    public int schoolId;
    /**
     * 1 is the parent app, 2 the education bureau and 3 the teacher app.
     */
    public int clientType; //1：家长APP、2：教育局、3：老师APP
    public int wisId;

}
