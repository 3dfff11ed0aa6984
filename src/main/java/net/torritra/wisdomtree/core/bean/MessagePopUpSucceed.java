package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Reports whether a popup was shown for informationId; whetherSuccess carries an integer flag.
 */
public class MessagePopUpSucceed extends BaseRequest {
    public long informationId;
    public int userId;
    public int clientType;
    public int whetherSuccess;
}
