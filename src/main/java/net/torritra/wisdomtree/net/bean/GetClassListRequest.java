package net.torritra.wisdomtree.net.bean;

/**
 * Class list request for a user, a main_type and a school.
 */
public class GetClassListRequest extends BaseRequest {

    public int user_id;
    public int main_type;
    public int schoolId;

}
