// Stand-in for the LeCloud player's ScreenObserver (served by no registry): the listener that the
// tree's ScreenObserver$ScreenBroadcastReceiver tells when the screen turns on or off or the user
// unlocks it.
package com.lecloud.receiver;

public class ScreenObserver {
    ScreenStateListener listener;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }
}
