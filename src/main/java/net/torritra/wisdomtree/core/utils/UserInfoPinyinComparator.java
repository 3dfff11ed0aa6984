package net.torritra.wisdomtree.core.utils;

import android.text.TextUtils;

import java.util.Comparator;

import net.torritra.wisdomtree.net.bean.NameListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Same ordering as the dish comparator, applied to UserInfo or to a Group's children.
 */
public class UserInfoPinyinComparator implements Comparator {

    private int sortMode = 0;//0名称升序

    public int compare(Object o1, Object o2) {
        // Default 1 puts o1 after o2 unless a branch below decides otherwise.
        int result = 1;

        UserInfo o1User = null;
        UserInfo o2User = null;
        if (o1 instanceof UserInfo) {
            o1User = (UserInfo) o1;
            o2User = (UserInfo) o2;
        } else if (o1 instanceof NameListResult.Group) {
            // Groups are compared through their children field; a null child makes them equal.
            o1User = ((NameListResult.Group) o1).children;
            o2User = ((NameListResult.Group) o2).children;
        }

        // Missing pinyin on either side makes the pair equal.
        if (o1User == null || o2User == null || TextUtils.isEmpty(o1User.first_pinyin) || TextUtils.isEmpty(o2User.first_pinyin)) {
            return 0;
        }

        char word1 = o1User.first_pinyin.charAt(0);
        char word2 = o2User.first_pinyin.charAt(0);
        if (sortMode == 0) {

            if (word1 < word2) {
                // Keeps '#' after letters even though '#' has the lower char code.
                if (word1 != '#') {
                    result = -1;
                }
            } else if (word1 == word2) {
                // Ties on '#' fall back to the first character of name_call_pinyin.
                if (word1 == '#' && !TextUtils.isEmpty(o1User.name_call_pinyin) && !TextUtils.isEmpty(o2User.name_call_pinyin)) {
                    char cword1 = o1User.name_call_pinyin.charAt(0);
                    char cword2 = o2User.name_call_pinyin.charAt(0);
                    if (cword1 < cword2) {
                        result = -1;
                    } else if (cword1 == cword2) {
                        result = 0;
                    }
                } else {
                    result = 0;
                }
            } else {
                // A '#' on the right-hand side sorts after any letter on the left.
                if (word2 == '#') {
                    result = -1;
                }
            }
        } else {
            result = 0;
        }
        return result;
    }

}
