/*
 * Plays a live camera stream in an SDK play window and adds a speaker toggle, two-way talk,
 * snapshots, local recording, pan/tilt control and a landscape fullscreen mode. On each resume,
 * getDeviceData initializes LorrenoBusiness, fetches an open id and sub-account token if either is
 * empty, then loads device info, and getDevicePlayInfo starts play() when the device reports
 * "online". The window listener reports stream results, and status changes are posted to the
 * main-looper handler through setPlayStatus. Most buttons act only when videoPlayStatus is 1.
 * isPlaying gates the speaker, talk and recording, while stop() unwinds recording and sound before
 * ending the stream.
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
import com.lorreno.api.entity.PTZOperation;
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

public class LorrenoDetailActivity extends BaseActivity {

    /**
     * Single play window for the screen. initView binds it to layout_play_content, and onDestroy
     * releases it. Streaming, speaker audio, snapshots and recording all go through it.
     */
    protected LCOpenSDK_PlayWindow mPlayWin = new LCOpenSDK_PlayWindow();
    /**
     * Stream selectors stored in definitionMode and passed to LCOpenSDK_ParamReal. MediaMain is
     * also the window index given to initPlayWindow.
     */
    protected static final int MediaMain = 0;
    protected static final int MediaAssist = 1;
    /**
     * retOK is the value every play-window return code is compared against to mean success. retNG
     * is the argument each stop call in this class passes.
     */
    protected static final int retOK = 0;
    protected static final int retNG = -1;

    /**
     * Main-looper handler. SDK callbacks post UI work to it, and it runs the once-per-second speed
     * and recording-timer tasks.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Parsed from the checked channel in getDevicePlayInfo and used by play() and sendCloudOrder.
     * It stays 0, or keeps its previous value, when the channel list is empty or the id is empty.
     */
    private int channelId;

    /**
     * Set true in onPlayBegan and false at the end of stop(). The speaker toggle, startTalk and
     * startRecord all refuse to act while it is false.
     */
    private boolean isPlaying = false;
    /**
     * Tracks whether speaker audio is on. It changes only when openAudio or closeAudio succeeds,
     * or when stop() forces it off.
     */
    private boolean isOpenSound = false;
    /**
     * True from a successful startRecord until stopRecord. While it is true, portrait layout keeps
     * the bottom controls hidden.
     */
    private boolean isRecord = false;
    /**
     * Read by play() for every stream start, and toggled between the two selectors by the
     * definition button.
     */
    private int definitionMode = MediaMain;// 默认高清

    private View layout_bottom_buttons; // 普通模式下的底部按钮布局
    private View layout_bottom_control; // 普通模式下的底部布局
    private View layout_recording_video; // 录像布局
    private View layout_offline;    // 设备离线布局
    private View layout_device;     // 设备在线布局
    private View layout_connect_info;

    private ImageView iv_voice; // 扬声器
    private ImageView iv_speak; // 说话

    private TextView tv_status;
    private TextView tv_speed;
    private TextView tv_timer;
    private TextView tv_definition; // 标清、高清
    private FrameLayout layout_play_content;      // 播放窗口

    private View btn_definition;    // 按钮：切换清晰度
    private View btn_voice;
    private View btn_capture;
    private View btn_record_video;
    private View btn_stop_record_video;
    private View btn_speak;
    private View btn_full_screen;    // 按钮：全屏播放
    private View btn_exit_fullscreen;    // 按钮：退出全屏播放

    private PTZView panTiltZoomView;

    /**
     * Talk state: close, then opening after startTalk, then open once the SDK reports play-ready.
     * stopTalk returns it to close from either state.
     */
    private AudioTalkStatus mOpenTalk = AudioTalkStatus.talk_close;
    /**
     * Bytes received since the last speed tick. The window listener adds to it, and
     * updateSpeedTask reads and clears it with getAndSet, so bytes that arrive between the read
     * and the reset are not lost.
     */
    private final AtomicLong mTotalFlow = new AtomicLong();

    /**
     * Direction currently held on the pan/tilt pad, or null after release. sendCloudOrder keeps
     * re-sending commands only while this is non-null.
     */
    private PTZOperation ptzOperation = null;

    /**
     * Mirror of the last setPlayStatus value: 0 while connecting, 1 once play has begun, 2 after
     * any failure.
     */
    private int videoPlayStatus;
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Cached device used for the title and the online/offline layouts. onEvent replaces it with
     * the latest cache entry.
     */
    private Device device;
    private String deviceId;
    private TitleView titleView;

    /**
     * Null until getDevicePlayInfo succeeds. play() and startTalk read its device id, play token,
     * channels and catalog, so both must run only after the info has loaded.
     */
    private DeviceInfoBean deviceInfoBean;

    /**
     * Start of the current speed-measuring interval. updateSpeedTask moves it forward on every
     * tick.
     */
    private long videoStartTime;
    /**
     * Only onReceiveData, onPlayerResult and onPlayBegan act on events. The gesture callbacks are
     * empty, and onSlipBegin simply returns true.
     */
    protected LCOpenSDK_EventListener listener = new LCOpenSDK_EventListener() {
        @Override
        public void onWindowDBClick(int windowid, float mx, float my) {
        }

        @Override
        public void onZooming(int index, float xScale) {
        }

        @Override
        public void onSlipping(int index, Direction dire,
                               float preX, float preY, float nowX, float nowY) {
        }

        @Override
        public void onZoomEnd(int index, ZoomType type) {
        }

        @Override
        public boolean onSlipBegin(int index, Direction dire,
                                   float currentX, float currentY) {
            return true;
        }

        @Override
        public void onSlipEnd(int index, Direction dire,
                              float currentX, float currentY) {
        }

        @Override
        public void onReceiveData(int index, int len) {
            // Each chunk's length feeds the counter that updateSpeedTask turns into the KB/S
            // label.
            mTotalFlow.addAndGet(len);
        }

        @Override
        public void onWindowLongPressBegin(int index, Direction dire,
                                           float mx, float my) {
        }

        @Override
        public void onWindowLongPressEnd(int index) {
        }

        @Override
        public void onStreamCallback(int windowid, byte[] pdata, int size) {
        }

        // The result is classified by its source type. A failing result posts stop plus status 2
        // to the main looper. Codes not listed under a source are ignored, and the connecting
        // overlay keeps showing until onPlayBegan.
        @Override
        public void onPlayerResult(int windowid, String retcode, int msgtype){
            WLog.d(TAG,"index : " + windowid + "  code : " + retcode + " type : " + msgtype);
            // Any result from the OpenAPI source is treated as a failure, whatever its code.
            if (msgtype == LorrenoConstant.RESULT_SOURCE_OPENAPI) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stop(retNG);
                        setPlayStatus(2);
                    }
                });
            }
            else if (msgtype == LorrenoConstant.RESULT_SOURCE_TYPE_DHHTTP) {
                // For the HTTP source, only the OK and password-salt codes count as progress.
                // Every other code fails the stream.
                if (!(retcode.equals(DHHTTPCode.STATE_DHHTTP_OK) || retcode.equals(DHHTTPCode.STATE_MSG_HTTPDH_PASSWORD_SALT))) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stop(retNG);
                            setPlayStatus(2);
                        }
                    });
                }
            }
            else if (msgtype == LorrenoConstant.RESULT_SOURCE_TYPE_RTSP) {
                // For the RTSP source, only these four codes (frame, teardown, authorization and
                // key errors) end the stream.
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

        // isPlaying is set and the speed display starts here, in the callback itself. Only the
        // status change that hides the connecting overlay is posted to the main looper.
        @Override
        public void onPlayBegan(int windowid){
            WLog.d(TAG,"index : " + windowid + "onPlayBegan --------");
            isPlaying = true;
            startShowSpeed();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    setPlayStatus(1);
                }
            });
        }
    };

    @Override
    protected View getFullscreenPaddingLayout() {
        return titleView;
    }

    /**
     * Views and listeners are bound first, then the player box is sized and the play window is
     * initialized. After that the device is looked up. A missing cache entry finishes the activity
     * before the permission request and the status update.
     */
    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        // The title shows a placeholder until updateView puts the device alias in. The more button
        // opens LorrenoMoreActivity with the same deviceId extra.
        titleView.title(getString(R.string.unknown_device)).enableBack(this)
                .right(R.mipmap.icon_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LorrenoDetailActivity.this, LorrenoMoreActivity.class);
                        intent.putExtra("deviceId",device.deviceId);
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
        layout_bottom_control = findViewById(R.id.layout_bottom_control);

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

        panTiltZoomView = findViewById(R.id.panTiltZoomView);
        // Each direction follows one pattern. A press stores the operation and sends the first
        // command, and a release clears ptzOperation, which ends the resend chain in
        // sendCloudOrder.
        panTiltZoomView.setListener(new PTZView.PanTiltViewListener() {
            @Override
            public void onUp(boolean pressed) {
                WLog.i("onUp:"+pressed);
                if (pressed) {
                    ptzOperation = PTZOperation.up;
                    sendCloudOrder(ptzOperation);
                }
                else{
                    ptzOperation = null;
                }
            }
            @Override
            public void onDown(boolean pressed) {
                WLog.i("onDown:"+pressed);
                if (pressed) {
                    ptzOperation = PTZOperation.down;
                    sendCloudOrder(ptzOperation);
                }
                else{
                    ptzOperation = null;
                }
            }
            @Override
            public void onLeft(boolean pressed) {
                WLog.i("onLeft:"+pressed);
                if (pressed) {
                    ptzOperation = PTZOperation.left;
                    sendCloudOrder(ptzOperation);
                }
                else{
                    ptzOperation = null;
                }
            }
            @Override
            public void onRight(boolean pressed) {
                WLog.i("onRight:"+pressed);
                if (pressed) {
                    ptzOperation = PTZOperation.right;
                    sendCloudOrder(ptzOperation);
                }
                else{
                    ptzOperation = null;
                }
            }
        });

        // Sizes the player to the screen width at 16:9 with integer division. For example, a width
        // of 1080 gives 1080 * 9 / 16 = 607 pixels of height.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout_play_content.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // default width and height 16:9
        int videoWidth = metrics.widthPixels;
        int videoHeight = videoWidth * 9 / 16;
        params.width = videoWidth;
        params.height = videoHeight;
        layout_play_content.setLayoutParams(params);

        // The listener is attached here, before getDeviceData can start play(), so onPlayBegan and
        // the result callbacks are in place for the first stream.
        mPlayWin.initPlayWindow(this, layout_play_content, MediaMain, true);
        mPlayWin.setWindowListener(listener);

        // The device comes from the application's device cache by the "deviceId" extra.
        deviceId = getIntent().getStringExtra("deviceId");
        device = MainApplication.getApplication().getDeviceCache().get(deviceId);
        if (device == null) {
            finish();
            return;
        }
        checkPermission();
        setPlayStatus(0);
        updateView();
    }

    /**
     * Asks for RECORD_AUDIO only when it is not already granted. Talk uses the microphone.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stream is rebuilt on every resume, because onPause always stops it.
        getDeviceData();
    }

    @Override
    protected void onPause() {
        // stop() runs first and also ends any recording and speaker audio. The talk is stopped
        // here only when it is fully open.
        stop(retNG);
        if (mOpenTalk == AudioTalkStatus.talk_open) {
            stopTalk();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A talk still opening is stopped, and the window is released, after super.onDestroy.
        if (mOpenTalk != AudioTalkStatus.talk_close) {
            stopTalk();
        }
        mPlayWin.uninitPlayWindow();
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_device_detail_lorreno_play;
    }

    /**
     * Clicks are told apart by view identity. The definition, speaker, talk and capture buttons do
     * nothing unless videoPlayStatus is 1. Recording relies on startRecord's own isPlaying check
     * instead.
     */
    @Override
    public void onClickView(View v) {
        if (v == btn_definition) {
            // 切换清晰度 (调用停止播放的接口，再重新播放)
            if (videoPlayStatus == 1) {
                // Only a talk still in talk_opening is stopped before the stream is restarted with
                // the other definition.
                if (mOpenTalk == AudioTalkStatus.talk_opening) {
                    stopTalk();
                }

                // definitionMode only ever toggles between 0 and 1. The label names the quality
                // being switched to.
                if (definitionMode == MediaMain) {
                    definitionMode = MediaAssist;
                    tv_definition.setText("标清");
                    setPlayStatus(0);
                    // play() calls stop() first, so the current stream, recording and sound end
                    // before the new stream request goes out with the updated definitionMode.
                    play();
                } else if (definitionMode == MediaAssist) {
                    definitionMode = MediaMain;
                    tv_definition.setText("高清");
                    setPlayStatus(0);
                    play();
                }
            }
        } else if (v == btn_voice) {
            // 开关扬声器
            if (videoPlayStatus == 1) {
                // Sound can be toggled only while no talk is active and the stream is running. The
                // icon and flag change only when the play window call returns retOK.
                if (mOpenTalk == AudioTalkStatus.talk_close && isPlaying) {
                    // 扬声器 mute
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
            // 说话
            if (videoPlayStatus == 1) {
                // A press during opening or open closes the talk. A press while closed starts one,
                // subject to startTalk's isPlaying check.
                switch (mOpenTalk) {
                    case talk_opening:
                    case talk_open: {
                        // 关闭对讲
                        stopTalk();
                        break;
                    }
                    case talk_close: {
                        // 开启对讲
                        startTalk();
                        break;
                    }
                }
            }
        } else if (v == btn_full_screen) {
            // 全屏，设置屏幕横屏
            performFullscreen();
        } else if (v == btn_exit_fullscreen) {
            // 退出全屏，设置屏幕竖屏
            exitFullscreen();
        } else if (v == btn_capture) {
            // 抓拍
            if (videoPlayStatus == 1) {
                snapshot();
            }
        } else if (v == btn_record_video) {
            // 录像
            if (!isRecord) {
                if (startRecord()) {
                    isRecord = true;
                    // 隐藏按钮
                    layout_bottom_buttons.setVisibility(View.GONE);
                    layout_bottom_control.setVisibility(View.GONE);
                    // 显示录制布局
                    layout_recording_video.setVisibility(View.VISIBLE);
                    startTimer();
                }
            } else {
                stopRecord();
            }
        } else if (v == btn_stop_record_video) {
            // 停止录像
            if (isRecord) {
                stopRecord();
            }
        } else if (v == layout_connect_info) {
        }
    }

    /**
     * Shows "connecting", then chains the calls init → (getOpenIdByAccount → subAccountToken, only
     * if the open id or sub token is empty) → getDevicePlayInfo. A failure at any step toasts the
     * message and sets status 2, which ends the chain.
     */
    private void getDeviceData() {
        setPlayStatus(0);
        LorrenoBusiness.getInstance().init(MainApplication.getApplication(), new LorrenoBusiness.InitListener() {
            @Override
            public void onSuccess() {
                if (TextUtils.isEmpty(LorrenoBusiness.getInstance().openid) || TextUtils.isEmpty(LorrenoBusiness.getInstance().subAccessToken)) {
                    String currentAccountID = Preference.getPreferences().getCurrentAccountID();
                    LorrenoBusiness.getInstance().getOpenIdByAccount(currentAccountID, new LorrenoApiListener<SubAccountBean>() {
                        @Override
                        public void onSuccess(SubAccountBean bean) {
                            LorrenoBusiness.getInstance().subAccountToken(new LorrenoApiListener<AccessTokenBean>() {
                                @Override
                                public void onSuccess(AccessTokenBean bean) {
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
            public void onFailed(String msg) {
                ToastUtil.show(msg);
                setPlayStatus(2);
            }
        });
    }

    /**
     * Stores the bean, takes the channel id from the entry at checkedChannel, then plays only when
     * the status string equals "online". A null bean or any other status shows the failure
     * overlay. For example, a checked channel id "3" sets channelId to 3.
     */
    private void getDevicePlayInfo() {
        LorrenoBusiness.getInstance().subAccountDeviceInfo(deviceId, new LorrenoApiListener<DeviceInfoBean>() {
            @Override
            public void onSuccess(DeviceInfoBean bean) {
                deviceInfoBean = bean;
                if (deviceInfoBean != null) {
                    if(deviceInfoBean.channels.size() > 0) {
                        String checkedChannelId = deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId;
                        if(!TextUtils.isEmpty(checkedChannelId)) {
                            channelId = Integer.parseInt(checkedChannelId);
                        }
                    }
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

    /**
     * Uses the cached Device's online flag, not deviceInfoBean, to choose between the offline and
     * device layouts.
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
    /////////////////////////////// 下面是云相关接口 ////////////////////////////////////

    // 播放画面
    public void play() {
        // Stopping first means calling play() again restarts the stream instead of opening a
        // second one. It also resets isPlaying until onPlayBegan fires again.
        stop(retNG);

        // 启动预览
        LCOpenSDK_ParamReal paramReal = new LCOpenSDK_ParamReal(LorrenoBusiness.getInstance().subAccessToken, deviceInfoBean.deviceId, channelId, deviceId, deviceInfoBean.playToken, definitionMode, true,true);
        mPlayWin.playRtspReal(paramReal);
    }

    // 停止播放
    public void stop(final int result) {
        // Teardown order: the speed task stops, any recording is finalized, speaker audio is
        // closed and its icon reset, and then the stream stops. The result argument is not read
        // inside this method.
        stopShowSpeed();
        if (isRecord) {
            stopRecord();
        }
        if (isOpenSound) {
            closeAudio();
            isOpenSound = false;
            iv_voice.setImageResource(R.mipmap.icon_eques_play_mute);
        }
        // 停止预览
        mPlayWin.stopRtspReal(true);
        isPlaying = false;
    }

    // 发送云台指令, 流程是按下保持向上、水平 方向移动云台，松开后结束
    private void sendCloudOrder(final PTZOperation operation) {
        // On success, the command is sent again using whatever ptzOperation holds at that moment.
        // A held direction therefore keeps moving the camera one command at a time, and a switch
        // to a new direction is picked up at once. A failure toasts and ends the chain.
        LorrenoBusiness.getInstance().controlMovePTZ(deviceId, String.valueOf(channelId), String.valueOf(operation.getOperation()), operation.getDuration(), new LorrenoApiListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                if (ptzOperation != null) {
                    sendCloudOrder(ptzOperation);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    // 开启扬声器
    public boolean openAudio() {
        // True only when the play window returns retOK. The caller updates the icon and
        // isOpenSound from this result.
        return mPlayWin.playAudio() == retOK;
    }

    // 关闭扬声器
    public boolean closeAudio() {
        return mPlayWin.stopAudio() == retOK;
    }

    // 开启对讲
    public void startTalk() {
        // Talk needs a running stream. Otherwise it only toasts and leaves the state at close.
        if (!isPlaying) {
            ToastUtil.show("对讲打开失败");
            return;
        }
        iv_speak.setImageResource(R.mipmap.icon_lorreno_play_speak_on);
        mOpenTalk = AudioTalkStatus.talk_opening;
        // The speaker button stays disabled from now until stopTalk, so sound cannot be toggled
        // while the talk opens or runs.
        btn_voice.setEnabled(false);
        LCOpenSDK_Talk.setListener(new AudioTalkerListener());
        // Non-NVR devices talk with channel -1. An NVR with at least one channel uses its checked
        // channel's id instead, and an empty or null id aborts through stopTalk.
        int talkChannelId = -1;
        if (deviceInfoBean.channels.size() >= 1 && "NVR".equals(deviceInfoBean.catalog)) {
            if (deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId == null || "".equals(deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId)) {
                stopTalk();
                Logger.e(TAG, "server returned NVR device channelId is null or empty charators");
                return;
            } else {
                talkChannelId = Integer.parseInt(deviceInfoBean.channels.get(deviceInfoBean.checkedChannel).channelId);
                Logger.d(TAG, "deviceCatalog = " + deviceInfoBean.catalog + ", routing device talk...");
            }
        }

        Logger.d(TAG, "playTalk, channelId = " + talkChannelId);

        // NVR 设备需传入所选通道号
        LCOpenSDK_ParamTalk param = new LCOpenSDK_ParamTalk(LorrenoBusiness.getInstance().subAccessToken, deviceInfoBean.deviceId, talkChannelId, deviceInfoBean.deviceId, deviceInfoBean.playToken, true);
        LCOpenSDK_Talk.playTalk(param);
    }

    // 关闭对讲
    public void stopTalk() {
        // Safe to call in any talk state. It always ends in talk_close with the speaker button
        // enabled again, so a late play-ready result no longer changes the state.
        iv_speak.setImageResource(R.mipmap.icon_lorreno_play_speak_off);
        LCOpenSDK_Talk.stopTalk();
        LCOpenSDK_Talk.setListener(null);
        mOpenTalk = AudioTalkStatus.talk_close;
        btn_voice.setEnabled(true);
    }

    /**
     * Year to milliseconds, so captures made within the same second get names of their own.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS",Locale.getDefault());

    // 抓拍
    private void snapshot() {
        // 图片保存路径
        String savePicPathDir = FileUtil.getSnapshotPath() + "/" + deviceId;
        File file = new File(savePicPathDir);   //文件不存在，就创建
        if (!file.exists() && !file.mkdirs()) {
            ToastUtil.show("存储空间不足，抓拍失败");
            return;
        }

        // Shares the millisecond timestamp format with startRecord.
        String fileName = simpleDateFormat.format(System.currentTimeMillis()) + ".jpg";
        String file_path = savePicPathDir  + "/" + fileName;
        if (mPlayWin.snapShot(file_path) == retOK) {
            ToastUtil.show("已保存到抓拍记录 " + file_path);
        } else {
            ToastUtil.show("抓拍失败");
        }
    }

    /**
     * Path of the most recent recording. stopRecord reports it in the toast and hands it to the
     * media scanner.
     */
    String path = null;

    // 录像
    public boolean startRecord() {
        if (!isPlaying) {
            return false;
        }
        // 录像文件保存路径
        String saveVideoPathDir = FileUtil.getMoviesPath() + "/" + deviceId;
        File file = new File(saveVideoPathDir);   //文件不存在，就创建
        if (!file.exists() && !file.mkdirs()) {
            ToastUtil.show("存储空间不足，录像失败");
            return false;
        }

        // The file name comes from simpleDateFormat, to the millisecond, so two recordings started
        // in the same second get paths of their own.
        String fileName = simpleDateFormat.format(System.currentTimeMillis()) + ".mp4";
        path = saveVideoPathDir + "/" + fileName;
        if (mPlayWin.startRecord(path, 1, Integer.MAX_VALUE) != retOK) {
            ToastUtil.show("录像失败");
            return false;
        }
        return true;
    }

    // 停止录像
    public void stopRecord() {
        // Clears isRecord and restores the normal bottom layout. The scanFile call asks the
        // platform media scanner to index the finished file so gallery apps can list it.
        mPlayWin.stopRecord();
        isRecord = false;
        ToastUtil.show("已保存到录像记录 " + path);
        stopTimer();

        layout_bottom_buttons.setVisibility(View.VISIBLE);
        layout_bottom_control.setVisibility(View.VISIBLE);
        layout_recording_video.setVisibility(View.GONE);

        MediaScannerConnection.scanFile(LorrenoDetailActivity.this, new String[]{path}, null, null);
    }

    /**
     * Status 0 shows the connecting text, 1 hides the overlay, and 2 shows the retry text. Any
     * other value is only stored.
     */
    private void setPlayStatus(int status) {
        this.videoPlayStatus = status;
        if (videoPlayStatus == 0) {
            // 正在连接
            layout_connect_info.setVisibility(View.VISIBLE);
            tv_status.setText("正在连接视频，请稍后…");
        } else if (videoPlayStatus == 1) {
            // 播放成功
            layout_connect_info.setVisibility(View.GONE);
        } else if (videoPlayStatus == 2) {
            // 播放失败
            layout_connect_info.setVisibility(View.VISIBLE);
            tv_status.setText("连接失败，请重试");
        }
    }

    private final Runnable updateSpeedTask = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();
            // Close to 1000 ms in normal use, because the task reposts itself every second.
            long delta = current - videoStartTime;
            // Bytes times 1000 over milliseconds, then divided by 8. For example, 200000 bytes in
            // 1000 ms gives 25000, which speedInt/speedPoint below show as "250.00KB/S". speedPoint is zero-padded to
            // two digits, so 1205 shows as "12.05KB/S".
            // The counter is read and reset in one step, and the start time resets every tick, so
            // each reading covers only the last interval.
            int rate = (int) (mTotalFlow.getAndSet(0) * 1000 / delta / 8);
            videoStartTime = current;
            int speedInt = rate / 100;
            int speedPoint = rate % 100;
            tv_speed.setText(String.format(Locale.getDefault(), "%d.%02dKB/S", speedInt, speedPoint));
            // Runs again one second later until stopShowSpeed removes the callback.
            mHandler.postDelayed(this, 1000);
        }
    };

    // 开启码流速率显示
    private void startShowSpeed() {
        // The interval starts now, so the first reading one second later covers only bytes counted
        // from this point.
        videoStartTime = System.currentTimeMillis();
        mHandler.postDelayed(updateSpeedTask, 1000);
    }

    // 停止码流显示显示
    private void stopShowSpeed() {
        // The counter is cleared here as well, so bytes left over from a stopped stream do not
        // inflate the next first reading.
        mTotalFlow.set(0);
        mHandler.removeCallbacks(updateSpeedTask);
    }

    /**
     * Wall-clock start of the current recording, read by updateTimeTask.
     */
    private long recordStartTime;
    private final StringBuilder stringBuilder = new StringBuilder();
    /**
     * Formats the elapsed seconds as HH:MM:SS with zero padding. For example, 3725 s gives 1 hour
     * with 125 s left, then 2 minutes with 5 s left, shown as "01:02:05". Hours of 100 or more
     * print with more digits.
     */
    private final Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            long current = System.currentTimeMillis();
            long delta = (current - recordStartTime) / 1000;
            int hours = (int) (delta / 3600);
            delta -= hours * 3600;
            int minutes = (int) (delta / 60);
            delta -= minutes * 60;
            int seconds = (int) delta;
            stringBuilder.setLength(0);
            if (hours < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(hours);
            stringBuilder.append(":");
            if (minutes < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(minutes);
            stringBuilder.append(":");
            if (seconds < 10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(seconds);
            tv_timer.setText(stringBuilder.toString());
            mHandler.postDelayed(this, 1000);
        }
    };

    // 开启录像计时
    private void startTimer() {
        recordStartTime = System.currentTimeMillis();
        // post with no delay shows "00:00:00" at once. The task then repeats every second until
        // stopTimer.
        mHandler.post(updateTimeTask);
    }

    // 停止录像计时
    private void stopTimer() {
        mHandler.removeCallbacks(updateTimeTask);
    }

    // 设置屏幕为横屏
    private void performFullscreen() {
        // Only requests the orientation. The fullscreen layout is applied by
        // onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // 设置屏幕为竖屏
    private void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Back in landscape returns to portrait instead of leaving the screen.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    //////////////////////////// 横竖屏进行切换 //////////////////////////////

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the title and controls, sets fullscreen, keeps the screen on, and lets
        // the player fill the window.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            titleView.setVisibility(View.GONE);
            btn_exit_fullscreen.setVisibility(View.VISIBLE);
            layout_bottom_buttons.setVisibility(View.GONE);
            layout_bottom_control.setVisibility(View.GONE);

            FrameLayout.LayoutParams playParam = (FrameLayout.LayoutParams) layout_play_content.getLayoutParams();
            // Both dimensions are set to MATCH_PARENT, dropping the 16:9 box so the video fills
            // the window.
            playParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
            playParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layout_play_content.setLayoutParams(playParam);
        } else {
            // Portrait clears those flags and restores the 16:9 box from the current width. While
            // recording, the recording bar stays in place of the controls.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            titleView.setVisibility(View.VISIBLE);
            btn_exit_fullscreen.setVisibility(View.GONE);
            layout_bottom_buttons.setVisibility(isRecord ? View.GONE : View.VISIBLE);
            layout_bottom_control.setVisibility(isRecord ? View.GONE : View.VISIBLE);

            FrameLayout.LayoutParams playParam = (FrameLayout.LayoutParams) layout_play_content.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // default width and height 16:9
            int videoWidth = metrics.widthPixels;
            // Same 16:9 integer sizing as initView, recomputed from the width reported after
            // rotation.
            int videoHeight = videoWidth * 9 / 16;
            playParam.width = videoWidth;
            playParam.height = videoHeight;
            layout_play_content.setLayoutParams(playParam);
        }
    }

    /**
     * Talk results arrive through this listener. Failures and the ready code post their UI work to
     * the main looper, and every other code is ignored.
     */
    class AudioTalkerListener extends LCOpenSDK_TalkerListener {
        @Override
        public void onTalkResult(String retCode, int msgtype) {
            // Any OpenAPI-source result counts as failure, as do AUDIO_TALK_ERROR and three RTSP
            // error codes. Each one toasts and resets the talk through stopTalk.
            if (msgtype == LorrenoConstant.RESULT_SOURCE_OPENAPI || retCode.equals(AUDIO_TALK_ERROR) || retCode.equals(PlayerResultCode.STATE_PACKET_FRAME_ERROR)
                    || retCode.equals(PlayerResultCode.STATE_RTSP_TEARDOWN_ERROR) || retCode.equals(PlayerResultCode.STATE_RTSP_AUTHORIZATION_FAIL)) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("对讲打开失败");
                        stopTalk();
                    }
                });
            } else if (retCode.equals(PlayerResultCode.STATE_RTSP_PLAY_READY)) {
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
        public void onAudioReceive(byte[] pData, int length, int audioFormat, int sampleRate, int sampleDepth) {
            // Received talk audio goes straight to the base listener's handling. The other two
            // callbacks do nothing.
            super.onAudioReceive(pData, length, audioFormat, sampleRate, sampleDepth);
        }

        @Override
        public void onTalkPlayReady() {
        }

        @Override
        public void onAudioRecord(byte[] pData, int length, int audioFormat, int sampleRate, int sampleDepth) {
        }
    }

    /**
     * EventBus delivers this on the main thread. The device is always refreshed from the cache,
     * and a missing entry finishes the screen. Action 0 redraws in every case, action 1 redraws
     * only when the event names this device, and other actions only swap the reference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceEvent event) {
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

    /**
     * Kept in mOpenTalk. Button handling, onPause, onDestroy and the talk listener all branch on
     * these three states.
     */
    private enum AudioTalkStatus {
        talk_close,
        talk_opening,
        talk_open,
    }

    @Override
    public boolean finishWhenLogout() {
        return true;
    }

    /**
     * Talk result code that onTalkResult treats as a failure alongside the SDK's error codes.
     */
    protected static final String AUDIO_TALK_ERROR = "-1000";


}
