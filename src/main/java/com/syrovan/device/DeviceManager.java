package com.syrovan.device;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.syrovan.api.HMApi;
import com.syrovan.api.HMCallback;
import com.syrovan.api.HMDefines;
import com.syrovan.push.PushSettings;

import java.util.List;

/**
 * The app's one door to the SDK. The package-private methods are the synchronous SDK calls the
 * *Task classes make on the session's state; the public ones are what the screens call: they
 * store their input in the session and start the task(s) through the controller, whose results
 * arrive as messages on controller.handlers. The tree queries answer at once.
 */
public final class DeviceManager {

    private static final DeviceManager instance = new DeviceManager();

    private final HMApi api = new HMApi();
    private final DeviceController controller = new DeviceController();
    private volatile DeviceSession session = new DeviceSession();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    public DeviceSession getSession() {
        return session;
    }

    public HMApi getApi() {
        return api;
    }

    public DeviceController getController() {
        return controller;
    }

    /** Starts the SDK (it reads the platform data again) with a fresh session. */
    public void init() {
        api.init();
        session = new DeviceSession();
    }

    /** Ends the LAN search and logs out of the platform (102/202), which ends the device logins. */
    public void release() {
        stopLanSearch();
        controller.disconnectServer();
    }

    // ===== Screen calls: platform =====

    /** Logs in with the session's serverAddress/serverPort/userName/password: 101 104 103 107, or 201 (error text). */
    public void login() {
        controller.execute(() -> {
            new ConnectServerTask(controller).run();
            if (api.isLoggedIn()) {
                new GetUserInfoTask(controller).run();
            }
            if (session.userInfo != null) {
                new GetDeviceListTask(controller).run();
                new GetTreeTask(controller).run();
            }
        });
    }

    /** Fetches the device list and tree again: 103/203, 107/207. */
    public void reloadTree() {
        controller.getDeviceList();
        controller.getTree();
    }

    /** Binds a camera to the platform: 138/238; it is then the session's device (deviceSerial). */
    public void bindDevice(final String sn, final String key) {
        session.deviceSerial = sn;
        controller.execute(() -> DeviceController.sendMessage(controller.handlers.deviceHandler,
                api.bindDevice(sn, key) == 0 ? 138 : 238));
    }

    /** Renames the session's device (the one just bound) on the platform: 140/240. */
    public void modifyDeviceName(final String name) {
        session.deviceName = name;
        final String sn = session.deviceSerial;
        controller.execute(() -> DeviceController.sendMessage(controller.handlers.deviceHandler,
                api.renameDevice(sn, name) == 0 ? 140 : 240));
    }

    /** Deletes a node and what is below it from the platform: 139/239; on success the tree reloads (103, 107). */
    public void deleteDevice(final int nodeId) {
        controller.execute(() -> {
            if (api.deleteNode(nodeId) != 0) {
                DeviceController.sendMessage(controller.handlers.deviceHandler, 239);
                return;
            }
            DeviceController.sendMessage(controller.handlers.deviceHandler, 139);
            new GetDeviceListTask(controller).run();
            new GetTreeTask(controller).run();
        });
    }

    /** Starts the platform's transfer service: 105/205. */
    public void initTransferService() {
        controller.getTransferInfo();
    }

    /** Registers a push token with the platform (no message; the SDK keeps it, see HMApi.getDeviceToken). */
    public void registerPushToken(final HMDefines.DeviceToken token) {
        controller.execute(() -> Log.i("see1000", "Register push token: " + api.registerDeviceToken(token)));
    }

    /** Registers the token PushSettings builds. */
    public void registerPushToken() {
        registerPushToken(PushSettings.getInstance().buildToken());
    }

    /** Daily people counts of a camera (sn "" = all) from the day of startTime to that of endTime; null when not logged in. */
    public List<HMDefines.DailyCount> getDailyCounts(String sn, long startTime, long endTime) {
        return api.getDailyCounts(sn, startTime, endTime);
    }

    /** Reports bytes the app used to the platform; 0 when taken. */
    public int reportTraffic(long bytes) {
        return api.reportTraffic(bytes);
    }

    // ===== Screen calls: the tree (answers from the last fetched tree) =====

    public int getRootId() {
        return api.getRootId();
    }

    public int getChildCount(int nodeId) {
        return api.getChildCount(nodeId);
    }

    public int getChildId(int nodeId, int index) {
        return api.getChildId(nodeId, index);
    }

    public int getNodeType(int nodeId) {
        return api.getNodeType(nodeId);
    }

    public String getNodeName(int nodeId) {
        return api.getNodeName(nodeId);
    }

    public int getParentId(int nodeId) {
        return api.getParentId(nodeId);
    }

    public String getDeviceSn(int nodeId) {
        return api.getDeviceSn(nodeId);
    }

    public boolean isOnline(int nodeId) {
        return api.isOnline(nodeId);
    }

    public void getNodeCount(int nodeId, HMDefines.NodeCount count) {
        api.getNodeCount(nodeId, count);
    }

    public int getRight(int nodeId) {
        return api.getRight(nodeId);
    }

    public int getPrivacyState(int nodeId) {
        return api.getPrivacyState(nodeId);
    }

    /** The device a node belongs to: the DVS of a channel, else the node. */
    public int getParentDevice(int nodeId) {
        return getNodeType(nodeId) == 4 ? getParentId(nodeId) : nodeId;
    }

    /** Cameras and DVS in the node and below it. */
    public int getDeviceCount(int nodeId) {
        int type = getNodeType(nodeId);
        int count = type == 1 || type == 2 ? 1 : 0;
        for (int i = 0; i < getChildCount(nodeId); i++) {
            count += getDeviceCount(getChildId(nodeId, i));
        }
        return count;
    }

    /** Makes the node the session's device: selectedNodeId, selectedChannel (index within a DVS), deviceSerial, deviceName. */
    public void selectDevice(int nodeId) {
        int device = getParentDevice(nodeId);
        session.selectedNodeId = nodeId;
        session.selectedChannel = 0;
        for (int i = 0; device != nodeId && i < getChildCount(device); i++) {
            if (getChildId(device, i) == nodeId) session.selectedChannel = i;
        }
        session.deviceSerial = getDeviceSn(device);
        session.deviceName = getNodeName(nodeId);
    }

    // ===== Screen calls: devices =====

    /**
     * Logs in to the node's device (keeps the selected channel of that device): 110/210; once in,
     * reads its information and channel capacity: 112/212, 113/213.
     */
    public void connectDevice(int nodeId) {
        if (getParentDevice(session.selectedNodeId) != nodeId) {
            selectDevice(nodeId);
        }
        controller.execute(() -> {
            new LoginDeviceWithIdTask(controller).run();
            if (session.getCurrentSlot().loggedIn) {
                new GetDeviceInfoTask(controller).run();
                new GetChannelCapacityTask(controller).run();
            }
        });
    }

    /** Logs out of the session's device: 111/211. */
    public void disconnectDevice() {
        controller.logoutDevice();
    }

    /** Logs in to a camera on the LAN: 109/209. */
    public void loginLanDevice(String ip, short port, String sn, String user, String password) {
        session.deviceIp = ip;
        session.devicePort = port;
        session.deviceSerial = sn;
        session.deviceUser = user;
        session.devicePassword = password;
        controller.loginDevice();
    }

    /** Starts the live video of a channel (streamType 0 main/HD, 1 sub/SD): 114/214. */
    public void startVideo(int channel, int streamType) {
        session.selectedChannel = channel;
        session.streamType = streamType;
        controller.startPlayVideo();
    }

    /** Stops the live video (no message). */
    public void stopVideo() {
        controller.execute(() -> {
            api.stopVideo(session.deviceUserId);
            session.getCurrentSlot().videoPlaying = false;
            session.getCurrentSlot().audioPlaying = false;
        });
    }

    /** Records the live video into the file at path: 133/233 (stop: controller.closeLocalRecord(), 136). */
    public void startRecord(String path) {
        session.recordPath = path;
        controller.startLocalRecord();
    }

    /** Writes a picture of the live video to path: view 137 (image bytes)/237. */
    public void capture(String path) {
        session.getCurrentSlot().capturePath = path;
        controller.localCapture();
    }

    /** Reads the logged-in LAN camera's Wi-Fi settings into session.wifiConfig: 153/253. */
    public void getWifiConfig() {
        controller.execute(() -> {
            HMDefines.WifiConfig config = new HMDefines.WifiConfig();
            int result = api.getWifiConfig(session.deviceUserId, config);
            if (result == 0) {
                session.wifiConfig = config;
            }
            DeviceController.sendMessage(controller.handlers.deviceHandler, result == 0 ? 153 : 253);
        });
    }

    /** Gives the logged-in LAN camera new Wi-Fi settings: 154/254. */
    public void setWifiConfig(final HMDefines.WifiConfig config) {
        session.wifiConfig = config;
        controller.execute(() -> DeviceController.sendMessage(controller.handlers.deviceHandler,
                api.setWifiConfig(session.deviceUserId, config) == 0 ? 154 : 254));
    }

    /**
     * Searches the LAN; the callback gets each camera found on the main thread, then 150 when the
     * search ended without stopLanSearch.
     */
    public void searchLan(final HMDefines.LanSearchParam param, final HMCallback.LanSearchCallback callback) {
        session.lanSearchParam = param;
        session.lanSearchCallback = callback;
        controller.execute(() -> {
            final List<HMDefines.LanSearchInfo> found = api.searchLan(param);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (HMDefines.LanSearchInfo info : found) {
                    if (session.lanSearchCallback != callback) {
                        return;
                    }
                    callback.onLanDeviceFound(0, info);
                }
                if (session.lanSearchCallback == callback) {
                    session.lanSearchCallback = null;
                    DeviceController.sendMessage(controller.handlers.deviceHandler, 150);
                }
            });
        });
    }

    public void stopLanSearch() {
        session.lanSearchCallback = null;
    }

    // ===== Screen calls: records =====

    /** Opens a record search on the logged-in device: 172/272. */
    public void findRemoteFiles(HMDefines.RemoteFindFileParam param) {
        session.findParam = param;
        controller.findRemoteFileHandle();
    }

    /** Next found file into session.remoteFilePath: 173, or 273 when none is left. */
    public void requestNextRecordFile() {
        controller.findRemoteNextFile();
    }

    /** Closes the record search: 174/274. */
    public void stopFileSearch() {
        controller.closeRemoteFileHandle();
    }

    /** Plays a local record file; fills res (= session.recordInfo, recordLength in ms): 161/261. */
    public void startLocalPlayback(String path, HMDefines.LocalPlaybackRes res) {
        session.playbackPath = path;
        session.recordInfo = res;
        controller.startLocalPlayback();
    }

    /** Plays a record of the logged-in device; fills res (= session.continuousInfo, continuousTime in s): 168/268. */
    public void startRemotePlayback(HMDefines.RemotePlaybackParm param, HMDefines.RemotePlaybackRes res) {
        session.remotePlaybackParam = param;
        session.continuousInfo = res;
        controller.startRemotePlayback();
    }

    /** Percent of the local record played (0-100). */
    public int getPlayProgress() {
        return api.getPlayProgress(session.playbackHandle);
    }

    /** Milliseconds of the remote record played. */
    public long getPlayedTime() {
        return api.getPlayedTime(session.playbackHandle);
    }

    // ===== Synchronous SDK calls of the tasks =====

    String connectServer() {
        HMDefines.LoginServerInfo info = new HMDefines.LoginServerInfo();
        info.ip = session.serverAddress;
        info.port = session.serverPort;
        info.user = session.userName;
        info.password = session.password;
        info.model = Build.MODEL;
        info.version = Build.VERSION.RELEASE;
        session.loginServerInfo = info;
        return api.login(info);
    }

    int disconnectServer() {
        session.connected = false;
        return api.logout();
    }

    int getUserInfo() {
        HMDefines.UserInfo info = new HMDefines.UserInfo();
        int result = api.getUserInfo(info);
        if (result == 0) {
            session.userInfo = info;
            session.userLevel = info.actor;
        }
        return result;
    }

    int getDeviceList() {
        return api.getDeviceList();
    }

    int getTree() {
        return api.getTree();
    }

    int getTransferInfo() {
        int result = api.getTransferInfo();
        session.transferState = result == 0 ? 1 : 0;
        return result;
    }

    int getApkUpgradeInfo() {
        HMDefines.APKUpgradeInfo info = new HMDefines.APKUpgradeInfo();
        int result = api.getApkUpgradeInfo(info);
        if (result == 0) {
            session.apkUpgradeInfo = info;
        }
        return result;
    }

    private int keepHandle(int handle) {
        if (handle <= 0) {
            return handle;
        }
        session.deviceUserId = handle;
        return 0;
    }

    int loginDevice() {
        return keepHandle(api.loginDevice(session.deviceIp, session.devicePort, session.deviceSerial,
                session.deviceUser, session.devicePassword));
    }

    int loginDeviceWithId(int loginType) {
        return keepHandle(api.loginDeviceById(session.selectedNodeId, loginType));
    }

    int logoutDevice() {
        int result = api.logoutDevice(session.deviceUserId);
        session.deviceUserId = 0;
        return result;
    }

    int getDeviceInfo() {
        HMDefines.DeviceInfo info = new HMDefines.DeviceInfo();
        int result = api.getDeviceInfo(session.deviceUserId, info);
        if (result == 0) {
            session.deviceSerial = info.sn;
            session.deviceName = info.name;
            session.deviceModel = info.model;
            session.channelCount = info.channelCount;
        }
        return result;
    }

    int getChannelCapacity() {
        int capacity = api.getChannelCapacity(session.deviceUserId);
        if (capacity < 0) {
            return capacity;
        }
        session.channelCapacity = capacity;
        return 0;
    }

    int startPlayVideo() {
        return api.startVideo(session.deviceUserId, Math.max(session.selectedChannel, 0), session.streamType);
    }

    int switchHdSd() {
        int stream = session.streamType == 0 ? 1 : 0;
        int result = api.switchStream(session.deviceUserId, stream);
        if (result == 0) {
            session.streamType = stream;
            session.hdSdMode = stream;
        }
        return result;
    }

    int startPlayAudio() {
        return api.startAudio(session.deviceUserId);
    }

    int closeAudio() {
        return api.stopAudio(session.deviceUserId);
    }

    int startTalk() {
        return api.startTalk(session.deviceUserId);
    }

    int closeTalk() {
        return api.stopTalk(session.deviceUserId);
    }

    int startLocalRecord() {
        return api.startRecord(session.deviceUserId, session.recordPath);
    }

    int closeLocalRecord() {
        return api.stopRecord(session.deviceUserId);
    }

    byte[] localCapture() {
        return api.capture(session.deviceUserId, Math.max(session.selectedChannel, 0));
    }

    int arming() {
        int result = api.setArmed(session.deviceUserId, true);
        if (result == 0) {
            session.armed = true;
        }
        return result;
    }

    int disarming() {
        int result = api.setArmed(session.deviceUserId, false);
        if (result == 0) {
            session.armed = false;
        }
        return result;
    }

    int getAlarmState() {
        int state = api.getAlarmState(session.deviceUserId);
        if (state < 0) {
            return state;
        }
        session.alarmState = state;
        session.armed = state == 1;
        return 0;
    }

    int findRemoteFileHandle() {
        int handle = api.findFile(session.deviceUserId, session.findParam);
        if (handle <= 0) {
            return handle;
        }
        session.findHandle = handle;
        return 0;
    }

    int findRemoteNextFile() {
        HMDefines.RemoteFileInfo info = new HMDefines.RemoteFileInfo();
        int result = api.findNextFile(session.findHandle, info);
        if (result == 0) {
            session.remoteFilePath = info.fileName;
        }
        return result;
    }

    int closeRemoteFileHandle() {
        int result = api.closeFind(session.findHandle);
        session.findHandle = 0;
        return result;
    }

    private int keepPlayback(int handle) {
        if (handle <= 0) {
            return handle;
        }
        session.playbackHandle = handle;
        return 0;
    }

    int startLocalPlayback() {
        return keepPlayback(api.startLocalPlayback(session.playbackPath, session.recordInfo));
    }

    int startRemotePlayback() {
        return keepPlayback(api.startRemotePlayback(session.deviceUserId, session.remotePlaybackParam,
                session.continuousInfo));
    }

    int pauseLocalPlayback() {
        return api.pausePlayback(session.playbackHandle);
    }

    int resumeLocalPlayback() {
        return api.resumePlayback(session.playbackHandle);
    }

    int stopLocalPlayback() {
        int result = api.stopPlayback(session.playbackHandle);
        session.playbackHandle = 0;
        return result;
    }

    int pauseRemotePlayback() {
        return pauseLocalPlayback();
    }

    int resumeRemotePlayback() {
        return resumeLocalPlayback();
    }

    int stopRemotePlayback() {
        return stopLocalPlayback();
    }
}
