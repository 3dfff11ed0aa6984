package net.torritra.wisdomtree.net.bean;

/**
 * Has no fields of its own; only what BaseRequest provides is sent.
 */
public class LogConfigRequest extends BaseRequest {
}
