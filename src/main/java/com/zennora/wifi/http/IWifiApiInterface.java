/*
 * Declares the Retrofit endpoints: WifiApiClient builds the implementation and WifiApi calls it.
 * Paths come from Constants and are joined to the base URL. Form-encoded methods send their @Field
 * values in the POST body; GET methods put their values in the query string or the path.
 */
package com.zennora.wifi.http;

import com.zennora.wifi.bean.CourseDetail;
import com.zennora.wifi.bean.HomePager;
import com.zennora.wifi.bean.event.User;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IWifiApiInterface {

    @POST(Constants.NEWHOMECONTENT)
    Call<HomePager> getHomeContent();

    @FormUrlEncoded
    @POST(Constants.COURSE_DETAIL)
    Call<CourseDetail> getCourseDetail(@Header("Cookie") String basic,@Field("courseid") String courseid);

    @GET(Constants.GETMESSAGELIST)
    Call<ResponseBody> getMsgList(@Query("start") long start ,@Query("end") long end);

    @GET(Constants.GETMESSAGEDETAIL)
    Call<ResponseBody> getMsgDetail(@Path("id") int id);

    @FormUrlEncoded
    @POST(Constants.SUBMITSUGGESTION)
    Call<ResponseBody> submitSuggestion(@Field("telphone") String telphone,@Field("content") String content);

    @FormUrlEncoded
    @POST(Constants.SAVEUSERINFO)
    Call<ResponseBody> saveUserInfo(@Field("userName") String userName);
    @FormUrlEncoded
    @POST(Constants.getUserInfo)
    Call<User> getUserInfo(@Field("username") String username);


    @FormUrlEncoded
    @POST(Constants.SAVEUSER)
    Call<ResponseBody> saveUser(@Field("userName") String userName,@Field("telphone") String telphone,
                                @Field("name") String name,@Field("address") String address,@Field("university") String university );

    @FormUrlEncoded
    @POST(Constants.getUser)
    Call<ResponseBody> getUser(@Field("userName") String userName);
}
