/*
 * Holds shared network settings: the timeout used by WifiApiClient, endpoint paths that Retrofit
 * joins to the client's base URL, and absolute share addresses.
 */
package com.zennora.wifi.http;

public interface Constants {
    /**
     * 60 * 1000 = 60000; WifiApiClient uses it with TimeUnit.MILLISECONDS, which gives a
     * one-minute connect timeout.
     */
    int LOADING_TIME = 60 * 1000;

    String NEWHOMECONTENT = "/api.php?a=indexv10&c=index";
    String COURSE_DETAIL = "/api.php?c=course&a=getCourseInfo";
    String SHARE_ADDRESS = "http://www.course.example/api.php?c=course&a=getwapinfo&courseid=";
    String SHARE_ADDRESS_COMM_URL = "http://www.course.example/zt/content/index.html?pid=";
    String SHARE_ADDRESS_PICURL = "http://www.course.example/zt/content/images/icon.png";
    String GETMESSAGELIST = "/guowang/news/news";
    String GETMESSAGEDETAIL = "/guowang/news/news/{id}";
    String SUBMITSUGGESTION = "/guowang/feedback/add";
    String SAVEUSERINFO = "/guowang/user/add";
    String getUserInfo = "/guowang/user/getUserInfo";
    String SAVEUSER = "/guowang/user/updateUser";
    String getUser = "/guowang/user/getUser";
}
