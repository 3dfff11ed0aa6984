package net.torritra.wisdomtree.core.callback;

public interface ResultListener {
    /**
     * Delivers a result code with its message.
     */
    void onResult(int code, String msg);
}
