package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class EditMealRequest extends BaseRequest {

    public int user_id;
    public int class_id;
    public int school_id;
    public ArrayList<MealInfo> meals;

    public class MealInfo {
        public String name;

        /**
         * The no-argument constructor is kept next to the named one. Because MealInfo is an inner
         * class, creating one needs an EditMealRequest instance, as in request.new MealInfo(name).
         */
        public MealInfo() {

        }

        public MealInfo(String t) {
            name = t;
        }
    }
}
