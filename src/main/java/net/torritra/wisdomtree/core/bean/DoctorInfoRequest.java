package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Fetches one doctor's profile for the given problem.
 */
public class DoctorInfoRequest extends BaseRequest {
    public int proId;
    public String doctorId;
    public int userId;
}
