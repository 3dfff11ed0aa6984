package net.torritra.wisdomtree.schoolmaster.common;

import net.torritra.wisdomtree.net.ApiUrls;

public class CircleUrls {

    /**
     * Every URL below is built from this prefix once, when the class loads, so it reads
     * ApiUrls.apiHost only at that moment.
     */
    private static String circleBaseUrl = ApiUrls.apiHost + "circle_v7/";

    /**
     * The monitor and keyword endpoints all sit under the same article path on the circle service.
     */
    public static final String monitorListUrl = circleBaseUrl + "article/monitor/list";

    public static final String monitorPushUrl = circleBaseUrl + "article/monitor/push";

    public static final String monitorUnmonitoredUrl = circleBaseUrl + "article/monitor/unmonitored";

    public static final String keywordsListUrl = circleBaseUrl + "article/keywords/list";

    public static final String keywordsAddUrl = circleBaseUrl + "article/keywords/add";

    public static final String keywordsDeleteUrl = circleBaseUrl + "article/keywords/delete";

}
