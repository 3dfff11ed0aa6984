package net.torritra.wisdomtree.net.bean;

/**
 * praiseId shows whether the user has liked the post.
 */
public class SophTabloidCommentResult extends BaseResult{

    /**
     * id : 圈子ID
     */

    public int id;
    /**
     * contentUrl : string//内容url
     */

    public String contentUrl;
    /**
     * cover : www.baidu.com//封面图
     */

    public String cover;
    /**
     * praiseNum : 0//点赞数
     */

    public int praiseNum;
    /**
     * summary : string//摘要
     */

    public String summary;
    /**
     * praiseId : string //点赞状态ID
     */

    public String praiseId;
    /**
     * title : string//标题
     */

    public String title;
    /**
     * typeCode : 1//类型
     */

    public String typeCode;

    /**
     * commentNum and shareUrl are not documented by the API comments above.
     */
    public int commentNum;

    public String shareUrl;
}
