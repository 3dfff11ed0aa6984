package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Adds no fields to BaseRequest.
 */
public class KeywordRequest extends BaseRequest {
}
