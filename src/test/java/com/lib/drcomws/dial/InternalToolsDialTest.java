/*
 * Tests InternalToolsDial's extra tools: the access-point check, step-by-step diagnosis, carrier
 * lookup, server-strategy versions and full network status. setUp starts the gateway, signs,
 * clears the singleDial singleton, calls initDial, attaches the shared Events recorder, connects
 * CampusNet and waits for "auth:640". Every test therefore starts with the portal already found
 * and the account logged out. Each tool's own callbacks write text lines into answers, which tests
 * compare with exact strings or list order.
 */
package com.lib.drcomws.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lib.drcomws.dial.Obj.APInfo;
import com.lib.drcomws.dial.Obj.DiagnoseResult;
import com.lib.drcomws.dial.interfaces.networkCheckCallback;
import com.lib.drcomws.dial.interfaces.onHasDialServerStrategyLinstener;
import com.lib.drcomws.dial.interfaces.onNerworkDiagnoseListener;
import com.lib.drcomws.dial.manager.InternalToolsDial;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.CampusGateway;
import stubs.WifiRadio;
import support.Apk;
import support.Await;

@RunWith(RobolectricTestRunner.class)
public class InternalToolsDialTest {
    private CampusGateway gateway;
    private InternalToolsDial dial;
    private final Events events = new Events();
    /**
     * Thread-safe so callbacks can append while tests poll contains() or compare the whole list's
     * string form.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        gateway = new CampusGateway().start();
        Apk.sign();
        Field single = InternalToolsDial.class.getDeclaredField("singleDial");
        single.setAccessible(true);
        single.set(null, null);
        dial = InternalToolsDial.getInstance(RuntimeEnvironment.getApplication());
        // initDial runs before the listeners are attached and before Wi-Fi connects.
        dial.initDial(2, false);
        dial.setStateChangeListener(events);
        dial.setProtalinfoListener(events);
        WifiRadio.connect("CampusNet", "10.20.0.8");
        Await.until("the portal", () -> events.has("auth:640"));
    }

    @After
    public void tearDown() throws Exception {
        WifiRadio.disconnect();
        Await.run(300);
        dial.Destory();
        gateway.stop();
    }

    /**
     * Each call returns a new listener that writes "step:N" per step and one
     * "result:reachable,online" line.
     */
    private onNerworkDiagnoseListener diagnoseListener() {
        return new onNerworkDiagnoseListener() {
            @Override
            public void onStep(int step, String result) {
                answers.add("step:" + step);
            }

            @Override
            public void onResult(DiagnoseResult result) {
                answers.add("result:" + result.portalReachable + "," + result.online);
            }
        };
    }

    private onHasDialServerStrategyLinstener strategyListener() {
        return new onHasDialServerStrategyLinstener() {
            @Override
            public void onHasUpdate() {
                answers.add("update");
            }

            @Override
            public void onNoUpdate(int err) {
                answers.add("none:" + err);
            }
        };
    }

    @Test
    public void networkCheckIdentifiesTheAccessPoint() throws Exception {
        // A one-element array lets the anonymous callback hand its result back. onFail only goes
        // to answers, so a failed check shows as the wait timing out.
        final APInfo[] found = new APInfo[1];
        dial.networkCheck(new networkCheckCallback() {
            @Override
            public void onFail(int flag) {
                answers.add("fail:" + flag);
            }

            @Override
            public void onResult(APInfo info) {
                found[0] = info;
            }
        });
        Await.until("the AP", () -> found[0] != null);
        assertEquals("CampusNet", found[0].ssid);
        assertEquals(gateway.portal(), found[0].portal);
    }

    @Test
    public void diagnoseStepsToItsResultAndStopsEarly() throws Exception {
        dial.networkDiagnose(diagnoseListener());
        Await.until("the result", () -> answers.contains("result:true,false"));
        // The exact list shows the order: steps 1, 50 and 100, then the result. The portal is
        // reachable, but online is false because setUp never logs in.
        assertEquals("[step:1, step:50, step:100, result:true,false]", answers.toString());

        answers.clear();
        // Stopping straight after starting must stop the run before even the first step is
        // delivered; after Await.run(600) the list must still be empty.
        dial.networkDiagnose(diagnoseListener());
        dial.stopNetworkDiagnose();
        Await.run(600);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void carriersAreLookedUpByIdAndSuffix() {
        // Known id "1" and suffix "@unicom" each resolve to an entry. Unknown ones ("9", "@none")
        // give null rather than an exception.
        assertEquals("中国电信", dial.getSKIById("1").getName());
        assertEquals("2", dial.getSKIBySuffix("@unicom").getId());
        assertNull(dial.getSKIById("9"));
        assertNull(dial.getSKIBySuffix("@none"));
    }

    @Test
    public void strategyUpdatesUntilTheNewOneIsUsed() throws Exception {
        // The portal id comes from the auth info that Events kept during setUp.
        String portal = events.auth.schoolinfo.portalid;
        assertEquals("0", dial.getCurrentStrategyVersion());
        dial.hasUpdateServerStrategy(portal, strategyListener());
        Await.until("the check", () -> answers.contains("update"));
        assertEquals("1", dial.getLastStrategyVersion());
        // Applying the update returns true and moves the current version from "0" to the fetched
        // "1". The next check must then answer onNoUpdate with error 0.
        assertTrue(dial.setServerStrategy(true));
        assertEquals("1", dial.getCurrentStrategyVersion());
        dial.hasUpdateServerStrategy(portal, strategyListener());
        Await.until("the second check", () -> answers.contains("none:0"));
    }

    @Test
    public void allNetworkStatusMapsWhatTheGatewayAnswers() throws Exception {
        // Three cases in turn. With the gateway up, the status is 640 and isOnline is false. With
        // it stopped, the status is 3584. On mobile data it is also 3584.
        dial.getAllNetworkStatus();
        Await.until("offline", () -> events.has("state:640"));
        assertFalse(events.state.isOnline);

        gateway.stop();
        dial.getAllNetworkStatus();
        Await.until("unreachable", () -> events.has("state:3584"));
        // A restart gives tearDown a running gateway to stop.
        gateway = new CampusGateway().start();

        // The lines are cleared so the 3584 left from the stopped-gateway case cannot satisfy the
        // mobile-data wait.
        events.lines.clear();
        WifiRadio.mobile();
        dial.getAllNetworkStatus();
        Await.until("unknown on mobile data", () -> events.has("state:3584"));
    }
}
