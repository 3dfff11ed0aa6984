// Stand-in for ShareSDK's Platform (served by no registry): a share target and the parameters of one
// share.
package cn.sharesdk.framework;

public abstract class Platform {

    public static class ShareParams {
    }
}
