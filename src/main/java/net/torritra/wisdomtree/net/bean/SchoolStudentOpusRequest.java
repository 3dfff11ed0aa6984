package net.torritra.wisdomtree.net.bean;

/**
 * Sends the same fields as SchoolNewsRequest, including page defaulting to 1.
 */
public class SchoolStudentOpusRequest extends SchoolNewsRequest {
}
