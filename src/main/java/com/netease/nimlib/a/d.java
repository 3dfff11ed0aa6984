package com.netease.nimlib.a;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One thesaurus group parsed from JSON, with its keys sorted into lists by each key's effective
 * operate of 1, 2 or 3; other values are dropped.
 */
public final class d {

    private String a;
    private int c;
    private int b;
    private List<a_2> e = new ArrayList<>();
    private List<a_2> f = new ArrayList<>();
    private List<a_2> g = new ArrayList<>();
    private String d;


    public d(JSONObject obj) {
        if (obj != null) {
            try {
                a = obj.optString("name");
                c = obj.optInt("operate");
                b = obj.optInt("match");
                d = obj.optString("config");

                // getJSONArray throws when "keys" is missing; the catch leaves the lists empty, or
                // partly filled if a later key entry fails.
                JSONArray array = obj.getJSONArray("keys");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject keyObject = array.getJSONObject(i);
                        a_2 key = new a_2(keyObject, b, c, d);
                        switch (key.c()) {
                            case 1:
                                this.e.add(key);
                                break;
                            case 2:
                                this.f.add(key);
                                break;
                            case 3:
                                this.g.add(key);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public final int a() {
        return this.c;
    }


    public final List<a_2> b() {
        return this.e;
    }

    public final List<a_2> c() {
        return this.f;
    }

    public final List<a_2> d() {
        return this.g;
    }

    final static class a_2 {

        private String a;
        private int b = 0;
        private int c = 0;
        private String d = "";


        /**
         * A key's own values override the group's: match and operate when non-zero, config when
         * non-empty. A missing "key" throws before any is set, leaving operate 0, so the group
         * drops it.
         */
        public a_2(JSONObject obj, int matchType, int operateType, String configJson) {
            if (obj != null) {
                try {
                    a = obj.getString("key");
                    b = obj.optInt("match");
                    c = obj.optInt("operate");
                    d = obj.optString("config");
                    b = b != 0 ? b : matchType;
                    c = c != 0 ? c : operateType;
                    d = (!TextUtils.isEmpty(d)) ? d : configJson;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public final String a() {
            return a;
        }

        public final int b() {
            return b;
        }

        public final int c() {
            return c;
        }

    }


}
