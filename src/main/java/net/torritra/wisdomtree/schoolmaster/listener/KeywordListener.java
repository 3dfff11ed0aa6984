package net.torritra.wisdomtree.schoolmaster.listener;

import android.view.View;

/**
 * 舆情监控（关键字屏蔽）里帖子列表和帖子详情的点击回调；各页面只实现自己用到的那个
 */
public interface KeywordListener {
    /**
     * 关键字帖子列表里的操作，type：5 进入详情，10、13 取消屏蔽菜单，其余见列表适配器
     */
    default void onItemAction(View view, int position, int type) {
    }

    /**
     * 关键字帖子列表里的附加操作
     */
    default void onItemExtraAction(View view, int position, int type) {
    }

    /**
     * 帖子详情里帖子的点击，what 为点击的部位
     */
    default void onItemClick(View view, int position, int what) {
    }

    /**
     * 帖子详情里评论子项的点击，what 为点击的部位（11 评论点赞）
     */
    default void onChildClick(View view, int position, int what) {
    }
}
