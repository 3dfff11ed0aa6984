package net.torritra.wisdomtree.schoolmaster.common.bean;

/**
 * Has no fields of its own.
 */
public class BaseBean {
}
