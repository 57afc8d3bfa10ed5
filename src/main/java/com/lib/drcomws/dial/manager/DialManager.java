/*
 * Provides one DialManager per process, created lazily under double-checked locking. Its
 * constructor initialises the base with log level 2 and debug off, so callers get a ready
 * instance. Every override only passes its arguments to BaseDial: version, logging, login and
 * logout, listeners, cleanup, background refresh, balance, refresh interval and gateway.
 */
package com.lib.drcomws.dial.manager;

import android.content.Context;

import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;

public class DialManager extends BaseDial {

    /**
     * Marked volatile so a thread that reads it outside the lock sees a fully constructed
     * instance.
     */
    private static volatile DialManager singleDial = null;

    /**
     * Only the Context from the first call reaches the constructor; later calls ignore their
     * argument.
     */
    public static DialManager getInstance(Context context) {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (singleDial == null) {
            synchronized (DialManager.class) {
                if (singleDial == null) {
                    singleDial = new DialManager(context);
                }
            }
        }
        return singleDial;
    }

    private DialManager(Context context) {
        super(context);
        // Initialises here with fixed arguments, unlike InternalToolsDial, whose constructor
        // leaves initDial to its caller.
        super.initDial(2, false);
    }

    @Override
    public String getVersion() {
        return super.getVersion();
    }

    @Override
    public void writeDialLog(String sDebugInfo) {
        super.writeDialLog(sDebugInfo);
    }

    @Override
    public void login(LoginInfo loginInfo, onLoginListener onLoginListener) {
        super.login(loginInfo, onLoginListener);
    }

    @Override
    public void logout(onLogoutListener onLogoutListener) {
        super.logout(onLogoutListener);
    }

    @Override
    public void setStateChangeListener(IStateChangeListener stateChangeListener) {
        super.setStateChangeListener(stateChangeListener);
    }

    @Override
    public void setProtalinfoListener(IGetProtalinfoListener protalInfoListener) {
        super.setProtalinfoListener(protalInfoListener);
    }

    @Override
    public void unRegistListener(Context context) {
        super.unRegistListener(context);
    }

    @Override
    public void Destory() {
        super.Destory();
    }

    @Override
    public void setReflashStatusInBackground(boolean isSetReflash) {
        super.setReflashStatusInBackground(isSetReflash);
    }

    @Override
    public double getRemainingSum() {
        return super.getRemainingSum();
    }

    /**
     * 设置状态检测时间间隔
     */
    @Override
    public void setRefreshStatusTime(long milliSecond) {
        // Declared public here, widening access, while InternalToolsDial keeps its override
        // protected.
        super.setRefreshStatusTime(milliSecond);
    }

    @Override
    public void setStrGateway(String strGateway) {
        super.setStrGateway(strGateway);
    }
}
