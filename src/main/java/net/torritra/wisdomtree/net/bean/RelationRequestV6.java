package net.torritra.wisdomtree.net.bean;

/**
 * Sends no extra fields beyond those in BaseRequest.
 */
public class RelationRequestV6 extends BaseRequest {
}
