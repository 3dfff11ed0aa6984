package net.torritra.wisdomtree.schoolmaster.workstate.ui;

import android.content.Context;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class LocationCache {
   public static String getCachedCity(Context context) {
       SaveLocationInfo cachedLocation = CacheUtils.getObject(context, "location_info", SaveLocationInfo.class);
       if (cachedLocation != null && cachedLocation.city != null
               && (System.currentTimeMillis() - cachedLocation.savetime) < App.dayMillis) {
           // Every "市" is removed, so for example "北京市" becomes "北京".
           String cachedCity = cachedLocation.city.replace("市", "");
           return cachedCity;
       } else {
           return null;
       }
   }
}
