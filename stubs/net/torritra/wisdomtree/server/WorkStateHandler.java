package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for the work-state board, its menu edit and search, and the 发现 tab.
 */
class WorkStateHandler {

    private final Store store;

    WorkStateHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
    }
}
