// Stand-in for Qiniu Pili player's shrunk c_2 (served by no registry): the player its listeners are
// told about, and those listeners.
package com.pili.pldroid.player;

public abstract class c_2 {

    /** Buffering progress, in percent. */
    public interface a_2 {
        void a(c_2 player, int percent);
    }

    /** Playing reached the end. */
    public interface b_2 {
        void a(c_2 player);
    }

    /** An error; true when handled. */
    public interface c_3 {
        boolean a(c_2 player, int errorCode);
    }

    /** Information, such as buffering start and end; true when handled. */
    public interface d_2 {
        boolean a(c_2 player, int what, int extra);
    }

    /** A seek finished. */
    public interface f {
        void a(c_2 player);
    }

    /** The video's size changed. */
    public interface g {
        void a(c_2 player, int width, int height);
    }
}
