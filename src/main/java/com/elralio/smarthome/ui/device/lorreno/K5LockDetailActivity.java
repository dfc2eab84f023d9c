/*
 * Runs the live-view screen for one cached device, identified by the "deviceId" intent extra, on
 * top of the play window from the Lorreno open SDK. Each time the screen resumes, getDeviceData
 * signs in (SDK init, then the sub-account openid and token if missing), getDevicePlayInfo loads
 * the device and its channel, and play starts the real-time stream, with videoPlayStatus tracking
 * connecting, connected or failed. Player and talk callbacks post their UI work through mHandler,
 * and the button handlers for sound, talk, definition, snapshot and recording are gated on that
 * status and on isPlaying. stop is the shared teardown: it ends recording, sound and the speed
 * meter before stopping the stream. Rotating to landscape acts as fullscreen, and back or the exit
 * button returns to portrait.
 */
package com.elralio.smarthome.ui.device.lorreno;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorreno.api.LorrenoApiListener;
import com.lorreno.api.LorrenoBusiness;
import com.lorreno.api.LorrenoConstant;
import com.lorreno.api.LorrenoConstant.PlayerResultCode;
import com.lorreno.api.LorrenoConstant.PlayerResultCode.DHHTTPCode;
import com.lorreno.api.entity.AccessTokenBean;
import com.lorreno.api.entity.DeviceInfoBean;
import com.lorreno.api.entity.SubAccountBean;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.listener.LCOpenSDK_EventListener;
import com.lorreno.opensdk.listener.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.media.LCOpenSDK_ParamReal;
import com.lorreno.opensdk.media.LCOpenSDK_ParamTalk;
import com.lorreno.opensdk.media.LCOpenSDK_PlayWindow;
import com.lorreno.opensdk.media.LCOpenSDK_Talk;
import com.elralio.smarthome.R;
import com.elralio.smarthome.base.BaseActivity;
import com.elralio.smarthome.base.MainApplication;
import com.elralio.smarthome.support.device.Device;
import com.elralio.smarthome.support.event.DeviceEvent;
import com.elralio.smarthome.support.log.WLog;
import com.elralio.smarthome.support.preference.Preference;
import com.elralio.smarthome.support.util.FileUtil;
import com.elralio.smarthome.support.util.ToastUtil;
import com.elralio.smarthome.support.view.TitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live view of a Lorreno device: stream playback, sound, two-way talk, snapshot, recording and
 * landscape fullscreen.
 */
public class K5LockDetailActivity extends BaseActivity {

    private TitleView titleView;

    private View btn_definition;
    private View btn_speak;

    private View layout_offline;
    private View layout_device;

    private View layout_connect_info;
    private TextView tv_speed;
    private TextView tv_status;

    private FrameLayout layout_play_content;

    private View layout_recording_video;
    private TextView tv_timer;

    private View layout_bottom_buttons;
    private View btn_voice;
    private View btn_capture;
    private View btn_record_video;
    private View btn_stop_record_video;

    private TextView tv_definition;
    private ImageView iv_voice;
    private ImageView iv_speak;

    /**
     * Single play window, bound to layout_play_content in initView and released in onDestroy, so
     * every stream, audio, snapshot and recording call goes through this one instance.
     */
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    /**
     * Bound to the main looper, so SDK callbacks can post view updates to it, and the speed and
     * recording-timer tasks can repeat on it every second.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set true in onPlayBegan and false in stop. Sound, talk and recording all refuse to start
     * while it is false.
     */
    private boolean isPlaying = false;
    private boolean isOpenSound = false;

    /**
     * True from a successful startRecord until stopRecord. stop uses it to end a recording before
     * the stream goes down.
     */
    private boolean isRecord = false;

    private int definitionMode = MediaMain; //视频质量， 0是高清， 1是标清
    private int videoPlayStatus; // 0 连接中  1 连接成功 2 连接失败

    /**
     * Talk result code that onTalkResult treats as a failed talk, together with the SDK error
     * codes it checks.
     */
    protected static final String AUDIO_TALK_ERROR = "-1000";
    /**
     * Quality values stored in definitionMode and passed to the stream parameters. MediaMain is
     * also the third argument given to initPlayWindow.
     */
    protected static final int MediaMain = 0;
    protected static final int MediaAssist = 1;
    /**
     * Return codes compared against play-window calls. Only retOK counts as success, and retNG is
     * what every stop call in this class passes.
     */
    protected static final int retOK = 0;
    protected static final int retNG = -1;

    private static final int PERMISSION_REQUEST_CODE = 1;//权限请求回调标识

    private String deviceId;
    private DeviceInfoBean deviceInfoBean;
    private int channelId;

    /**
     * Talk lifecycle: startTalk moves to talk_opening, a ready result from the talk listener moves
     * to talk_open, and stopTalk always returns to talk_close.
     */
    private enum AudioTalkStatus {
        talk_close, talk_opening, talk_open
    }

    private AudioTalkStatus mOpenTalk = AudioTalkStatus.talk_close;

    /**
     * Player callbacks: only data size, result codes and play start are handled, and the gesture
     * callbacks do nothing.
     */
    protected LCOpenSDK_EventListener listener = new LCOpenSDK_EventListener() {
        @Override
        public void onStreamCallback(int windowId, byte[] data, int size) {

        }

        @Override
        public void onReceiveData(int windowId, int dataSize) {
            // Adds to an atomic counter, so these additions and the speed task's read-and-reset
            // cannot lose bytes if they run on different threads.
            mTotalFlow.addAndGet(dataSize);
        }

        @Override
        public void onPlayerResult(int windowId, String retcode, int msgtype) {
            WLog.d(TAG, "index : " + windowId + "  code : " + retcode + " type : " + msgtype);
            // msgtype 99 always counts as a failed stream. With type 5, only codes other than
            // "1000" and "0" fail. With type 0, only codes "0", "1", "3" and "7" fail. Any other
            // type is only logged.
            if (msgtype == LorrenoConstant.RESULT_SOURCE_OPENAPI) {
                // Posted through mHandler so that stop and setPlayStatus, which change views, run
                // on the main thread, whatever thread this callback is called on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stop(retNG);
                        setPlayStatus(2);
                    }
                });
            } else if (msgtype == LorrenoConstant.RESULT_SOURCE_TYPE_DHHTTP) {
                // 1000 或 0 不视为异常退出
                if (retcode.equals(DHHTTPCode.STATE_DHHTTP_OK) || retcode.equals(DHHTTPCode.STATE_MSG_HTTPDH_PASSWORD_SALT)) {
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop(retNG);
                            setPlayStatus(2);
                        }
                    });
                }
            } else if (msgtype == LorrenoConstant.RESULT_SOURCE_TYPE_RTSP) {
                if (retcode.equals(PlayerResultCode.STATE_PACKET_FRAME_ERROR) || retcode.equals(PlayerResultCode.STATE_RTSP_TEARDOWN_ERROR)
                        || retcode.equals(PlayerResultCode.STATE_RTSP_AUTHORIZATION_FAIL) || retcode.equals(PlayerResultCode.STATE_RTSP_KEY_MISMATCH)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop(retNG);
                            setPlayStatus(2);
                        }
                    });
                }
            }
        }

        @Override
        public void onPlayBegan(int windowId) {
            WLog.d(TAG, "index : " + windowId + "onPlayBegan --------");
            // isPlaying and the speed meter are set on the callback thread. Only the status
            // change, which updates views, is posted.
            isPlaying = true;
            startShowSpeed();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPlayStatus(1);
                }
            });
        }

        @Override
        public boolean onSlipBegin(int windowId, Direction dir, float dx, float dy) {
            return true;
        }

        @Override
        public void onSlipping(int windowId, Direction dir, float predx, float predy, float dx, float dy) {

        }

        @Override
        public void onSlipEnd(int windowId, Direction dir, float dx, float dy) {

        }

        @Override
        public void onZooming(int windowId, float scale) {

        }

        @Override
        public void onZoomEnd(int windowId, ZoomType direction) {

        }

        @Override
        public void onWindowDBClick(int windowId, float dx, float dy) {

        }

        @Override
        public void onWindowLongPressBegin(int windowId, Direction dir, float dx, float dy) {

        }

        @Override
        public void onWindowLongPressEnd(int windowId) {

        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_device_detail_k5_lock;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        titleView.title(getString(R.string.unknown_device))
                .enableBack(this)
                .right(R.mipmap.icon_more, new View.OnClickListener() {//设置右侧图标，并处理点击事件
                    @Override
                    public void onClick(View v) {
                        // Passes the deviceId of the cached device, the same value that initView
                        // read from the intent.
                        Intent intent = new Intent(K5LockDetailActivity.this, LorrenoMoreActivity.class);
                        intent.putExtra("deviceId", device.deviceId);
                        startActivity(intent);
                    }
                });

        layout_offline = findViewById(R.id.layout_offline);
        layout_device = findViewById(R.id.layout_device);

        layout_connect_info = findViewById(R.id.layout_connect_info);
        layout_connect_info.setOnClickListener(this);
        tv_speed = findViewById(R.id.tv_speed);
        tv_status = findViewById(R.id.tv_status);
        layout_play_content = findViewById(R.id.layout_play_content);

        layout_recording_video = findViewById(R.id.layout_recording_video);
        layout_bottom_buttons = findViewById(R.id.layout_bottom_buttons);

        btn_definition = findViewById(R.id.btn_definition);
        btn_definition.setOnClickListener(this);
        btn_voice = findViewById(R.id.btn_voice);
        btn_voice.setOnClickListener(this);
        btn_capture = findViewById(R.id.btn_capture);
        btn_capture.setOnClickListener(this);
        btn_record_video = findViewById(R.id.btn_record_video);
        btn_record_video.setOnClickListener(this);
        btn_stop_record_video = findViewById(R.id.btn_stop_record_video);
        btn_stop_record_video.setOnClickListener(this);
        btn_speak = findViewById(R.id.btn_speak);
        btn_speak.setOnClickListener(this);
        btn_full_screen = findViewById(R.id.btn_full_screen);
        btn_full_screen.setOnClickListener(this);
        btn_exit_fullscreen = findViewById(R.id.btn_exit_fullscreen);
        btn_exit_fullscreen.setOnClickListener(this);

        tv_definition = findViewById(R.id.tv_definition);
        iv_voice = findViewById(R.id.iv_voice);
        iv_speak = findViewById(R.id.iv_speak);
        tv_timer = findViewById(R.id.tv_timer);

        // The window must be initialised and its listener set before any play call, and
        // getDeviceData only runs later, from onResume.
        mPlayWin.initPlayWindow(this, layout_play_content, MediaMain, true);
        mPlayWin.setWindowListener(listener);

        deviceId = getIntent().getStringExtra("deviceId");
        // An id that is not in the device cache ends the screen before the permission request and
        // before any view state is set.
        device = MainApplication.getApplication().getDeviceCache().get(deviceId);
        if (device == null) {
            finish();
            return;
        }
        // Asks for microphone access up front, since two-way talk needs it.
        checkPermission();//检测录音权限
        setPlayStatus(0);
        updateView();
    }

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }

    //检测录音权限
    private void checkPermission() {
        // Requests only when the permission is not yet granted, tagging the request with
        // PERMISSION_REQUEST_CODE.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reconnects the stream that onPause
        // stopped.
        getDeviceData();
    }

    @Override
    protected void onPause() {
        // Stops the stream, which also ends any recording and sound. Only a fully open talk is
        // stopped here, and onDestroy closes one still opening.
        stop(retNG);
        if (mOpenTalk == AudioTalkStatus.talk_open) {
            stopTalk();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A talk still opening is stopped, and the play window made in initView is released.
        if (mOpenTalk != AudioTalkStatus.talk_close) {
            stopTalk();
        }
        mPlayWin.uninitPlayWindow();
    }

    @Override
    public void onClickView(View v) {
        // Only while connected. It flips between the two qualities, shows connecting and replays,
        // and play stops the old stream first. A talk still in talk_opening is stopped before
        // that.
        if (v == btn_definition) {
            if (videoPlayStatus == 1) {
                if (mOpenTalk == AudioTalkStatus.talk_opening) {
                    stopTalk();
                }

                if (definitionMode == MediaMain) {
                    definitionMode = MediaAssist;
                    tv_definition.setText("标清");
                    setPlayStatus(0);
                    play();
                } else if (definitionMode == MediaAssist){
                    definitionMode = MediaMain;
                    tv_definition.setText("高清");
                    setPlayStatus(0);
                    play();
                }
            }
        } else if (v == btn_voice) {
            // Sound can only toggle while connected, with no talk in any state and a stream
            // playing. The icon and isOpenSound change only when the SDK call returns retOK, so a
            // failed call leaves both as they were.
            if (videoPlayStatus == 1) {
                //需要满足对话未打开 且 正在播放视频的状态
                if (mOpenTalk == AudioTalkStatus.talk_close && isPlaying) {
                    if (isOpenSound) {
                        if (closeAudio()) {
                            iv_voice.setImageResource(R.mipmap.icon_eques_play_mute);
                            isOpenSound = false;
                        }
                    } else {
                        if (openAudio()) {
                            iv_voice.setImageResource(R.mipmap.icon_eques_play_voice);
                            isOpenSound = true;
                        }
                    }
                } else {
                    ToastUtil.show("缓冲或对讲中，无法开启声音");
                }
            }
        } else if (v == btn_speak) {
            // Only while connected. A closed talk starts, and both talk_opening and talk_open
            // stop, so a second tap cancels a talk that is still connecting.
            if (videoPlayStatus == 1) {
                switch (mOpenTalk) {
                    case talk_close:
                        startTalk();
                        break;
                    case talk_open:
                    case talk_opening:
                        stopTalk();
                        break;
                    default:
                        break;
                }
            }
        } else if (v == btn_full_screen) {
            performFullscreen();
        } else if (v == btn_exit_fullscreen) {
            exitFullscreen();
        } else if (v == btn_capture) {
            if (videoPlayStatus == 1) {
                snapshot();
            }
        } else if (v == btn_record_video) {
            // Not gated on videoPlayStatus, but startRecord returns false unless isPlaying. On
            // success the bottom buttons are swapped for the recording bar and the timer starts.
            if (!isRecord) {
                if (startRecord()) {
                    isRecord = true;
                    layout_bottom_buttons.setVisibility(View.GONE);
                    layout_recording_video.setVisibility(View.VISIBLE);
                    startTimer();
                }
            } else {
                stopRecord();
            }
        } else if (v == btn_stop_record_video) {
            if (isRecord) {
                stopRecord();
            }
        } else if (v == layout_connect_info) {

        }
    }

    private void getDeviceData() {
        // Shows connecting before the first async step, so a retry after a failure shows progress
        // again.
        setPlayStatus(0);
        LorrenoBusiness.getInstance().init(MainApplication.getApplication(), new LorrenoBusiness.InitListener() {
            @Override
            public void onSuccess() {
                // The openid and sub-account token are fetched only when either is empty.
                // Otherwise the chain skips straight to device info. Each failure along the way
                // shows its message and marks the status failed.
                if (TextUtils.isEmpty(LorrenoBusiness.getInstance().openid)
                        || TextUtils.isEmpty(LorrenoBusiness.getInstance().subAccessToken)) {
                    final String accountID = Preference.getPreferences().getCurrentAccountID();
                    LorrenoBusiness.getInstance().getOpenIdByAccount(accountID, new LorrenoApiListener<SubAccountBean>() {
                        @Override
                        public void onSuccess(SubAccountBean subAccountBean) {
                            LorrenoBusiness.getInstance().subAccountToken(new LorrenoApiListener<AccessTokenBean>() {
                                @Override
                                public void onSuccess(AccessTokenBean accessTokenBean) {
                                    getDevicePlayInfo();
                                }

                                @Override
                                public void onFail(String code, String msg) {
                                    ToastUtil.show(msg);
                                    setPlayStatus(2);
                                }
                            });
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            ToastUtil.show(msg);
                            setPlayStatus(2);
                        }
                    });
                } else {
                    getDevicePlayInfo();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtil.show(errorMsg);
                setPlayStatus(2);
            }
        });
    }

    private void getDevicePlayInfo() {
        LorrenoBusiness.getInstance().subAccountDeviceInfo(deviceId, new LorrenoApiListener<DeviceInfoBean>() {
            @Override
            public void onSuccess(DeviceInfoBean bean) {
                // The bean is stored even when it is null, because play and startTalk later read
                // deviceInfoBean.
                deviceInfoBean = bean;
                if (deviceInfoBean != null) {
                    if (deviceInfoBean.channels.size() > 0) {
                        // The channel at checkedChannel gives channelId. An empty id leaves the
                        // previous channelId, 0 by default, and a non-numeric id makes
                        // Integer.parseInt throw NumberFormatException.
                        String id = deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId;
                        if (!TextUtils.isEmpty(id)) {
                            channelId = Integer.parseInt(id);
                        }
                    }
                    // Only a status of exactly "online" starts playback. Any other status, or a
                    // null bean, is shown as a failure.
                    if ("online".equals(deviceInfoBean.status)) {
                        play();
                    } else {
                        setPlayStatus(2);
                    }
                } else {
                    setPlayStatus(2);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(msg);
                setPlayStatus(2);
            }
        });
    }


    private Device device;

    /**
     * Uses the cached Device, not the SDK device info, for the title and for choosing between the
     * offline layout and the device layout.
     */
    private void updateView() {
        titleView.title(device.getAlias());

        if (device.isOnLine()) {
            layout_offline.setVisibility(View.GONE);
            layout_device.setVisibility(View.VISIBLE);
        } else {
            layout_offline.setVisibility(View.VISIBLE);
            layout_device.setVisibility(View.GONE);
        }
    }

    private View btn_full_screen;
    private View btn_exit_fullscreen;

    /**
     * Every play first tears down the current stream through stop, so switching definition never
     * overlaps two streams.
     */
    public void play() {
        stop(retNG);
        // deviceInfoBean must already be set. It is only reached after a successful device-info
        // load, or from the definition button while status is 1. definitionMode picks the quality:
        // 0 is high definition, 1 is standard.
        LCOpenSDK_ParamReal param = new LCOpenSDK_ParamReal(LorrenoBusiness.getInstance().subAccessToken, deviceInfoBean.deviceId, channelId, deviceId, deviceInfoBean.playToken, definitionMode, true, true);
        mPlayWin.playRtspReal(param);
    }

    /**
     * 停止播放
     */
    public void stop(int ret) {
        stopShowSpeed();
        if (isRecord) {
            stopRecord();
        }
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
            iv_voice.setImageResource(R.mipmap.icon_eques_play_mute);
        }
        mPlayWin.stopRtspReal(true);
        isPlaying = false;
    }

    public boolean openAudio() {
        // True only when the SDK returns retOK.
        return mPlayWin.playAudio() == retOK;
    }

    public boolean closeAudio() {
        return mPlayWin.stopAudio() == retOK;
    }

    /**
     * 双向对讲
     */
    public void startTalk() {
        if (!isPlaying) {
            ToastUtil.show("对讲打开失败");
            return;
        }
        iv_speak.setImageResource(R.mipmap.icon_lorreno_play_speak_on);
        mOpenTalk = AudioTalkStatus.talk_opening;
        btn_voice.setEnabled(false);
        LCOpenSDK_Talk.setListener(new AudioTalkerListener());
        int talkChannelId = -1;
        // The talk channel stays -1 unless the device catalog is "NVR" and it has channels. An NVR
        // whose checked channel id is null or empty cancels the talk through stopTalk, which
        // restores the icon and the button.
        if (deviceInfoBean.channels.size() >= 1 && "NVR".equals(deviceInfoBean.catalog)) {
            if (deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId == null || "".equals(deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId)) {
                stopTalk();
                Logger.e(TAG, "server returned NVR device channelId is null or empty charators");
                return;
            }
            talkChannelId = Integer.parseInt(deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId);
            Logger.d(TAG, "deviceCatalog = " + deviceInfoBean.catalog + ", routing device talk...");
        }
        Logger.d(TAG, "playTalk, channelId = " + talkChannelId);
        LCOpenSDK_ParamTalk param = new LCOpenSDK_ParamTalk(LorrenoBusiness.getInstance().subAccessToken, deviceInfoBean.deviceId, talkChannelId, deviceInfoBean.deviceId, deviceInfoBean.playToken, true);

        LCOpenSDK_Talk.playTalk(param);
    }

    /**
     * 关闭双向对讲
     */
    public void stopTalk() {
        iv_speak.setImageResource(R.mipmap.icon_lorreno_play_speak_off);
        LCOpenSDK_Talk.stopTalk();
        LCOpenSDK_Talk.setListener(null);
        mOpenTalk = AudioTalkStatus.talk_close;
        btn_voice.setEnabled(true);
    }


    /**
     * File names come from the current time to the millisecond, so captures made within the same
     * second get names of their own.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());

    /**
     * 抓拍
     */
    private void snapshot() {
        //保存到指定目录
        String dirPath = FileUtil.getSnapshotPath() + "/" + deviceId;
        // Images go to a folder per device under the snapshot path. Failing to create it aborts
        // with a toast, and no capture is attempted.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                ToastUtil.show("存储空间不足，抓拍失败");
                return;
            }
        }
        //文件名
        String filename = simpleDateFormat.format(System.currentTimeMillis()) + ".jpg";
        String path = dirPath + "/" + filename;
        // The toast reports the full saved path only when the SDK returns retOK.
        if (mPlayWin.snapShot(path) == retOK) {
            ToastUtil.show("已保存到抓拍记录 " + path);
        } else {
            ToastUtil.show("抓拍失败");
        }
    }

    /**
     * Path of the current or last recording, set in startRecord and read by stopRecord for its
     * toast and the media scan.
     */
    String path = null;

    /**
     * 开始录像
     */
    public boolean startRecord() {
        if (!isPlaying) {
            return false;
        }
        //保存到指定目录
        String dirPath = FileUtil.getMoviesPath() + "/" + deviceId;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                ToastUtil.show("存储空间不足，录像失败");
                return false;
            }
        }
        //文件名
        String filename = simpleDateFormat.format(System.currentTimeMillis()) + ".mp4";
        path = dirPath + "/" + filename;
        // Integer.MAX_VALUE is passed as the last argument as given. The 1 is passed unchanged.
        if (mPlayWin.startRecord(path, 1, Integer.MAX_VALUE) != retOK) {
            ToastUtil.show("录像失败");
            return false;
        }
        return true;
    }

    /**
     * 停止录像
     */
    public void stopRecord() {
        mPlayWin.stopRecord();
        isRecord = false;
        ToastUtil.show("已保存到录像记录 " + path);
        stopTimer();
        layout_bottom_buttons.setVisibility(View.VISIBLE);
        layout_recording_video.setVisibility(View.GONE);
        // Asks the platform media scanner to index the new file, so it appears in the media store.
        MediaScannerConnection.scanFile(K5LockDetailActivity.this, new String[]{path}, null, null);
    }

    /**
     * 0 shows the connecting text and 1 hides the overlay. 2 shows the retry text, and any other
     * value only updates videoPlayStatus.
     */
    private void setPlayStatus(int status) {
        videoPlayStatus = status;
        if (status == 0) {
            layout_connect_info.setVisibility(View.VISIBLE);
            tv_status.setText("正在连接视频，请稍后…");
        } else if (status == 1) {
            layout_connect_info.setVisibility(View.GONE);
        } else if (status == 2) {
            layout_connect_info.setVisibility(View.VISIBLE);
            tv_status.setText("连接失败，请重试");
        }
    }

    private Runnable updateSpeedTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            long delta = now - videoStartTime;
            // Bytes since the last tick times 1000 over elapsed ms, then divided by 8. For
            // example, 80000 over 1000 ms gives 80000*1000/1000/8 = 10000, shown as 10000/100 =
            // 100 and 10000%100 = 0, so "100.00".
            int speed = (int) ((mTotalFlow.getAndSet(0) * 1000) / delta / 8);
            videoStartTime = now;
            int speedInt = speed / 100;
            int speedPoint = speed % 100;
            tv_speed.setText(String.format(Locale.getDefault(), "%d.%02dKB/S", speedInt, speedPoint));
            mHandler.postDelayed(this, 1000);
        }
    };

    private long videoStartTime;
    /**
     * Shared between onReceiveData, which adds, and updateSpeedTask, which reads and resets each
     * second.
     */
    private final AtomicLong mTotalFlow = new AtomicLong();

    private void startShowSpeed() {
        // The first reading is taken one second after play begins, measured from this start time.
        videoStartTime = System.currentTimeMillis();
        mHandler.postDelayed(updateSpeedTask, 1000);
    }

    private void stopShowSpeed() {
        // Clears the counter as well, so a restart does not count bytes from the previous stream.
        mTotalFlow.set(0);
        mHandler.removeCallbacks(updateSpeedTask);
    }

    private long recordStartTime;
    private StringBuilder stringBuilder = new StringBuilder();
    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            long record = now - recordStartTime;
            // Elapsed whole seconds are split into hours, minutes and seconds and zero-padded. For
            // example, 3725 s gives 1, 2 and 5, shown as 01:02:05. Hours above 99 simply take more
            // digits.
            int second = (int) (record / 1000);
            int hh = second / 3600;
            int mm = (second - 3600 * hh) / 60;
            int ss = (second - 3600 * hh - 60 * mm);
            stringBuilder.setLength(0);
            if (hh < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hh);
            stringBuilder.append(":");
            if (mm < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(mm);
            stringBuilder.append(":");
            if (ss < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(ss);
            tv_timer.setText(stringBuilder.toString());
            mHandler.postDelayed(this, 1000);
        }
    };

    private void startTimer() {
        recordStartTime = System.currentTimeMillis();
        // Posted at once rather than delayed, so the bar shows 00:00:00 immediately and then
        // updates every second.
        mHandler.post(updateTimeTask);
    }

    private void stopTimer() {
        mHandler.removeCallbacks(updateTimeTask);
    }

    private void getDevicePowerInfo() {

    }


    /**
     * Only requests the orientation. The layout itself changes in onConfigurationChanged.
     */
    private void performFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        Configuration configuration = getResources().getConfiguration();
        // In landscape, back returns to portrait instead of closing the screen.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Landscape hides the status bar, lets the window extend past its normal bounds, keeps
            // the screen on, and fills the player to the whole window. The else branch undoes each
            // of these, but keeps the buttons hidden while recording.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            titleView.setVisibility(View.GONE);
            btn_exit_fullscreen.setVisibility(View.VISIBLE);
            layout_bottom_buttons.setVisibility(View.GONE);

            FrameLayout.LayoutParams playParam = (FrameLayout.LayoutParams) layout_play_content.getLayoutParams();
            playParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
            playParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layout_play_content.setLayoutParams(playParam);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            titleView.setVisibility(View.VISIBLE);
            btn_exit_fullscreen.setVisibility(View.GONE);
            layout_bottom_buttons.setVisibility(isRecord ? View.GONE : View.VISIBLE);

            FrameLayout.LayoutParams playParam = (FrameLayout.LayoutParams) layout_play_content.getLayoutParams();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            playParam.width = displayMetrics.widthPixels;
            // The portrait player keeps a 16:9 box at full screen width. For example, a width of
            // 1080 gives 9720/16 = 607 px in integer division.
            playParam.height = (displayMetrics.widthPixels * 9) / 16;
            layout_play_content.setLayoutParams(playParam);
        }
    }

    /**
     * Only onTalkResult acts. The other callbacks do nothing beyond the superclass call.
     */
    class AudioTalkerListener extends LCOpenSDK_TalkerListener {
        @Override
        public void onAudioReceive(byte[] pData, int length, int audioFormat, int sampleRate, int sampleDepth) {
            super.onAudioReceive(pData, length, audioFormat, sampleRate, sampleDepth);
        }

        @Override
        public void onAudioRecord(byte[] pData, int length, int audioFormat, int sampleRate, int sampleDepth) {

        }

        @Override
        public void onTalkResult(final String result, int type) {
            // The OPENAPI result source, the -1000 code and the listed frame, teardown and
            // authorization errors count as failure, and stopTalk runs on the main thread. Only
            // the play-ready code can open the talk, and other results are ignored.
            if (type == LorrenoConstant.RESULT_SOURCE_OPENAPI || result.equals(AUDIO_TALK_ERROR) || result.equals(PlayerResultCode.STATE_PACKET_FRAME_ERROR)
                    || result.equals(PlayerResultCode.STATE_RTSP_TEARDOWN_ERROR) || result.equals(PlayerResultCode.STATE_RTSP_AUTHORIZATION_FAIL)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("对讲打开失败");
                        stopTalk();
                    }
                });
            } else if (result.equals(PlayerResultCode.STATE_RTSP_PLAY_READY)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On the main looper, and only for a talk that was not closed meanwhile.
                        if (mOpenTalk == AudioTalkStatus.talk_opening) {
                            mOpenTalk = AudioTalkStatus.talk_open;
                            ToastUtil.show("已开启对讲");
                        }
                    }
                });
            }
        }

        @Override
        public void onTalkPlayReady() {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
        // The device is re-read from the cache on every event, and the screen closes once it is
        // gone. Action 0 always refreshes the view, action 1 only when the event carries this
        // device, and any other action just replaces the cached reference.
        Device cached = MainApplication.getApplication().getDeviceCache().get(device.deviceId);
        if (cached == null) {
            finish();
            return;
        }
        device = cached;
        if (event.action == 0) {
            updateView();
        } else if (event.action == 1) {
            if (event.device != null && TextUtils.equals(device.deviceId, event.device.deviceId)) {
                updateView();
            }
        }
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }
}
