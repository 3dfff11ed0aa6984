// Stand-in for Qiniu Pili player's IMediaController (served by no registry): a controller a
// PLVideoView shows over its video.
package com.pili.pldroid.player;

public interface IMediaController {
}
