/*
 * Declares the app server's endpoints, each a form-encoded POST that returns an RxJava 1
 * Observable, which sends nothing until subscribed. Most replies come wrapped in HttpResult with a
 * typed payload, and paged lists use PageDTO or PageSearchDTO. handWork, getCheckTitleData and the
 * shared-title calls return other reply types. Nearly every call sends the token field, and the
 * invoice list and invoice-adding calls also send functionCode and deviceToken. getDiscoveryGeShui
 * sends a sign field instead of a token. Boxed Integer fields such as pageNum and status may be
 * null, and Retrofit then leaves the field out. The int fields type and titleType are always sent.
 */
package com.peltenor.mobileclient.api;

import com.peltenor.mobileclient.model.AuthorizationSelect;
import com.peltenor.mobileclient.model.AuthorizationStatus;
import com.peltenor.mobileclient.model.CheckTitleData;
import com.peltenor.mobileclient.model.CheckTokenData;
import com.peltenor.mobileclient.model.DiscoveryGeShuiData;
import com.peltenor.mobileclient.model.ExchangeDetailData;
import com.peltenor.mobileclient.model.ExchangeRecordData;
import com.peltenor.mobileclient.model.HomeData;
import com.peltenor.mobileclient.model.HttpResult;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.InfoCenterData;
import com.peltenor.mobileclient.model.InvoiceDetailData;
import com.peltenor.mobileclient.model.InvoiceTitleData;
import com.peltenor.mobileclient.model.InvoiceTitleDetailData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PageSearchDTO;
import com.peltenor.mobileclient.model.PostCodeData;
import com.peltenor.mobileclient.model.ShoppingScoreData;
import com.peltenor.mobileclient.model.ShouQuanData;
import com.peltenor.mobileclient.model.TaskSignData;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The app server's calls for invoices, invoice titles, the home page, authorisations and the
 * points shop (the sign-in and pay calls are OCRService's, on the same server).
 */
public interface PostService {
    /**
     * Retrofit resolves each relative path below against this base, so "invoice/getMyInvoiceList"
     * lands under the base's own path. The base must keep its trailing slash, because Retrofit
     * rejects a base URL without one. The paths must keep having no leading slash, since one would
     * make them resolve from the host root and drop that path. The port is part of the base, so
     * every call of this interface goes to it.
     */
    public static final String BASE_URL = "http://api.service.example:666/ticket/";

    //校验token
    @FormUrlEncoded
    @POST("mobile/checkToken")
    Observable<HttpResult<CheckTokenData>> checkToken(@Field("userId") String userId,
                                                      @Field("token") String token,
                                                      @Field("userToken") String userToken,
                                                      @Field("deviceToken") String deviceToken,
                                                      @Field("deviceType") String deviceType);

    //首页数据
    @FormUrlEncoded
    @POST("index/getHomePage")
    Observable<HttpResult<HomeData>> getHewHomeData(@Field("userId") String userId,
                                                    @Field("token") String token);

    //消息中心
    @FormUrlEncoded
    @POST("message/getMessageList")
    Observable<HttpResult<List<InfoCenterData>>> getInfoCenter(@Field("userId") String userId,
                                                               @Field("token") String token);

    //我的电子发票
    @FormUrlEncoded
    @POST("invoice/getMyInvoiceList")
    Observable<HttpResult<PageDTO<InvoiceDetailData>>> getMineInvoiceData(@Field("userId") String userId,
                                                                         @Field("pageNum") Integer pageNum,
                                                                         @Field("token") String token,
                                                                         @Field("functionCode") String functionCode,
                                                                         @Field("deviceToken") String deviceToken);

    //查验过的发票
    @FormUrlEncoded
    @POST("invoice/getCheckList")
    Observable<HttpResult<PageDTO<InvoiceDetailData>>> getInvoiceCheckData(@Field("userId") String userId,
                                                                          @Field("pageNum") Integer pageNum,
                                                                          @Field("token") String token,
                                                                          @Field("functionCode") String functionCode,
                                                                          @Field("deviceToken") String deviceToken);

    //发票详情
    @FormUrlEncoded
    @POST("invoice/getInvoiceDetail")
    Observable<HttpResult<InvoiceDetailData>> getInvoiceDetail(@Field("id") String id,
                                                               @Field("invoiceCode") String invoiceCode,
                                                               @Field("invoiceNum") String invoiceNum,
                                                               @Field("token") String token);

    //按开票日期和状态筛选发票
    @FormUrlEncoded
    @POST("invoice/searchInvoice")
    Observable<HttpResult<PageSearchDTO<InvoiceDetailData>>> getSearchData(@Field("startDate") String startDate,
                                                                          @Field("endDate") String endDate,
                                                                          @Field("status") Integer status,
                                                                          @Field("token") String token);

    //扫码添加发票
    @FormUrlEncoded
    @POST("invoice/scanCode")
    Observable<HttpResult<TaskSignData>> getCodeData(@Field("code") String code,
                                                     @Field("userId") String userId,
                                                     @Field("token") String token,
                                                     @Field("functionCode") String functionCode,
                                                     @Field("deviceToken") String deviceToken);

    //手工查验发票
    @FormUrlEncoded
    @POST("invoice/handCheck")
    Observable<PostCodeData> handWork(@Field("userId") String userId,
                                      @Field("invoiceCode") String invoiceCode,
                                      @Field("invoiceNum") String invoiceNum,
                                      @Field("totalAmount") String totalAmount,
                                      @Field("billingDate") String billingDate,
                                      @Field("checkCode") String checkCode,
                                      @Field("token") String token,
                                      @Field("functionCode") String functionCode,
                                      @Field("deviceToken") String deviceToken);

    //微信卡包发票导入
    @FormUrlEncoded
    @POST("invoice/addWeixinCard")
    Observable<HttpResult<TaskSignData>> postWXcardToUs(@Field("userId") String userId,
                                                        @Field("data") String data,
                                                        @Field("type") int type,
                                                        @Field("token") String token,
                                                        @Field("functionCode") String functionCode,
                                                        @Field("deviceToken") String deviceToken);

    //发票抬头列表
    @FormUrlEncoded
    @POST("invoiceTitle/getTitleList")
    Observable<HttpResult<PageDTO<InvoiceTitleData>>> getTitleListData(@Field("userId") String userId,
                                                                      @Field("pageNum") Integer pageNum,
                                                                      @Field("token") String token);

    //发票抬头详情
    @FormUrlEncoded
    @POST("invoiceTitle/getTitleDetail")
    Observable<HttpResult<InvoiceTitleDetailData>> getTitleDetailData(@Field("titleId") String titleId,
                                                                      @Field("token") String token);

    //新增发票抬头
    @FormUrlEncoded
    @POST("invoiceTitle/addTitle")
    Observable<HttpResult<TaskSignData>> addInvoiceTitle(@Field("userId") String userId,
                                                         @Field("titleType") int titleType,
                                                         @Field("titleName") String titleName,
                                                         @Field("invoiceNum") String invoiceNum,
                                                         @Field("companyAddress") String companyAddress,
                                                         @Field("phone") String phone,
                                                         @Field("openingBank") String openingBank,
                                                         @Field("bankAccount") String bankAccount,
                                                         @Field("mobilePhone") String mobilePhone,
                                                         @Field("whetherDefault") String whetherDefault,
                                                         @Field("token") String token);

    //修改发票抬头
    @FormUrlEncoded
    @POST("invoiceTitle/editTitle")
    Observable<HttpResult<TaskSignData>> editInvoiceTitle(@Field("userId") String userId,
                                                          @Field("titleId") String titleId,
                                                          @Field("titleType") int titleType,
                                                          @Field("titleName") String titleName,
                                                          @Field("invoiceNum") String invoiceNum,
                                                          @Field("companyAddress") String companyAddress,
                                                          @Field("phone") String phone,
                                                          @Field("openingBank") String openingBank,
                                                          @Field("bankAccount") String bankAccount,
                                                          @Field("mobilePhone") String mobilePhone,
                                                          @Field("whetherDefault") String whetherDefault,
                                                          @Field("token") String token);

    //校验发票抬头
    @FormUrlEncoded
    @POST("invoiceTitle/checkTitle")
    Observable<CheckTitleData> getCheckTitleData(@Field("titleId") String titleId,
                                                 @Field("token") String token);

    //收下分享来的抬头
    @FormUrlEncoded
    @POST("invoiceTitle/addSharedTitle")
    Observable<HttpResultNoData> postCheckAdd(@Field("titleId") String titleId,
                                              @Field("userId") String userId,
                                              @Field("token") String token);

    //拒收分享来的抬头
    @FormUrlEncoded
    @POST("invoiceTitle/refuseSharedTitle")
    Observable<HttpResultNoData> postCheckCancel(@Field("titleId") String titleId,
                                                 @Field("token") String token);

    //可授权归集发票的平台
    @FormUrlEncoded
    @POST("authorization/getSignList")
    Observable<HttpResult<ShouQuanData>> getAuthorizationSign(@Field("userId") String userId,
                                                              @Field("token") String token);

    //平台授权状态
    @FormUrlEncoded
    @POST("authorization/getStatus")
    Observable<HttpResult<AuthorizationStatus>> getAuthorizationStatus(@Field("userId") String userId,
                                                                       @Field("token") String token,
                                                                       @Field("billType") String billType);

    //授权平台归集发票
    @FormUrlEncoded
    @POST("authorization/authorize")
    Observable<HttpResult<AuthorizationSelect>> getAuthorizationSelect(@Field("userId") String userId,
                                                                       @Field("token") String token,
                                                                       @Field("billType") String billType);

    //个税简报
    @FormUrlEncoded
    @POST("discovery/getGeShui")
    Observable<HttpResult<DiscoveryGeShuiData>> getDiscoveryGeShui(@Field("userId") String userId,
                                                                   @Field("month") String month,
                                                                   @Field("sign") String sign);

    //积分商城
    @FormUrlEncoded
    @POST("integral/getIntegralShop")
    Observable<HttpResult<ShoppingScoreData>> getShoppingScore(@Field("userId") String userId,
                                                               @Field("token") String token);

    //积分商品详情
    @FormUrlEncoded
    @POST("integral/getProductDetail")
    Observable<HttpResult<ExchangeDetailData>> getExchangeDetail(@Field("userId") String userId,
                                                                 @Field("token") String token,
                                                                 @Field("name") String name);

    //积分兑换记录
    @FormUrlEncoded
    @POST("integral/getExchangeRecord")
    Observable<HttpResult<ExchangeRecordData>> getExchangeRecord(@Field("userId") String userId,
                                                                 @Field("token") String token);
}
