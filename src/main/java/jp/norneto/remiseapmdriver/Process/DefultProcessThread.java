/*
 * Runs one terminal request on its own thread and reports the outcome through a ProcessListener.
 * run builds a start request from the data factory once, then loops up to the RETRY_COUNT
 * property. Each attempt sends the request over the configured connection, turns the response text
 * into a result, and checks the response hash on serial links. It retries on connection errors,
 * bad hashes or a HASH_ERROR status. Each path that ends the run through a return makes one
 * listener callback: onComplete with the result, or onException.
 */
package jp.norneto.remiseapmdriver.Process;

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
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * Call start() to run it; the constructor only stores its collaborators.
 */
public class DefultProcessThread extends Thread implements IProcessThread {

    /**
     * Decides both which concrete class _connection is cast to in connectionExec and whether the
     * response hash is checked.
     */
    private TerminalConnectionType _connectionType;
    /**
     * Must be the concrete class matching _connectionType; a mismatch throws ClassCastException,
     * which bypasses the retries and reaches the outer catch.
     */
    private ITerminalConnection _connection;
    private IPaymentDataFactory _dataFactory;
    private ProcessListener _processListener;

    public DefultProcessThread(
            TerminalConnectionType connectionType,
            ITerminalConnection connection,
            IPaymentDataFactory dataFactory,
            ProcessListener processListener){
        _connectionType = connectionType;
        _connection = connection;
        _dataFactory = dataFactory;
        _processListener = processListener;
    }

    @Override
    public void run() {
        try{
            // リクエスト用データの組み立て
            ITerminalRequestData callAppRequest = _dataFactory.CreateStartRequestData();

            String resultResponseText = "";
            CallTerminalResult result = null;

            // リトライ回数分ループ
            for(int startRequestLoopCnt =  0; startRequestLoopCnt < PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)); startRequestLoopCnt++){
                try{

                    // リクエスト
                    resultResponseText = connectionExec(callAppRequest);

                    // リクエストの結果からエンティティ生成
                    result = _dataFactory.CreateResultData(resultResponseText);
                }
                catch(TerminalConnectionException e){
                    // リトライ
                    // 最終回の場合は処理を完了。
                    if(startRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)) - 1){
                        // Last attempt (counter equals limit minus one): the connection error is
                        // reported and the thread ends.
                        _processListener.onException(e);
                        return;
                    }
                    else{
                        // Earlier connection failures retry at once, without the polling wait used
                        // for hash errors.
                        continue;
                    }
                }

                // ハッシュチェック
                // シリアル通信接続の場合のみ実行
                if(_connectionType.equals(TerminalConnectionType.SerialRS232) || _connectionType.equals(TerminalConnectionType.SerialUSB)) {
                    // Only RS232 and USB serial responses are hash-checked; TCP responses go
                    // straight to the status check.
                    if (!HashUtility.CheckHash(resultResponseText)) {

                        // ハッシュチェック NG 時の処理

                        // リトライ
                        // 最終回の場合は処理を完了。
                        if (startRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)) - 1) {
                            // The response hash failed on the final attempt, so a
                            // HashCheckErrorException is reported instead of a result.
                            _processListener.onException(new HashCheckErrorException("応答値ハッシュチェックエラー"));
                            return;
                        }
                        else{
                            // Waits WAIT_TIME_POLLING milliseconds, read from properties with the
                            // constant as default, before the next attempt; an interrupt just ends
                            // the wait early.
                            try {
                                // ポーリング間隔分待機
                                Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                            } catch (InterruptedException e) {

                            }
                            // Skips the status check, because the response that failed the hash is
                            // not used.
                            continue;
                        }
                    }
                }

                // FuncStatusが8001の場合は待機してリトライする。
                if(result.getFuncStatus().equals(ResponseFuncStatus.HASH_ERROR)){
                    // リトライ
                    // 最終回の場合は処理を完了。
                    if (startRequestLoopCnt == PropertiesUtil.getPropertyInt("RETRY_COUNT", String.valueOf(ConstantData.RETRY_COUNT)) - 1) {
                        // A HASH_ERROR status means the request's hash was not accepted; on the
                        // last attempt it is reported as a request-hash error.
                        _processListener.onException(new HashCheckErrorException("要求値ハッシュチェックエラー"));
                        return;
                    }
                    else{
                        // After the wait, control falls through to the next loop pass, so no
                        // continue is needed.
                        try {
                            // ポーリング間隔分待機
                            Thread.sleep(PropertiesUtil.getPropertyInt("WAIT_TIME_POLLING", String.valueOf(ConstantData.WAIT_TIME_POLLING)));
                        } catch (InterruptedException e) {}
                    }
                }
                else {
                    // 正常時の処理
                    _processListener.onComplete(result);
                    // Any status other than HASH_ERROR ends the loop here, and the listener
                    // receives the parsed result.
                    return;
                }
            }
        }
        // システムエラー
        catch(Exception e){
            // Catches anything else, such as errors from building the request or parsing the
            // response, and reports it without retrying.
            _processListener.onException(e);
            return;
        }
    }

    /**
     * Sends the request data built for the current connection type and returns the raw response
     * text; a connection type with no case returns the empty string.
     */
    private String connectionExec(ITerminalRequestData callAppRequest)throws TerminalConnectionException {
        String callAppResponseText = "";

        // リクエスト
        switch (_connectionType){
            case Tcp:
                callAppResponseText = ((TcpTerminalConnection) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
            case SerialUSB:
                callAppResponseText = ((SerialTerminalConnectionUSB) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
            case SerialRS232:
                callAppResponseText = ((SerialTerminalConnectionRS232) _connection).exec(callAppRequest.CreateRequestData(_connectionType));
                break;
        }

        return callAppResponseText;
    }
}
