/*
 * Builds Retrofit service proxies for interface types that declare a public static BASE_URL
 * string. Each create method assembles a fresh OkHttpClient with 20-second timeouts and body-level
 * logging, then a fresh Retrofit with an RxJava call adapter, so proxies never share a client or
 * connection pool. create decodes with Gson and create1 with the scalars converter. createKaipiao
 * also uses scalars, but adds an interceptor that swaps each request body for a fixed JSON string
 * and buffers the whole response.
 */
package com.peltenor.mobileclient.net;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class NetManager {
    /**
     * Used for the connect, write and read timeouts alike, in seconds.
     */
    private static final int DEFAULT_TIMEOUT = 20;

    private NetManager() {
    }

    public static NetManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM builds INSTANCE on the first getInstance call, and class
     * initialization makes that thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final NetManager INSTANCE = new NetManager();
    }

    /**
     * Gson maps JSON responses onto the service's declared return types.
     */
    public <S> S create(Class<S> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl(service))
                .build()
                .create(service);
    }
    /**
     * The json argument is captured by this proxy's client, so every call through the proxy sends
     * that same body; a different body needs a new proxy.
     */
    public <S> S createKaipiao(Class<S> service,String json) {
        return new Retrofit.Builder()
                .client(getOkHttpClientKaipiao(json))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl(service))
                .build()
                .create(service);
    }

    public <S> S create1(Class<S> service) {
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(getBaseUrl(service))
                .build()
                .create(service);
    }

    /**
     * Reads the public static BASE_URL field; field.get ignores its argument for a static field.
     * Any failure, such as a missing field or a non-String value, is only printed, and an empty
     * string is returned.
     */
    private <S> String getBaseUrl(Class<S> clazz) {
        String baseUrl = "";
        try {
            Field field = clazz.getField("BASE_URL");
            baseUrl = com.peltenor.tool.Config.serverUrl((String) field.get(clazz));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder interceptor = new OkHttpClient.Builder();
        interceptor.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        interceptor.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        interceptor.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor logging=new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.addInterceptor(logging); //添加日志拦截器
        return interceptor.build();
    }
    private OkHttpClient getOkHttpClientKaipiao(String json) {
        OkHttpClient.Builder interceptor = new OkHttpClient.Builder();
        interceptor.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        interceptor.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        interceptor.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        // Added before the logging interceptor, so it runs outermost and the logger sees and
        // prints the rewritten request.
        interceptor.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request=chain.request();
                Request kaipiaoRequest=setupRequestBody(request,json);
                Response response;
                try {
                    response=chain.proceed(kaipiaoRequest);
                }catch (Exception e){
                    e.printStackTrace();
                    throw e;
                }
                // 将整个响应体读入缓冲区
                BufferedSource source = response.body().source();
                // Pulls the entire body into the source's buffer before returning, so the response
                // is fully read here and a large body is held in memory.
                source.request(Long.MAX_VALUE);
                source.buffer();
                return response;
            }
        });
        HttpLoggingInterceptor logging=new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.addInterceptor(logging); //添加日志拦截器
        return interceptor.build();
    }
    // 用传入的 json 替换请求体，保留原请求的 url 和 method
    private Request setupRequestBody(Request request,String json) {
        RequestBody newBody =RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.url(request.url());
        // OkHttp rejects a body on GET or HEAD, so service methods used with createKaipiao must
        // use a method that allows one.
        newBuilder.method(request.method(), newBody);
        return newBuilder.build();
    }
}
