package net.torritra.wisdomtree.net.bean;

import java.util.List;

public class ClassChartResult extends BaseResultV2 {
	
	public class ChartData {

		public int class_id;
		public String class_name;
		public int set_off;
		public int school_id;
	}

	/**
	 * The payload is nested twice: the chart rows sit at data.data, and status sits beside them.
	 */
	public BackDate data;

	public class BackDate {

		public List<ChartData> data;
		public int status;

	}

}
