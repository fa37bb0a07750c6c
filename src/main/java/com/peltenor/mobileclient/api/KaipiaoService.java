/*
 * Groups the cloud key service's endpoints under one base path: buyer titles, goods, invoice
 * issuing and search, layout files, and tax-certificate actions. Each method maps one relative
 * path, and Retrofit resolves it against BASE_URL. A path written with a leading slash would
 * resolve from the host root and lose the base's own path. Only sleep declares a parameter, sent
 * as a form field; the others declare none here.
 */
package com.peltenor.mobileclient.api;

import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyHttpResult;
import com.peltenor.mobileclient.model.KaiPiaoData.YunKeyZhengShuHttpResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The cloud invoicing key: issuing invoices for the seller and the seller's tax certificate. The
 * calls without parameters are made through ApiService.initServiceKaipiao, which sends the JSON
 * given there as the body and hands the reply back as text; the certificate calls are read as
 * JSON replies.
 */
public interface KaipiaoService {
    /**
     * Retrofit rejects a base URL that lacks the trailing slash. Keeping the slash also makes
     * every relative path below land under this base's own path rather than replacing its last
     * segment.
     */
    public static final String BASE_URL = "http://203.0.113.10:8081/cloudkey/";

    //按购方名称查询抬头（body: YunKeyYunTitle）
    @POST("buyer/queryTitle.do")
    Observable<String> yunTitle();

    //销方的商品列表（body: YunKeyGetShoppingDTO）
    @POST("goods/queryGoods.do")
    Observable<String> getShopping();

    //一个商品的开票信息（body: YunKeySelectShoppingDTO）
    @POST("goods/selectGoods.do")
    Observable<String> selectShopping();

    //开具发票（body: YuKeyKaiPiaoDTO）
    @POST("invoice/issue.do")
    Observable<String> kaiJu();

    //查询已开发票（body: SearchDTO）
    @POST("invoice/search.do")
    Observable<String> getSearchData();

    //一张已开发票（body: YunKeyInvoiceDetailDTO）
    @POST("invoice/detail.do")
    Observable<String> getInvoiceDetail();

    //发票版式文件
    @POST("plateFile/showPDF.do")
    Observable<String> getInvoicePDFShow();

    //税务证书：休眠
    @FormUrlEncoded
    @POST("cert/sleep.do")
    Observable<YunKeyHttpResult> sleep(@Field("macId") String macId);

    //税务证书：状态
    @POST("cert/status.do")
    Observable<YunKeyZhengShuHttpResult> getStatus();

    //税务证书：上传（设置PIN）
    @POST("cert/upload.do")
    Observable<YunKeyZhengShuHttpResult> postUp();

    //税务证书：下载
    @POST("cert/download.do")
    Observable<YunKeyZhengShuHttpResult> postDown();

    //税务证书：注销
    @POST("cert/close.do")
    Observable<YunKeyZhengShuHttpResult> postClose();
}
