/*
 * Declares a Retrofit service interface that maps the mobile client's login, binding, profile,
 * points, payment, bank-card, tax-voucher and bookkeeping operations onto HTTP endpoints. Retrofit
 * turns each method into a request whose relative path is resolved against BASE_URL. Almost every
 * call is a form-encoded POST, and each @Field argument becomes one name/value pair in the body.
 * The interface holds no session of its own, so the caller must pass userId and token into every
 * authenticated method. Results come back as RxJava Observables of the model types, often wrapped
 * in HttpResult or HttpResultNoData, and getorderImage instead returns a raw Call<ResponseBody>.
 */
package com.peltenor.mobileclient.api;

import com.peltenor.mobileclient.model.BankListBlurData;
import com.peltenor.mobileclient.model.BankListData;
import com.peltenor.mobileclient.model.BindBankData;
import com.peltenor.mobileclient.model.BindBankMessageData;
import com.peltenor.mobileclient.model.BindMailboxListData;
import com.peltenor.mobileclient.model.BindPhoneData;
import com.peltenor.mobileclient.model.CheckPhoneData;
import com.peltenor.mobileclient.model.CityData;
import com.peltenor.mobileclient.model.ConnectPhoneData;
import com.peltenor.mobileclient.model.DefaultMailData;
import com.peltenor.mobileclient.model.DescoveryData;
import com.peltenor.mobileclient.model.FuWuFeiYongData;
import com.peltenor.mobileclient.model.GetNewVersionData;
import com.peltenor.mobileclient.model.GetRenZhengInfo;
import com.peltenor.mobileclient.model.HttpAuthorizationData;
import com.peltenor.mobileclient.model.HttpResult;
import com.peltenor.mobileclient.model.HttpResultNoData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangAddNewZhangDan;
import com.peltenor.mobileclient.model.JiZhang.JiZhangChangeZhangDan;
import com.peltenor.mobileclient.model.JiZhang.JiZhangDeleteData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangGridSelectData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangHomeData;
import com.peltenor.mobileclient.model.JiZhang.JiZhangTongJiData;
import com.peltenor.mobileclient.model.JiaoYiRecordData;
import com.peltenor.mobileclient.model.JinXiang.GetOrderDetailData;
import com.peltenor.mobileclient.model.JinXiang.GetOrderImageData;
import com.peltenor.mobileclient.model.JinXiang.JiXiangSubmitData;
import com.peltenor.mobileclient.model.JinXiang.JinXiangDelete;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceData;
import com.peltenor.mobileclient.model.JinXiang.JinXiangInvoiceListData;
import com.peltenor.mobileclient.model.JinXiang.JinXiangLogin;
import com.peltenor.mobileclient.model.JinXiang.SelectJinXiang;
import com.peltenor.mobileclient.model.JinXiang.UpFileData;
import com.peltenor.mobileclient.model.JinXiang.ZhiChuPingZhengData;
import com.peltenor.mobileclient.model.MineBankListData;
import com.peltenor.mobileclient.model.MineData;
import com.peltenor.mobileclient.model.MyScoreData;
import com.peltenor.mobileclient.model.NewCompanyData;
import com.peltenor.mobileclient.model.PageDTO;
import com.peltenor.mobileclient.model.PassCodeData;
import com.peltenor.mobileclient.model.PayCompanyData;
import com.peltenor.mobileclient.model.PayUserLeftData;
import com.peltenor.mobileclient.model.PersonalData;
import com.peltenor.mobileclient.model.ProvinceData;
import com.peltenor.mobileclient.model.QuitData;
import com.peltenor.mobileclient.model.ScoreDetailData;
import com.peltenor.mobileclient.model.ShiMingCodeData;
import com.peltenor.mobileclient.model.ShouJudata;
import com.peltenor.mobileclient.model.SubbranchData;
import com.peltenor.mobileclient.model.SubmitAccountDetailData;
import com.peltenor.mobileclient.model.SureCompanyData;
import com.peltenor.mobileclient.model.TaskSignData;
import com.peltenor.mobileclient.model.ThirdBindPhoneSucceedData;
import com.peltenor.mobileclient.model.ThirdUserResisterData;
import com.peltenor.mobileclient.model.TiXianBankListData;
import com.peltenor.mobileclient.model.TiXianData;
import com.peltenor.mobileclient.model.UserResisterData;
import com.peltenor.mobileclient.model.WetherShiMIngData;
import com.peltenor.mobileclient.model.XiaoQiangData;
import com.peltenor.mobileclient.model.YunTitleData;
import com.peltenor.mobileclient.presenter.ShiMingRenZhengData;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface OCRService {
    /**
     * The endpoint paths are relative and have no leading slash, so Retrofit appends them to the
     * path of this base. For example, "mobile/mobileLogin" resolves to the base path followed by
     * /ticket/mobile/mobileLogin. The trailing slash is required: Retrofit rejects a base URL that
     * does not end in "/", and without it URL resolution would replace the "ticket" segment. Like
     * any interface field, it is implicitly public, static and final, so the modifiers written
     * here add nothing.
     */
    public static final String BASE_URL = "http://api.service.example:666/ticket/";

    //登陆
    @FormUrlEncoded
    @POST("mobile/mobileLogin")
    Observable<HttpResult<UserResisterData>> getLoginData(@Field("type") String type,
                                                           @Field("phone") String phone,
                                                           @Field("pwd") String pwd,
                                                           @Field("phoneCode") String phoneCode,
                                                           @Field("version") String version);

    //发送短息验证码
    @FormUrlEncoded
    @POST("mobile/sendMobileCode")
    Observable<PassCodeData> getData(@Field("phone") String phone,
                                       @Field("type") String type,
                                       @Field("imgCode") String imgCode,
                                       @Field("registrationid") String registrationid);

    //获取图片验证码
    @FormUrlEncoded
    @POST("mobile/getimagecode")
    Observable<HttpResult<CheckPhoneData>> getCheckPhoneImage(@Field("phone") String phone,
                                                       @Field("registrationid") String registrationid);

    //注册
    @FormUrlEncoded
    @POST("mobile/userRegister")
    Observable<HttpResult<UserResisterData>> getRegisterData(@Field("phone") String phone,
                                                      @Field("phoneCode") String phoneCode,
                                                      @Field("pwd") String pwd,
                                                      @Field("source") String source);

    //忘记密码
    @FormUrlEncoded
    @POST("mobile/forgetPwd")
    Observable<HttpResult<UserResisterData>> getForgetData(@Field("userId") String userId,
                                                    @Field("phone") String phone,
                                                    @Field("phoneCode") String phoneCode,
                                                    @Field("newPwd") String newPwd,
                                                    @Field("token") String token);

    //用户反馈
    @FormUrlEncoded
    @POST("feedBack/getFeedBack")
    Observable<HttpResultNoData> getFeedbackData(@Field("userId") String userId,
                                           @Field("message") String message,
                                           @Field("token") String token);

    //绑定手机号
    @FormUrlEncoded
    @POST("mobile/boundPhone")
    Observable<BindPhoneData> getBindData(@Field("userId") String userId,
                                   @Field("phone") String phone,
                                   @Field("phoneCode") String phoneCode,
                                   @Field("token") String token);

    //更换绑定手机号
    @FormUrlEncoded
    @POST("mobile/changeMobile")
    Observable<BindPhoneData> changeBindPhone(@Field("userId") String userId,
                                   @Field("phone") String phone,
                                   @Field("phoneCode") String phoneCode,
                                   @Field("token") String token);
    //OCR识别
    @FormUrlEncoded
    @POST("ocr/recognition")
    Observable<HttpResultNoData> getHomeData(@Field("userId") String userId,
                                      @Field("code") String code,
                                      @Field("token") String token);

    //删除消息
    @FormUrlEncoded
    @POST("message/deleteMsg")
    Observable<HttpResultNoData> deleteInfo(@Field("id") String id,
                                     @Field("token") String token);

    //发现页
    @GET("discovery/getDiscoveryPage")
    Observable<HttpResult<DescoveryData>> getDescovery();

    //检查新版本
    @FormUrlEncoded
    @POST("fpt/getVersion")
    Observable<GetNewVersionData> getNewVersion(@Field("token") String token,
                                         @Field("userId") String userId,
                                         @Field("version") String version,
                                         @Field("type") String type);

    //绑定邮箱
    @FormUrlEncoded
    @POST("mobile/boundEmail")
    Observable<HttpResult<TaskSignData>> getConnectMail(@Field("userId") String userId,
                                           @Field("email") String email,
                                           @Field("code") String code,
                                           @Field("token") String token);

    //绑定邮箱发送邮箱验证码
    @FormUrlEncoded
    @POST("mobile/sendEmail")
    Observable<PassCodeData> getMailCodeData(@Field("userId") String userId,
                                  @Field("email") String email,
                                  @Field("token") String token);

    //根据条件展示绑定手机号
    @FormUrlEncoded
    @POST("mobile/getBoundMobile")
    Observable<HttpResult<List<ConnectPhoneData>>> getBindPhoneData(@Field("userId") String userId,
                                                @Field("token") String token,
                                                @Field("functionCode") String functionCode,
                                                @Field("deviceToken") String deviceToken);

    //根据条件展示绑定邮箱
    @FormUrlEncoded
    @POST("mobile/getMail")
    Observable<HttpResult<List<BindMailboxListData>>> bindMailboxData(@Field("userId") String userId,
                                                     @Field("token") String token,
                                                     @Field("functionCode") String functionCode,
                                                     @Field("deviceToken") String deviceToken);

    //根据条件获取邮箱发送的置顶的邮箱
    @FormUrlEncoded
    @POST("eamil/getEmailUpToDate")
    Observable<HttpResult<DefaultMailData>> getDefaultMailData(@Field("userId") String userId,
                                                     @Field("token") String token);

    //根据条件获取个人中心
    @FormUrlEncoded
    @POST("mobile/personalCenter")
    Observable<HttpResult<MineData>> getMineData(@Field("userId") String userId,
                                          @Field("token") String token,
                                          @Field("username") String username);

    //删除绑定手机号
    @FormUrlEncoded
    @POST("mobile/deleteBoundMobile")
    Observable<HttpResultNoData> deleteBindPhone(@Field("mobileId") String mobileId,
                                              @Field("token") String token);

    //删除绑定邮箱
    @FormUrlEncoded
    @POST("mobile/deleteMail")
    Observable<HttpResultNoData> deleteMail(@Field("mailId") String mailId,
                                              @Field("token") String token);

    //删除抬头
    @FormUrlEncoded
    @POST("invoiceTitle/deleteTitle")
    Observable<HttpResultNoData> deleteTitle(@Field("titleId") String titleId,
                                      @Field("token") String token);

    //根据条件获取我的积分首页
    @FormUrlEncoded
    @POST("integral/myIntegral")
    Observable<HttpResult<MyScoreData>> getScoreData(@Field("userId") String userId,
                                              @Field("token") String token,
                                              @Field("functionCode") String functionCode,
                                              @Field("deviceToken") String deviceToken);

    //根据条件获取我的积分记录（明细）
    @FormUrlEncoded
    @POST("integral/myIntegralList")
    Observable<HttpResult<PageDTO<ScoreDetailData>>> getScoreDetail(@Field("userId") String userId,
                                              @Field("token") String token,
                                              @Field("pageNumber") String pageNumber,
                                              @Field("functionCode") String functionCode,
                                              @Field("deviceToken") String deviceToken);

    //根据条件获取个人信息
    @FormUrlEncoded
    @POST("persion/getPer")
    Observable<HttpResult<PersonalData>> getPersonalData(@Field("userId") String userId,
                                                  @Field("token") String token,
                                                  @Field("functionCode") String functionCode,
                                                  @Field("deviceToken") String deviceToken);

    //咨询兑奖
    @FormUrlEncoded
    @POST("integral/read")
    Observable<HttpResult<TaskSignData>> sendZiXun(@Field("userId") String userId,
                                            @Field("token") String token);

    //退出登录
    @FormUrlEncoded
    @POST("mobile/logout")
    Observable<QuitData> quitData(@Field("userId") String userId,
                           @Field("token") String token,
                           @Field("version") String version);

    //发票分享统计积分
    @FormUrlEncoded
    @POST("invoice/addShareIntegral")
    Observable<HttpResult<TaskSignData>> shareInvoiceToBack(@Field("userId") String userId,
                                            @Field("token") String token);

    //抬头分享推送积分
    @FormUrlEncoded
    @POST("invoiceTitle/addTitleIntegral")
    Observable<HttpResult<TaskSignData>> shareToBack(@Field("userId") String userId,
                                                     @Field("token") String token);

    //个性化数据录入
    @FormUrlEncoded
    @POST("invoice/nationTax")
    Observable<HttpResultNoData> invoiceDataToBackData(@Field("userId") String userId,
                                                       @Field("data") String data,
                                                       @Field("token") String token);

///////第三方登陆---------------------------------------------------

    //微信第三方登陆
    @FormUrlEncoded
    @POST("mobile/threePartLoginV3")
    Observable<HttpResult<ThirdUserResisterData>> getWeixinLoginData(@Field("source") String source,
                                                @Field("type") String type,
                                                @Field("userId") String userId,
                                                @Field("openId") String openId,
                                                @Field("token") String token,
                                                @Field("gender") String gender,
                                                @Field("userName") String userName,
                                                @Field("userSex") String userSex,
                                                @Field("userImage") String userImage,
                                                @Field("version") String version);

    //微信首次绑定第三方
    @FormUrlEncoded
    @POST("mobile/threePartLogin")
    Observable<HttpResult<UserResisterData>> getWeixinData(@Field("source") String source,
                                                    @Field("type") String type,
                                                    @Field("userId") String userId,
                                                    @Field("openId") String openId,
                                                    @Field("token") String token,
                                                    @Field("gender") String gender,
                                                    @Field("userName") String userName,
                                                    @Field("userSex") String userSex,
                                                    @Field("userImage") String userImage);

    //第三方登陆绑定手机号
    @FormUrlEncoded
    @POST("mobile/boundPhoneByThreePart")
    Observable<HttpResult<ThirdBindPhoneSucceedData>> getThirdBindData(@Field("userId") String userId,
                                   @Field("phone") String phone,
                                   @Field("phoneCode") String phoneCode,
                                   @Field("unionId") String unionId,
                                   @Field("version") String version,
                                   @Field("combineStatus") String combineStatus);              //合并状态

    //QQ第三方登陆
    @FormUrlEncoded
    @POST("mobile/threePartLogin")
    Observable<HttpResult<UserResisterData>> getQQLoginData(@Field("source") String source,
                                                  @Field("type") String type,
                                                  @Field("userId") String userId,
                                                  @Field("token") String token);

    //--------------------------------支付部分
    //查看银行列表
    @POST("authen/bankList")
    Observable<HttpResult<List<BankListData>>> getBankList();

    /**
     * 判断是否授权
     */
    @FormUrlEncoded
    @POST("authen/isAuthen")
    Observable<HttpAuthorizationData> wetherAuthen(@Field("userId") String userId,
                                     @Field("token") String token);

    /**
     * 实名认证提交
     */
    @FormUrlEncoded
    @POST("authen/nameAuthen")
    Observable<HttpResult<ShiMingRenZhengData>> shiMingIdentifying(@Field("userId") String userId,
                                                            @Field("token") String token,
                                                            @Field("name") String name,
                                                            @Field("idNum") String idNum,
                                                            @Field("bankAccount") String bankAccount,
                                                            @Field("bankName") String bankName,
                                                            @Field("mobile") String mobile,
                                                            @Field("email") String email);

    /**
     * 获取鉴权短信验证码
     */
    @FormUrlEncoded
    @POST("authen/authen")
    Observable<HttpAuthorizationData> payAuthen(@Field("userId") String userId,
                                     @Field("token") String token);

    /**
     * 实名/绑卡提交验证码
     */
    @FormUrlEncoded
    @POST("authen/authenMessage")
    Observable<HttpResultNoData> ShiMingAuthen(@Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("code") String code,
                                        @Field("bankAccount") String bankAccount);

    /**
     * 是否实名认证
     */
    @FormUrlEncoded
    @POST("orderPayment/validateUser")
    Observable<WetherShiMIngData> WetherShiMing(@Field("userId") String userId,
                                          @Field("token") String token);

    /**
     * 新获取鉴权短信验证码（实名审核）
     */
    @FormUrlEncoded
    @POST("authen/authenMessage")
    Observable<ShiMingCodeData> shiMingPost(@Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("code") String code,
                                        @Field("bankAccount") String bankAccount);

    /**
     * 绑定银行卡提交
     */
    @FormUrlEncoded
    @POST("authen/boundCard")
    Observable<HttpResult<BindBankData>> bindBank(@Field("userId") String userId,
                                                 @Field("token") String token,
                                                 @Field("cardNum") String cardNum,
                                                 @Field("phone") String phone,
                                                 @Field("bankName") String bankName,
                                                 @Field("bankNum") String bankNum,
                                                 @Field("payBankName") String payBankName,
                                                 @Field("email") String email,
                                                 @Field("fqhho2") String fqhho2);

    /**
     * 绑定银行卡收到验证码提交验证码
     */
    @FormUrlEncoded
    @POST("authen/boundMessage")
    Observable<BindBankMessageData> getBindBank(@Field("userId") String userId,
                                        @Field("token") String token,
                                        @Field("code") String code,
                                        @Field("bankCardId") String bankCardId,
                                        @Field("ptnSrl") String ptnSrl,
                                        @Field("actiFlag") String actiFlag);

    //--------------银行卡信息部分
    /**
     * 模糊搜索银行卡
     */
    @FormUrlEncoded
    @POST("authen/getBankFullName")
    Observable<BankListBlurData> searchBlur(@Field("bankName") String bankName);

    /**
     * 查看省份
     */
    @POST("authen/provinceList")
    Observable<ProvinceData> getProvince();

    /**
     * 查看市区
     */
    @FormUrlEncoded
    @POST("authen/cityList")
    Observable<CityData> getCity(@Field("provId") String provId);

    /**
     * 显示支付银行
     */
    @FormUrlEncoded
    @POST("authen/payBankList")
    Observable<SubbranchData> subbranchBank(@Field("bankNum") String bankNum,
                                     @Field("cityNum") String cityNum,
                                     @Field("bankName") String bankName);

    //---------------报销抬头部分----------------------------
    /**
     * 获取报销抬头
     */
    @FormUrlEncoded
    @POST("mobile/getReimburseTitle")
    Observable<HttpResult<SubmitAccountDetailData>> getSubmitAccountDetail(@Field("userId") String userId,
                                                                 @Field("token") String token);
    /**
     * 新增/修改报销抬头
     */
    @FormUrlEncoded
    @POST("mobile/addChangeReimTitle")
    Observable<HttpResultNoData> postSubmitAccountDetail(@Field("userId") String userId,
                                                  @Field("name") String name,
                                                  @Field("company") String company,
                                                  @Field("department") String department,
                                                  @Field("token") String token);

    /**
     * 已付款，已申请发票，已开出发票
     */
    @FormUrlEncoded
    @POST("orderPayment/orderList")
    Observable<HttpResult<PageDTO<FuWuFeiYongData>>> fuWuFeiYong(@Field("userId") String userId,
                                                   @Field("token") String token,
                                                   @Field("majorStatus") String majorStatus,
                                                   @Field("minorStatus") String minorStatus,
                                                   @Field("startDate") String startDate,
                                                   @Field("endDate") String endDate,
                                                   @Field("userPlatforms") String userPlatforms,
                                                   @Field("minMoney") String minMoney,
                                                   @Field("maxMoney") String maxMoney,
                                                   @Field("pageNo") String pageNo,
                                                   @Field("pageSize") String pageSize);


    /**
     * 获取交易记录
     */
    @FormUrlEncoded
    @POST("orderPayment/withdrawalsRecord")
    Observable<HttpResult<PageDTO<JiaoYiRecordData>>> getJiaoYiRecord(@Field("userId") String userId,
                                                                @Field("token") String token,
                                                                @Field("type") String type,
                                                                @Field("startTime") String startTime,
                                                                @Field("endTime") String endTime,
                                                                @Field("pageNo") String pageNo,
                                                                @Field("pageSize") String pageSize);

    /**
     * 更新接单
     */
    @FormUrlEncoded
    @POST("orderPayment/receiveOrder")
    Observable<HttpResultNoData> receiveOrder(@Field("userId") String userId,
                                  @Field("token") String token,
                                  @Field("orderIds") String orderIds);

    /**
     * 获取授权信息
     */
    @FormUrlEncoded
    @POST("authen/getAuthenInfo")
    Observable<HttpResult<GetRenZhengInfo>> getRenZhengInfo(@Field("userId") String userId,
                                                     @Field("token") String token);

    /**
     * 提现
     */
    @FormUrlEncoded
    @POST("authen/withdrawal")
    Observable<HttpResult<TiXianData>> tiXian(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("orderId") String orderId,
                                       @Field("bankCardId") String bankCardId);

    /**
     * 提现银行卡列表
     */
    @FormUrlEncoded
    @POST("authen/getCardList")
    Observable<HttpResult<List<TiXianBankListData>>> tixianBankList(@Field("userId") String userId,
                                                         @Field("token") String token);
    /**
     * 请求企业信息
     */
    @FormUrlEncoded
    @POST("orderPayment/entList")
    Observable<HttpResult<List<PayCompanyData>>> payCompany(@Field("userId") String userId,
                                                         @Field("token") String token);
    /**
     * 是否是新企业用户
     */
    @FormUrlEncoded
    @POST("orderPayment/increasEnterprises")
    Observable<NewCompanyData> payNewCompany(@Field("userId") String userId,
                                                     @Field("token") String token);
    /**
     * 确认企业
     */
    @FormUrlEncoded
    @POST("orderPayment/agreeEntList")
    Observable<SureCompanyData> sureCompany(@Field("userId") String userId,
                                         @Field("token") String token,
                                         @Field("entInfoId") String entInfoId);
    /**
     * 用户余额
     */
    @FormUrlEncoded
    @POST("orderPayment/balance")
    Observable<HttpResult<PayUserLeftData>> payUserLeft(@Field("userId") String userId,
                                     @Field("token") String token);

    /**
     * 手机内我的银行卡
     */
    @FormUrlEncoded
    @POST("authen/getCardList")
    Observable<HttpResult<List<MineBankListData>>> mineBank(@Field("userId") String userId,
                                                 @Field("token") String token);

    /**
     * 获取用户收据
     */
    @FormUrlEncoded
    @POST("orderPayment/invoicePreview")
    Observable<HttpResult<ShouJudata>> showShouJu(@Field("userId") String userId,
                                      @Field("token") String token,
                                      @Field("orderId") String orderId);

    /**
     * 发送发票到邮箱
     */
    @FormUrlEncoded
    @POST("push/sendNoteEmail")
    Observable<HttpResultNoData> sendToMail(@Field("userId") String userId,
                                   @Field("token") String token,
                                   @Field("email") String email,
                                   @Field("invoiceNum") String invoiceNum,
                                   @Field("invoiceCode") String invoiceCode,
                                   @Field("salesPart") String salesPart,
                                   @Field("purchaser") String purchaser,
                                   @Field("billingDate") String billingDate,
                                   @Field("invoiceFileUrl") String invoiceFileUrl,
                                   @Field("taxRate") String taxRate);

    /**
     * 首页获取会计电话
     */
    @FormUrlEncoded
    @POST("index/getAccountingPhone")
    Observable<HttpResult<XiaoQiangData>> xiaoQiang(@Field("userId") String userId,
                                                  @Field("token") String token,
                                                  @Field("functionCode") String functionCode,
                                                  @Field("deviceToken") String deviceToken);
    /**
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("persioninfo/updatePer")
    Observable<HttpResult<TaskSignData>> postPersonalData(@Field("userId") String userId,
                                                 @Field("userName") String userName,
                                                 @Field("userSex") String userSex,
                                                 @Field("signature") String signature,
                                                 @Field("birthday") String birthday,
                                                 @Field("district") String district,
                                                 @Field("userImage") String userImage,
                                                 @Field("token") String token);

    /**
     * 插入积分订单
     */
    @FormUrlEncoded
    @POST("integral/insertIntegralOrder")
    Observable<HttpResultNoData> shoppingOrder(@Field("userId") String userId,
                                                 @Field("token") String token,
                                                 @Field("name") String name,
                                                 @Field("uuid") String uuid,
                                                 @Field("deviceTokens") String deviceTokens,
                                                 @Field("deviceStatus") String deviceStatus,
                                                 @Field("integralValue") String integralValue);

    /**
     * 搜素我的抬头
     */
    @FormUrlEncoded
    @POST("invoiceTitle/getTitleAndDutyParagraph")
    Observable<HttpResult<List<YunTitleData>>> getYunTitle(@Field("userId") String userId,
                                          @Field("title") String title,
                                          @Field("token") String token);

    /**
     * 查询进项账单列表
     */
    @FormUrlEncoded
    @POST("tax/getTaxshowVouchers")
    Observable<HttpResult<JinXiangInvoiceListData>> getJinXiangInvoiceList(@Field("userId") String userId,
                                                                    @Field("token") String token,
                                                                    @Field("taxToken") String taxToken,
                                                                    @Field("pageNumber") String pageNumber,
                                                                    @Field("collectOrigin") String collectOrigin);

    /**
     * 获取进项凭证详情
     */
    @FormUrlEncoded
    @POST("tax/getTaxVoucherInvoicedetails")
    Observable<HttpResult<JinXiangInvoiceData>> getJinXiangInvoiceDetail(@Field("userId") String userId,
                                                                     @Field("token") String token,
                                                                     @Field("taxToken") String taxToken,
                                                                     @Field("id") String id,
                                                                     @Field("type") String type);

    /**
     * 进项user登陆
     */
    @FormUrlEncoded
    @POST("intellectTaxInfo/IntellectTaxInfoLogin")
    Observable<HttpResult<JinXiangLogin>> JinXiangLogin(@Field("userId") String userId,
                                                      @Field("token") String token,
                                                      @Field("taxUserName") String taxUserName,
                                                      @Field("taxNo") String taxNo,
                                                      @Field("taxPassword") String taxPassword);

    /**
     * 上传资源文件
     */
    @FormUrlEncoded
    @POST("intellectTaxInfo/uploadFile")
    Observable<HttpResult<UpFileData>> JinXiangLoginPostImage(@Field("userId") String userId,
                                                       @Field("token") String token,
                                                       @Field("vouchersNo") String vouchersNo,
                                                       @Field("taxToken") String taxToken,
                                                 @Field("taxImages") String taxImages);

    /**
     * 新增凭证信息
     */
    @FormUrlEncoded
    @POST("intellectTaxInfo/insertVoucher")
    Observable<HttpResult<ZhiChuPingZhengData>> jinXiangAddOrder(@Field("userId") String userId,
                                                          @Field("token") String token,
                                                          @Field("taxToken") String taxToken,
                                                 @Field("taxUserName") String taxUserName);

    /**
     * 提交凭证
     */
    @FormUrlEncoded
    @POST("intellectTaxInfo/commitVoucher")
    Observable<JiXiangSubmitData> jinXiangSubmit(@Field("userId") String userId,
                                                    @Field("token") String token,
                                          @Field("vouchersNo") String vouchersNo);


    /**
     * 查询进项user是否登陆
     */
    @FormUrlEncoded
    @POST("intellectTaxInfo/selectIntellectTaxInfo")
    Observable<HttpResult<SelectJinXiang>> JinXiangLoginSelect(@Field("userId") String userId,
                                                                 @Field("token") String token);

    /**
     * 查询进项凭证图片
     */
    @FormUrlEncoded
    @POST("tax/getTaxVoucherImage")
    Observable<HttpResult<GetOrderImageData>> getorderImageAsy(@Field("userId") String userId,
                                                        @Field("token") String token,
                                                        @Field("taxToken") String taxToken,
                                                        @Field("id") String id,
                                                        @Field("hbaseKey") String hbaseKey,
                                                        @Field("recognitionState") String recognitionState);
    /**
     * 查询进项凭证图片（原始响应体）
     */
    @FormUrlEncoded
    @POST("tax/getTaxVoucherImage")
    Call<ResponseBody> getorderImage(@Field("userId") String userId,
                                @Field("token") String token,
                                @Field("taxToken") String taxToken,
                                @Field("id") String id,
                                @Field("hbaseKey") String hbaseKey,
                                @Field("recognitionState") String recognitionState);



    /**
     * 查询进项凭证详细信息
     */
    @FormUrlEncoded
    @POST("tax/getTaxVoucherDetailedMessage")
    Observable<HttpResult<GetOrderDetailData>> getorderDetail(@Field("userId") String userId,
                                                       @Field("token") String token,
                                                       @Field("taxUserId") String taxUserId,
                                                       @Field("vouchersNo") String vouchersNo,
                                                       @Field("taxToken") String taxToken);

    /**
     * 删除图片
     */
    @FormUrlEncoded
    @POST("tax/deleteTaxVoucherImage")
    Observable<JinXiangDelete> jinXiangDelete(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("id") String id,
                                       @Field("taxToken") String taxToken);

    /**
     * 账单相关接口
     * 新增账单
     */
    @FormUrlEncoded
    @POST("tally/addTally")
    Observable<HttpResult<JiZhangAddNewZhangDan>> addNewZhangDan(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("tallyDate") String tallyDate,
                                       @Field("tallyMoney") String tallyMoney,
                                       @Field("tallyType") String tallyType,
                                       @Field("tallyClazz") String tallyClazz,
                                       @Field("message") String message);

    /**
     * 账单相关接口
     * 删除账单
     */
    @FormUrlEncoded
    @POST("tally/deleteTally")
    Observable<HttpResult<JiZhangDeleteData>> deleteZhangDan(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("id") String id,
                                       @Field("invoiceCode") String invoiceCode,
                                       @Field("invoiceNum") String invoiceNum);

    /**
     * 账单相关接口
     * 修改账单
     */
    @FormUrlEncoded
    @POST("tally/changeTally")
    Observable<HttpResult<JiZhangChangeZhangDan>> changeZhangDan(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("id") String id,
                                       @Field("invoiceCode") String invoiceCode,
                                       @Field("invoiceNum") String invoiceNum,
                                       @Field("tallyDate") String tallyDate,
                                       @Field("tallyMoney") String tallyMoney,
                                       @Field("tallyType") String tallyType,
                                       @Field("tallyClazz") String tallyClazz,
                                       @Field("message") String message);

    /**
     * 账单相关接口
     * 记账首页
     */
    @FormUrlEncoded
    @POST("tally/tallyIndex")
    Observable<HttpResult<JiZhangHomeData>> getJiZhangHome(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("date") String date);

    /**
     * 账单相关接口
     * 记账首页统计
     */
    @FormUrlEncoded
    @POST("tally/statistics")
    Observable<HttpResult<JiZhangTongJiData>> getJiZhangTongji(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("date") String date);

    /**
     * 账单相关接口
     * 记账新增获取支出分类数据
     */
    @FormUrlEncoded
    @POST("tally/tallyClazz")
    Observable<HttpResult<JiZhangGridSelectData>> getJiZhangGridSelect(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("type") String type);
}
