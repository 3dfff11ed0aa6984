package net.torritra.wisdomtree.core.callback;

import net.torritra.wisdomtree.core.listener.DialogListener;

/**
 * 直播页对话框（AlertDialogUtil、HintDialogUtil）的回调
 */
public interface DialogCallback extends DialogListener {
}
