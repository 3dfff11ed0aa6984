package net.torritra.wisdomtree.net.bean;

/**
 * Paged query of unpaid tuition, filtered by class and by baby or parent name.
 */
public class TuitionNoPayListRequest extends BaseRequest {
	
	public int schoolId;
	public int classId;
	public String babyName;
	public String name;
	public int curPage;
	public int pageSize;
}
