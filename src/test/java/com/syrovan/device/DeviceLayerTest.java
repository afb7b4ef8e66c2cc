package com.syrovan.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syrovan.api.HMDefines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
        dm.getController().handlers.deviceHandler = handler;
        dm.getController().handlers.viewHandler = handler;
    }

    /** Lets the worker finish what was started, delivers the messages and returns their codes. */
    private List<Integer> run() throws InterruptedException {
        CountDownLatch idle = new CountDownLatch(1);
        dm.getController().execute(idle::countDown);
        assertTrue(idle.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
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
        objs.clear();
        dm.login();
        return run();
    }

    private List<Integer> login(String user) throws InterruptedException {
        return login(user, user + "123", "yun.example.com");
    }

    @Test
    public void loginFetchesUserTreeAndUpgradeInfo() throws Exception {
        assertEquals(Arrays.asList(101, 104, 103, 107, 13), login("admin"));
        DeviceSession session = dm.getSession();
        assertTrue(session.connected);
        assertEquals(3, session.userInfo.actor);
        assertEquals("2.0.0", session.apkUpgradeInfo.version);
        int root = dm.getRootId();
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
        assertEquals("3", objs.get(0));
        assertEquals(Arrays.asList(201), login("nobody", "x", "yun.example.com"));
        assertEquals("2", objs.get(0));
        assertEquals(Arrays.asList(201), login("frozen"));
        assertEquals("4", objs.get(0));
        assertEquals(Arrays.asList(201), login("admin", "admin123", "other.example.com"));
        assertFalse(((String) objs.get(0)).matches("\\d+"));
        assertEquals(0, dm.getRootId());
    }

    @Test
    public void failingTasksPostTheirFailureCodes() throws Exception {
        dm.reloadTree();
        assertEquals(Arrays.asList(203, 207), run());
        login("admin");
        int root = dm.getRootId();
        int office = dm.getChildId(root, 0);
        dm.connectDevice(dm.getChildId(office, 1));
        assertEquals(Arrays.asList(210), run());
        assertFalse(dm.getSession().getCurrentSlot().loggedIn);
        dm.connectDevice(dm.getChildId(root, 3));
        dm.startVideo(0, 0);
        assertEquals(Arrays.asList(110, 112, 113, 214), run());
        assertTrue(dm.getSession().getCurrentSlot().loggedIn);
        assertFalse(dm.getSession().getCurrentSlot().videoPlaying);
    }

    @Test
    public void boundCameraJoinsTheTreeUnderItsNewName() throws Exception {
        login("admin");
        dm.bindDevice("IPC0000000011", "wrongkey00");
        dm.bindDevice("IPC0000000011", "a1b2c3d4e5");
        assertEquals(Arrays.asList(238, 138), run());
        dm.modifyDeviceName("仓库门");
        dm.bindDevice("IPC0000000011", "a1b2c3d4e5");
        dm.reloadTree();
        assertEquals(Arrays.asList(140, 238, 103, 107), run());
        int root = dm.getRootId();
        int added = dm.getChildId(root, 4);
        assertEquals("仓库门", dm.getNodeName(added));
        assertEquals("IPC0000000011", dm.getDeviceSn(added));

        login("viewer");
        dm.bindDevice("IPC0000000012", "f6g7h8i9j0");
        dm.deleteDevice(added);
        assertEquals(Arrays.asList(238, 239), run());
    }

    @Test
    public void deletedFolderLeavesTheTree() throws Exception {
        login("admin");
        int root = dm.getRootId();
        dm.deleteDevice(dm.getChildId(root, 0));
        assertEquals(Arrays.asList(139, 103, 107), run());
        assertEquals(3, dm.getChildCount(root));
        assertEquals(3, dm.getDeviceCount(root));
    }

    @Test
    public void recordSearchListsTheFilesInTheRangeAndPlaysOne() throws Exception {
        login("admin");
        dm.connectDevice(dm.getChildId(dm.getChildId(dm.getRootId(), 0), 0));
        HMDefines.RemoteFindFileParam param = new HMDefines.RemoteFindFileParam();
        param.startTime = "2025-03-01 09:00:00";
        param.stopTime = "2025-03-02 08:00:00";
        dm.findRemoteFiles(param);
        dm.requestNextRecordFile();
        assertEquals(Arrays.asList(110, 112, 113, 172, 173), run());
        assertEquals("/sd/rec/20250301120000.mp4", dm.getSession().remoteFilePath);
        dm.requestNextRecordFile();
        dm.stopFileSearch();
        assertEquals(Arrays.asList(273, 174), run());

        HMDefines.RemotePlaybackParm play = new HMDefines.RemotePlaybackParm();
        play.fileName = dm.getSession().remoteFilePath;
        HMDefines.RemotePlaybackRes res = new HMDefines.RemotePlaybackRes();
        dm.startRemotePlayback(play, res);
        assertEquals(Arrays.asList(168), run());
        assertEquals(120, res.continuousTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        dm.getController().pauseRemotePlayback();
        assertEquals(Arrays.asList(169), run());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(30000, dm.getPlayedTime());
        dm.getController().pauseRemotePlayback();
        assertEquals(Arrays.asList(269), run());
    }

    @Test
    public void liveRecordPlaysBackLocally() throws Exception {
        login("admin");
        dm.connectDevice(dm.getChildId(dm.getChildId(dm.getRootId(), 0), 0));
        String path = new File(System.getProperty("java.io.tmpdir"), "hmrec/" + System.nanoTime() + ".mp4").getPath();
        dm.startRecord(path);
        dm.startVideo(0, 0);
        dm.startRecord(path);
        assertEquals(Arrays.asList(110, 112, 113, 233, 114, 133), run());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        dm.getController().closeLocalRecord();
        HMDefines.LocalPlaybackRes res = new HMDefines.LocalPlaybackRes();
        dm.startLocalPlayback(path, res);
        assertEquals(Arrays.asList(136, 161), run());
        assertEquals(8000, res.recordLength);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, dm.getPlayProgress());
    }

    @Test
    public void lanSearchFindsTheCamerasOfTheNetworkThenSetsWifi() throws Exception {
        final List<String> found = new ArrayList<>();
        HMDefines.LanSearchParam param = new HMDefines.LanSearchParam();
        param.ipAddress = "192.168.1.7";
        param.mask = "255.255.255.0";
        dm.searchLan(param, (code, info) -> found.add(info.sn + "/" + info.channelCount));
        assertEquals(Arrays.asList(150), run());
        assertEquals(Arrays.asList("IPC0000000012/1", "DVS0000000002/4"), found);

        param.ipAddress = "192.168.10.100";
        final List<HMDefines.LanSearchInfo> hotspot = new ArrayList<>();
        dm.searchLan(param, (code, info) -> {
            dm.stopLanSearch();
            hotspot.add(info);
        });
        assertEquals(Arrays.asList(), run());
        HMDefines.LanSearchInfo camera = hotspot.get(0);
        dm.loginLanDevice(camera.ip, (short) camera.port, camera.sn, "admin", "bad");
        assertEquals(Arrays.asList(209), run());
        dm.loginLanDevice(camera.ip, (short) camera.port, camera.sn, "guest", "");
        dm.reconnect();
        assertEquals(Arrays.asList(109, 153), run());
        HMDefines.WifiConfig config = dm.getSession().wifiConfig;
        config.wapName = "";
        dm.setWifiConfig(config);
        config = new HMDefines.WifiConfig();
        config.networkType = 2;
        config.wapName = "home";
        dm.setWifiConfig(config);
        dm.reconnect();
        assertEquals(Arrays.asList(254, 154, 153), run());
        assertEquals("home", dm.getSession().wifiConfig.wapName);
    }
}
