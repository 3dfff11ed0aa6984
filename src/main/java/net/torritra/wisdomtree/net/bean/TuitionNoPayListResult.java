package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Unpaid tuition list; money values arrive as strings and are not parsed here.
 */
public class TuitionNoPayListResult extends BaseFinanceResult {

	public TuitionNoPayListData data;
	
	public class TuitionNoPayListData{
		public ArrayList<NoPayData> list;
		public String oweMoney;//欠费总额
		public int count;
		/**
		 * Only 0 and 1 are named; other values have no meaning defined in this class.
		 */
		public int isWarn; //0-无欠费提醒;1-已开启欠费提醒;
		
		public class NoPayData{
			public String money;//金额
			public int feeId;
			public String babyName;
			public String createTime;//欠费日期
			public String className;
			public String name;
			
		}
	}

}
