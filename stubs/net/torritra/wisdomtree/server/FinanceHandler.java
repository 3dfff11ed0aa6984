package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for tuition, balance and withdrawal, keyword monitoring, ventilation and web pages.
 */
class FinanceHandler {

    private final Store store;

    FinanceHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
    }
}
