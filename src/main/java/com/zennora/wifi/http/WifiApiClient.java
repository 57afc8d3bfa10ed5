/*
 * Lazily builds a single Retrofit-backed IWifiApiInterface on first request and returns the same
 * instance after that.
 */
package com.zennora.wifi.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

public class WifiApiClient {
    private static IWifiApiInterface mApiInterface;
    public static final String API_URL = "http://203.0.113.10:8888";
    private static  OkHttpClient client;

    public static IWifiApiInterface getWifiApiClient(){
        if(mApiInterface==null){
            // Only the connect timeout is set here (60000 ms from LOADING_TIME); the read and
            // write timeouts keep OkHttp's defaults.
            client = new OkHttpClient.Builder()
                    .connectTimeout(Constants.LOADING_TIME, TimeUnit.MILLISECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            mApiInterface = retrofit.create(IWifiApiInterface.class);
        }
        return mApiInterface;
    }
}
