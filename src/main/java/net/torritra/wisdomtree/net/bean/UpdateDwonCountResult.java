package net.torritra.wisdomtree.net.bean;

/**
 * Class name is spelled as it stands; the count is nested under result.
 */
public class UpdateDwonCountResult extends BaseResult{
	public CountInfo result;
	public class CountInfo{
		public int down_count;
	}
}
