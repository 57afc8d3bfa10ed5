/*
 * String keys that name event kinds, such as Wi-Fi state, login and close.
 */
package com.zennora.wifi.bean.event;

/**
 * 事件常量
 *
 */
public interface Events {
    //wifi状态
    String wifistate = "wifistate";
    //登录成功
    String logined = "logined";
    //关闭
    String close = "close";
    String after ="after";

    String unLogin ="unLogin";

}
