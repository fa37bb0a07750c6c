/*
 * Declares form posts to a single interfaces.do endpoint, where the mark field tells the server
 * which action is meant, and builds the client that sends them. create() wires an OkHttp client
 * whose interceptor passes each request's URL through Config.serverUrl just before it goes out.
 * BASE_URL therefore only gives Retrofit a URL to resolve the relative path against. Gson reads
 * the replies, and the RxJava 2 adapter wraps each call in an Observable that sends nothing until
 * it is subscribed.
 */
package com.peltenor.mobileclient.api;

import com.peltenor.bean.JsonData;
import com.peltenor.bean.JsonResponse;
import com.peltenor.tool.Config;

import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The older server's interfaces.do form posts (a mark and its fields) as RxJava 2 calls, for the
 * bill screen (AddInvoiceAccountActivity); MainApplication.apiService is the one the app uses.
 */
public interface InterfacesService {
    /**
     * Retrofit rejects a base URL that does not end in a slash. The URL resolved from this base is
     * only what Config.serverUrl receives as input, because the interceptor in create() sets the
     * request's final URL to whatever that call returns.
     */
    String BASE_URL = "https://api.service.example/fpt-app/";

    /** 记一笔 (mark 3048): the bill entries (accounts, JSON) with the photo's content, Base64, if any. */
    @FormUrlEncoded
    @POST("interfaces.do")
    Observable<JsonData<Map<String, String>>> addAccount(@Field("mark") String mark,
                                                         @Field("MEMBER_ID") String memberId,
                                                         @Field("token") String token,
                                                         @Field("content") String content,
                                                         @Field("data") String accounts,
                                                         @Field("REMARK") String remark);

    /** 修改账单 (mark 3054): the fields as given, the mark among them. */
    @FormUrlEncoded
    @POST("interfaces.do")
    Observable<JsonResponse> updateAccount(@FieldMap Map<String, String> fields);

    /** Makes the service: each request goes where the server.url setting says at the time it is sent. */
    static InterfacesService create() {
        // Both the connect and read timeouts are twenty seconds. A request that runs past either
        // fails its Observable with an error instead of emitting a reply.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(Config.serverUrl(chain.request().url().toString())).build()))
                .build();
        // The Gson converter is what turns the JSON replies into JsonData and JsonResponse. The
        // RxJava 2 call adapter is what lets these methods return io.reactivex Observables.
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(InterfacesService.class);
    }
}
