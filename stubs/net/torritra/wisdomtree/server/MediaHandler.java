package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for the 消息 tab's IM lists and the group chat permission.
 */
class MediaHandler {

    private final Store store;

    MediaHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
    }
}
