package com.netease.nim.uikit.business.session.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A link span that opens its URL in an in-app web detail screen instead of URLSpan's default
 * handling.
 */
public class AutolinkSpan extends URLSpan {


    public AutolinkSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Class targetClass = null;
        try {
            targetClass = Class.forName("net.torritra.wisdomtree.core.act.BaseWebViewDetailAct");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        Intent intent = new Intent(widget.getContext(),targetClass);
        Bundle bd = new Bundle();

        Map<String, String> params = new HashMap<>();
        params.put("web_url", getURL());
        // The extra holds the map's toString form, e.g. "{web_url=<url>}".
        bd.putString("json_params", params.toString());
        intent.putExtras(bd);

        widget.getContext().startActivity(intent);
    }

    /**
     * Super is not called, so neither the link color nor the underline is applied; the text keeps
     * the TextView's color.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (ds != null) {
            ds.setColor(ds.getColor());// 设置字体颜色，和TextView内部的字体颜色相同
            ds.setUnderlineText(false);//去掉下划线
        }
    }
}
