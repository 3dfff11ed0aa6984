package net.torritra.wisdomtree.core.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.CircleV7Article.Admodel;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult.AdsInfo;

/**
 * Converts between the banner ad bean AdsInfo and the circle feed bean CircleV7Article, in both
 * directions.
 */
public class AdArticleConverter {

    private static AdArticleConverter instance = null;

    /**
     * Lazy creation with no locking; two threads calling this at the same moment may each build an
     * instance.
     */
    public static AdArticleConverter getInstance() {
        if (instance == null) {
            instance = new AdArticleConverter();
        }
        return instance;
    }

    /**
     * Returns null when adInfo is null or has no pictures. Otherwise it returns one article
     * holding one Admodel per picture, with every Admodel sharing the same per-ad fields.
     */
    public CircleV7Article toCircleArticle(AdsInfo adInfo) {
        CircleV7Article result = null;
        ArrayList<CircleV7Article.Admodel> list = new ArrayList<>();
        if (adInfo != null) {
            if (adInfo.picture != null && adInfo.picture.length > 0) {
                result = new CircleV7Article();
                result.order = adInfo.sort;
                // An empty or missing method falls back to "GET". The reverse converters apply the
                // same default.
                result.http_method = TextUtils.isEmpty(adInfo.httpMethod) ? "GET" : adInfo.httpMethod;
                result.is_essence = adInfo.isEssence;
                // The circle and topic fields are copied only when isEssence is 4. For other
                // values those fields keep the article's defaults.
                if (adInfo.isEssence == 4) {
                    result.id = adInfo.circleId;
                    result.desc = adInfo.circleName;
                    result.circle_name = adInfo.circleName;
                    result.pic = adInfo.picture[0];
                    result.can_join = adInfo.canJoin;
                    // Integer.parseInt throws NumberFormatException on a non-numeric topicId, and
                    // only an empty or null one maps to 0.
                    result.topicId = TextUtils.isEmpty(adInfo.topicId) ? 0 : Integer.parseInt(adInfo.topicId);
                    result.topicCircleVo = CircleV7Article.TopicInfo.newInstance(adInfo.circleId,
                            adInfo.desc,
                            adInfo.keyWord,
                            TextUtils.isEmpty(adInfo.topicId) ? 0 : Integer.parseInt(adInfo.topicId),
                            adInfo.circleType, adInfo.canJoin);
                    result.join_num = adInfo.joinNum;
                }
                result.adType = adInfo.adType;
                result.avatar = adInfo.avatar;
                result.title = adInfo.title;
                result.deepLink = adInfo.deepLink;
                result.dptrackers = adInfo.dptrackers;
                result.linkTitle = adInfo.linkTitle;
                result.jumpType = adInfo.jumpType;
                result.closeCallBack = adInfo.closeCallback;
                result.extra = adInfo.extra;
                result.instructions = adInfo.desc;
                result.isRepairExposure = adInfo.isRepairExposure;
                result.repairExposureInterval = adInfo.repairExposureInterval;
                result.isRepairClick = adInfo.isRepairClick;
                result.repairClickInterval = adInfo.repairClickInterval;
                result.isSystemExposure = adInfo.isSystemExposure;
                result.fromPage = adInfo.fromPage;
                result.appName = adInfo.appName;
                result.downloadCallback = adInfo.downloadCallback;
                result.downloadLink = adInfo.downloadLink;
                Log.i("downlinkxx", "downloadLink:" + adInfo.downloadLink);
                result.strClickid = adInfo.strClickid;
                result.strDimension = adInfo.strDimension;
                result.downloadExtend = adInfo.downloadExtend;
                result.xcxContent = adInfo.xcxContent;
                for (int i = 0; i < adInfo.picture.length; i++) {
                    CircleV7Article circleModel = new CircleV7Article();
                    // Admodel is an inner class, so it needs an enclosing CircleV7Article. The
                    // throwaway circleModel serves only that purpose.
                    Admodel model = circleModel.new Admodel();
                    model.id = adInfo.adSign;
                    model.picture = adInfo.picture[i];
                    model.picWidth = adInfo.picWidth;
                    model.picHeight = adInfo.picHeight;
                    model.link = adInfo.link;
                    model.keyWord = adInfo.keyWord;
                    model.point = adInfo.point;
                    model.ownercode = adInfo.apiCode;
                    model.countType = adInfo.countType;
                    model.videoFlag = adInfo.videoFlag;
                    model.picRatio=adInfo.picRatio;
                    model.videoPath=adInfo.videoPath;
                    model.linkNative=adInfo.linkNative;
                    model.isZhhArticle = adInfo.isZhhArticle;
                    model.commentType=adInfo.commentType;
                    // Each tracking array is wrapped under key 0. A null array stays null.
                    model.exposure = toPictureMap(adInfo.exposure);
                    model.click_callback = toPictureMap(adInfo.clickCallback);
                    model.playCallback = toPictureMap(adInfo.playCallback);
                    model.playExtend = adInfo.playExtend;
                    list.add(model);
                }
                result.ads = list;
            }
        }
        return result;
    }

    /**
     * Returns null for a null article and an empty list when it has no ads. Otherwise it returns
     * one AdsInfo per Admodel, each carrying the article-level fields.
     */
    public ArrayList<BannerAdsNewResult.AdsInfo> toAdsInfoList(CircleV7Article article) {
        ArrayList<BannerAdsNewResult.AdsInfo> info = null;
        if (article != null) {
            info = new ArrayList<>();
            // ListUtils.size is used as a null-tolerant size check before article.ads is indexed.
            if (ListUtils.size(article.ads) > 0) {
                for (int i = 0; i < article.ads.size(); i++) {
                    AdsInfo adsInfo = new BannerAdsNewResult().new AdsInfo();
                    Admodel admodel = article.ads.get(i);
                    adsInfo.adSign = admodel.id;
                    adsInfo.adType = article.adType;
                    adsInfo.avatar = article.avatar;
                    adsInfo.title = article.title;
                    adsInfo.desc = article.instructions;
                    // Every entry gets only its own ad's picture. For 3 ads, each of the 3
                    // entries holds 1 URL.
                    adsInfo.picture = new String[]{admodel.picture};
                    adsInfo.picWidth = admodel != null ? admodel.picWidth : 0;
                    adsInfo.picHeight = admodel != null ? admodel.picHeight : 0;
                    // Unlike the guarded neighbouring fields, this read and the other unguarded
                    // admodel reads dereference admodel directly. A null element therefore throws
                    // here.
                    adsInfo.picRatio = admodel.picRatio;
                    adsInfo.videoFlag = admodel != null ? admodel.videoFlag : article.videoFlag;
                    adsInfo.videoPath = admodel.videoPath;
                    adsInfo.linkTitle = article.linkTitle;
                    adsInfo.countType = admodel != null ? admodel.countType : 2;
                    adsInfo.jumpType = article.jumpType;
                    adsInfo.isZhhArticle = admodel.isZhhArticle;
                    adsInfo.commentType=admodel.commentType;
                    adsInfo.link = admodel.link;
                    adsInfo.linkNative = admodel.linkNative;
                    adsInfo.deepLink = article.deepLink;
                    adsInfo.dptrackers = article.dptrackers;
                    adsInfo.httpMethod = TextUtils.isEmpty(article.http_method) ? "GET" : article.http_method;
                    adsInfo.exposure = admodel != null ? flattenPictureMap(admodel.exposure) : flattenPictureMap(article.exposure);
                    adsInfo.clickCallback = admodel != null ? flattenPictureMap(admodel.click_callback) : flattenPictureMap(article.click_callback);
                    adsInfo.playCallback = admodel != null ? flattenPictureMap(admodel.playCallback) : null;
                    adsInfo.playExtend = admodel != null ? admodel.playExtend : null;
                    adsInfo.closeCallback = article.closeCallBack;
                    adsInfo.isRepairExposure = article.isRepairExposure;
                    adsInfo.repairExposureInterval = article.repairExposureInterval;
                    adsInfo.isRepairClick = article.isRepairClick;
                    adsInfo.repairClickInterval = article.repairClickInterval;
                    adsInfo.extra = article.extra;
                    adsInfo.isSystemExposure = article.isSystemExposure;
                    adsInfo.fromPage = article.fromPage;
                    adsInfo.appName = article.appName;
                    adsInfo.downloadCallback = article.downloadCallback;
                    adsInfo.downloadLink = article.downloadLink;
                    adsInfo.strClickid = article.strClickid;
                    adsInfo.strDimension = article.strDimension;
                    adsInfo.downloadExtend = article.downloadExtend;
                    adsInfo.xcxContent = article.xcxContent;
                    info.add(adsInfo);
                }
            }
        }
        return info;
    }

    /**
     * Builds a single AdsInfo from the first Admodel. When ads is empty, it falls back to the
     * article's own fields or to fixed defaults. article must not be null.
     */
    public AdsInfo toAdsInfo(CircleV7Article article) {
        AdsInfo adsInfo = new BannerAdsNewResult().new AdsInfo();
        Admodel admodel = null;
        if (ListUtils.size(article.ads) > 0) {
            admodel = article.ads.get(0);
        }
        adsInfo.adSign = admodel != null ? admodel.id : "";
        adsInfo.adType = article.adType;
        // Only this converter carries order back into sort; toAdsInfoList leaves sort unset.
        adsInfo.sort = article.order;
        adsInfo.avatar = article.avatar;
        adsInfo.title = article.title;
        adsInfo.desc = article.instructions;
        adsInfo.picture = toPictureArray(article.ads);
        adsInfo.picWidth = admodel != null ? admodel.picWidth : 0;
        adsInfo.picHeight = admodel != null ? admodel.picHeight : 0;
        adsInfo.picRatio = admodel != null ? admodel.picRatio : "";
        adsInfo.videoFlag = admodel != null ? admodel.videoFlag : article.videoFlag;
        adsInfo.videoPath = admodel != null ? admodel.videoPath : "";
        adsInfo.linkTitle = article.linkTitle;
        // 2 is the countType used when there is no Admodel, as in toAdsInfoList.
        adsInfo.countType = admodel != null ? admodel.countType : 2;
        adsInfo.jumpType = article.jumpType;
        adsInfo.isZhhArticle = admodel != null ? admodel.isZhhArticle : false;
        adsInfo.commentType=admodel!=null?admodel.commentType:0;
        // Without an Admodel, link comes from the article itself.
        adsInfo.link = admodel != null ? admodel.link : article.link;
        adsInfo.linkNative = admodel != null ? admodel.linkNative : null;
        adsInfo.deepLink = article.deepLink;
        adsInfo.dptrackers = article.dptrackers;
        adsInfo.httpMethod = TextUtils.isEmpty(article.http_method) ? "GET" : article.http_method;
        // Prefers the Admodel's tracking map. Without one, it uses the article-level map.
        adsInfo.exposure = admodel != null ?
                flattenPictureMap(admodel.exposure) :
                flattenPictureMap(article.exposure);
        adsInfo.clickCallback = admodel != null
                ? flattenPictureMap(admodel.click_callback)
                : flattenPictureMap(article.click_callback);
        adsInfo.playCallback = admodel != null ? flattenPictureMap(admodel.playCallback) : null;
        adsInfo.playExtend = admodel != null ? admodel.playExtend : null;
        adsInfo.closeCallback = article.closeCallBack;
        adsInfo.isRepairExposure = article.isRepairExposure;
        adsInfo.repairExposureInterval = article.repairExposureInterval;
        adsInfo.isRepairClick = article.isRepairClick;
        adsInfo.repairClickInterval = article.repairClickInterval;
        adsInfo.extra = article.extra;
        adsInfo.isSystemExposure = article.isSystemExposure;
        adsInfo.fromPage = article.fromPage;
        adsInfo.appName = article.appName;
        adsInfo.downloadCallback = article.downloadCallback;
        adsInfo.downloadLink = article.downloadLink;
        adsInfo.strClickid = article.strClickid;
        adsInfo.strDimension = article.strDimension;
        adsInfo.downloadExtend = article.downloadExtend;
        adsInfo.xcxContent = article.xcxContent;
        return adsInfo;
    }

    /**
     * Returns null for a null or empty list, never an empty array. Element i is the picture of
     * ads[i], and a null Admodel element throws.
     */
    public String[] toPictureArray(List<Admodel> ads) {
        if (ListUtils.size(ads) == 0) {
            return null;
        }
        String[] array = new String[ads.size()];
        for (int i = 0; i < ads.size(); i++) {
            array[i] = ads.get(i).picture;
        }
        // Always true at this point, because an empty list already returned null above.
        if (array.length > 0) {
            return array;
        }

        return null;
    }

    /**
     * Concatenates every array in the map into one array. Key order follows HashMap iteration,
     * which is not sorted. For {0:[a,b]}, the result is [a,b].
     */
    public String[] flattenPictureMap(HashMap<Integer, String[]> map) {
        if (map == null) {
            return null;
        }
        ArrayList<String> pictureList = new ArrayList<>();
        Iterator<Map.Entry<Integer, String[]>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String[]> entry = iterator.next();
            String[] array = entry.getValue();
            // A null array value throws NullPointerException here.
            for (String url : array) {
                pictureList.add(url);
            }
        }

        String[] result = new String[pictureList.size()];
        for (int i = 0; i < pictureList.size(); i++) {
            result[i] = pictureList.get(i);
        }

        // An empty map, or one holding only empty arrays, yields null rather than a zero-length
        // array.
        if (result.length > 0) {
            return result;
        }

        return null;
    }

    /**
     * Inverse of flattenPictureMap for a single array: src is stored under key 0. Null input gives
     * null, and an empty array gives a map holding that empty array.
     */
    public HashMap<Integer, String[]> toPictureMap(String[] src) {
        if (src != null) {
            HashMap<Integer, String[]> map = new HashMap<>();
            map.put(0, src);
            // Always true after the put above.
            if (map.size() > 0) {
                return map;
            }
        }

        return null;
    }
}
