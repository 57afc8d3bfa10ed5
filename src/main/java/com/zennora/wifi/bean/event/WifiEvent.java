package com.zennora.wifi.bean.event;

/**
 * EventBus event: msg is one of Events, name the account it concerns.
 */
public class WifiEvent {
    private String name;
    private String msg;

    /**
     * name stays null for events that concern no account.
     */
    public WifiEvent(String msg) {
        this.msg = msg;
    }

    public WifiEvent(String name, String msg) {
        this.name = name;
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }
}
