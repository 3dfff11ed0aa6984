package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class SaveDishRequest extends BaseRequest {
    public int school_id;
    public int class_id;
    public int user_id;
    public ArrayList<SaveDishInfo> dishs;

    public class SaveDishInfo {
        public String pics;
        public String name;
        /**
         * quantity is a string code from 0 to 3.
         */
        public String quantity; //0 微量、1 少量、2适量、3过量
    }

}
