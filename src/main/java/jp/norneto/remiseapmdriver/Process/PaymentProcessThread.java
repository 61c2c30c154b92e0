/*
 * Runs one payment-app session on a terminal over TCP, USB serial or RS-232. It sends a start
 * request with retries, waits once, then polls for results until a final status arrives, an error
 * ends the session, or retries run out. Every request goes through connectionExec, which casts the
 * shared connection to the class that matches the connection type. Interim statuses go to the
 * client listener, and each exit from run first hands a final result or an exception to the
 * process listener. Cancel, called from another thread, only sets a volatile flag; the polling
 * loop sends the cancel request itself and then reads the cancel outcome from later result
 * statuses.
 */
package jp.norneto.remiseapmdriver.Process;

import android.util.Log;

import jp.norneto.remiseapmdriver.ApmDriverClientListener;
import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Connection.Serial.SerialTerminalConnectionRS232;
import jp.norneto.remiseapmdriver.Connection.Serial.SerialTerminalConnectionUSB;
import jp.norneto.remiseapmdriver.Connection.Tcp.TcpTerminalConnection;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.Constant.ResponseFuncStatus;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;
import jp.norneto.remiseapmdriver.util.CommonUtils;
import jp.norneto.remiseapmdriver.util.HashUtility;
import jp.norneto.remiseapmdriver.util.LogUtil;
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * PaymentProcessThread
 * 決済アプリ制御スレッド
 */
public class PaymentProcessThread extends Thread implements IProcessThread {
    // 通信チャンネル
    private TerminalConnectionType _connectionType;

    // 端末接続コントローラ
    private ITerminalConnection _connection;

    // 電文生成の実装
    private IPaymentDataFactory _dataFactory;

    // 処理中フラグ
    private volatile boolean _isProcessing;

    // キャンセルリクエストフラグ
    private volatile boolean _isCancel = false;

    // 決済端末キャンセルシーケンス対象フラグ
    private volatile boolean _isCancelRequest = false;

    // 処理完了後にapmdriverへ返却するリスナ
    private ProcessListener _processListener;

    // 処理中ステータスを随時返却するリスナ
    private ApmDriverClientListener _clientListener;

    // UID比較
    private String _UID;

    /**
     * コンストラクタ
     *
     * @param connectionType  通信チャンネル
     * @param connection      端末接続コントローラ
     * @param dataFactory     電文生成の実装
     * @param processListener 処理完了後にapmdriverへ返却するリスナ
     * @param UID             UID比較
     * @param ClientListener  処理中ステータスを随時返却するリスナ
     */
    public PaymentProcessThread(TerminalConnectionType connectionType, ITerminalConnection connection, IPaymentDataFactory dataFactory, ProcessListener processListener, String UID, ApmDriverClientListener ClientListener) {
        // The connection object must be the concrete class that matches connectionType, because
        // connectionExec casts it by that type. A mismatch throws ClassCastException, which the
        // outer catch in run reports through onException.
        this._connectionType = connectionType;
        this._connection = connection;
        this._dataFactory = dataFactory;
        this._isProcessing = false;
        this._processListener = processListener;
        this._UID = UID;
        this._clientListener = ClientListener;
    }

    /**
     * Returns the value last stored by setIsProcessing, or false from construction; the field is
     * volatile, so a reader on another thread sees the latest write.
     */
    protected boolean getIsProcessing() {
        return _isProcessing;
    }

    /**
     * 処理中フラグ 設定
     */
    public void setIsProcessing(boolean isProcessing) {
        _isProcessing = isProcessing;
    }

    /**
     * スレッド処理
     */
    @Override
    public void run() {
        // 応答文字列
        String callAppResponseText;
        // Nothing in run sets this to false, so the polling loop below ends only through one of
        // its return statements.
        boolean isLoop = true;
        // Set when a serial start response fails the local hash check. Until a poll clears it, it
        // blocks cancel sending and makes the first good poll decide whether this thread's app
        // started.
        boolean isReceiveHashCheckError = false;

        CallTerminalResult callAppResult;

        try {
            // 起動要求実行
            {
                // 起動要求のリクエスト作成
                ITerminalRequestData callAppRequest = _dataFactory.CreateStartRequestData();
                // リトライ回数
                int startRequestLoopCnt = 0;
                // The retry limit is read from properties on every check and defaults to
                // ConstantData.RETRY_COUNT. With a limit of 3, attempts run with counter 0, 1 and
                // 2, and a failure at counter 2 ends the session. With a limit of 0 or less, no
                // start request is sent and the thread goes straight to the wait and the polling
                // loop.
                while (startRequestLoopCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                    LogUtil.log(Log.DEBUG, "*****************************");
                    LogUtil.log(Log.DEBUG, "アプリ起動:起動要求開始");

                    try {
                        // 通信を実行
                        callAppResponseText = connectionExec(callAppRequest);
                    } catch (TerminalConnectionException e) {
                        // リトライ回数オーバーの場合
                        if (startRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)) - 1) {
                            // タイムアウト時は、例外で終了
                            _processListener.onException(e);
                            // A connection failure on the last attempt ends the session with that
                            // exception, and no polling takes place.
                            return;

                        } else {
                            // リトライ回数オーバーじゃなければ再実行
                            startRequestLoopCnt++;
                            // Connection failures are retried at once, with no polling wait,
                            // unlike the status-based retries further down.
                            continue;
                        }
                    }
                    // ハッシュ値チェック
                    if (_connectionType.equals(TerminalConnectionType.SerialRS232) || _connectionType.equals(TerminalConnectionType.SerialUSB)) {
                        // Only the two serial channels are checked against a hash here; TCP
                        // responses go straight to parsing.
                        if (!HashUtility.CheckHash(callAppResponseText)) {
                            LogUtil.log(Log.DEBUG, "アプリ起動:応答ハッシュ値チェックエラー");
                            isReceiveHashCheckError = true;
                            // Leaves the start loop at once instead of retrying, because another
                            // start request could collide with an app that did start. The flag
                            // makes the polling loop settle the question.
                            break;
                        }
                    }

                    /* Hash値 正しいデータが返送された */
                    callAppResult = new CallTerminalResult(callAppResponseText);
                    // The start response is parsed with the CallTerminalResult constructor, while
                    // result polls are parsed by the factory's CreateResultData.
                    if (callAppResult.getFuncStatus().equals(ResponseFuncStatus.SUCCESS)) {
                        // 戻り値が0000（成功）の場合
                        LogUtil.log(Log.DEBUG, "アプリ起動:成功");
                        break;
                    } else {
                        // 0000以外の場合
                        LogUtil.log(Log.DEBUG, "アプリ起動:失敗");
                        LogUtil.log(Log.DEBUG, callAppResponseText);
                        // リトライ回数オーバーの場合
                        if (startRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)) - 1) {
                            // On the last attempt, a non-success status becomes the final result
                            // through onComplete rather than an exception.
                            LogUtil.log(Log.DEBUG, "アプリ起動:リトライ回数オーバー");
                            _processListener.onComplete(callAppResult);
                            return;
                        }
                    }

                    // These two statuses end the session at once, before the limit is reached, and
                    // are reported as a normal completion.
                    if (callAppResult.getFuncStatus().equals(ResponseFuncStatus.NOT_INSTALL) || callAppResult.getFuncStatus().equals(ResponseFuncStatus.PROCESSING)) {
                        LogUtil.log(Log.DEBUG, "アプリ起動:対象の決済アプリがインストールされていない、または、決済アプリが処理中");
                        _processListener.onComplete(callAppResult);
                        return;
                    }
                    // HASH_ERROR and every other non-success status are retried the same way:
                    // count the attempt, wait one polling interval, then send again.
                    if (callAppResult.getFuncStatus().equals(ResponseFuncStatus.HASH_ERROR)) {
                        // ハッシュ値チェックエラーの場合リトライ
                        LogUtil.log(Log.DEBUG, "アプリ起動:起動要求リトライ");
                        startRequestLoopCnt++;
                        try {
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                        } catch (InterruptedException e) {
                            // do nothing.
                        }
                        continue;
                    } else {
                        // それ以外の場合もリトライ
                        startRequestLoopCnt++;
                        LogUtil.log(Log.DEBUG, "アプリ起動:起動要求リトライ");
                        try {
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                        } catch (InterruptedException e) {
                            // do nothing.
                        }
                        continue;
                    }
                }
            }

            // Pauses once before the first poll, whether the start loop succeeded or broke out on
            // a hash error; an interrupt only cuts this wait short.
            try {
                Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_APPLICATION_START", String.valueOf(ConstantData.WAIT_TIME_APPLICATION_START)));
            } catch (InterruptedException e) {
                // do nothing.
            }


            // 決済端末の処理が終了するまで実行を繰り返す
            // 処理が終了（成功、エラー、キャンセル）するまで繰り返して実行する
            int tryCnt = 0;
            // tryCnt is shared by cancel sends and result polls and is reset after each accepted
            // response, so it counts consecutive failures. Failures at tryCnt 0, 1 and 2 retry
            // under a limit of 3, and the fourth one gives up. The polling loop therefore allows
            // one more attempt than the start loop.
            while (isLoop) {
                // 結果データを初期化して実行する
                CallTerminalResult callTerminalResult = null;
                // A cancel request is sent only once per Cancel() call: _isCancelRequest becomes
                // true after the terminal accepts it, and from then on the loop polls for results.
                // A hash error during startup suppresses cancel sending until a poll confirms
                // that this thread's app runs.
                if (!isReceiveHashCheckError && _isCancel && !_isCancelRequest) {
                    //******************************************************************************
                    // 要求送信処理
                    //******************************************************************************
                    // リクエストデータ作成
                    LogUtil.log(Log.DEBUG, "*****************************");
                    LogUtil.log(Log.DEBUG, "アプリキャンセル:開始");
                    // A fresh cancel request is built for each send, including retries.
                    ITerminalRequestData cancelRequest = _dataFactory.CreateCancelRequestData();


                    try {
                        // 通信実行
                        String CancelResponse = connectionExec(cancelRequest);
                        // Unlike result polls, the cancel response gets no local hash check; only
                        // a HASH_ERROR status reported in the response itself triggers a retry.
                        callTerminalResult = new CallTerminalResult(CancelResponse);

                        if (callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.HASH_ERROR)) {
                            if (tryCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                                LogUtil.log(Log.DEBUG, "アプリキャンセル:要求ハッシュ値チェックエラー　リトライ");
                                tryCnt++;
                            } else {
                                // Giving up on the cancel clears both flags and reports
                                // CancelErrorResult, but the session goes on polling as if no
                                // cancel had been asked for.
                                LogUtil.log(Log.DEBUG, "アプリキャンセル:要求ハッシュ値チェックエラー　リトライ回数オーバー");
                                _isCancel = false;
                                _isCancelRequest = false;
                                tryCnt = 0;
                                _clientListener.CancelErrorResult(callTerminalResult);
                            }
                            try {
                                Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                            } catch (InterruptedException e) {
                                // do nothing.
                            }
                            // Skips the rest of this pass; the wait has already happened.
                            continue;
                        }
                        //状態コールバックする
                        _clientListener.TerminalProcessingStatus(callTerminalResult);
                        // From the next pass onward the loop polls for results, and the branch
                        // that checks _isCancel and _isCancelRequest together reads the cancel
                        // outcome.
                        _isCancelRequest = true;
                        tryCnt = 0;
                        try {
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                        } catch (InterruptedException e) {
                            // do nothing.
                        }
                    } catch (TerminalConnectionException tce) {
                        // Connection failures on the cancel send use the same counter and limit.
                        if (tryCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                            tryCnt++;
                            LogUtil.log(Log.DEBUG, "アプリキャンセル:タイムアウト発生　リトライ");
                        } else {
                            _isCancel = false;
                            _isCancelRequest = false;
                            tryCnt = 0;
                            LogUtil.log(Log.DEBUG, "アプリキャンセル:タイムアウト発生　リトライ回数オーバー");

                            // キャンセルエラーを通知する
                            _clientListener.CancelErrorResult(callTerminalResult);
                        }
                        try {
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                        } catch (InterruptedException e) {
                            // do nothing.
                        }
                    }
                } else {
                    //******************************************************************************
                    // 結果取得要求
                    //******************************************************************************
                    ITerminalRequestData resultRequest;
                    String resultResponse;

                    LogUtil.log(Log.DEBUG, "*****************************");
                    LogUtil.log(Log.DEBUG, "アプリ結果取得:開始");
                    // A new result request is built for every poll.
                    resultRequest = _dataFactory.CreateResultRequestData();

                    try {
                        // 通信を実行
                        resultResponse = connectionExec(resultRequest);

                        // 正しい形式のデータが返送されたか
                        if (!(_connectionType.equals(TerminalConnectionType.SerialRS232) || _connectionType.equals(TerminalConnectionType.SerialUSB)) || HashUtility.CheckHash(resultResponse)) {
                            /* Hash値 正しいデータが返送された */
                            callTerminalResult = _dataFactory.CreateResultData(resultResponse);
                            // 待機時間用
                            int waitTime = 0;
                            // A HASH_ERROR status in the response is separate from the local
                            // serial hash check and retries the same way. waitTime stays 0 on this
                            // path, so tryCnt is not reset.
                            if (callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.HASH_ERROR)) {
                                if (tryCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                                    LogUtil.log(Log.DEBUG, "アプリ結果取得:要求ハッシュ値チェックエラー　リトライ");
                                    try {
                                        Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                                    } catch (InterruptedException e) {
                                        // do nothing.
                                    }
                                    tryCnt++;
                                } else {
                                    LogUtil.log(Log.DEBUG, "アプリ結果取得:要求ハッシュ値チェックエラー　リトライ回数オーバー");
                                    // リトライ回数上限の場合は、例外で終了
                                    _processListener.onException(new HashCheckErrorException("要求値ハッシュチェックエラー"));
                                    return;
                                }
                            } else {
                                // Every non-HASH_ERROR result is forwarded as a status before it
                                // is judged, including the one that ends the session.
                                _clientListener.TerminalProcessingStatus(callTerminalResult);

                                // A hash failure on the start response leaves it unknown whether
                                // the app actually started. Status "1003" with a matching or
                                // absent UID is taken as this thread's app running, so the flag is
                                // cleared and polling continues as usual; any other status ends
                                // with a UID mismatch exception.
                                if (isReceiveHashCheckError) {
                                    // 起動要求で、ハッシュチェックエラーが発生していた場合の別スレッドでキャンセルされているか否かの確認処理
                                    if (callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.PROCESSING)) {
                                        // 1003の場合はリトライ
                                        if (!CommonUtils.isNullOrEmpty(this._UID) && !this._UID.equalsIgnoreCase(callTerminalResult.getUID())) {
                                            // UIDが指定されている場合は、比較し、異なる場合は、例外で終了
                                            LogUtil.log(Log.DEBUG, "アプリ結果取得:起動失敗⇒正常起動を確認");
                                            _processListener.onException(new UIDUnmatchErrorException("決済アプリ起動失敗(別スレッドでの決済アプリが起動中)"));
                                            return;
                                        }
                                        // Clearing the flag allows a pending Cancel request to be
                                        // sent from the next pass onward.
                                        isReceiveHashCheckError = false;
                                        waitTime = PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING));
                                    } else {
                                        // 該当スレッドでの起動が失敗しているので、失敗した場合の処理を通す。
                                        LogUtil.log(Log.DEBUG, "アプリ結果取得:起動失敗 UIDエラー");
                                        // Any status other than PROCESSING after a start hash
                                        // failure means this thread's start failed, and it ends
                                        // the session.
                                        _processListener.onException(new UIDUnmatchErrorException("決済アプリ起動失敗"));
                                        return;
                                    }

                                } else if (_isCancel && _isCancelRequest) {
                                    // STOP_REQUEST or STOP_PROCESSING keep both flags set and keep
                                    // waiting. STOP_ERROR clears the flags and reports
                                    // CancelErrorResult. Any other status clears the flags
                                    // silently, so the next poll goes to the normal branch, which
                                    // completes on any status other than PROCESSING.
                                    if (callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.STOP_REQUEST) || callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.STOP_PROCESSING)) {
                                        //************************************
                                        // キャンセル実行 を実行している場合
                                        //************************************
                                        LogUtil.log(Log.DEBUG, "アプリキャンセル:キャンセル処理中");
                                        tryCnt = 0;
                                    } else if (callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.STOP_ERROR)) {
                                        LogUtil.log(Log.DEBUG, "アプリキャンセル:キャンセル要求失敗");
                                        _isCancel = false;
                                        _isCancelRequest = false;
                                        tryCnt = 0;
                                        _clientListener.CancelErrorResult(callTerminalResult);
                                    } else {
                                        LogUtil.log(Log.DEBUG, "アプリキャンセル:キャンセル処理中");
                                        _isCancel = false;
                                        _isCancelRequest = false;
                                        tryCnt = 0;
                                    }
                                    try {
                                        Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                                    } catch (InterruptedException e) {
                                        // do nothing.
                                    }
                                    // Skips the waitTime block below, because this branch has
                                    // already slept.
                                    continue;
                                } else {
                                    // In the normal branch, every status except PROCESSING is
                                    // final, error statuses included, and is delivered through
                                    // onComplete.
                                    if (!callTerminalResult.getFuncStatus().equals(ResponseFuncStatus.PROCESSING)) {
                                        // 1003以外は、完了扱い
                                        LogUtil.log(Log.DEBUG, "salo-01 処理終了");
                                        _processListener.onComplete(callTerminalResult);
                                        return;
                                    }
                                    // The UID is compared, ignoring case, only when this thread
                                    // was given a non-empty one; without one, any PROCESSING
                                    // response is accepted.
                                    if (!CommonUtils.isNullOrEmpty(this._UID) && !this._UID.equalsIgnoreCase(callTerminalResult.getUID())) {
                                        // UIDが指定されている場合は、比較し、異なる場合は、例外で終了
                                        LogUtil.log(Log.DEBUG, "アプリ結果取得:UIDエラー");
                                        _processListener.onException(new UIDUnmatchErrorException("UID不一致"));
                                        return;
                                    }
                                    LogUtil.log(Log.DEBUG, "アプリ結果取得:アプリ処理中");
                                    // A positive waitTime makes the block below sleep and reset
                                    // tryCnt. It is set only on the two PROCESSING paths.
                                    waitTime = PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING));
                                }
                            }
                            // If WAIT_TIME_POLLING is configured as 0 or less, this block is
                            // skipped, so tryCnt is not reset and the next poll follows at once.
                            if (waitTime > 0) {
                                tryCnt = 0;
                                // 待機する
                                try {
                                    Thread.sleep(waitTime);
                                } catch (InterruptedException e) {
                                    // do nothing.
                                }
                            }
                        } else {
                            // A serial response that fails the local hash check is retried after
                            // one polling wait until the limit is reached.
                            if (tryCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                                LogUtil.log(Log.DEBUG, "アプリ結果取得:応答ハッシュ値チェックエラー リトライ");
                                try {
                                    Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                                } catch (InterruptedException e) {
                                    // do nothing.
                                }
                                tryCnt++;
                            } else {
                                LogUtil.log(Log.DEBUG, "アプリ結果取得:応答ハッシュ値チェックエラー リトライ回数オーバー");
                                // The message passed here differs from the one used for a
                                // HASH_ERROR status, so the two failures can be told apart.
                                _processListener.onException(new HashCheckErrorException("応答値ハッシュチェックエラー"));
                                return;
                            }
                        }
                    } catch (TerminalConnectionException tce) {
                        // リトライ上限の場合は、例外で終了
                        if (tryCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT))) {
                            // Connection failures during polling are retried immediately, with no
                            // polling wait.
                            tryCnt++;
                            LogUtil.log(Log.DEBUG, "アプリ結果取得:タイムアウト発生 リトライ");
                        } else {
                            LogUtil.log(Log.DEBUG, "アプリ結果取得:タイムアウト発生 リトライ回数オーバー");
                            // リトライ回数上限の場合は、例外で終了
                            _processListener.onException(tce);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any other exception thrown inside run, such as a failed cast in connectionExec, ends
            // the session through onException.
            _processListener.onException(ex);
        }

    }

    /**
     * キャンセルリクエスト処理
     */
    public void Cancel() {
        // Takes effect only once the polling loop starts its next pass, and is ignored while the
        // start isn't confirmed after a hash failure. While a cancel is in flight, further calls
        // change nothing. Once the flags have been cleared, a new call arms a fresh cancel send.
        this._isCancel = true;
    }

    /**
     * Sends the request over whichever channel connectionType names and returns the raw response
     * text. Connection failures surface as TerminalConnectionException.
     */
    private String connectionExec(ITerminalRequestData callAppRequest) throws TerminalConnectionException {
        String callAppResponseText = "";
        switch (_connectionType) {
            case Tcp:
                // The request object is given the channel type so that it can build the data for
                // that channel.
                callAppResponseText = ((TcpTerminalConnection) _connection).exec(callAppRequest.CreateRequestData(this._connectionType));
                break;
            case SerialUSB:
                callAppResponseText = ((SerialTerminalConnectionUSB) _connection).exec(callAppRequest.CreateRequestData(this._connectionType));
                break;
            case SerialRS232:
                callAppResponseText = ((SerialTerminalConnectionRS232) _connection).exec(callAppRequest.CreateRequestData(this._connectionType));
                break;
            // For any other type, no request is sent and the empty string is returned as the
            // response.
            default:
                break;
        }

        return callAppResponseText;
    }


}
