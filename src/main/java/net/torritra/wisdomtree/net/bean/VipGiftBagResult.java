package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员可以的礼品金额
 */
public class VipGiftBagResult extends BaseResult {

	//会员可以得到的礼品和加入
	public MyPackage gift;
	//已经领取了个数
	public int pack_num;
	/**
	 * Starts as an empty list so callers can iterate before any data arrives.
	 */
	public String h5url;
	public ArrayList<Recharge> recharge = new ArrayList<>();

	/**
	 * Inner class; items also starts as an empty list rather than null.
	 */
	public class MyPackage {
		public int originalPrice;//原价
		public int salesPrice;
		public int productId;
		public String packageName;
		public int packageTotal;
		public ArrayList<GiftBagItem> items = new ArrayList<>();

		public class GiftBagItem {
			public String name;
			public String pic;
			public String url;
			/**
			 * 1 商城商品 2 线下产品 3 外部电商商品 4 公共地址 5 保险产品 7入学指导 CH
			 */
			public int type;
			public String remark;
			public int price;//价格
		}
	}

	/**
	 * Serializable, yet an inner class also holds its enclosing result, which must serialize too.
	 */
	public class Recharge implements Serializable {
		public int num;//购买的数量
		public String time;
		public String desc;
		public int type;
		public int cal_type;
		public int cal_num;
		public int price;
		public int productId;
		public int salesPrice;

		/**
		 * Client-side selection state only; it is not sent with the request.
		 */
		public boolean isSelected = false;

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}
}
