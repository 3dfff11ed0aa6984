package net.torritra.wisdomtree.net.bean;

/**
 * The key comes back as a plain string.
 */
public class SecretKeyResult extends BaseResult {
    public String key_code;
}
