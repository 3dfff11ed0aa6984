package net.torritra.wisdomtree.server;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The stand-in backend's requests for notices, the class circle, the principal's mailbox and push:
 * registers the notice, circle and mailbox handlers (push routing needs no request of its own).
 */
class FeedsHandler {

    private final Store store;

    FeedsHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        new NoticeHandler(store).register(router);
        new CircleHandler(store).register(router);
        new MailboxHandler(store).register(router);
    }

    /** Now as yyyy-MM-dd HH:mm:ss, the time form these screens show. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
