package net.torritra.wisdomtree.core.bean.push;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ConfigSwitchResult extends BaseResultV2 {
 public BackData data;

 /**
  * Non-static inner class, so every BackData instance holds a reference to an enclosing
  * ConfigSwitchResult.
  */
 public class BackData{
     /**
      * Every switch below uses the same three-valued code, not a boolean.
      */
     public int enableAndroidHotFix; // 是否启用安卓热更新（0：不启用，1：全部启用，2：灰度环境启用）
     public int enableJpush;  // 是否启用极光推送（0：不启用，1：全部启用，2：灰度环境启用）
     public int aliPushswitch;  // 是否启用新的阿里推送SDK（0：不启用，1：全部启用，2：灰度环境启用）
     public int enableScyd; // 是否启用连连看（0：不启用，1：全部启用，2：灰度环境启用）
     public int enableVersionUp;	   // 是否启用版本更新（0：不启用，1：全部启用，2：灰度环境启用）
     public int enableVersionMd5;	   // 是否启用版本的应用检查MD5（0：不启用，1：全部启用，2：灰度环境启用）
 }
}
