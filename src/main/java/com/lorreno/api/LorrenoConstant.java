/*
 * Holds numeric source-type ids and string status codes that playback and download callbacks
 * report, grouped into nested classes by callback kind. The codes are Strings, so they must be
 * compared with equals, not ==.
 */
package com.lorreno.api;

public class LorrenoConstant {

    /**
     * Source types 0 to 5 are consecutive; the open-API source uses 99, outside that run, so it
     * cannot collide with them.
     */
    public final static int RESULT_SOURCE_TYPE_RTSP = 0;
    public final static int RESULT_SOURCE_TYPE_HLS = 1;
    public final static int RESULT_SOURCE_TYPE_FILE = 2;
    public final static int RESULT_SOURCE_TYPE_NETSDK = 3;
    public final static int RESULT_SOURCE_TYPE_SIP = 4;
    public final static int RESULT_SOURCE_TYPE_DHHTTP = 5;
    public final static int RESULT_SOURCE_OPENAPI = 99;

    /**
     * 云存储下载回调的错误码
     */
    public static class CloudStorageCode {
        public static final String HLS_DOWNLOAD_FAILD = "0";    //hls下载失败。
        public static final String HLS_DOWNLOAD_BEGIN = "1";    //hls下载开始。
        public static final String HLS_DOWNLOAD_END = "2";      //hls下载结束。
        public static final String HLS_SEEK_SUCCESS = "3";      //seek成功。
        public static final String HLS_SEEK_FAILD = "4";        //seek失败。
        public static final String HLS_KEY_ERROR = "11";        //秘钥错误。
    }

    /**
     * 本地录像下载回调的错误码
     */
    public static class LocalDownloadCode {
        public static final String RTSP_DOWNLOAD_FRAME_ERROR = "0";             //校验帧错误
        public static final String RTSP_DOWNLOAD_TEARDOWN = "1";                //下载失败
        public static final String RTSP_DOWNLOAD_AUTHORIZATION_FAIL = "3";      //下载用户名(密码)认证失败
        public static final String RTSP_DOWNLOAD_BEGIN = "4";                   //下载开始
        public static final String RTSP_DOWNLOAD_OVER = "5";                    //下载结束
        public static final String RTSP_DOWNLOAD_PAUSE = "6";                   //下载暂停
        public static final String RTSP_DOWNLOAD_KEY_MISMATH = "7";             //对称密钥错误
    }

    /**
     * 实时视频播放回调的状态码
     */
    public static class PlayerResultCode {
        public static final String STATE_PACKET_FRAME_ERROR = "0";              //校验帧错误
        /**
         * Placed between codes "0" and "3", but the values in this group are unique, so
         * declaration order has no effect.
         */
        public static final String STATE_RTSP_TEARDOWN_ERROR = "1";
        public static final String STATE_RTSP_AUTHORIZATION_FAIL = "3";         //用户名(密码)认证失败
        public static final String STATE_RTSP_DESCRIBE_READY = "2";             //Describe已经发出
        public static final String STATE_RTSP_PLAY_READY = "4";                 //命令play开始执行
        public static final String STATE_RTSP_KEY_MISMATCH = "7";               //对称密钥错误

        public static class DHHTTPCode {
            public static final String STATE_DHHTTP_OK = "1000";                //播放回调成功
            /**
             * Shares "0" with STATE_PACKET_FRAME_ERROR, so a "0" must be read against the callback
             * group it came from.
             */
            public static final String STATE_MSG_HTTPDH_PASSWORD_SALT = "0";    //密码盐
        }
    }

    /**
     * 默认的加密密钥，来自系统属性 lorreno.defaultScCode，未设置时为空。
     */
    public static final String DEFAULT_SC_CODE = System.getProperty("lorreno.defaultScCode", "");
}
