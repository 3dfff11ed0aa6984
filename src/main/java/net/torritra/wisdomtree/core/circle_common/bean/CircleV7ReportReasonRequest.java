package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request with no extra fields beyond BaseRequest.
 */
public class CircleV7ReportReasonRequest extends BaseRequest {
}
