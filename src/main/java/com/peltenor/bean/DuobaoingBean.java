/*
 * Holds one reply in three nested levels: DuobaoingBean carries replyCode, replyMsg and a
 * DataBean, DataBean carries a list of ItemsBean, and each ItemsBean is one entry. An entry uses
 * strings for ids, names and status flags, ints for counts, longs for times and doubles for
 * prices. Every accessor only reads or stores a field, with no checks or conversions, so a caller
 * walks getData().getItems() and tests each step for null. Only requestAgainTimes (0) and
 * hasBitmap (true) have initializers; every other field starts at its Java default.
 */
package com.peltenor.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 夺宝中数据类
 */
public class DuobaoingBean implements Serializable {

	/**
	 * Both reply fields are plain strings that this class never inspects, so any success or
	 * failure test is done by the caller with equals.
	 */
	private String replyCode;
	private String replyMsg;
	/**
	 * Stays null until setData is called, so getData().getItems() throws NullPointerException on a
	 * reply that had no data.
	 */
	private DataBean data;

	public String getReplyCode() {
		return replyCode;
	}

	public void setReplyCode(String replyCode) {
		this.replyCode = replyCode;
	}

	public String getReplyMsg() {
		return replyMsg;
	}

	public void setReplyMsg(String replyMsg) {
		this.replyMsg = replyMsg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested, so a DataBean can be created without an enclosing DuobaoingBean.
	 */
	public static class DataBean {
		private List<ItemsBean> items;

		public List<ItemsBean> getItems() {
			return items;
		}

		/**
		 * The list is stored as given, not copied, so later changes made through the caller's
		 * reference show up in getItems.
		 */
		public void setItems(List<ItemsBean> items) {
			this.items = items;
		}

		/**
		 * Static nested and Serializable on its own, so an ItemsBean can be created and serialized
		 * without a DataBean or DuobaoingBean.
		 */
		public static class ItemsBean implements Serializable {
			/**
			 * 会员ID
			 */
			private String MEMBER_ID;
			private String NAME;// 中奖人
			private String ADD_STATUS; // 中奖后添加状态 0未添加 1 已添加
			private String P_ID; // 产品编号
			private String LUCKY_NO; // 中奖号
			private String PRO_NAME; // 产品名称
			private String RULE_DESC; // 1 手机充值 2邮寄实体物品
			/**
			 * The flag fields here, such as STATUS, TIMES, IS_GET and IS_END, are Strings, so they
			 * must be compared with equals; == compares references and can fail even when the text
			 * matches.
			 */
			private String STATUS;
			/**
			 * The int counts AMOUNT, SUB_AMOUNT and SUM_COUNT default to 0, so an unset count
			 * reads exactly like a real zero.
			 */
			private int AMOUNT; // 参与次数
			private String TIMES; // 获取状态 0可以领取 1已经领取
			private int SUB_AMOUNT; // 未刷新的批次单已经领取的次数客户端加1
			/**
			 * The long time fields default to 0 when never set, and this class does no arithmetic
			 * on them.
			 */
			private long WIN_DATE; // 获取过期时间 userResp_DATE+2 天
			private long START_DATE; // 结束时间来自接口
			private long PUB_DATE; // 开始时间 来自接口
			private long CURR_DATE; // 服务器当前时间 来自接口

			private int SUM_COUNT;// 总份数
			private String IS_GET; // 是否已领取 0可以领取
			private String IS_END; // 是否结束 0未结束
			private String RECEIVER_ADD; // 详细地址
			private String IS_COMPLETE_ADDR;// 是否有收货地址
			private String RECEIVER_TEL;// 收货人电话
			private String RECEIVER_NAME;// 收货人人名

			/** 记录加载图片重新加载的次数 */
			private int requestAgainTimes = 0;
			/**
			 * Starts true and only changes through setHasBitmap; likewise requestAgainTimes starts
			 * at 0 and never resets itself, so a caller that counts retries must set it back to 0
			 * when it wants a fresh count.
			 */
			private boolean hasBitmap = true;

			private long count_down;// 剩余时间
			/**
			 * UNIT_PRICE and TOTAL are doubles that default to 0.0, so a missing price cannot be
			 * told apart from a price of zero.
			 */
			private double UNIT_PRICE; // 原价
			private double TOTAL; // 抵扣价

			public int getRequestAgainTimes() {
				return requestAgainTimes;
			}

			public void setRequestAgainTimes(int requestAgainTimes) {
				this.requestAgainTimes = requestAgainTimes;
			}

			public boolean isHasBitmap() {
				return hasBitmap;
			}

			public void setHasBitmap(boolean hasBitmap) {
				this.hasBitmap = hasBitmap;
			}

			public String getRECEIVER_TEL() {
				return RECEIVER_TEL;
			}

			/**
			 * The parameter name differs from the field only in the case of its first letter, so
			 * the unqualified assignment reaches the field; renaming the parameter to RECEIVER_TEL
			 * would turn this into a self-assignment that leaves the field unchanged.
			 */
			public void setRECEIVER_TEL(String rECEIVER_TEL) {
				RECEIVER_TEL = rECEIVER_TEL;
			}

			public String getIS_COMPLETE_ADDR() {
				return IS_COMPLETE_ADDR;
			}

			public void setIS_COMPLETE_ADDR(String iS_COMPLETE_ADDR) {
				IS_COMPLETE_ADDR = iS_COMPLETE_ADDR;
			}

			public String getTIMES() {
				return TIMES;
			}

			public void setTIMES(String tIMES) {
				TIMES = tIMES;
			}

			public String getRECEIVER_NAME() {
				return RECEIVER_NAME;
			}

			public void setRECEIVER_NAME(String rECEIVER_NAME) {
				RECEIVER_NAME = rECEIVER_NAME;
			}

			public String getRECEIVER_ADD() {
				return RECEIVER_ADD;
			}

			public void setRECEIVER_ADD(String rECEIVER_ADD) {
				RECEIVER_ADD = rECEIVER_ADD;
			}

			public String getIS_END() {
				return IS_END;
			}

			public void setIS_END(String iS_END) {
				IS_END = iS_END;
			}

			public String getIS_GET() {
				return IS_GET;
			}

			public void setIS_GET(String iS_GET) {
				IS_GET = iS_GET;
			}

			public String getNAME() {
				return NAME;
			}

			public void setNAME(String nAME) {
				NAME = nAME;
			}

			public String getADD_STATUS() {
				return ADD_STATUS;
			}

			public void setADD_STATUS(String aDD_STATUS) {
				ADD_STATUS = aDD_STATUS;
			}

			public String getLUCKY_NO() {
				return LUCKY_NO;
			}

			public void setLUCKY_NO(String lUCKY_NO) {
				LUCKY_NO = lUCKY_NO;
			}

			public int getSUM_COUNT() {
				return SUM_COUNT;
			}

			public void setSUM_COUNT(int sUM_COUNT) {
				SUM_COUNT = sUM_COUNT;
			}

			public String getMEMBER_ID() {
				return MEMBER_ID;
			}

			public void setMEMBER_ID(String mEMBER_ID) {
				MEMBER_ID = mEMBER_ID;
			}

			public long getCount_down() {
				return count_down;
			}

			public void setCount_down(long count_down) {
				this.count_down = count_down;
			}

			public double getUNIT_PRICE() {
				return UNIT_PRICE;
			}

			public void setUNIT_PRICE(double uNIT_PRICE) {
				UNIT_PRICE = uNIT_PRICE;
			}

			public double getTOTAL() {
				return TOTAL;
			}

			public void setTOTAL(double tOTAL) {
				TOTAL = tOTAL;
			}

			public long getSTART_DATE() {
				return START_DATE;
			}

			public void setSTART_DATE(long sTART_DATE) {
				START_DATE = sTART_DATE;
			}

			public long getPUB_DATE() {
				return PUB_DATE;
			}

			public void setPUB_DATE(long pUB_DATE) {
				PUB_DATE = pUB_DATE;
			}

			public String getP_ID() {
				return P_ID;
			}

			public void setP_ID(String p_ID) {
				P_ID = p_ID;
			}

			public long getCURR_DATE() {
				return CURR_DATE;
			}

			public void setCURR_DATE(long cURR_DATE) {
				CURR_DATE = cURR_DATE;
			}

			public String getPRO_NAME() {
				return PRO_NAME;
			}

			public void setPRO_NAME(String pRO_NAME) {
				PRO_NAME = pRO_NAME;
			}

			public String getRULE_DESC() {
				return RULE_DESC;
			}

			public void setRULE_DESC(String rULE_DESC) {
				RULE_DESC = rULE_DESC;
			}

			public String getSTATUS() {
				return STATUS;
			}

			public void setSTATUS(String sTATUS) {
				STATUS = sTATUS;
			}

			public int getAMOUNT() {
				return AMOUNT;
			}

			public void setAMOUNT(int aMOUNT) {
				AMOUNT = aMOUNT;
			}

			public int getSUB_AMOUNT() {
				return SUB_AMOUNT;
			}

			public void setSUB_AMOUNT(int sUB_AMOUNT) {
				SUB_AMOUNT = sUB_AMOUNT;
			}

			public long getWIN_DATE() {
				return WIN_DATE;
			}

			public void setWIN_DATE(long wIN_DATE) {
				WIN_DATE = wIN_DATE;
			}
		}
	}
}
