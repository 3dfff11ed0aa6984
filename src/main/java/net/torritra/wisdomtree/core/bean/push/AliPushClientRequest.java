package net.torritra.wisdomtree.core.bean.push;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Carries no fields of its own; everything sent comes from BaseRequest.
 */
public class AliPushClientRequest extends BaseRequest {
}
