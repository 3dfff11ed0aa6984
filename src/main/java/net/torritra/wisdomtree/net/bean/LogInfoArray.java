package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class LogInfoArray {
    /**
     * content is null until assigned.
     */
    public ArrayList<String> content;
}
