/*
 * Declares two WeChat calls, and the second depends on the first. getWeixinAccessTokenData is a
 * GET that sends the grant type, app id and secret as query parameters. getWXInvoiceDetaiData then
 * sends the returned token as the access_token query parameter, with a ToGetWXInvoiceDeta body
 * written by the Retrofit converter.
 */
package com.peltenor.mobileclient.api;

import com.peltenor.mobileclient.model.ToGetWXInvoiceDeta;
import com.peltenor.mobileclient.model.WXInvoiceDetailData;
import com.peltenor.mobileclient.model.WeiXinTokenData;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * WeChat's open API, for the invoices of the WeChat card package.
 */
public interface WeixinService {
    /**
     * Both relative paths have no leading slash, so they resolve under this base.
     */
    public static final String BASE_URL = "https://api.weixin.example/";

    //获取access_token
    @GET("cgi-bin/token")
    Observable<WeiXinTokenData> getWeixinAccessTokenData(@Query("grant_type") String grantType,
                                                         @Query("appid") String appId,
                                                         @Query("secret") String secret);

    //获取卡包发票详情
    @POST("card/invoice/reimburse/getinvoicebatch")
    Observable<WXInvoiceDetailData> getWXInvoiceDetaiData(@Query("access_token") String accessToken,
                                                          @Body ToGetWXInvoiceDeta data);
}
