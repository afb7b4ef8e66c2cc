package com.syrovan.device;

import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the *Task runnables on one worker thread, in the order they are started, and holds the
 * handler slot their results go to. A public method starts a task; the screens call the ones
 * without input directly and DeviceManager the others after it stored their input (the chains of
 * login and device connection DeviceManager runs itself).
 */
public final class DeviceController {

    /** The one shared slot: the screen in front puts its handlers here. */
    public static final class Handlers {
        /** Device results (101/201, 103/203, 109/209, 110/210, ...). */
        public volatile Handler deviceHandler;
        /** View updates (1003, 1008, 1009, 1022/1023, 157, 165, 130/230, 137/237, ...). */
        public volatile Handler viewHandler;
    }

    public final Handlers handlers = new Handlers();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "device-worker");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task on the worker after the ones started before it. */
    public void execute(Runnable task) {
        worker.execute(task);
    }

    public static void sendMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendMessageWithObject(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /** Fetches the device list and tree again (fresh online states), then tells the view: 1009. */
    public void refreshState() {
        DeviceManager manager = DeviceManager.getInstance();
        if (manager.getDeviceList() == 0 && manager.getTree() == 0) {
            sendMessage(handlers.viewHandler, 1009);
        }
    }

    /** Clears the channel slot and the device login after a live view closed. */
    public void resetState() {
        DeviceSession session = DeviceManager.getInstance().getSession();
        ChannelState slot = session.getCurrentSlot();
        slot.videoPlaying = false;
        slot.audioPlaying = false;
        slot.talking = false;
        slot.recording = false;
        slot.loggedIn = false;
        slot.capturePath = "";
        session.deviceUserId = 0;
        session.selectedChannel = -1;
    }

    // Task starters; message codes: success/failure, on deviceHandler unless "view".

    /** 102/202 */
    public void disconnectServer() { execute(new DisconnectServerTask(this)); }
    /** 103/203 */
    public void getDeviceList() { execute(new GetDeviceListTask(this)); }
    /** 107/207 */
    public void getTree() { execute(new GetTreeTask(this)); }
    /** 105/205 */
    public void getTransferInfo() { execute(new GetTransferInfoTask(this)); }
    /** 13/23 */
    public void getApkUpgradeInfo() { execute(new GetApkUpgradeInfoTask(this)); }
    /** 109/209 */
    public void loginDevice() { execute(new LoginDeviceTask(this)); }
    /** 111/211 */
    public void logoutDevice() { execute(new LogoutDeviceTask(this)); }
    /** 114/214 */
    public void startPlayVideo() { execute(new StartPlayVideoTask(this)); }
    /** 116/216 */
    public void switchHdSd() { execute(new SwitchHdSdTask(this)); }
    /** 118/218 */
    public void startPlayAudio() { execute(new StartPlayAudioTask(this)); }
    /** 121/221 */
    public void closeAudio() { execute(new CloseAudioTask(this)); }
    /** 122/222 */
    public void startTalk() { execute(new StartTalkTask(this)); }
    /** 125/225 */
    public void closeTalk() { execute(new CloseTalkTask(this)); }
    /** view 130/230 */
    public void arming() { execute(new ArmingTask(this)); }
    /** view 131/231 */
    public void disarming() { execute(new DisarmingTask(this)); }
    /** 132 */
    public void getAlarmState() { execute(new GetAlarmStateTask(this)); }
    /** 133/233 */
    public void startLocalRecord() { execute(new StartLocalRecordTask(this)); }
    /** 136/236 */
    public void closeLocalRecord() { execute(new CloseLocalRecordTask(this)); }
    /** view 137 (image bytes)/237 */
    public void localCapture() { execute(new LocalCaptureTask(this)); }
    /** 161/261 */
    public void startLocalPlayback() { execute(new StartLocalPlaybackTask(this)); }
    /** 162/262 */
    public void stopLocalPlayback() { execute(new StopLocalPlaybackTask(this)); }
    /** 163/263 */
    public void pauseLocalPlayback() { execute(new PausePlaybackTask(this)); }
    /** 164/264 */
    public void resumeLocalPlayback() { execute(new ResumePlaybackTask(this)); }
    /** 168/268 */
    public void startRemotePlayback() { execute(new StartRemotePlaybackTask(this)); }
    /** 169/269 */
    public void pauseRemotePlayback() { execute(new PauseRemotePlaybackTask(this)); }
    /** 170/270 */
    public void resumeRemotePlayback() { execute(new ResumeRemotePlaybackTask(this)); }
    /** 171/271 */
    public void stopRemotePlayback() { execute(new StopRemotePlaybackTask(this)); }
    /** 172/272 */
    public void findRemoteFileHandle() { execute(new FindRemoteFileHandleTask(this)); }
    /** 173/273 (273 also when no file is left) */
    public void findRemoteNextFile() { execute(new FindRemoteNextFileTask(this)); }
    /** 174/274 */
    public void closeRemoteFileHandle() { execute(new CloseRemoteFileHandleTask(this)); }
    /** view 1009 */
    public void stateRefresh() { execute(new StateRefreshTask(this)); }
    /** no message */
    public void stateReset() { execute(new StateResetTask(this)); }
}
