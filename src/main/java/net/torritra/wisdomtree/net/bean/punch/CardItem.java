package net.torritra.wisdomtree.net.bean.punch;

/**
 * Card record shared by the bind, list and loss/recover results.
 */
public class CardItem {
    public String bindTime;
    public String cardNo;
    public int cardStatus;
    public String operateTime;
    public String personName;
    public String operatorName;
    public String className;
    public String schoolName;
    public int unbindEnable;
    public int schoolId;
    /**
     * Defaults to 1 when the response gives no medium.
     */
    public int cardMedium = 1;
}
