package net.torritra.wisdomtree.core.im.bean;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for adding or removing members of an IM group; the entries of list are the members
 * affected.
 */
public class AddOrDelPersonRequest extends BaseRequest {
    /*
     * im 群id
     */
    public String tid;
    public int type;
    /*
     * 添加，删除群人员时必要对象
     * */
    public List<Person> list = new ArrayList<>();

    public static class Person {
        public String accId;
        public String userName;
        public int userId;
    }
}
