package net.torritra.wisdomtree.net.bean;

/**
 * Sends exactly the same fields as TeacherStyleRequest.
 */
public class SchoolConditionRequest extends TeacherStyleRequest{
}
