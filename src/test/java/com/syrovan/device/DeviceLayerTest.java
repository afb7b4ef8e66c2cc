/*
 * Tests DeviceManager directly, the way the screens use it. setUp re-inits the manager and points
 * both the device and view handlers of its controller at one main-looper handler that records each
 * message's what and obj. Each action is started, then run settles and returns the codes posted
 * since the last run, clearing them, so a test compares ordered lists of codes. objs keeps each
 * message's payload, which the refused-login test reads.
 */
package com.syrovan.device;

import static com.syrovan.TestPlatform.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrovan.api.HMDefines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Drives the device layer as the screens do, against the stand-in platform of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {

    private final DeviceManager dm = DeviceManager.getInstance();
    private final List<Integer> whats = new ArrayList<>();
    private final List<Object> objs = new ArrayList<>();

    @Before
    public void setUp() {
        dm.init();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
                objs.add(msg.obj);
            }
        };
        // With one handler for both roles, messages of both kinds land in one list in posting
        // order.
        dm.getController().handlers.deviceHandler = handler;
        dm.getController().handlers.viewHandler = handler;
    }

    /** Lets the worker finish what was started, delivers the messages and returns their codes. */
    private List<Integer> run() throws InterruptedException {
        settle();
        // The codes are copied before clearing, so the returned list is not emptied along with
        // whats.
        List<Integer> got = new ArrayList<>(whats);
        whats.clear();
        return got;
    }

    private List<Integer> login(String user, String password, String address) throws InterruptedException {
        DeviceSession session = dm.getSession();
        session.serverAddress = address;
        session.serverPort = 8000;
        session.userName = user;
        session.password = password;
        // objs is cleared, so objs.get(0) is the first payload of this login.
        objs.clear();
        dm.login();
        return run();
    }

    private List<Integer> login(String user) throws InterruptedException {
        return login(user, user + "123", "yun.example.com");
    }

    @Test
    public void loginFetchesUserAndTree() throws Exception {
        // A good login posts exactly these four codes in this order.
        assertEquals(Arrays.asList(101, 104, 103, 107), login("admin"));
        DeviceSession session = dm.getSession();
        assertTrue(session.connected);
        assertEquals(3, session.userInfo.actor);
        int root = dm.getRootId();
        // The root has four children. Child 0 holds two devices with one online, child 1 is a DVS
        // whose channel 1 has type 4, and the tree counts 5 devices in all.
        assertEquals(4, dm.getChildCount(root));
        int office = dm.getChildId(root, 0);
        HMDefines.NodeCount count = new HMDefines.NodeCount();
        dm.getNodeCount(office, count);
        assertEquals(2, count.totalCount);
        assertEquals(1, count.onlineCount);
        int dvs = dm.getChildId(root, 1);
        int channel = dm.getChildId(dvs, 1);
        assertEquals(4, dm.getNodeType(channel));
        assertEquals(dvs, dm.getParentDevice(channel));
        assertTrue(dm.isOnline(channel));
        assertEquals(5, dm.getDeviceCount(root));
    }

    @Test
    public void refusedLoginPostsOnly201WithThePlatformsAnswer() throws Exception {
        assertEquals(Arrays.asList(201), login("admin", "wrong", "yun.example.com"));
        // The payload of 201 is the platform's answer as text: "3" for a wrong password, "2" for
        // an unknown user, "4" for a frozen account. A login to a different address gets a
        // non-numeric text instead.
        assertEquals("3", objs.get(0));
        assertEquals(Arrays.asList(201), login("nobody", "x", "yun.example.com"));
        assertEquals("2", objs.get(0));
        assertEquals(Arrays.asList(201), login("frozen"));
        assertEquals("4", objs.get(0));
        assertEquals(Arrays.asList(201), login("admin", "admin123", "other.example.com"));
        assertFalse(((String) objs.get(0)).matches("\\d+"));
        // After refused logins there is no tree, and the root id stays 0.
        assertEquals(0, dm.getRootId());
    }

    @Test
    public void failingTasksPostTheirFailureCodes() throws Exception {
        dm.reloadTree();
        // With no login, reloading the tree posts 203 and then 207.
        assertEquals(Arrays.asList(203, 207), run());
        login("admin");
        int root = dm.getRootId();
        int office = dm.getChildId(root, 0);
        // The second device of child 0 cannot be connected and posts 210, leaving the slot logged
        // out.
        dm.connectDevice(dm.getChildId(office, 1));
        assertEquals(Arrays.asList(210), run());
        assertFalse(dm.getSession().getCurrentSlot().loggedIn);
        dm.connectDevice(dm.getChildId(root, 3));
        dm.startVideo(0, 0);
        // Root child 3 connects (110, 112, 113) but its video start fails with 214, so the slot is
        // logged in but not playing.
        assertEquals(Arrays.asList(110, 112, 113, 214), run());
        assertTrue(dm.getSession().getCurrentSlot().loggedIn);
        assertFalse(dm.getSession().getCurrentSlot().videoPlaying);
    }
}
