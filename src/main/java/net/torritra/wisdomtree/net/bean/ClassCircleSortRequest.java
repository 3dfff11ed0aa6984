package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ClassCircleSortRequest extends BaseRequest {

    public ArrayList<String> circleIds;
}
