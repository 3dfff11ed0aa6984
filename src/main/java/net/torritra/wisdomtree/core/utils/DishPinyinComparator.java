package net.torritra.wisdomtree.core.utils;

import android.text.TextUtils;

import java.util.Comparator;

import net.torritra.wisdomtree.core.bean.RecipeBean;

/**
 * Orders dishes by the first letter of first_pinyin, with '#' entries placed after all letters.
 */
public class DishPinyinComparator implements Comparator {

    private int sortMode = 0;//0名称升序

    public int compare(Object o1, Object o2) {
        // Default 1 means o1 sorts after o2 unless a branch below decides otherwise.
        int result = 1;

        RecipeBean.Dish o1User = null;
        RecipeBean.Dish o2User = null;
        if (o1 instanceof RecipeBean.Dish) {
            o1User = (RecipeBean.Dish) o1;
            o2User = (RecipeBean.Dish) o2;
        }

        // Non-dishes or missing pinyin compare equal, leaving their relative order to the sort.
        if (o1User == null || o2User == null || TextUtils.isEmpty(o1User.first_pinyin) || TextUtils.isEmpty(o2User.first_pinyin)) {
            return 0;
        }

        char word1 = o1User.first_pinyin.charAt(0);
        char word2 = o2User.first_pinyin.charAt(0);
        if (sortMode == 0) {

            if (word1 < word2) {
                // '#' is less than letters in char order but must still sort last, so it keeps
                // result 1.
                if (word1 != '#') {
                    result = -1;
                }
            } else if (word1 == word2) {
                // Two '#' entries are ordered by the first character of name_call_pinyin.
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
                // Here word1 is greater; it goes first only when word2 is '#'.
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
