package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardModifyRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardModifyResult;

/**
 * Single shared instance, so dismissed codes and the pinned-card state survive across screens and
 * refreshes for the life of the process.
 */
public class WorkStateCardManager {
    private static WorkStateCardManager instance = new WorkStateCardManager();

    private ArrayList<WorkStateCardListResult.CardEntity> shownCards; //展示的卡片列表
    private ArrayList<WorkStateCardListResult.CardEntity> hiddenCards;//隐藏的卡片列表
    private List<String> dismissedCodes;//关闭的卡片列表
    private boolean topDismissed;//置顶卡片是否关闭
    private OrderComparator orderComparator;//排序比较器
    /**
     * Stays null until setPinnedCards is called; only its first element is ever shown.
     */
    private ArrayList<WorkStateCardListResult.CardEntity> pinnedCards;

    private WorkStateCardManager() {
        topDismissed = false;
        orderComparator = new OrderComparator();
        shownCards = new ArrayList<>();
        hiddenCards = new ArrayList<>();
        dismissedCodes = new ArrayList<>();
    }

    public static WorkStateCardManager getInstance() {
        return instance;
    }

    /**
     * 初始化或刷新卡片数据
     *
     * @param data 卡片数据（接口返回）
     * @param city 城市，为空时不展示天气卡片
     */
    public void refresh(WorkStateCardListResult.CardData data, String city) {
        // A null response leaves both lists as they were, so the previous cards stay on screen.
        if (data != null) {
            List<WorkStateCardListResult.CardEntity> showList = data.showList;
            List<WorkStateCardListResult.CardEntity> hiddenList = data.hiddenList;

            //1.刷新展示列表(跳过已关闭的卡片 或城市为空时的天气卡片)
            shownCards.clear();
            hiddenCards.clear();
            // showList and hiddenList are iterated directly, so both must be non-null whenever
            // data is.
            for (WorkStateCardListResult.CardEntity card : showList) {
                //跳过手动关闭的卡片
                if (!dismissedCodes.contains(card.cardCode)
                        && !(TextUtils.isEmpty(city) && "card_weather".equals(card.cardCode))) {
                    card.isHidden = false;
                    shownCards.add(card);
                }
            }
            for (WorkStateCardListResult.CardEntity card : hiddenList) {
                if (!dismissedCodes.contains(card.cardCode)
                        && !(TextUtils.isEmpty(city) && "card_weather".equals(card.cardCode))) {
                    card.isHidden = true;
                    hiddenCards.add(card);
                }
            }

            //保证一定是第0个
            if (ListUtils.size(pinnedCards) > 0 && !topDismissed) {
                shownCards.add(0, pinnedCards.get(0));
            }
        }
    }

    /**
     * 关闭卡片
     */
    public void dismiss(WorkStateCardListResult.CardEntity card) {
        // The card is removed only from the shown list; a hidden copy with the same identity stays
        // in hiddenCards.
        if (shownCards.contains(card)) shownCards.remove(card);

        //置顶卡片和其他类型卡片区分，置顶卡片不关闭cardCode，而是关闭整个cardType区域
        if (card.cardType == 2) {
            topDismissed = true;
            // pinnedCards can be null here if setPinnedCards was never called.
            pinnedCards.clear();
        } else {
            dismissedCodes.add(card.cardCode);
        }
    }

    /**
     * 移动卡片到置顶
     */
    public void moveToTop(Context mContext, WorkStateCardListResult.CardEntity card) {
        // Destination index is 0, or 1 when a pinned card holds slot 0, so a moved card never
        // displaces it.
        int endIndex = 0;
        int index = shownCards.indexOf(card);//原来的位置
        // Assumes the shown list is non-empty and contains card; an index of -1 from indexOf would
        // make remove throw.
        if (shownCards.get(0).cardType == 2) {
            endIndex = 1;
        }
        card.isTop = 1;
        //从原位置移到置顶卡片之后的首位
        shownCards.remove(index);
        shownCards.add(endIndex, card);

        postModify(mContext, 1, card.cardId);
    }

    /**
     * 隐藏卡片
     */
    public void hideCard(Context context, WorkStateCardListResult.CardEntity card) {
        shownCards.remove(card);
        if (!hiddenCards.contains(card)) {
            card.isHidden = true;
            card.isTop = 0;//隐藏掉的不置顶了
            hiddenCards.add(card);
            // Keeps the hidden list in ascending orderNum, e.g. orders 5, 2, 8 become 2, 5, 8.
            Collections.sort(hiddenCards, orderComparator);
        }
        postModify(context, 2, card.cardId);
    }

    /**
     * 展示恢复
     */
    public void restoreCard(Context context, WorkStateCardListResult.CardEntity card) {
        if (hiddenCards.contains(card)) {
            hiddenCards.remove(card);
        }
        card.isHidden = false;
        card.isTop = 0;
        if (shownCards.contains(card)) {
            shownCards.remove(card);
        }
        // Defaults to the end of the list when no later normal card qualifies.
        int restorePos = shownCards.size();
        // Scanning from the end and overwriting leaves the lowest index whose unpinned type-1 card
        // has a larger orderNum; with orders 1, 4, 7 and a restored 3, the position is index 1.
        for (int i = shownCards.size() - 1; i >= 0; i--) {
            WorkStateCardListResult.CardEntity card1 = shownCards.get(i);
            if (card1.isTop == 0 && card1.cardType == 1 && card1.orderNum > card.orderNum) {
                restorePos = i;
            }
        }
        shownCards.add(restorePos, card);
        postModify(context, 3, card.cardId);
    }

    /**
     * 提交修改请求
     */
    private void postModify(Context context, int opType, int cardId) {
        WorkStateCardModifyRequest request = new WorkStateCardModifyRequest();
        request.cardId = cardId;
        request.opType = opType;
        request.client_type = App.getAppType();
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance()
                .request(context, ApiUrls.WORK_STATE_CARD_MODIFY, (Object) request, WorkStateCardModifyResult.class,
                        new ResponseCallback<WorkStateCardModifyResult>() {
                            @Override
                            public void onSuccess(WorkStateCardModifyResult model) throws Exception {

                            }

                            @Override
                            public void onError(int errorCode, Object error) {

                            }
                        });
    }

    /**
     * 将置顶卡片重新添加回展示列表
     */
    public void restorePinned() {
        // Re-inserts only when slot 0 is a normal type-1 card, so the pinned card is never added
        // twice.
        if (ListUtils.size(pinnedCards) > 0
                && !topDismissed
                && ListUtils.size(shownCards) > 0
                && shownCards.get(0).cardType == 1) {
            shownCards.add(0, pinnedCards.get(0));
        }
    }

    /**
     * Returns the live list, not a copy; callers that change it change the manager's state.
     */
    public ArrayList<WorkStateCardListResult.CardEntity> getShownCards() {
        return shownCards;
    }

    public ArrayList<WorkStateCardListResult.CardEntity> getHiddenCards() {
        return hiddenCards;
    }

    public void setPinnedCards(ArrayList<WorkStateCardListResult.CardEntity> pinnedCards) {
        // Once the pinned area has been dismissed, any new pinned data is dropped.
        if (topDismissed) {
            this.pinnedCards = null;
        } else {
            this.pinnedCards = pinnedCards;
        }
    }

    public boolean isTopDismissed() {
        return topDismissed;
    }

    private class OrderComparator implements Comparator {
        public int compare(Object object1, Object object2) {// 实现接口中的方法
            WorkStateCardListResult.CardEntity p1 = (WorkStateCardListResult.CardEntity) object1;
            WorkStateCardListResult.CardEntity p2 = (WorkStateCardListResult.CardEntity) object2;
            return compareByOrder(p1, p2);
        }

        public int compareByOrder(WorkStateCardListResult.CardEntity model1,
                                  WorkStateCardListResult.CardEntity model2) {
            // Subtraction compare; fine for small order numbers but can overflow for values far
            // apart near the int limits.
            return model1.orderNum - model2.orderNum;
        }
    }
}
