package net.torritra.wisdomtree.core.circle_common.listener;

/**
 * Receives the outcome of a text input for a comment.
 */
public interface CommentPublishListener {
    /**
     * Called with the entered text when it is submitted.
     */
    void onTextSubmit(String content);

    /**
     * Called when the input is closed without submitting.
     */
    void onTextCancel();
}
