/*
 * Process-wide entry point that hands out Retrofit service proxies by delegating to NetManager,
 * itself created lazily once through a holder class.
 */
package com.peltenor.mobileclient.net;

public class ApiService {

    public static ApiService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ApiService INSTANCE = new ApiService();
    }

    public <S> S initService(Class<S> clazz) {
        return NetManager.getInstance().create(clazz);
    }

    public <S> S initServiceKaipiao(Class<S> clazz,String json) {
        return NetManager.getInstance().createKaipiao(clazz,json);
    }

}
