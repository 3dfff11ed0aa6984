package net.torritra.wisdomtree.net.bean;

/**
 * mswitch is 0 for on and 1 for off, the reverse of a boolean-style flag.
 */
public class AnonymitySwitchSetting extends BaseResult{

    /**
     *  是否匿名评论，0表示开，1表示关
      */
    public  int mswitch;
}
