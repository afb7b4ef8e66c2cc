package com.syrovan.device;

import android.content.Context;

import com.syrovan.api.HMCallback;
import com.syrovan.api.HMDefines;

// State data container

public final class DeviceSession {

    // === Core connection state ===
    public boolean connected = false;
    public boolean autoReconnect = true;
    public HMDefines.LoginServerInfo loginServerInfo = null;
    public String serverAddress = "";
    public int serverPort = 0;
    public String userName = "";
    public int loginStatus = 0;
    public String password = "";
    public String deviceId = "";
    public String deviceName = "";
    public String deviceModel = "";
    public String firmwareVersion = "";
    /**
     * channelCount starts at 1 while channelCapacity starts at 0.
     */
    public int channelCount = 1;
    public Context context = null;
    public int streamType = 0;
    public boolean localPlayback = false;
    public String cloudToken = "";

    // === Remote recording path ===
    public String remoteFilePath = "";

    // === Media recording path ===
    public String recordPath = "";

    // === Capture / talk flags ===
    public boolean captureEnabled = false;
    public boolean talkEnabled = false;
    public int talkChannel = 0;

    // === Search ===
    public HMDefines.LanSearchParam lanSearchParam = null;
    public HMCallback.LanSearchCallback lanSearchCallback = null;
    public HMDefines.WifiConfig wifiConfig = null;

    // === Device status ===
    public boolean armed = false;
    public int alarmState = 0;
    public HMDefines.APKUpgradeInfo apkUpgradeInfo = null;
    public String treeNode = "";
    public int transferState = 0;
    public int userLevel = 0;
    public int channelCapacity = 0;
    public HMDefines.UserInfo userInfo = null;

    // === Activity timestamp ===
    public long lastActiveTime = 0;

    // === Session helper ===
    public SessionHelper sessionHelper;

    // === Quality / stream config ===
    public int hdSdMode = 0;

    // === Device/streaming config ===
    public String deviceSerial = "";
    public String mediaUrl = "";
    public String alarmUrl = "";
    public String talkUrl = "";
    public int recordMode = 0;
    public String snapshotUrl = "";
    public String pushToken = "";

    // === Environment ===
    public String region = "";
    public String locale = "";
    public String timeZone = "";
    public boolean debugMode = true;

    // === Interactive slots ===
    private final ChannelState[] slots = new ChannelState[1];
    /**
     * Nothing here changes slotIndex and there is only one slot, so every caller of getCurrentSlot
     * shares the ChannelState at index 0.
     */
    private int slotIndex = 0;

    // === Misc state ===
    public int volume = 0;
    /**
     * Both channel fields start at -1 rather than 0, so readers must not treat the initial value
     * as a channel index.
     */
    public int selectedChannel = -1;
    public int lastError = 0;
    public int previousChannel = -1;
    public String lastMessage = "";

    // === Screen state ===
    /** 0 none, 1 Wi-Fi, 2 mobile; set by ActivityTracker.refreshNetworkState. */
    public int networkType = 0;
    /** The device tree must be reloaded (the same flag HomeState mirrors). */
    public boolean needRefresh = false;
    public boolean powerFlag = false;
    /** 3: the user may set the platform address on the login screen. */
    public int loginMode = 3;
    public boolean hasPushMessage = false;

    // === Device login and selection ===
    public int selectedNodeId = 0;
    /** SDK handle of the logged-in device (0: none). */
    public int deviceUserId = 0;
    public String deviceIp = "";
    public int devicePort = 0;
    public String deviceUser = "";
    public String devicePassword = "";

    // === Playback (localPlayback, recordDir, recordInfo, continuousInfo, remoteFilePath) ===
    /** Folder of the local records. */
    public String recordDir = "";
    public String playbackPath = "";
    public HMDefines.LocalPlaybackRes recordInfo = new HMDefines.LocalPlaybackRes();
    public HMDefines.RemotePlaybackRes continuousInfo = new HMDefines.RemotePlaybackRes();
    public HMDefines.RemotePlaybackParm remotePlaybackParam = null;
    public HMDefines.RemoteFindFileParam findParam = null;
    public int findHandle = 0;
    public int playbackHandle = 0;

    // === Channel slot (lazy init) ===
    public ChannelState getCurrentSlot() {
        // The slot is created on first access, so this method never returns null.
        if (slots[slotIndex] == null) {
            slots[slotIndex] = new ChannelState();
        }
        return slots[slotIndex];
    }

    // === Constructors ===
    public DeviceSession() {
        // Each session builds its own SessionHelper, so sessionHelper is non-null until something
        // reassigns it.
        sessionHelper = new SessionHelper();
    }
}
