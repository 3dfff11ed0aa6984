package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Balance figures and one page of records in data.
 */
public class BalanceManageResult extends BaseResultV2 {

	public Info data;

	/**
	 * Non-static inner class holding the balance and records.
	 */
	public class Info {

		/**
		 * 实名制账户,这里返回整数，以分为单位
		 */
		public float balance;

		/**
		 * 实名制账户已提现款
		 */
		public float drawedBalance;

		/**
		 * 实名制账户不可用余额
		 */
		public float noAvailableBalance;

		/**
		 * 所有的交易记录数
		 */
		public int count;

		/**
		 * One page of records; count is the total across all pages.
		 */
		public ArrayList<RecordItem> list;

		/**
		 * money is in yuan, whereas balance is described in fen.
		 */
		public class RecordItem {

			/**
			 * 创建时间，以yyyy-MM-dd HH:mm:ss:SSS格式表示
			 */
			public String createTime;

			/**
			 * 入账金额,以yuan为单位
			 */
			public float money;

			/**
			 * 交易流水号,32位长度字符串
			 */
			public String serial;

			/**
			 * 状态 已提现1 未提现2 该数字记录枚举类 CashedStatus
			 */
			public int cashedStatus;
		}
	}
}
