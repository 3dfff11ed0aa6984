package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Records with the balance and the end date kept as strings.
 */
public class WisdomDouRecordResult extends BaseResult {
	
	public ArrayList<WisDomDouRecordData> list;
	
	public class WisDomDouRecordData{
		public String id;
		public String total_fee;//余额数
		public String product;//产品描述
		public String end_time;//有效期
	}

}
