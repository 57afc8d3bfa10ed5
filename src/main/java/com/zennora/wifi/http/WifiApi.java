/*
 * Static helpers that take the shared interface from WifiApiClient, build the matching call,
 * enqueue it so the callback runs asynchronously, and return the call, which the caller can
 * cancel.
 */
package com.zennora.wifi.http;

import com.zennora.wifi.bean.event.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

public class WifiApi {

    public static Call<ResponseBody> getMsgList(long start,long end,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().getMsgList(start,end);
        // Retrofit runs the request off the calling thread and on Android delivers the callback on
        // the main thread. A Retrofit call can be enqueued only once, so a retry of the returned
        // call needs clone().
        call.enqueue(callback);
        return call;
    }

    public static Call<ResponseBody> getMsgDetail(int id,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().getMsgDetail(id);
        call.enqueue(callback);
        return call ;
    }

    public static Call<ResponseBody> submitSuggestion(String telphone,String content,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().submitSuggestion(telphone,content);
        call.enqueue(callback);
        return call ;
    }
    public static Call<ResponseBody> saveUserInfo(String username,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().saveUserInfo(username);
        call.enqueue(callback);
        return call ;
    }
    /**
     * Unlike the other helpers, this one gets a parsed User instead of a raw body, because the
     * interface method declares that type.
     */
    public static Call<User> getUserInfo(String username,Callback<User> callback){
        Call<User> call = WifiApiClient.getWifiApiClient().getUserInfo(username);
        call.enqueue(callback);
        return call ;
    }

    public static Call<ResponseBody> saveUser(String username,String telphone,String name,String address,String university,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().saveUser(username,telphone,name,address,university);
        call.enqueue(callback);
        return call ;
    }
    public static Call<ResponseBody> getUser(String username,Callback<ResponseBody> callback){
        Call<ResponseBody> call = WifiApiClient.getWifiApiClient().getUser(username);
        call.enqueue(callback);
        return call ;
    }

}
