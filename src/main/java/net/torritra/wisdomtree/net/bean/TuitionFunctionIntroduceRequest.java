package net.torritra.wisdomtree.net.bean;

/**
 * Asks for the tuition feature introduction page of one school.
 */
public class TuitionFunctionIntroduceRequest extends BaseRequest {

	public int schoolId;
}
