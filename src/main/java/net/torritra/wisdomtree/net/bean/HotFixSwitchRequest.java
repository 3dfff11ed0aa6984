package net.torritra.wisdomtree.net.bean;

/**
 * Hot-fix switch request. app_type takes the values 1 to 4, as the note lists.
 */
public class HotFixSwitchRequest extends BaseRequest {

    public int app_type; //1-园长版, 2-亲友版, 3-全面发现版, 4-11分钟体验版
}
