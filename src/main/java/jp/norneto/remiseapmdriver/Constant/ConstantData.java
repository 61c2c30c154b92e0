/*
 * Holds the shared constants: the newline and "=" separators used to build request lines, wait
 * times and socket timeouts in milliseconds, the serial baud rate and a retry limit.
 */
package jp.norneto.remiseapmdriver.Constant;

/**
 * 定数値
 */

public class ConstantData {
    // 共通--------------------------------------------------------------
    // データ区切り
    public static final String DATA_SEPARATOR = "\n";
    // キーデータの区切り
    public static final String KEY_VALUE_SEPARATOR = "=";

    // アプリ起動待機時間(msec)
    public static final int WAIT_TIME_APPLICATION_START = 1000;
    // Polling待機時間(msec)
    public static final int WAIT_TIME_POLLING = 1000;

    public static final int TIMEOUT_CONNECTION_SEND = 10000;
    /**
     * TcpTerminalConnection uses this as the socket read timeout, so 10000 means each read may
     * block for up to 10 seconds.
     */
    public static final int TIMEOUT_CONNECTION_RECEIVE = 10000;

    // シリアル通信ボーレート
    public static final int BAUDRATE = 115200;
    // 最大リトライ回数
    public static final int RETRY_COUNT = 3;
}
