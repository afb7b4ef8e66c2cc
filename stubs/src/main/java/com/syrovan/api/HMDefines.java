package com.syrovan.api;

/*
 * Stand-in for the camera SDK's data structures (the vendor library is not in any registry).
 * Only the structs and fields the app uses; HMApi fills the "out" structs.
 */
public final class HMDefines {

    private HMDefines() {
    }

    /** Platform login input; useTransferService is filled by the platform on login. */
    public static class LoginServerInfo {
        public String ip = "";
        public int port = 0;
        public String user = "";
        public String password = "";
        public String model = "";
        public String version = "";
        public int useTransferService = 0;
    }

    /** actor: 0 visitor, 1 watcher, 2 operator, 3 administrator. */
    public static class UserInfo {
        public int actor = 0;
    }

    /** Video sources (cameras, DVS channels) below a node and how many of them are online. */
    public static class NodeCount {
        public int onlineCount = 0;
        public int totalCount = 0;
    }

    public static class DeviceInfo {
        public String sn = "";
        public String name = "";
        public String model = "";
        public int channelCount = 0;
    }

    /** Newest app version the platform offers and the URL of its file. */
    public static class APKUpgradeInfo {
        public String version = "";
        public String url = "";
    }

    public static class LanSearchParam {
        public int lanSearchMode = 0;
        public String ipAddress = "";
        public String gateway = "";
        public String mask = "";
    }

    public static class LanSearchInfo {
        public String ip = "";
        public int port = 0;
        public String sn = "";
        public String name = "";
        public String loginKey = "";
        public int channelCount = 0;
    }

    /** networkType: 1 access point of its own, 2 joins the Wi-Fi named wapName. */
    public static class WifiConfig {
        public int networkType = 0;
        public String wapName = "";
        public String wapPwd = "";
    }

    /** Times are "yyyy-MM-dd HH:mm:ss". */
    public static class RemoteFindFileParam {
        public String startTime = "";
        public String stopTime = "";
        public int searchMode = 0;
        public int channel = 0;
        public String month = "";
        public int recordType = 0;
    }

    public static class RemoteFileInfo {
        public String fileName = "";
        public String startTime = "";
        public String stopTime = "";
        /** Seconds. */
        public int length = 0;
    }

    public static class RemotePlaybackParm {
        public String fileName = "";
        public String key = "";
        public int playbackMode = 0;
    }

    public static class RemotePlaybackRes {
        /** Length of the played record in seconds. */
        public int continuousTime = 0;
    }

    public static class LocalPlaybackRes {
        /** Length of the played record in milliseconds. */
        public int recordLength = 0;
    }

    public static class DeviceToken {
        public String serverAddr = "";
        public int serverPort = 0;
        public String userName = "";
        public int deviceType = 0;
        public String deviceToken = "";
        public int forAll = 0;
        public int status = 0;
        public String timestamp = "";
        public String startTime = "";
        public String endTime = "";
        public String sn = "";
        public String sound = "";
        public String key = "";
    }

    /** People counted by the cameras on one day ("yyyy-MM-dd"). */
    public static class DailyCount {
        public String date = "";
        public int inCount = 0;
        public int outCount = 0;
    }
}
