/*
 * Member entry whose ordering depends only on sortLetter, so sorting a list groups members by
 * initial.
 */
package com.torritra.wangyilibrary.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

/**
 * 群成员列表的一项（@成员、禁言、群成员页共用）：按 sortLetter 排序，"#" 排在字母之后。
 */
public class TeamMuteList implements Serializable, Comparable<TeamMuteList> {
    public String tid;
    public String Account;
    public String teamNick;
    public String headurl;
    public boolean inTeam;
    public boolean isMute;
    public TeamMemberType team_Type;
    /** 昵称拼音的大写首字母，非字母为 "#" */
    public String sortLetter;

    /**
     * Null counts as "#". "#" is greater than every other letter, and other letters compare as
     * strings, e.g. "#" vs "Z" gives 1 and "A" vs "B" a negative value.
     */
    @Override
    public int compareTo(TeamMuteList other) {
        String a = sortLetter == null ? "#" : sortLetter;
        String b = other.sortLetter == null ? "#" : other.sortLetter;
        if (a.equals(b)) {
            return 0;
        }
        if (a.equals("#")) {
            return 1;
        }
        if (b.equals("#")) {
            return -1;
        }
        return a.compareTo(b);
    }
}
