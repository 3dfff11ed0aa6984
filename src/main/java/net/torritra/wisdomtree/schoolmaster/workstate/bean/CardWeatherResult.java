package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CardWeatherResult extends BaseResultV2 {

    public WeatherData data;

    public static class WeatherData {
        /**
         * Every field is a String and is displayed without parsing.
         */
        public String icon;
        public String weather;
        public String temperature;
        public String currDate;
        public String welcome;
        public String week;
    }

}
