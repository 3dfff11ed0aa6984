package com.netease.nimlib.a;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static thesaurus state: a holds one matcher per operate type, b the parsed groups, and d and e
 * track whether loading has finished.
 */
public final class c {

    private static volatile List<a_2> a = new ArrayList<>();
    private static List<d> b = new ArrayList<>();
    private static volatile boolean e = false;
    private static volatile CountDownLatch d;


    private static long c;

    /**
     * Waits at most 100 ms for a load in progress, then uses whatever matchers exist. The first
     * matcher with a result wins; no hit gives type 0 with the original text.
     */
    public static LocalAntiSpamResult a(String text, String character) {
        // wait briefly for a load that is still in progress
        if (!e && d != null) {
            try {
                d.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        for (a_2 matcher : a) {
            LocalAntiSpamResult result = matcher.a(text, character);
            if (result != null) {
                return result;
            }
        }
        return new LocalAntiSpamResult(0, text);
    }

    /**
     * Builds one matcher per distinct group operate, in first-seen order; operates outside 1 to 3
     * get none. Keys are pooled by their own operate, so a key's type is used only if some group
     * has that operate.
     */
    private static void a() {
        List<d.a_2> replace_keys = new ArrayList<>();
        List<d.a_2> filter_keys = new ArrayList<>();
        List<d.a_2> block_keys = new ArrayList<>();
        List<Integer> operate_types = new ArrayList<>();
        List<a_2> matchers = new ArrayList<>();
        for (d group : b) {
            replace_keys.addAll(group.b());
            filter_keys.addAll(group.c());
            block_keys.addAll(group.d());
            if (!operate_types.contains(group.a())) {
                operate_types.add(group.a());
            }
        }

        for (Integer operate : operate_types) {
            if (operate == 1) {
                matchers.add(new a_2(operate, replace_keys));
            } else if (operate == 2) {
                matchers.add(new a_2(operate, filter_keys));
            } else if (operate == 3) {
                matchers.add(new a_2(operate, block_keys));
            }

        }
        a = matchers;
        d.countDown();
        e = true;
        com.netease.nimlib.j.b_2.A("load thesaurus cost time = " + (System.currentTimeMillis() - c));
    }

    /**
     * Resets the latch and lists before reading, so lookups during the load wait. Lines are joined
     * without separators. If parsing fails or "thesaurus" is absent, the latch is never released
     * and each lookup waits the full 100 ms.
     */
    public static void a(File file) {
        d = new CountDownLatch(1);
        e = false;
        a = new ArrayList<>();
        b.clear();
        c = System.currentTimeMillis();

        StringBuffer sb = new StringBuffer();
        try {
            FileReader reader = new FileReader(file);
            BufferedReader br = new BufferedReader(reader);
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String content = sb.toString();
        try {
            JSONObject obj = new JSONObject(content);
            JSONArray array = obj.optJSONArray("thesaurus");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject groupObj = array.getJSONObject(i);
                    if (groupObj != null) {
                        d group = new d(groupObj);
                        b.add(group);
                    }
                }
                a();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
