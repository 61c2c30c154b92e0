/*
 * Defines the four-digit function codes that go into the FUNC line of each request, for example
 * FUNC=4001 to start a card payment. The leading digit groups them: 3 for communication checks and
 * select payment, 4 for card, 5 for QR and 6 for electronic money. Each code is held as a string
 * so it can be written into the request text directly.
 */
package jp.norneto.remiseapmdriver.Constant;

public class RequestFuncCode {

    public static final String COMMUNICATION_CONFIRMATION = "3000";   // 通信確認
    public static final String APP_OPERATION_CHECK = "3100";          // アプリ動作確認
    // セレクト支払い関連
    public static final String SELECT_START = "3001";                 // セレクト決済開始
    public static final String SELECT_RESULT = "3002";                // セレクト決済結果
    public static final String SELECT_CANCEL = "3008";                // セレクト決済キャンセル
    // カード支払い関連
    public static final String CARDAPP_INST_CONFIRMATION = "4000";    // カードアプリインストール確認
    public static final String CARDAPP_START = "4001";                // カード決済開始
    public static final String CARDAPP_RESULT = "4002";               // カード決済結果
    public static final String CARDAPP_CANCEL = "4008";               // カード決済キャンセル
    /**
     * Transaction checks use x100 in the card, QR and electronic money groups, in the same way
     * that 3100 is the app operation check.
     */
    public static final String CARDAPP_TRANCHECK = "4100";            // カード取引確認
    // QR支払い関連
    public static final String QRAPP_INST_CONFIRMATION = "5000";      // QRアプリインストール確認
    public static final String QRAPP_START = "5001";                  // QR決済開始
    public static final String QRAPP_RESULT = "5002";                 // QR決済結果
    public static final String QRAPP_CANCEL = "5008";                 // QR決済キャンセル
    public static final String QRAPP_TRANCHECK = "5100";              // QR取引確認
    // 電子マネー関連
    public static final String EMONEYAPP_INST_CONFIRMATION = "6000";  // 電子マネーアプリインストール確認
    public static final String EMONEYAPP_START = "6001";              // 電子マネー決済開始
    public static final String EMONEYAPP_RESULT = "6002";             // 電子マネー決済結果
    public static final String EMONEYAPP_CANCEL = "6008";             // 電子マネー決済キャンセル
    /**
     * Balance inquiry and history inquiry reuse the start (1), result (2) and cancel (8) endings
     * within the 602x and 603x ranges.
     */
    public static final String EMONEYAPP_BALANCE_START = "6021";      // 電子マネー残高照会開始
    public static final String EMONEYAPP_BALANCE_RESULT = "6022";     // 電子マネー残高照会結果
    public static final String EMONEYAPP_BALANCE_CANCEL = "6028";     // 電子マネー残高照会キャンセル
    public static final String EMONEYAPP_HISTORY_START = "6031";      // 電子マネー履歴照会開始
    public static final String EMONEYAPP_HISTORY_RESULT = "6032";     // 電子マネー履歴照会結果
    public static final String EMONEYAPP_HISTORY_CANCEL = "6038";     // 電子マネー履歴照会キャンセル
    public static final String EMONEYAPP_TRANCHECK = "6100";          // 電子マネー取引確認

}
