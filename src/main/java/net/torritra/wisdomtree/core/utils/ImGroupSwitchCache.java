package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.im.bean.ImGroupListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Eagerly created singleton indexing school and class IM groups by obj_id and by IM group id.
 */
public class ImGroupSwitchCache {
    private static ImGroupSwitchCache instance = new ImGroupSwitchCache();
    private List<Object> switchedOnGroups;
    private boolean hasClassGroups;
    /**
     * School and class groups share one key space; an equal obj_id in a class group replaces the
     * school group.
     */
    private HashMap<Integer, Object> groupById;//key无论是班级群还是校级群，使用objId
    private HashMap<String, Integer> imIdToObjId;

    public ImGroupSwitchCache() {
        switchedOnGroups = new ArrayList<>();
        groupById = new HashMap<>();
        imIdToObjId = new HashMap<>();
        hasClassGroups = true;
    }

    public static ImGroupSwitchCache getInstance() {
        return instance;
    }

    /**
     * When no result is passed, the cached list for the current user is used; if neither exists,
     * the state is left unchanged.
     */
    public void loadGroups(Context context, ImGroupListResult groupListResult) {
        if (groupListResult == null) {
            groupListResult = CacheUtils.load(context, ((App.getUserInfo() == null) ? "IMList" : "IMList" + App.getUserInfo().user_id), ImGroupListResult.class);
        }

        if (groupListResult == null) {
            return;
        }

        // Only the switched-on list is cleared; the two maps keep entries from earlier loads and
        // are overwritten by key.
        switchedOnGroups.clear();
        int size = ListUtils.size(groupListResult.school_group);
        for (int i = 0; i < size; i++) {
            ImGroupListResult.ImGroup grp = groupListResult.school_group.get(i);
            groupById.put(grp.obj_id, grp);
            imIdToObjId.put(grp.im_group_id, grp.obj_id);
            if (grp.school_group_switch == 1) {
                switchedOnGroups.add(grp);
            }
        }

        size = ListUtils.size(groupListResult.class_group);
        // Once set to false, hasClassGroups is never set back to true by later loads.
        if (size == 0) {
            hasClassGroups = false;
        }
        for (int i = 0; i < size; i++) {
            ImGroupListResult.ImGroup grp = groupListResult.class_group.get(i);
            groupById.put(grp.obj_id, grp);
            imIdToObjId.put(grp.im_group_id, grp.obj_id);

            if (grp.class_group_switch == 1) {
                switchedOnGroups.add(grp);
            }
        }
    }

    //obj_id
    public void setClassGroupSwitch(Context context, int groupId, int value) {
        // A first lookup with an empty map loads groups from the cache.
        if (groupById.isEmpty()) {
            loadGroups(context, null);
        }

        if(groupById !=null&&groupById.containsKey(groupId)){
            if(groupById.get(groupId) instanceof ImGroupListResult.ImGroup){
                ImGroupListResult.ImGroup group = (ImGroupListResult.ImGroup) groupById.get(groupId);
                if (group != null && group.class_group_switch!=value) {
                    // Changes the group object in place, which also changes the copy held in
                    // switchedOnGroups; that list itself is not rebuilt.
                    group.class_group_switch = value;
                    groupById.put(groupId, group);
                }
            }
        }
    }

    public int getClassGroupSwitch(Context context, int groupId) {
        if (groupById.isEmpty()) {
            loadGroups(context, null);
        }

        if(groupById !=null){
            if(groupById.get(groupId) instanceof ImGroupListResult.ImGroup){
                ImGroupListResult.ImGroup group = (ImGroupListResult.ImGroup) groupById.get(groupId);
                if (group != null) {
                    return group.class_group_switch;
                }
            }
        }
        // Unknown groups read as 0.
        return 0;
    }

    public int getPersToPersSwitch(Context context, int groupId) {
        if (groupById.isEmpty()) {
            loadGroups(context, null);
        }

        if(groupById !=null){
            if(groupById.get(groupId) instanceof ImGroupListResult.ImGroup){
                ImGroupListResult.ImGroup group = (ImGroupListResult.ImGroup) groupById.get(groupId);
                if (group != null) {
                    return group.pers_to_pers_switch;
                }
            }
        }
        return 0;
    }

    public int getGroupMuteSwitch(Context context, int groupId) {
        if (groupById.isEmpty()) {
            loadGroups(context, null);
        }

        if(groupById !=null&&groupById.get(groupId) instanceof ImGroupListResult.ImGroup
                &&(ImGroupListResult.ImGroup) groupById.get(groupId) != null){
            //TODO 群聊静音暂时没有
        }
        // Always returns 0.
        return 0;
    }

    public int getGroupAtSwitch(Context context, int groupId) {
        if (groupById.isEmpty()) {
            loadGroups(context, null);
        }

        if(groupById !=null&&(ImGroupListResult.ImGroup) groupById.get(groupId) != null){
            //TODO 通知我暂时没有
        }
        // Always returns 0.
        return 0;
    }

    /**
     * Clears unread counts only for groups switched on at the last load that have a non-empty tid.
     */
    public void refreshTeamSessions() {
        int size = switchedOnGroups.size();
        for (int i = 0; i < size; i++) {//清除已开启开关的群的未读数

            if(switchedOnGroups.get(i) instanceof ImGroupListResult.ImGroup){
                ImGroupListResult.ImGroup grp = (ImGroupListResult.ImGroup) switchedOnGroups.get(i);
                if (!TextUtils.isEmpty(grp.tid)) {
                    WYHelper.getInstance().clearUnreadCount(grp.tid, SessionTypeEnum.Team);
                }
            }

        }
    }

}
