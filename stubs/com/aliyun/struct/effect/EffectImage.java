// Stand-in for the Aliyun short-video SDK's EffectImage (served by no registry): an image laid over the video, such
// as a logo.
package com.aliyun.struct.effect;

public class EffectImage {
    final String path;

    public EffectImage(String path) {
        this.path = path;
    }
}
