/*
 * Holds a list of bookkeeping entries, each an AccountsBean of upper-case string fields. The outer
 * class only wraps the list. Values are read and written through plain getters and setters with no
 * checks, so a null list or a null field passes through unchanged.
 */
package com.peltenor.bean;

import java.util.List;

/**获取记账分类
 * 
 * */
public class AccountBean {
	
	private List<AccountsBean> accounts;



	/**
	 * Every field, MONEY and INVOICE_DATE included, is a String, so callers must parse amounts and
	 * dates themselves before doing any arithmetic or comparison.
	 */
	public static class AccountsBean{
		
		private String MAKER_NAME;
		private String ACCT_CYCLE;
		private String IS_MAIN;
		private String INVOICE_DATE;
		private String FILE_TYPE;
		private String REMARK;
		private String ACCT_SRC;
		private String MONEY;
		private String TYPE_ID;
		private String RECORD_ID;
		private String INVOICE_FM;
		public String getMAKER_NAME() {
			return MAKER_NAME;
		}
		public void setMAKER_NAME(String mAKER_NAME) {
			MAKER_NAME = mAKER_NAME;
		}
		public String getMONEY() {
			return MONEY;
		}
		public void setMONEY(String mONEY) {
			MONEY = mONEY;
		}
		public String getTYPE_ID() {
			return TYPE_ID;
		}
		public void setTYPE_ID(String tYPE_ID) {
			TYPE_ID = tYPE_ID;
		}
		public String getACCT_CYCLE() {
			return ACCT_CYCLE;
		}
		public void setACCT_CYCLE(String aCCT_CYCLE) {
			ACCT_CYCLE = aCCT_CYCLE;
		}
		public String getIS_MAIN() {
			return IS_MAIN;
		}
		public void setIS_MAIN(String iS_MAIN) {
			IS_MAIN = iS_MAIN;
		}
		public String getINVOICE_DATE() {
			return INVOICE_DATE;
		}
		public void setINVOICE_DATE(String iNVOICE_DATE) {
			INVOICE_DATE = iNVOICE_DATE;
		}
		public String getFILE_TYPE() {
			return FILE_TYPE;
		}
		public void setFILE_TYPE(String fILE_TYPE) {
			FILE_TYPE = fILE_TYPE;
		}
		public String getREMARK() {
			return REMARK;
		}
		public void setREMARK(String rEMARK) {
			REMARK = rEMARK;
		}
		public String getACCT_SRC() {
			return ACCT_SRC;
		}
		public void setACCT_SRC(String aCCT_SRC) {
			ACCT_SRC = aCCT_SRC;
		}

	}




	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this bean.
	 */
	public List<AccountsBean> getAccounts() {
		return accounts;
	}




	public void setAccounts(List<AccountsBean> accounts) {
		this.accounts = accounts;
	}

}
