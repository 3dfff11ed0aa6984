package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * data uses ClassChartResult.ChartData, not the inner ChartData declared below.
 */
@SuppressWarnings("serial")
public class OldClassChartResult extends BaseResult{

	public int status ;
	public int code ;
	public List<ClassChartResult.ChartData> data ;

	public class ChartData {
		public int school_id ;
		public int class_id ;
		public int set_off ;
		public String class_name ;
	}
}
