package net.torritra.wisdomtree.net.bean;

/**
 * Paged query for tabloid articles; the Javadoc below gives sample values for each field.
 */
public class SophTabloidRequest extends BaseRequest {


    /**
     * userId : 6633
     * type : 0
     * selectType : 1
     * typeCode : 0
     * pageNo : 0
     * maxResults : 100
     */

    public int userId;
    public int type;
    public long selectType;
    /**
     * A string here, unlike the numeric type and selectType fields beside it.
     */
    public String typeCode;
    public int tagCode; // 标签id
    public long typeLevelTwo;
    public int pageNo;
    /**
     * The sample request asks for up to 100 results per page.
     */
    public int maxResults;


}
