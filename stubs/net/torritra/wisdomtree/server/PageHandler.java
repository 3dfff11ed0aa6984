package net.torritra.wisdomtree.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for the backend's web pages: the addresses the stand-in hands out ("page/NAME": the
 * charges protocol, the not-opened page, the flower rule...) are served as plain HTML pages from the
 * web_pages table; the JD account-opening page (a bank's service, not rebuilt) says it is not open.
 */
class PageHandler {

    private final Store store;

    PageHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        router.onPrefix("page/", call -> {
            JsonObject page = store.find("web_pages", "name", call.path.substring("page/".length()));
            if (page == null) {
                return html(404, "页面不存在", "");
            }
            return html(200, page.get("title").getAsString(), page.get("text").getAsString());
        });
        router.on("v1/family/finance/jd/registerUrl", call -> html(200, "京东开户", "京东钱包开户服务暂未开通，请稍后再试。"));
    }

    static Reply.Raw html(int status, String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return Reply.raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
