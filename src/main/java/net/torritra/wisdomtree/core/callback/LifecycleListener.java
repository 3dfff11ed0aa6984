package net.torritra.wisdomtree.core.callback;

public interface LifecycleListener {

    /**
     * Mirrors the host's start, pause and stop lifecycle steps.
     */
    void onStart();

    void onPause();

    void onStop();
}
