package net.torritra.wisdomtree.server;

/**
 * The stand-in backend's requests for attendance, children, teachers and contacts, recipes and meals,
 * answered by AttendanceHandler, ContactHandler and RecipeHandler.
 */
class SchoolHandler {

    private final Store store;

    SchoolHandler(Store store) {
        this.store = store;
    }

    void register(Router router) {
        new AttendanceHandler(store).register(router);
        new ContactHandler(store).register(router);
        new RecipeHandler(store).register(router);
    }
}
