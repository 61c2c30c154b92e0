/*
 * Defines the four-digit result statuses, held as strings. 00xx covers the outcomes of a payment,
 * 1xxx covers whether an app is installed or running and its stop states, 8xxx covers a
 * conflicting running process or a hash mismatch, and 9xxx covers call, TCP reply and system
 * errors.
 */
package jp.norneto.remiseapmdriver.Constant;

public class ResponseFuncStatus {

    // 処理結果
    public static final String SUCCESS = "0000";               // 処理成功/取引あり
    public static final String CANCEL = "0001";                // ユーザーキャンセル
    public static final String HOST_CANCEL = "0002";           // ホスト側キャンセル
    public static final String ERROR = "0009";                 // エラー
    public static final String NOT_FIND_ORDER = "0010";        // 取引無し
    public static final String NOT_INSTALL = "1001";           // 未インストール
    public static final String NOT_PROCESSING = "1002";        // 処理未起動中
    public static final String PROCESSING = "1003";            // 処理起動中
    public static final String STOP_REQUEST = "1100";          // 停止要求
    public static final String STOP_PROCESSING = "1103";       // 停止処理中
    public static final String STOP_ERROR = "1104";            // 停止エラー
    public static final String OTHER_FUNC = "8000";            // 他の処理実行中
    public static final String HASH_ERROR = "8001";            // ハッシュ不一致
    public static final String CALL_ERROR = "9701";            // 呼び出しエラー
    public static final String TCP_RESPONSE_ERROR = "9900";    // TCP通信時のレスポンスに期待した内容が含まれていない
    public static final String SYSTEM_ERROR = "9999";          // システムエラー
}
