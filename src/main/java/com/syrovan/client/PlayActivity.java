package com.syrovan.client;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovan.api.HMDefines;
import com.syrovan.device.ChannelState;
import com.syrovan.device.DeviceController;
import com.syrovan.device.DeviceManager;
import com.syrovan.device.DeviceSession;
import com.syrovan.home.LanListActivity;
import com.syrovan.utility.HMActivity;
import com.lsqqy.client.R;

/**
 * Live view of one channel: logs in to its device (a platform node, or with "isLan" the camera at
 * "index" of the LAN list), starts its video, and offers audio, talk, record, capture, arming and
 * HD/SD. Leaving closes what is open and logs out.
 */
public final class PlayActivity extends HMActivity
{
	TextView titleView = null;
	TextView videoStateView = null;
	ImageView captureView = null;
	private Button audioButton = null;
	private Button talkButton = null;
	private Button recordButton = null;
	private Button armingButton = null;
	private Button hdSdButton = null;
	int channel = 0;
	int videoStream = 0;
	final ToastHelper toaster = new ToastHelper();

	@Override
	public final void initHandlers()
	{
		// Device results and view updates share one handler: their codes do not overlap.
		PlayHandler handler = new PlayHandler(this);
		handlers.deviceHandler = handler;
		handlers.viewHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity);

		titleView = (TextView)findViewById(R.id.tv_play_title);
		videoStateView = (TextView)findViewById(R.id.tv_video_state);
		captureView = (ImageView)findViewById(R.id.iv_capture);
		audioButton = (Button)findViewById(R.id.btn_audio);
		talkButton = (Button)findViewById(R.id.btn_talk);
		recordButton = (Button)findViewById(R.id.btn_record);
		armingButton = (Button)findViewById(R.id.btn_arming);
		hdSdButton = (Button)findViewById(R.id.btn_hdsd);

		PlayClickListener listener = new PlayClickListener(this);
		audioButton.setOnClickListener(listener);
		talkButton.setOnClickListener(listener);
		recordButton.setOnClickListener(listener);
		findViewById(R.id.btn_capture).setOnClickListener(listener);
		armingButton.setOnClickListener(listener);
		hdSdButton.setOnClickListener(listener);

		Intent intent = getIntent();
		if (intent.getBooleanExtra("isLan", false)) {
			HMDefines.LanSearchInfo info = (HMDefines.LanSearchInfo)LanListActivity.shownDevices
				.get(intent.getIntExtra("index", 0));
			titleView.setText(info.name);
			// LanSearchTask keeps the channel index of a split camera in channelCount.
			channel = info.channelCount;
			DeviceManager.getInstance().loginLanDevice(info.ip, (short)info.port, info.sn, "guest", "");
		} else {
			channel = intent.getIntExtra("channel", 0);
			videoStream = intent.getIntExtra("video_stream", 0);
			titleView.setText(DeviceManager.getInstance().getNodeName(intent.getIntExtra("channelnodeId", 0)));
			DeviceManager.getInstance().connectDevice(intent.getIntExtra("nodeId", 0));
		}
		videoStateView.setText(R.string.play_connecting);
		showControls();
	}

	/**
	 * Button texts follow the slot's flags, the alarm state and the stream.
	 */
	final void showControls()
	{
		DeviceSession session = DeviceManager.getInstance().getSession();
		ChannelState slot = session.getCurrentSlot();
		audioButton.setText(slot.audioPlaying ? R.string.play_audio_close : R.string.play_audio_open);
		talkButton.setText(slot.talking ? R.string.play_talk_close : R.string.play_talk_open);
		recordButton.setText(slot.recording ? R.string.play_record_stop : R.string.play_record_start);
		armingButton.setText(session.armed ? R.string.play_disarming : R.string.play_arming);
		hdSdButton.setText(session.streamType == 0 ? R.string.play_switch_sd : R.string.play_switch_hd);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 关闭打开的功能，停止视频并退出设备登录
		DeviceController controller = DeviceManager.getInstance().getController();
		ChannelState slot = DeviceManager.getInstance().getSession().getCurrentSlot();
		if (slot.recording) {
			controller.closeLocalRecord();
		}
		if (slot.talking) {
			controller.closeTalk();
		}
		if (slot.audioPlaying) {
			controller.closeAudio();
		}
		DeviceManager.getInstance().stopVideo();
		DeviceManager.getInstance().disconnectDevice();
		controller.stateReset();
	}
}
