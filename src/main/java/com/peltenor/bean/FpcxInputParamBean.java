/*
 * Holds a reply in four nested levels: replyCode, replyMsg and a DataBean; DataBean has string
 * fields plus CONDITIONLIST; CONDITIONLISTBean wraps one CONDITIONBean; and CONDITIONBean holds
 * the query fields, all Strings. Reaching one of those fields means
 * data.getCONDITIONLIST().getCONDITION().getFPDM(), and any step may return null because nothing
 * is initialized. Every accessor only stores or returns its field.
 */
package com.peltenor.bean;

public class FpcxInputParamBean {

	private String replyCode;
	private String replyMsg;
	/**
	 * Null until setData is called, which is the first null check on the path down to
	 * CONDITIONBean.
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

	public static class DataBean {

		private String PROVINCENAME;
		/**
		 * Holds a single CONDITIONLISTBean object, not a collection, so there is exactly one
		 * CONDITIONBean per DataBean.
		 */
		private CONDITIONLISTBean CONDITIONLIST;
		private String QUERYTYPE;
		private String ISOPEN;
		private String CITYNAME;// 发票查询（友商）二维码（增值税发票江苏省特殊）
		/**
		 * Stored as one String and never parsed by this class; any structure inside it is the
		 * caller's job to read.
		 */
		private String YOUSHANGJSON;// 友商接口返回的真实json字符串

		public String getYOUSHANGJSON() {
			return YOUSHANGJSON;
		}

		public void setYOUSHANGJSON(String yOUSHANGJSON) {
			YOUSHANGJSON = yOUSHANGJSON;
		}

		public String getPROVINCENAME() {
			return PROVINCENAME;
		}

		public void setPROVINCENAME(String PROVINCENAME) {
			this.PROVINCENAME = PROVINCENAME;
		}

		public CONDITIONLISTBean getCONDITIONLIST() {
			return CONDITIONLIST;
		}

		public void setCONDITIONLIST(CONDITIONLISTBean CONDITIONLIST) {
			this.CONDITIONLIST = CONDITIONLIST;
		}

		public String getQUERYTYPE() {
			return QUERYTYPE;
		}

		public void setQUERYTYPE(String QUERYTYPE) {
			this.QUERYTYPE = QUERYTYPE;
		}

		public String getISOPEN() {
			return ISOPEN;
		}

		public void setISOPEN(String ISOPEN) {
			this.ISOPEN = ISOPEN;
		}

		public String getCITYNAME() {
			return CITYNAME;
		}

		public void setCITYNAME(String CITYNAME) {
			this.CITYNAME = CITYNAME;
		}

		/**
		 * Static nested, like DataBean and CONDITIONBean, so each level can be built on its own
		 * and then attached with its setter.
		 */
		public static class CONDITIONLISTBean {
			private CONDITIONBean CONDITION;

			public CONDITIONBean getCONDITION() {
				return CONDITION;
			}

			public void setCONDITION(CONDITIONBean CONDITION) {
				this.CONDITION = CONDITION;
			}

			public static class CONDITIONBean {

				/**
				 * Every condition field is a String, including those that carry dates or amounts,
				 * so values keep exactly the text that was set (leading zeros included), and any
				 * format check or number parsing happens outside this class.
				 */
				private String FPDM; // 发票代码
				private String FPHM;// 发票号码 小写
				private String JYM;// 发票校验码 大写
				private String SKM;
				private String FPMM;// 发票密码
				private String KPRQ;// 发票日期
				private String JQBH;// 机器编号
				private String NSRSBH;// 纳税人识别号
				private String INVOICETYPENAME;
				private String INVOICETYPEID;
				private String XHFMC;// 销货方名称
				
				
				private String KPJE;
				private String YZM;
				
				public String getJYM() {
					return JYM;
				}

				/**
				 * Setters in this class use two styles: some assign this.X = X, others take a
				 * parameter whose first letter differs in case, such as jYM, and assign without
				 * this. Both store the value; keep the style when editing so the assignment does
				 * not become a self-assignment.
				 */
				public void setJYM(String jYM) {
					JYM = jYM;
				}

				public String getFPHM() {
					return FPHM;
				}

				public void setFPHM(String fPHM) {
					FPHM = fPHM;
				}

				public String getINVOICETYPENAME() {
					return INVOICETYPENAME;
				}

				public void setINVOICETYPENAME(String iNVOICETYPENAME) {
					INVOICETYPENAME = iNVOICETYPENAME;
				}

				public String getFPDM() {
					return FPDM;
				}

				public void setFPDM(String FPDM) {
					this.FPDM = FPDM;
				}

				public String getFPMM() {
					return FPMM;
				}

				public void setFPMM(String FPMM) {
					this.FPMM = FPMM;
				}

				public String getSKM() {
					return SKM;
				}

				public void setSKM(String SKM) {
					this.SKM = SKM;
				}

				public String getKPRQ() {
					return KPRQ;
				}

				public void setKPRQ(String KPRQ) {
					this.KPRQ = KPRQ;
				}

				public String getJQBH() {
					return JQBH;
				}

				public void setJQBH(String JQBH) {
					this.JQBH = JQBH;
				}

				public String getNSRSBH() {
					return NSRSBH;
				}

				public void setNSRSBH(String NSRSBH) {
					this.NSRSBH = NSRSBH;
				}

				public String getXHFMC() {
					return XHFMC;
				}

				public void setXHFMC(String xHFMC) {
					XHFMC = xHFMC;
				}

				public String getKPJE() {
					return KPJE;
				}

				public void setKPJE(String KPJE) {
					this.KPJE = KPJE;
				}

				public String getYZM() {
					return YZM;
				}

				public void setYZM(String YZM) {
					this.YZM = YZM;
				}

				public String getINVOICETYPEID() {
					return INVOICETYPEID;
				}

				public void setINVOICETYPEID(String INVOICETYPEID) {
					this.INVOICETYPEID = INVOICETYPEID;
				}
			}
		}

	}
}
