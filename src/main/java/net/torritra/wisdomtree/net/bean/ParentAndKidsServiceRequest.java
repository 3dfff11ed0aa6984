package net.torritra.wisdomtree.net.bean;

/**
 * "context": {
 * "zoneName": "modules",
 * "platformName": "ios",
 * "roleId": 3
 * },
 * "data": {
 * "school_id": 5499133188435456
 * }
 */

public class ParentAndKidsServiceRequest extends BaseRequest{
    //学校 id
    public int schoolId ;

}
