/*
 * Turns web addresses in styled text into clickable links. linkifyUrls calls findUrls, which
 * collects regex matches into this instance's links list. It then swaps the first collected match
 * for a fixed placeholder text and puts a WebLinkSpan over that placeholder. Before the span is
 * built, the current user id is appended to addresses on the app's configured hosts, and the child
 * id is added too when App.getAppType() is 1. The links list is cleared only after a linkify that
 * found something.
 */
package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.callback.WebLinkSpan;
import net.torritra.wisdomtree.net.config.AppConfig;

public class UrlLinker {

    private static Pattern urlPattern = Pattern.compile("((((http[s]{0,1}|ftp)://)|www.|wap.)[a-zA-Z0-9.-]+."
            + "(com|net|cn|me|tw|fr|org|gov|edu|mil|biz|name|info|mobi|pro|cc|jp|uk|hk|travel|tv|fm)" + "(:d+)?(/[a-zA-Z0-9.-~!@#$%^&*+?:_/=<>]*)?)|"
            + "(wap.[a-zA-Z0-9.-]+." + "(com|cn|html)" + "(:d+)?(/[a-zA-Z0-9.-~!@#$%^&*+?:_/=<>]*)?)\n");

    /**
     * 存放一组连接
     */
    private ArrayList<UrlMatch> links;

    /**
     * Callers of getInstance share one links list, while new UrlLinker() creates a separate one.
     */
    private static UrlLinker instance = new UrlLinker();

    public static UrlLinker getInstance() {
        return instance;
    }

    public UrlLinker() {
        links = new ArrayList<UrlMatch>();
    }

    /**
     * Only reports whether at least one match exists and leaves links untouched.
     */
    public boolean hasUrl(Spanned s) {
        Matcher matcherURL = urlPattern.matcher(s);
        return matcherURL.find();
    }

    /**
     * SpannableString中查找url
     *
     * @param s
     * @return
     */
    public int findUrls(Spanned s) {
        Matcher matcherURL = urlPattern.matcher(s);
        while (matcherURL.find()) {
            UrlMatch m = new UrlMatch();
            m.type = SearchMode.URL;
            m.url = matcherURL.group(0);
            m.start = matcherURL.start();
            m.end = matcherURL.end();
            // Whether two entries count as duplicates rests on UrlMatch.equals.
            if (!links.contains(m)) {
                links.add(m);
            }
        }
        // Returns the size of the whole accumulated list, not just the matches found in s.
        return links.size();
    }


    /**
     * 文本中的url替换掉另外做处理
     *
     * @param context
     * @param ori
     * @return
     */
    public Spanned linkifyUrls(Context context, Spanned ori) {
        StringBuilder sb = new StringBuilder(ori.toString());
        int count = findUrls(ori);
        SpannableString ss = null;
        if (ori != null && count > 0) {
            ArrayList<UrlMatch> list = new ArrayList<UrlMatch>();
            for (int i = 0; i < links.size(); i++) {
                if (links.get(i).type == SearchMode.URL) {
                    // 用固定文字替换该url
                    UrlMatch temp = new UrlMatch();
                    // The original offsets are still valid here because this is the only
                    // replacement made in sb.
                    sb = sb.replace(links.get(i).start, links.get(i).end, "\u9605\u8bfb\u539f\u6587");
                    // indexOf returns the first occurrence of the placeholder in sb.
                    int temp_url_start = sb.indexOf("\u9605\u8bfb\u539f\u6587");
                    temp.type = SearchMode.URL;
                    temp.start = temp_url_start;
                    temp.url = links.get(i).url;
                    if (!list.contains(temp)) {
                        list.add(temp);
                    }
                    // Only one address is linked per call, and any later matches stay as plain
                    // text.
                    break;
                }
            }
            ss = new SpannableString(sb);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type == SearchMode.URL) {
                    String temp_url = list.get(i).url;
                    try {
                        // 按客户端类型拼接用户参数，只拼给本应用自己的服务地址
                        if (!isAppHost(temp_url)) {
                            // 其它网站的链接原样打开，不带用户和孩子的 id
                        } else if (App.getAppType() == 1) {
                            if (temp_url.contains("?")) {
                                temp_url = temp_url + "&user_id=" + App.getUserInfo().user_id + "&child_id=" + App.getUserInfo().child_id;
                            } else {
                                temp_url = temp_url + "?user_id=" + App.getUserInfo().user_id + "&child_id=" + App.getUserInfo().child_id;
                            }
                        } else {
                            if (temp_url.contains("?")) {
                                temp_url = temp_url + "&user_id=" + App.getUserInfo().user_id;
                            } else {
                                temp_url = temp_url + "?user_id=" + App.getUserInfo().user_id;
                            }
                        }

                    } catch (Exception e) {
                        // If this throws, the stack trace is printed and temp_url keeps its
                        // earlier value, so the link is still attached.
                        e.printStackTrace();
                    }
                    int temp_start = list.get(i).start;
                    int temp_end = list.get(i).start + "\u9605\u8bfb\u539f\u6587".length();
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
                    ss.setSpan(new WebLinkSpan(context, temp_url), temp_start, temp_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            links.clear();
        }
        // Null when no address was found.
        return ss;
    }

    /**
     * 链接的域名是否为本应用的某个服务地址（含环境前缀），没写协议的按 http 解析
     */
    private static boolean isAppHost(String url) {
        String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
        if (host == null) {
            return false;
        }
        String[] appHosts = {AppConfig.baseHost, AppConfig.wisdomHost, AppConfig.apiHost, AppConfig.imHost, AppConfig.financeHost,
                AppConfig.adHost, AppConfig.fileHost, AppConfig.eduHost, AppConfig.gatewayHost, AppConfig.commonHost};
        for (String appHost : appHosts) {
            String name = Uri.parse(appHost).getHost();
            // Each configured host matches either bare or with environmentPrefix in front,
            // ignoring case.
            if (host.equalsIgnoreCase(name) || host.equalsIgnoreCase(AppConfig.environmentPrefix + name)) {
                return true;
            }
        }
        return false;
    }
}
