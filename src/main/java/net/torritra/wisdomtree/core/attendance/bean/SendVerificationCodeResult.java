package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Adds error text and an error code to the V2 envelope.
 */
public class SendVerificationCodeResult extends BaseResultV2 {
    public String content;
    public String title;
    public String error;
    public int data;
    public int error_code;
}
