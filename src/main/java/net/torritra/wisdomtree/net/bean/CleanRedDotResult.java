package net.torritra.wisdomtree.net.bean;

public class CleanRedDotResult extends BaseFinanceResult {
	
	public CleanRedDotBase data;
	
	public class CleanRedDotBase{
		public int result;	//1成功
	}

}
