package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;
import java.util.List;

import net.torritra.utils.media.album.PictureBean;

/**
 * 菜谱
 */
public class RecipeBean implements Serializable {
    /**
     * Meal slot code from 1 to 4; meal holds the display name.
     */
    public int type;//类型 1、早餐 2、上午点心 3、中餐 4、下午点心
    public String info;//营养信息
    public String amount;//营养费用
    public String meal;//餐次
    public List<Dish> dishs;//菜品

    /**
     * 菜品
     */
    public static class Dish implements Serializable {
        public String name;//名称
        public String quantity;//数量
        public String first_pinyin;//首拼
        public String name_call_pinyin;//独拼
        /**
         * Comma-separated form of the pictures as the server joins them; pics holds the parsed
         * list.
         */
        public String pics_string;//服务器拼接的图片，用逗号分隔
        public List<PictureBean> pics;//图片

        @Override
        public boolean equals(Object obj) {
            if (obj == null) return false;
            if (this == obj) return true;
            if (getClass() != obj.getClass()) return false;
            final Dish dish = (Dish) obj;
            // Throws if this dish's name is null.
            return name.equals(dish.name);
        }
    }

}
