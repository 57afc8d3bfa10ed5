/*
 * One instance serves as both the state-change and the portal-info listener for a test, turning
 * each callback into a prefixed text line. Tests poll has() or stream over lines from their own
 * thread while the SDK adds to the list. The auth and state fields keep the most recent info
 * objects so tests can assert on their fields once a matching line appears.
 */
package com.lib.drcomws.dial;

import com.lib.drcomws.dial.Obj.AuthProtocolInfo;
import com.lib.drcomws.dial.Obj.OnlineInfo;
import com.lib.drcomws.dial.interfaces.IGetProtalinfoListener;
import com.lib.drcomws.dial.interfaces.IStateChangeListener;
import com.lib.drcomws.dial.net.DrNetWorkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Records what the SDK's listeners are told, one line each ("auth:640", "state:584", "end:WiFi"...). */
class Events implements IStateChangeListener, IGetProtalinfoListener {
    /**
     * A CopyOnWriteArrayList lets tests stream over and count lines while callbacks append to it.
     * Duplicate lines are kept, which is what lets tests count repeated refreshes; tests may also
     * clear it between phases.
     */
    final List<String> lines = new CopyOnWriteArrayList<>();
    /**
     * Set before the matching line is added, so a test that has seen an "auth:" or "state:" line
     * can safely read these fields.
     */
    volatile AuthProtocolInfo auth;
    volatile OnlineInfo state;

    /**
     * Matches whole lines only, so "state:58" does not match "state:584".
     */
    boolean has(String line) {
        return lines.contains(line);
    }

    @Override
    public void OnAuthResult(AuthProtocolInfo info) {
        auth = info;
        lines.add("auth:" + info.OnlineInfo.statusType);
    }

    @Override
    public void OnCacheResult(AuthProtocolInfo info) {
        lines.add("cache:" + info.OnlineInfo.statusType);
    }

    @Override
    public void OnFail(int code) {
        lines.add("fail:" + code);
    }

    @Override
    public void OnNetworkChangeStart() {
        lines.add("start");
    }

    @Override
    public void OnNetworkChangeEnd(DrNetWorkUtil.NetworkType type) {
        // The enum constant's name becomes the suffix, giving lines such as "end:NotNet" or
        // "end:Mobile".
        lines.add("end:" + type);
    }

    @Override
    public void OnStateChange(OnlineInfo info) {
        state = info;
        lines.add("state:" + info.statusType);
    }
}
