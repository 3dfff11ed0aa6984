// Stand-in for the Letv player's LecPlayerListener (served by no registry): what a LecPlayer reports
// to.
package com.letv.lecplayer;

public interface LecPlayerListener {
}
