package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class WorkStateCardListResult extends BaseResultV2 {
    public CardData data;

    public static class CardData {
        /**
         * A card sits in either the shown list or the hidden list; both may be null.
         */
        public List<CardEntity> showList; //卡片展示列表
        public List<CardEntity> hiddenList; //卡片隐藏列表
    }

    public static class CardEntity {
        public String title;
        public String icon;
        public String imgUrl;
        public String url;
        public String cardCode;
        public int cardId;
        public int cardType; //卡片类型
        public int menuType;
        public int isTop;
        public int orderNum;
        public boolean isHidden;
        public boolean needRefreshData;
        /**
         * Filled only for ad cards; for other card types it is normally absent.
         */
        public BannerADsResult.BannerImg adCard;// 广告卡片
    }
}
