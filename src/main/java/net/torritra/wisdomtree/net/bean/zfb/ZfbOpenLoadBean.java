package net.torritra.wisdomtree.net.bean.zfb;

/**
 * 开通对公账户-银行卡识别动画-加载布局
 */
public class ZfbOpenLoadBean {
    public int imgRes;// 加载资源

}
