package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for attendance, children, teachers and contacts, recipes and meals.
 */
class SchoolHandler {

    private final Store store;

    SchoolHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
    }
}
