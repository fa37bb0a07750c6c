/*
 * Singleton helper that subscribes a subscriber to an Rx Observable, with the work on the io
 * scheduler and the callbacks on the Android main thread. The Http variants also unwrap an
 * HttpResult envelope: error code zero yields its data to onNext, and any other code becomes an
 * ApiException sent to onError. For code 888888 the code is kept as the message prefix that
 * RxSubscriber checks. doSubscribeHttpWithCache also stores successful data as JSON in ACache
 * under the caller's key. Each method returns the Subscription, which the presenters shown here
 * store in mSubscription.
 */
package com.peltenor.mobileclient.rx;

import com.google.gson.Gson;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.model.HttpResult;
import com.peltenor.mobileclient.net.ApiException;
import com.peltenor.mobileclient.utils.ACache;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * RxJava操作助手类
 */

public class RxManager {

    private RxManager() {}

    /**
     * The holder class delays creating INSTANCE until getInstance first touches it, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private final static RxManager INSTANCE = new RxManager();
    }

    public static RxManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 发送数据流
     */
    public <T> Subscription doSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable
                .subscribeOn((Schedulers.io())) //线程切换
                .observeOn(AndroidSchedulers.mainThread())            //指定观察者的回调
                .subscribe(subscriber);      //订阅
    }

    /**
     * Same scheduling as doSubscribe with no envelope handling, so the emitted type passes through
     * untouched.
     */
    public <T> Subscription doSubscribeKaipiao(Observable<T> observable, Subscriber<T> subscriber) {
        return observable
                .subscribeOn((Schedulers.io())) //线程切换
                .observeOn(AndroidSchedulers.mainThread())            //指定观察者的回调
                .subscribe(subscriber);      //订阅
    }

    /**
     * 发送数据流
     */
    public <T> Subscription doSubscribeHttp(Observable<HttpResult<T>> observable, Subscriber<T> subscriber) {
        return observable
                .map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> httpResult) {
                        // Example: error code 888888 with message "abc" throws "888888abc", which
                        // RxSubscriber splits back into the code and "abc". Error code 5 with
                        // message "abc" throws just "abc", so the code is lost.
                        if (httpResult.getErrorCode() != 0) {
                            if (httpResult.getErrorCode() == 888888) {
                                throw new ApiException(httpResult.getErrorCode() +httpResult.getErrorMessage());
                            }else{

                                throw new ApiException(httpResult.getErrorMessage());
                            }

                        }
                        // Data is passed to onNext as is, including null.
                        return httpResult.getData();
                    }
                })
                .subscribeOn((Schedulers.io()))//线程切换
                .observeOn(AndroidSchedulers.mainThread())           //指定观察者的回调
                .subscribe(subscriber);     //订阅
    }

    /**
     * 发送数据流
     */
    public <T> Subscription doSubscribeHttpWithCache(Observable<HttpResult<T>> observable, Subscriber<T> subscriber, final String key) {
        // The key should be distinct per request type. A failed response writes nothing, so any
        // earlier value under the key stays in place.
        return observable
                .map(new Func1<HttpResult<T>, T>() {
                    @Override
                    public T call(HttpResult<T> httpResult) {
                        // Caches only successful results, before the error check;
                        // null data is cached as JSON null.
                        if (httpResult.getErrorCode() == 0) {
                            Gson gson = new Gson();
                            Object data = httpResult.getData();
                            // Serializing with data.getClass() writes the runtime type's fields,
                            // because T is erased and unknown at this point.
                            String json = data == null ? gson.toJson(null) : gson.toJson(data, data.getClass());
                            // The write runs on the io thread, inside map, before the data is
                            // emitted downstream.
                            ACache.get(MainApplication.getContext()).put(key,json);
                        }
                        if (httpResult.getErrorCode() != 0) {
                            if (httpResult.getErrorCode() == 888888) {
                                throw new ApiException(httpResult.getErrorCode() +httpResult.getErrorMessage());
                            }else{

                                throw new ApiException(httpResult.getErrorMessage());
                            }

                        }
                        return httpResult.getData();
                    }
                })
                .subscribeOn((Schedulers.io()))//线程切换
                .observeOn(AndroidSchedulers.mainThread())           //指定观察者的回调
                .subscribe(subscriber);     //订阅
    }


}
