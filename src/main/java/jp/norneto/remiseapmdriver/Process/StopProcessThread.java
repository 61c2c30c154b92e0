/*
 * Sends a stop request to a payment terminal on its own thread and reports the outcome through a
 * ProcessListener. run first sends a cancel request up to the configured retry count, then polls
 * with result requests until the terminal reports cancel, host cancel or stop error.
 * connectionExec carries every exchange by casting the shared connection to the class that matches
 * the connection type. Serial responses are hash-checked before parsing; TCP responses are not.
 * Each return path of run calls the listener exactly once, either onComplete or onException.
 */
package jp.norneto.remiseapmdriver.Process;

import android.util.Log;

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
import jp.norneto.remiseapmdriver.util.HashUtility;
import jp.norneto.remiseapmdriver.util.LogUtil;
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * AP中断Classになります。
 */
public class StopProcessThread extends Thread implements IProcessThread {

    /**
     * Decides both which concrete class connectionExec casts _connection to and whether responses
     * get a hash check.
     */
    private TerminalConnectionType _connectionType;
    /**
     * Must be the class matching _connectionType; a mismatch throws ClassCastException in
     * connectionExec, which run's outer catch reports through onException.
     */
    private ITerminalConnection _connection;
    /**
     * Builds the cancel and result requests and parses result responses in the polling loop.
     */
    private IPaymentDataFactory _dataFactory;
    /**
     * Receives the single outcome of run, either a result or an exception.
     */
    private ProcessListener _processListener;

    /**
     * AP中断Threadコンストラクタ
     *
     * @param connectionType 接続タイプ
     * @param connection     接続インターフェイス
     * @param dataFactory    決済用データFactory
     * @param processListener リスナー
     */
    public StopProcessThread (
            TerminalConnectionType connectionType,
            ITerminalConnection connection,
            IPaymentDataFactory dataFactory,
            ProcessListener processListener) {
        _connectionType = connectionType;
        _connection = connection;
        _dataFactory = dataFactory;
        _processListener= processListener;
    }

    /**
     * Threadスタート
     */
    @Override
    public void run() {
        // Never set to false, so the polling loop below ends only through a return.
        boolean isLoop = true;
        // Holds the latest cancel response; each attempt overwrites it.
        String callAppResponseText = "";
        try {
            //アプリ中断要求
            LogUtil.log(Log.DEBUG,"*****************************");
            LogUtil.log(Log.DEBUG,"アプリ中断要求:中断要求開始");
            //--------------------------------------------------------------
            //リクエストデータ作成
            ITerminalRequestData callAppRequest = _dataFactory.CreateCancelRequestData();
            // The retry count is reread from properties, defaulting to ConstantData.RETRY_COUNT,
            // and the same request object is resent on every attempt. With a count of 3 the
            // attempts are indexes 0, 1 and 2, and a failure at index 2 is final. With a count of
            // 0 or less this loop is skipped and polling starts without a cancel being sent.
            for (int cancelRequestLoopCnt = 0; cancelRequestLoopCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT)); cancelRequestLoopCnt++) {
                try {
                    // A connection failure before the last attempt retries at once, with no
                    // polling wait.
                    callAppResponseText = connectionExec(callAppRequest);
                } catch (TerminalConnectionException e) {
                    //リトライ回数チェック。リトライ回数オーバーの場合
                    if (cancelRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))-1) {
                        // On the last attempt the connection exception itself is reported.
                        _processListener.onException(e);
                        return;
                    }
                    //リトライする場合は、continue
                    continue;
                }
                //レスポンス受信ハッシュ値チェック
                if ((_connectionType.equals(TerminalConnectionType.SerialRS232)
                        || _connectionType.equals(TerminalConnectionType.SerialUSB))
                        && HashUtility.CheckHash(callAppResponseText) == false) {
                    //ハッシュ値チェックエラー処理
                    LogUtil.log(Log.DEBUG,"アプリ中断要求:応答ハッシュ値チェックエラー");
                    //リトライ回数チェック。リトライ回数オーバーの場合
                    if (cancelRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))-1) {
                        // Serial responses whose hash fails are retried like connection failures,
                        // again without waiting.
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:リトライ回数オーバー");
                        _processListener.onException(new HashCheckErrorException("応答ハッシュ値チェックエラー"));
                        return;
                    }
                    //リトライする場合は、continue
                    continue;
                } else {
                    //レスポンス受信結果を解析
                    CallTerminalResult callAppResult = new CallTerminalResult(callAppResponseText);
                    //受付成功or失敗の判断
                    if (callAppResult.getFuncStatus().equals(ResponseFuncStatus.STOP_REQUEST)) {
                        // STOP_REQUEST means the terminal accepted the stop, so control moves on
                        // to polling for its result.
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:受付成功");
                        //受付成功処理
                        //Requestが受け付けられた場合、ループを抜ける
                        break;
                    } else if (callAppResult.getFuncStatus().equals(ResponseFuncStatus.NOT_PROCESSING)) {
                        //受付失敗処理
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:受付失敗（既に該当のアプリは起動していない）");
                        //処理終了
                        LogUtil.log(Log.INFO,"salo-01 処理終了");
                        // NOT_PROCESSING means nothing was running to stop; the parsed response is
                        // delivered as a normal completion and polling is skipped.
                        _processListener.onComplete(callAppResult);
                        return;
                    } else {
                        //受付失敗処理
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:失敗");
                        // Any other status logs the raw response before deciding whether to retry.
                        LogUtil.log(Log.DEBUG,callAppResponseText);
                        if (cancelRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))-1) {
                            LogUtil.log(Log.DEBUG,"アプリ中断要求:リトライ回数オーバー");
                            // After the last attempt an unexpected status is still delivered
                            // through onComplete, not as an exception.
                            _processListener.onComplete(callAppResult);
                            return;
                        } else {
                            LogUtil.log(Log.DEBUG,"アプリ中断要求:中断要求リトライ");
                            try {
                                // Only this branch waits before retrying; an interrupt is
                                // swallowed and the retry goes ahead.
                                Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING",String.valueOf(ConstantData.WAIT_TIME_POLLING))); //ポーリング間隔
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                }
            }

            //アプリ中断結果取得
            int tryCnt = 0;//取得結果リトライ回数のため

            //アプリ実行中ループ
            while (isLoop) {
                //アプリ実行結果取得
                CallTerminalResult result = null;
                // Each poll builds a fresh result request. tryCnt counts consecutive failures and,
                // unlike the cancel loop, a failure is final only once tryCnt reaches the retry
                // count. With a count of 3, failures at tryCnt 0, 1 and 2 retry and the fourth
                // consecutive one is reported.
                LogUtil.log(Log.DEBUG,"*****************************");
                LogUtil.log(Log.DEBUG,"アプリ結果取得:開始");

                //リクエストデータ作成
                ITerminalRequestData resultRequest = _dataFactory.CreateResultRequestData();
                String resultResponseText= "";
                try {
                    // A connection failure here retries at once, without the polling wait.
                    resultResponseText = connectionExec(resultRequest);
                } catch (TerminalConnectionException e) {
                    //リトライ回数チェック。リトライ回数オーバーの場合
                    if (tryCnt >= PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))) {
                        LogUtil.log(Log.DEBUG,"アプリ結果取得:タイムアウト発生 リトライ回数オーバー");
                        _processListener.onException(e);
                        return;
                    }
                    LogUtil.log(Log.DEBUG,"アプリ結果取得:タイムアウト発生 リトライ");
                    tryCnt++;
                    continue;
                }

                //レスポンス受信ハッシュ値チェック
                if ((_connectionType.equals(TerminalConnectionType.SerialRS232)
                        || _connectionType.equals(TerminalConnectionType.SerialUSB))
                        && HashUtility.CheckHash(resultResponseText) == false) {
                    //ハッシュ値チェックエラー処理
                    //リトライ回数チェック。リトライ回数オーバーの場合
                    if (tryCnt >= PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))) {
                        // The serial response hash failed; this is reported as a response hash
                        // error.
                        LogUtil.log(Log.DEBUG,"アプリ結果取得:応答ハッシュ値チェックエラー リトライ回数オーバー");
                        _processListener.onException(new HashCheckErrorException("応答値ハッシュチェックエラー"));
                        return;
                    }
                    LogUtil.log(Log.DEBUG,"アプリ結果取得:応答ハッシュ値チェックエラー リトライ");
                    try {
                        Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING",String.valueOf(ConstantData.WAIT_TIME_POLLING))); //ポーリング間隔
                    } catch (InterruptedException e) {
                    }
                    tryCnt++;
                    continue;
                } else {
                    //レスポンス受信結果を解析
                    result = _dataFactory.CreateResultData(resultResponseText);
                    //リクエストのハッシュ値チェックエラーの場合ループ
                    if (result.getFuncStatus().equals(ResponseFuncStatus.HASH_ERROR)) {
                        //ハッシュ値チェックエラー処理
                        //リトライ回数チェック。リトライ回数オーバーの場合
                        if (tryCnt >= PropertiesUtil.getPropertyInt("RETRY_COUNT",String.valueOf(ConstantData.RETRY_COUNT))) {
                            // HASH_ERROR is the terminal's own verdict that our request's hash was
                            // wrong, so it is reported as a request hash error.
                            LogUtil.log(Log.DEBUG,"アプリ結果取得:要求ハッシュ値チェックエラー　リトライ回数オーバー");
                            _processListener.onException(new HashCheckErrorException("要求値ハッシュチェックエラー"));
                            return;
                        }
                        LogUtil.log(Log.DEBUG,"アプリ結果取得:要求ハッシュ値チェックエラー　リトライ");
                        try {
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING",String.valueOf(ConstantData.WAIT_TIME_POLLING))); //ポーリング間隔
                        } catch (InterruptedException e) {
                        }
                        tryCnt++;
                        continue;
                    } else if ((result.getFuncStatus().equals(ResponseFuncStatus.STOP_REQUEST) || result.getFuncStatus().equals(ResponseFuncStatus.STOP_PROCESSING))) {
                        //呼び出しが受け付けられた時
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:中断処理中");
                        // The stop is still in progress; the counter resets so only consecutive
                        // failures count toward the limit.
                        tryCnt = 0;
                    } else if (result.getFuncStatus().equals(ResponseFuncStatus.CANCEL) || result.getFuncStatus().equals(ResponseFuncStatus.HOST_CANCEL)) {
                        //アプリ終了(中断成功)
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:中断成功");
                        //処理分岐
                        LogUtil.log(Log.INFO,"salo-01 処理終了");
                        // CANCEL or HOST_CANCEL means the stop succeeded.
                        _processListener.onComplete(result);
                        return;
                    } else if (result.getFuncStatus().equals(ResponseFuncStatus.STOP_ERROR)) {
                        //アプリ終了(中断失敗)
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:中断失敗");
                        //処理分岐
                        LogUtil.log(Log.INFO,"salo-01 処理終了");
                        // STOP_ERROR is also delivered through onComplete; the caller tells
                        // failure from success by the status.
                        _processListener.onComplete(result);
                        return;
                    } else {
                        //アプリ終了以外は、続けて中断要求
                        LogUtil.log(Log.DEBUG,"アプリ中断要求:中断処理中");
                        // Every other status counts as still running, so polling continues with no
                        // overall limit until a final status or a failure limit is reached.
                        tryCnt = 0;
                    }
                    try {
                        // Waits between polls after an in-progress status.
                        Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING",String.valueOf(ConstantData.WAIT_TIME_POLLING))); //ポーリング間隔
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (Exception e) {
            // Catches anything else, such as runtime errors from parsing or casting, and reports
            // it.
            _processListener.onException(e);
            return;
        }
    }

    /**
     * 接続実行メソッド
     *
     * @param callAppRequest 決済要求用データ
     * @return レスポンス
     * @throws TerminalConnectionException 接続エラー
     */
    private String connectionExec (ITerminalRequestData callAppRequest) throws TerminalConnectionException {
        // Stays empty if _connectionType matches none of the cases below.
        String callAppResponseText = "";
        switch(_connectionType) {
            case SerialUSB:
                // The request data is built for the given connection type, so each transport gets
                // its own format.
                callAppResponseText = ((SerialTerminalConnectionUSB) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
            case SerialRS232:
                callAppResponseText = ((SerialTerminalConnectionRS232) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
            case Tcp:
                callAppResponseText = ((TcpTerminalConnection) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
        }
        return callAppResponseText;
    }
}
