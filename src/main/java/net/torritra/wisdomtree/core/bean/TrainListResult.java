package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

public class TrainListResult extends BaseResult {

    public TrainInfo data;

    /**
     * Inner holder of the list; shoolList keeps that spelling because it must match the response
     * key.
     */
    public static class TrainInfo {
        public ArrayList<MyTrain> shoolList;

        /**
         * Serializable; as a static nested class its instance carries no enclosing TrainInfo.
         */
        public static class MyTrain implements Serializable {
            public int id;
            public String orderId;
            public String title;
            public String videoPrice;
            public String videoPhotoUrl;
            public String albumNumber;
            public int enrollNum;
            public int payType;
            public String payUrl;
            public int isfree;
            public int isvideo;
        }
    }
}
