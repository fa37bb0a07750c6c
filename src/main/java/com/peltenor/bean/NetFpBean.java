package com.peltenor.bean;

/**
 * @desc 联网查询发票bean
 */

public class NetFpBean {

    /**
     * Fields are private with no accessors or constructor, so only reflection can read or write
     * them.
     */
    private String fpzl;//发票种类
    private String fpje;//发票金额
    private String nsrsbh;//纳税人识别号
    private String gkmc;//购开方名称
    private String jym;//校验码
    private String kpfmc;//开票方名称
    private String kprq;//开票日期
    private String fpzt;//发票状态
}
