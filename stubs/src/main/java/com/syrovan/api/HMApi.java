/*
 * Keeps one in-memory platform, loaded by init, that the calls read and change under the instance
 * lock. Login sets the user, getDeviceList copies the nodes, and getTree indexes that copy by
 * parent; the tree queries answer only after both of these calls. Device logins, file searches and
 * playbacks all take their handles from one shared counter. Release clears those maps but never
 * resets the counter, so a handle is not handed out twice while the instance lives.
 */
package com.syrovan.api;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/*
 * Stand-in for the camera SDK's entry (the vendor's native library and its Java face), which no
 * registry serves. Behind it, it also stands in for the hosts the SDK talks to: the platform
 * server and the cameras. Every answer is computed from the call's input and the data file
 * stubs/platform.properties (system property "platform.data" names another one); init() reads
 * the file again, so each run or test starts from the same platform. Changes live in memory.
 *
 * Results: 0 success; handles are > 0; failures are the negative codes below (or NO_MORE_FILES).
 */
public final class HMApi {

    public static final String DATA_PROPERTY = "platform.data";

    /** Call made in the wrong state (not logged in, device not logged in, video not started...). */
    public static final int ERR_STATE = -1;
    /** Unknown device, node, file or bad argument. */
    public static final int ERR_PARAM = -2;
    /** Refused: wrong key or password, missing right or role, privacy. */
    public static final int ERR_REFUSED = -3;
    /** Device offline or not reachable. */
    public static final int ERR_OFFLINE = -4;
    /** Device does not support the function (power bits). */
    public static final int ERR_UNSUPPORTED = -5;
    /** Camera already bound. */
    public static final int ERR_BOUND = -6;
    /** A file search has no further file. */
    public static final int NO_MORE_FILES = 1;

    private static final int POWER_AUDIO = 1;
    private static final int POWER_TALK = 2;
    private static final int RIGHT_LIVE = 2;
    private static final int RIGHT_RECORD = 4;
    private static final int RIGHT_ARM = 8;

    static final class Node {
        int id, parent, type, power, right, privacy;
        String name, sn;
        boolean online, armed;

        Node copy() {
            Node n = new Node();
            n.id = id; n.parent = parent; n.type = type; n.power = power; n.right = right;
            n.privacy = privacy; n.name = name; n.sn = sn; n.online = online; n.armed = armed;
            return n;
        }
    }

    static final class LanCam {
        String ip, sn, name, key;
        int port, channels;
        final HMDefines.WifiConfig wifi = new HMDefines.WifiConfig();
    }

    static final class Rec {
        String name, start, end;
        long from, to;
        int length;
    }

    /** A device login: a platform device (node) or a LAN camera (lan). */
    static final class Link {
        Node node;
        LanCam lan;
        boolean video, audio, talk;
        int stream;
        String recordPath;
        long recordStart;

        String sn() { return node != null ? node.sn : lan.sn; }
    }

    static final class Play {
        long length, played, since = -1;

        long played() {
            return Math.min(length, played + (since < 0 ? 0 : SystemClock.uptimeMillis() - since));
        }
    }

    static final class Find {
        final List<Rec> files = new ArrayList<Rec>();
        int next;
    }

    // platform data
    private String address = "";
    private int port;
    private int transfer;
    private String appVersion, appUrl;
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private final TreeMap<Integer, Node> nodes = new TreeMap<Integer, Node>();
    private final Map<String, String> unbound = new HashMap<String, String>();
    private final TreeMap<Integer, LanCam> lans = new TreeMap<Integer, LanCam>();
    private final Map<String, TreeMap<Long, Rec>> records = new HashMap<String, TreeMap<Long, Rec>>();
    private final Map<String, int[]> counts = new HashMap<String, int[]>();
    private final Map<String, HMDefines.DeviceToken> tokens = new HashMap<String, HMDefines.DeviceToken>();
    private final Map<String, Long> traffic = new HashMap<String, Long>();

    // client side
    private String user;
    private int actor;
    private TreeMap<Integer, Node> list;
    private Map<Integer, List<Integer>> tree;
    private final Map<Integer, Link> links = new HashMap<Integer, Link>();
    private final Map<Integer, Find> finds = new HashMap<Integer, Find>();
    private final Map<Integer, Play> plays = new HashMap<Integer, Play>();
    private int nextHandle = 1;
    /** Whether the phone is on a network: off every network, nothing reaches the platform or a camera. */
    private boolean phoneOnline = true;

    static File dataFile() {
        File f = new File(System.getProperty(DATA_PROPERTY, "stubs/platform.properties"));
        if (!f.isAbsolute() && !f.exists() && System.getProperty("basedir") != null) {
            f = new File(System.getProperty("basedir"), f.getPath());
        }
        return f;
    }

    /** Starts the SDK: (re)reads the platform data, no one logged in. */
    public synchronized void init() {
        File file = dataFile();
        Properties p = new Properties();
        try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            p.load(r);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read platform data " + file.getAbsolutePath(), e);
        }
        release();
        accounts.clear(); nodes.clear(); unbound.clear(); lans.clear(); records.clear();
        counts.clear(); tokens.clear(); traffic.clear();
        for (String key : p.stringPropertyNames()) {
            String[] k = key.split("\\.");
            String[] v = p.getProperty(key).split(",", -1);
            for (int i = 0; i < v.length; i++) {
                v[i] = v[i].trim();
            }
            switch (k[0]) {
            case "platform":
                if (k[1].equals("address")) address = v[0];
                else if (k[1].equals("port")) port = Integer.parseInt(v[0]);
                else if (k[1].equals("transfer")) transfer = Integer.parseInt(v[0]);
                break;
            case "account":
                accounts.put(k[1], v);
                break;
            case "node":
                Node n = new Node();
                n.id = Integer.parseInt(k[1]);
                n.parent = Integer.parseInt(v[0]);
                n.type = Integer.parseInt(v[1]);
                n.name = v[2];
                n.sn = v[3];
                n.online = v[4].equals("1");
                n.power = Integer.decode(v[5]);
                n.right = Integer.decode(v[6]);
                n.privacy = Integer.parseInt(v[7]);
                nodes.put(n.id, n);
                break;
            case "unbound":
                unbound.put(k[1], v[0]);
                break;
            case "lan":
                LanCam c = new LanCam();
                c.ip = v[0]; c.port = Integer.parseInt(v[1]); c.sn = v[2]; c.name = v[3]; c.key = v[4];
                c.channels = Integer.parseInt(v[5]);
                c.wifi.networkType = 1;
                lans.put(Integer.parseInt(k[1]), c);
                break;
            case "record":
                Rec rec = new Rec();
                rec.name = v[0]; rec.start = v[1]; rec.end = v[2]; rec.length = Integer.parseInt(v[3]);
                rec.from = parseTime(rec.start);
                rec.to = parseTime(rec.end);
                if (!records.containsKey(k[1])) records.put(k[1], new TreeMap<Long, Rec>());
                records.get(k[1]).put(rec.from, rec);
                break;
            case "count":
                counts.put(k[1] + "." + k[2], new int[] { Integer.parseInt(v[0]), Integer.parseInt(v[1]) });
                break;
            case "app":
                if (k[1].equals("version")) appVersion = v[0];
                else if (k[1].equals("url")) appUrl = v[0].contains(":") ? v[0]
                        : new File(file.getAbsoluteFile().getParentFile(), v[0]).toURI().toString();
                break;
            }
        }
    }

    /** The host (the phone) tells whether it is on a network; init() keeps it. */
    public synchronized void setPhoneOnline(boolean online) {
        phoneOnline = online;
    }

    /** Logs out and drops every device login, search and playback. */
    public synchronized void release() {
        user = null;
        list = null;
        tree = null;
        links.clear();
        finds.clear();
        plays.clear();
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    // ===== Platform =====

    /** Returns null when logged in, else the error text: a platform code, or why it was not reached. */
    public synchronized String login(HMDefines.LoginServerInfo info) {
        if (!phoneOnline || info.ip == null || !info.ip.trim().equalsIgnoreCase(address) || info.port != port) {
            return "connect server timeout";
        }
        String[] account = accounts.get(info.user);
        if (account == null) return "2";
        if (!account[0].equals(info.password)) return "3";
        if (account.length > 2 && account[2].equals("disabled")) return "4";
        release();
        user = info.user;
        actor = Integer.parseInt(account[1]);
        info.useTransferService = transfer;
        return null;
    }

    public synchronized int logout() {
        if (user == null) return ERR_STATE;
        release();
        return 0;
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }

    public synchronized int getUserInfo(HMDefines.UserInfo info) {
        if (user == null) return ERR_STATE;
        info.actor = actor;
        return 0;
    }

    /** Fetches the user's devices and folders from the platform. */
    public synchronized int getDeviceList() {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        list = new TreeMap<Integer, Node>();
        for (Node n : nodes.values()) {
            list.put(n.id, n.copy());
        }
        return 0;
    }

    /** Builds the tree of the fetched device list; the tree queries answer from it. */
    public synchronized int getTree() {
        if (user == null || list == null) return ERR_STATE;
        tree = new HashMap<Integer, List<Integer>>();
        for (Node n : list.values()) {
            if (!tree.containsKey(n.parent)) tree.put(n.parent, new ArrayList<Integer>());
            tree.get(n.parent).add(n.id);
        }
        return 0;
    }

    private Node fetched(int id) {
        return tree == null ? null : list.get(id);
    }

    public synchronized int getRootId() {
        return tree == null || !tree.containsKey(0) ? 0 : tree.get(0).get(0);
    }

    public synchronized int getChildCount(int id) {
        return tree == null || !tree.containsKey(id) ? 0 : tree.get(id).size();
    }

    public synchronized int getChildId(int id, int index) {
        return index < getChildCount(id) ? tree.get(id).get(index) : 0;
    }

    public synchronized int getNodeType(int id) {
        Node n = fetched(id);
        return n == null ? 0 : n.type;
    }

    public synchronized String getNodeName(int id) {
        Node n = fetched(id);
        return n == null ? "" : n.name;
    }

    public synchronized int getParentId(int id) {
        Node n = fetched(id);
        return n == null ? 0 : n.parent;
    }

    public synchronized String getDeviceSn(int id) {
        Node n = fetched(id);
        return n == null ? "" : n.sn;
    }

    public synchronized boolean isOnline(int id) {
        Node n = fetched(id);
        if (n != null && n.type == 4) n = fetched(n.parent);
        return n != null && n.online;
    }

    public synchronized int getRight(int id) {
        Node n = fetched(id);
        return n == null ? 0 : n.right;
    }

    public synchronized int getPrivacyState(int id) {
        Node n = fetched(id);
        return n == null ? 0 : n.privacy;
    }

    public synchronized int getDevicePower(int id) {
        Node n = fetched(id);
        return n == null ? 0 : n.power;
    }

    /** Counts the cameras and DVS channels below the node, and the online ones. */
    public synchronized int getNodeCount(int id, HMDefines.NodeCount count) {
        if (fetched(id) == null) return ERR_PARAM;
        count.totalCount = 0;
        count.onlineCount = 0;
        countBelow(id, count);
        return 0;
    }

    private void countBelow(int id, HMDefines.NodeCount count) {
        for (int i = 0; i < getChildCount(id); i++) {
            int child = tree.get(id).get(i);
            int type = getNodeType(child);
            if (type == 1 || type == 4) {
                count.totalCount++;
                if (isOnline(child)) count.onlineCount++;
            }
            countBelow(child, count);
        }
    }

    private Node deviceBySn(String sn) {
        for (Node n : nodes.values()) {
            if ((n.type == 1 || n.type == 2) && n.sn.equals(sn)) return n;
        }
        return null;
    }

    /** Binds an unbound camera to the platform (administrators); it joins the tree under the root. */
    public synchronized int bindDevice(String sn, String key) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        if (actor != 3) return ERR_REFUSED;
        String known = unbound.get(sn);
        if (known == null) return deviceBySn(sn) != null ? ERR_BOUND : ERR_PARAM;
        if (!known.equals(key)) return ERR_REFUSED;
        Node n = new Node();
        n.id = nodes.lastKey() + 1;
        for (Node root : nodes.values()) {
            if (root.parent == 0) n.parent = root.id;
        }
        n.type = 1;
        n.name = sn;
        n.sn = sn;
        n.online = true;
        n.power = POWER_AUDIO;
        n.right = RIGHT_LIVE | RIGHT_RECORD | RIGHT_ARM;
        nodes.put(n.id, n);
        unbound.remove(sn);
        return 0;
    }

    public synchronized int renameDevice(String sn, String name) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        Node n = deviceBySn(sn);
        if (n == null || name == null || name.trim().isEmpty()) return ERR_PARAM;
        n.name = name.trim();
        return 0;
    }

    /** Removes a node and everything below it from the platform (administrators; not the root). */
    public synchronized int deleteNode(int id) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        if (actor != 3) return ERR_REFUSED;
        Node n = nodes.get(id);
        if (n == null || n.parent == 0) return ERR_PARAM;
        List<Integer> gone = new ArrayList<Integer>();
        gone.add(id);
        for (int i = 0; i < gone.size(); i++) {
            for (Node c : nodes.values()) {
                if (c.parent == gone.get(i)) gone.add(c.id);
            }
        }
        for (Integer g : gone) {
            nodes.remove(g);
        }
        return 0;
    }

    public synchronized int getApkUpgradeInfo(HMDefines.APKUpgradeInfo info) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (appVersion == null) return ERR_PARAM;
        info.version = appVersion;
        info.url = appUrl;
        return 0;
    }

    /** Succeeds when the platform offers its transfer (relay) service. */
    public synchronized int getTransferInfo() {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        return transfer != 0 ? 0 : ERR_UNSUPPORTED;
    }

    /** Keeps the push token of the logged-in user when its key checks out. */
    public synchronized int registerDeviceToken(HMDefines.DeviceToken token) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        if (!user.equals(token.userName)) return ERR_REFUSED;
        String text = token.userName + token.deviceToken + token.status + token.forAll + token.timestamp + "acme";
        if (!md5(text).equals(token.key)) return ERR_REFUSED;
        tokens.put(user, token);
        return 0;
    }

    public synchronized HMDefines.DeviceToken getDeviceToken(String userName) {
        return tokens.get(userName);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Adds bytes the app used to the user's traffic account. */
    public synchronized int reportTraffic(long bytes) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        if (bytes < 0) return ERR_PARAM;
        Long before = traffic.get(user);
        traffic.put(user, (before == null ? 0 : before) + bytes);
        return 0;
    }

    public synchronized long getReportedTraffic(String userName) {
        Long bytes = traffic.get(userName);
        return bytes == null ? 0 : bytes;
    }

    /**
     * People counted per day from the day of startTime to the day of endTime, oldest first, days
     * without counts left out; sn "" sums every camera. Null when not logged in.
     */
    public synchronized List<HMDefines.DailyCount> getDailyCounts(String sn, long startTime, long endTime) {
        if (!phoneOnline) return null;
        if (user == null) return null;
        List<HMDefines.DailyCount> days = new ArrayList<HMDefines.DailyCount>();
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        while (!day.after(end) || format.format(day.getTime()).equals(format.format(end.getTime()))) {
            long ago = (startOfDay(today) - startOfDay(day) + 43200000L) / 86400000L;
            HMDefines.DailyCount dc = null;
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                String[] k = e.getKey().split("\\.");
                if ((sn.isEmpty() || k[0].equals(sn)) && Long.parseLong(k[1]) == ago) {
                    if (dc == null) {
                        dc = new HMDefines.DailyCount();
                        dc.date = format.format(day.getTime());
                        days.add(dc);
                    }
                    dc.inCount += e.getValue()[0];
                    dc.outCount += e.getValue()[1];
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static long startOfDay(Calendar c) {
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        return d.getTimeInMillis();
    }

    // ===== Devices =====

    private int open(Link link) {
        links.put(nextHandle, link);
        return nextHandle++;
    }

    /** Logs in to a platform device (a channel logs in to its DVS). Returns the device handle. */
    public synchronized int loginDeviceById(int nodeId, int loginType) {
        if (!phoneOnline) return ERR_OFFLINE;
        if (user == null) return ERR_STATE;
        Node n = nodes.get(nodeId);
        if (n != null && n.type == 4) n = nodes.get(n.parent);
        if (n == null || (n.type != 1 && n.type != 2)) return ERR_PARAM;
        if (!n.online) return ERR_OFFLINE;
        Link link = new Link();
        link.node = n;
        return open(link);
    }

    /** Logs in to a camera on the LAN: user guest with an empty password, or the camera's key. */
    public synchronized int loginDevice(String ip, int port, String sn, String userName, String password) {
        if (!phoneOnline) return ERR_OFFLINE;
        for (LanCam c : lans.values()) {
            if (c.ip.equals(ip) && c.port == port && c.sn.equals(sn)) {
                if (!("guest".equals(userName) && "".equals(password)) && !c.key.equals(password)) return ERR_REFUSED;
                Link link = new Link();
                link.lan = c;
                return open(link);
            }
        }
        return ERR_OFFLINE;
    }

    public synchronized int logoutDevice(int handle) {
        return links.remove(handle) == null ? ERR_STATE : 0;
    }

    public synchronized int getDeviceInfo(int handle, HMDefines.DeviceInfo info) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        info.sn = l.sn();
        info.name = l.node != null ? l.node.name : l.lan.name;
        info.model = (l.node != null ? l.node.type == 2 : l.lan.channels > 1) ? "DVS" : "IPC";
        info.channelCount = getChannelCapacity(handle);
        return 0;
    }

    /** Number of video channels of the logged-in device. */
    public synchronized int getChannelCapacity(int handle) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (l.node != null && l.node.type == 2) {
            int n = 0;
            for (Node c : nodes.values()) {
                if (c.parent == l.node.id && c.type == 4) n++;
            }
            return n;
        }
        return l.lan != null ? l.lan.channels : 1;
    }

    /** A device login, while the phone can reach the device. */
    private Link link(int handle) {
        return phoneOnline ? links.get(handle) : null;
    }

    private Link playing(int handle) {
        Link l = link(handle);
        return l != null && l.video ? l : null;
    }

    public synchronized int startVideo(int handle, int channel, int stream) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (channel < 0 || channel >= getChannelCapacity(handle)) return ERR_PARAM;
        if (l.node != null && ((l.node.right & RIGHT_LIVE) == 0 || l.node.privacy == 1)) return ERR_REFUSED;
        l.video = true;
        l.stream = stream;
        return 0;
    }

    public synchronized int stopVideo(int handle) {
        Link l = links.get(handle);
        if (l == null || !l.video) return ERR_STATE;
        l.video = false;
        l.audio = false;
        return 0;
    }

    public synchronized int switchStream(int handle, int stream) {
        Link l = playing(handle);
        if (l == null) return ERR_STATE;
        l.stream = stream;
        return 0;
    }

    private int power(Link l) {
        return l.node != null ? l.node.power : POWER_AUDIO | POWER_TALK;
    }

    public synchronized int startAudio(int handle) {
        Link l = playing(handle);
        if (l == null) return ERR_STATE;
        if ((power(l) & POWER_AUDIO) == 0) return ERR_UNSUPPORTED;
        l.audio = true;
        return 0;
    }

    public synchronized int stopAudio(int handle) {
        Link l = links.get(handle);
        if (l == null || !l.audio) return ERR_STATE;
        l.audio = false;
        return 0;
    }

    public synchronized int startTalk(int handle) {
        Link l = playing(handle);
        if (l == null) return ERR_STATE;
        if ((power(l) & POWER_TALK) == 0) return ERR_UNSUPPORTED;
        l.talk = true;
        return 0;
    }

    public synchronized int stopTalk(int handle) {
        Link l = links.get(handle);
        if (l == null || !l.talk) return ERR_STATE;
        l.talk = false;
        return 0;
    }

    /** Records the live video into the file at path until stopRecord. */
    public synchronized int startRecord(int handle, String path) {
        Link l = playing(handle);
        if (l == null || l.recordPath != null) return ERR_STATE;
        if (path == null || path.isEmpty()) return ERR_PARAM;
        l.recordPath = path;
        l.recordStart = SystemClock.uptimeMillis();
        return 0;
    }

    public synchronized int stopRecord(int handle) {
        Link l = links.get(handle);
        if (l == null || l.recordPath == null) return ERR_STATE;
        File file = new File(l.recordPath);
        l.recordPath = null;
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write("HMREC sn=" + l.sn() + " length=" + (SystemClock.uptimeMillis() - l.recordStart) + "\n");
        } catch (IOException e) {
            return ERR_PARAM;
        }
        return 0;
    }

    /** A picture of the live video (its colour tells the device apart), or null without video. */
    public synchronized byte[] capture(int handle, int channel) {
        Link l = playing(handle);
        if (l == null) return null;
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF000000 | ((l.sn().hashCode() + channel) & 0xFFFFFF));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public synchronized int setArmed(int handle, boolean armed) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (l.node == null) return ERR_UNSUPPORTED;
        if ((l.node.right & RIGHT_ARM) == 0) return ERR_REFUSED;
        l.node.armed = armed;
        return 0;
    }

    /** 1 armed, 0 disarmed, or an error. */
    public synchronized int getAlarmState(int handle) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        return l.node != null && l.node.armed ? 1 : 0;
    }

    // ===== LAN =====

    private static long ipValue(String ip) {
        String[] parts = ip == null ? new String[0] : ip.trim().split("\\.");
        if (parts.length != 4) return 0;
        long v = 0;
        for (String part : parts) {
            try {
                v = (v << 8) | (Integer.parseInt(part) & 0xff);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return v;
    }

    /** The LAN cameras in the searcher's network (ipAddress and mask of the search). */
    public synchronized List<HMDefines.LanSearchInfo> searchLan(HMDefines.LanSearchParam param) {
        List<HMDefines.LanSearchInfo> found = new ArrayList<HMDefines.LanSearchInfo>();
        if (!phoneOnline) return found;
        long mask = ipValue(param.mask);
        for (LanCam c : lans.values()) {
            if ((ipValue(c.ip) & mask) == (ipValue(param.ipAddress) & mask)) {
                HMDefines.LanSearchInfo info = new HMDefines.LanSearchInfo();
                info.ip = c.ip; info.port = c.port; info.sn = c.sn; info.name = c.name;
                info.loginKey = c.key; info.channelCount = c.channels;
                found.add(info);
            }
        }
        return found;
    }

    public synchronized int getWifiConfig(int handle, HMDefines.WifiConfig config) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (l.lan == null) return ERR_UNSUPPORTED;
        config.networkType = l.lan.wifi.networkType;
        config.wapName = l.lan.wifi.wapName;
        config.wapPwd = l.lan.wifi.wapPwd;
        return 0;
    }

    public synchronized int setWifiConfig(int handle, HMDefines.WifiConfig config) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (l.lan == null) return ERR_UNSUPPORTED;
        if (config.wapName == null || config.wapName.isEmpty()) return ERR_PARAM;
        l.lan.wifi.networkType = config.networkType;
        l.lan.wifi.wapName = config.wapName;
        l.lan.wifi.wapPwd = config.wapPwd;
        return 0;
    }

    // ===== Records =====

    /** Opens a search for the device's records overlapping the time range; returns its handle. */
    public synchronized int findFile(int handle, HMDefines.RemoteFindFileParam param) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        if (l.node != null && (l.node.right & RIGHT_RECORD) == 0) return ERR_REFUSED;
        long from = parseTime(param.startTime), to = parseTime(param.stopTime);
        if (from < 0 || to < 0) return ERR_PARAM;
        Find find = new Find();
        TreeMap<Long, Rec> recs = records.get(l.sn());
        if (recs != null) {
            for (Rec r : recs.values()) {
                if (r.from <= to && r.to >= from) find.files.add(r);
            }
        }
        int fh = nextHandle++;
        finds.put(fh, find);
        return fh;
    }

    /** Fills the next found file; NO_MORE_FILES after the last one. */
    public synchronized int findNextFile(int findHandle, HMDefines.RemoteFileInfo info) {
        Find find = finds.get(findHandle);
        if (find == null) return ERR_STATE;
        if (find.next >= find.files.size()) return NO_MORE_FILES;
        Rec r = find.files.get(find.next++);
        info.fileName = r.name;
        info.startTime = r.start;
        info.stopTime = r.end;
        info.length = r.length;
        return 0;
    }

    public synchronized int closeFind(int findHandle) {
        return finds.remove(findHandle) == null ? ERR_STATE : 0;
    }

    private int play(long length) {
        Play p = new Play();
        p.length = length;
        p.since = SystemClock.uptimeMillis();
        plays.put(nextHandle, p);
        return nextHandle++;
    }

    /** Plays a record of the logged-in device; fills its length; returns the playback handle. */
    public synchronized int startRemotePlayback(int handle, HMDefines.RemotePlaybackParm param,
            HMDefines.RemotePlaybackRes res) {
        Link l = link(handle);
        if (l == null) return ERR_STATE;
        TreeMap<Long, Rec> recs = records.get(l.sn());
        if (recs != null) {
            for (Rec r : recs.values()) {
                if (r.name.equals(param.fileName)) {
                    res.continuousTime = r.length;
                    return play(r.length * 1000L);
                }
            }
        }
        return ERR_PARAM;
    }

    /** Plays a record file written by startRecord/stopRecord; fills its length. */
    public synchronized int startLocalPlayback(String path, HMDefines.LocalPlaybackRes res) {
        String head;
        try (BufferedReader r = new BufferedReader(new FileReader(path))) {
            head = r.readLine();
        } catch (IOException e) {
            return ERR_PARAM;
        }
        if (head == null || !head.startsWith("HMREC ") || !head.contains(" length=")) return ERR_PARAM;
        res.recordLength = Integer.parseInt(head.substring(head.indexOf(" length=") + 8).trim());
        return play(res.recordLength);
    }

    public synchronized int pausePlayback(int playHandle) {
        Play p = plays.get(playHandle);
        if (p == null || p.since < 0) return ERR_STATE;
        p.played = p.played();
        p.since = -1;
        return 0;
    }

    public synchronized int resumePlayback(int playHandle) {
        Play p = plays.get(playHandle);
        if (p == null || p.since >= 0) return ERR_STATE;
        p.since = SystemClock.uptimeMillis();
        return 0;
    }

    public synchronized int stopPlayback(int playHandle) {
        return plays.remove(playHandle) == null ? ERR_STATE : 0;
    }

    /** Milliseconds played. */
    public synchronized long getPlayedTime(int playHandle) {
        Play p = plays.get(playHandle);
        return p == null ? 0 : p.played();
    }

    /** Percent played, 0 to 100. */
    public synchronized int getPlayProgress(int playHandle) {
        Play p = plays.get(playHandle);
        if (p == null) return 0;
        return p.length <= 0 ? 100 : (int) (p.played() * 100 / p.length);
    }
}
