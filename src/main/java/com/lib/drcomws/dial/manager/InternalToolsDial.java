/*
 * Provides one InternalToolsDial per process, created lazily under double-checked locking,
 * exposing more BaseDial operations than DialManager: diagnosis and protocol-collect logs, network
 * checks and diagnosis, service-kind lookups and server-strategy versions. Its constructor does
 * not initialise the base, so callers call initDial with their own log level and debug flag. That
 * override also turns background status refresh on. Every other override only passes its arguments
 * to the superclass and returns its result.
 */
package com.lib.drcomws.dial.manager;

import android.content.Context;

import com.lib.drcomws.dial.Obj.LoginInfo;
import com.lib.drcomws.dial.Obj.ServiceKindInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.interfaces.networkCheckCallback;
import com.lib.drcomws.dial.interfaces.onHasDialServerStrategyLinstener;
import com.lib.drcomws.dial.interfaces.onLoginListener;
import com.lib.drcomws.dial.interfaces.onLogoutListener;
import com.lib.drcomws.dial.interfaces.onNerworkDiagnoseListener;

public class InternalToolsDial extends BaseDial {

    /**
     * Marked volatile so a thread that reads it outside the lock never sees a partly built
     * instance.
     */
    private static volatile InternalToolsDial singleDial = null;

    /**
     * Only the Context from the first call reaches the constructor; later arguments are ignored.
     */
    public static InternalToolsDial getInstance(Context context) {
        // The outer check skips the lock once built; the inner check, under the lock, stops racing
        // threads from each creating an instance.
        if (singleDial == null) {
            synchronized (InternalToolsDial.class) {
                if (singleDial == null) {
                    singleDial = new InternalToolsDial(context);
                }
            }
        }
        return singleDial;
    }

    private InternalToolsDial(Context context) {
        super(context);
    }

    @Override
    public void initDial(int logLevel, boolean isDebug) {
        super.initDial(logLevel, isDebug);
        //后台刷新状态
        setReflashStatusInBackground(true);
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
    public void writeNetworkDiagnoseLog(String sDebugInfo) {
        super.writeNetworkDiagnoseLog(sDebugInfo);
    }

    @Override
    public void writeProtocolCollectLog(String sDebugInfo) {
        super.writeProtocolCollectLog(sDebugInfo);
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
    public void getAllNetworkStatus() {
        super.getAllNetworkStatus();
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
    public void networkCheck(networkCheckCallback networkCheckCallback) {
        super.networkCheck(networkCheckCallback);
    }

    @Override
    public void networkDiagnose(onNerworkDiagnoseListener onNerworkDiagnoseListener) {
        super.networkDiagnose(onNerworkDiagnoseListener);
    }

    @Override
    public void stopNetworkDiagnose() {
        super.stopNetworkDiagnose();
    }

    @Override
    public ServiceKindInfo getSKIBySuffix(String serviceKindSuffix){
        return super.getSKIBySuffix(serviceKindSuffix);
    }
    @Override
    public ServiceKindInfo getSKIById(String serviceKindId){
        return super.getSKIById(serviceKindId);
    }
    @Override
    public double getRemainingSum() {
        return super.getRemainingSum();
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
    public String getCurrentStrategyVersion() {
        return super.getCurrentStrategyVersion();
    }

    /**
     * 判断是否有新的渠道策略文件
     */
    @Override
    public int hasUpdateServerStrategy(String sVersion, onHasDialServerStrategyLinstener onHasDialServerStrategyLinstener) {
        // The int result from the base is returned as-is while the listener is also passed
        // through; this class reacts to neither.
        return super.hasUpdateServerStrategy(sVersion, onHasDialServerStrategyLinstener);
    }

    /***
     * 更新渠道策略
     */

    @Override
    public boolean setServerStrategy(boolean isForceUpdate) {
        // The force flag and boolean result pass through unchanged.
        return super.setServerStrategy(isForceUpdate);
    }

    @Override
    public String getLastStrategyVersion() {
        return super.getLastStrategyVersion();
    }

    @Override
    protected void setRefreshStatusTime(long milliSecond) {
        super.setRefreshStatusTime(milliSecond);
    }
}
