package net.torritra.wisdomtree.schoolmaster.workstate.bean;

public class CardWeatherRequest extends CardItemBaseRequest {
    /**
     * Can be filled from LocationCache.getCachedCity, which drops the "市" suffix and may return
     * null.
     */
    public String city;
}
