package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for notices, the class circle, the principal's mailbox and push.
 */
class FeedsHandler {

    private final Store store;

    FeedsHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
    }
}
