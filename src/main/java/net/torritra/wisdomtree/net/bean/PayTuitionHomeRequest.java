package net.torritra.wisdomtree.net.bean;

/**
 * Only the school id is sent; the home summary is scoped to one school.
 */
public class PayTuitionHomeRequest extends BaseRequest {

    public int schoolId; // 学校ID
}
