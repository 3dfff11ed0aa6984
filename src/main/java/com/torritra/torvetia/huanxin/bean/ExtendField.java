package com.torritra.torvetia.huanxin.bean;

public class ExtendField {
    /**
     * Every new instance starts at 1 unless callers reassign it.
     */
    public int im_version_code = 1;
    public ExtendField(){
    }
}
