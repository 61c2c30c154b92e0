/*
 * Drives a payment terminal. The constructor validates the connection setting and builds one
 * connection for it. Each CallTerminalAsync then checks the payment parameter, creates a new
 * process factory bound to that connection and the client listener, and returns what the factory's
 * processExec yields. The connection, listener and connection type are set once and shared by
 * every call, while processFactory points at the latest call's factory so Cancel can forward to
 * it. Every exception from a call is logged with a category and rethrown unchanged.
 */
package jp.norneto.remiseapmdriver;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;

import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionFactory;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Process.HashCheckErrorException;
import jp.norneto.remiseapmdriver.Process.TerminalOperateProcessFactory;
import jp.norneto.remiseapmdriver.Process.UIDUnmatchErrorException;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.ConnectionSettingException;
import jp.norneto.remiseapmdriver.setting.IConnectionSetting;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;
import jp.norneto.remiseapmdriver.util.LogUtil;
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * ターミナル連携ドライバ
 * 本ドライバを用いて決済端末等の呼び出しと制御を行います。
 */
public class ApmDriver {

    /**
     * Built once in the constructor and handed to every process factory this driver creates.
     */
    private ITerminalConnection _connection;
    private ApmDriverClientListener _clientListener;
    /**
     * Read from the setting at construction and passed to processExec with each payment.
     */
    private TerminalConnectionType connectionType;
    /**
     * Null until the first call, then replaced on every CallTerminalAsync and read by Cancel.
     * volatile lets a Cancel on another thread see the newest factory.
     */
    private volatile TerminalOperateProcessFactory processFactory;


    /**
     * ターミナル連携ドライバクラスオブジェクトをコンストラクトします。
     *
     * @param setting        通信用情報を含む接続用インターフェース
     * @param clientListener イベント
     * @throws TerminalConnectionException        接続設定不備
     * @throws ConnectionSettingException     接続設定初期化エラー
     */
    public ApmDriver(IConnectionSetting setting, ApmDriverClientListener clientListener) throws ConnectionSettingException, TerminalConnectionException {
        // A null setting is rejected with InvalidSetting before any validation or connection is
        // made.
        if (setting == null) {
            throw new ConnectionSettingException(ResultStatus.InvalidSetting, "指定された設定情報がNULLです。");
        }
        // Validation comes first, so a setting that CheckData rejects never reaches the factory.
        setting.CheckData();
        connectionType = setting.getConnectionType();
        TerminalConnectionFactory connectionFactory = new TerminalConnectionFactory();
        // The factory chooses the concrete connection by connection type and throws
        // TerminalConnectionException for a type it does not handle.
        _connection = connectionFactory.Create(setting);
        _clientListener = clientListener;
    }

    /**
     * ターミナル連携を開始します。
     * 本処理は、非同期処理です。
     * stateはTerminalProcessingStatusイベント経由で通知されます。
     *
     * @param parameter 支払情報
     * @throws ConnectionSettingException       接続設定初期化エラー
     * @throws TerminalConnectionException      接続設定不備
     * @throws InvalidParameterException        支払情報がnull
     */
    public CallTerminalResult CallTerminalAsync(PaymentParameter parameter) throws Exception, ConnectionSettingException, TerminalConnectionException, InvalidParameterException
    {
        try {
            LogUtil.log(Log.INFO, "salo-01 処理開始");

            // The null check must precede the logging below, which reads fields of parameter. It
            // throws java.security.InvalidParameterException, not the Parameter package type
            // tested in the catch, so it is logged under the last branch.
            if (parameter == null){
                LogUtil.log(Log.INFO, "パラメータエラー");
                throw new InvalidParameterException("指定されたパラメータがNULLです。");
            }

            LogUtil.log(Log.INFO, "入力項目");
            LogUtil.log(Log.INFO, "++++++++++++++++++++++++++++++++++++++++");
            LogUtil.log(Log.INFO, "PaymentType = " + parameter.paymentType);
            LogUtil.log(Log.INFO, "MachineCode = " + parameter.MachineCode);
            LogUtil.log(Log.INFO, "JOB = " + parameter.JOB);
            LogUtil.log(Log.INFO, "OrderId = " + parameter.OrderId);
            LogUtil.log(Log.INFO, "Amount = " + parameter.Amount);
            LogUtil.log(Log.INFO, "CanTranID = " + parameter.CanTranID);
            LogUtil.log(Log.INFO, "OfflineMode = " + parameter.OfflineMode);
            LogUtil.log(Log.INFO, "TranID = " + parameter.TranID);
            LogUtil.log(Log.INFO, "JOBID = " + parameter.JOBID);
            LogUtil.log(Log.INFO, "UID = " + parameter.UID);
            LogUtil.log(Log.INFO, "++++++++++++++++++++++++++++++++++++++++");

             // 引数の正当性を確認する。
            parameter.CheckData();

            // The factory is stored in the field before processExec runs, so Cancel can reach this
            // call's processing. A later call replaces it.
            this.processFactory = new TerminalOperateProcessFactory(this._connection,this._clientListener);
            return this.processFactory.processExec(parameter,connectionType);

        } catch (Exception e) {
            // Each branch only logs a category label and the message, then rethrows the same
            // object, so the caller sees the original type and stack trace.
            if(e instanceof ConnectionSettingException){
                // 設定情報例外
                LogUtil.log(Log.ERROR, "通信設定不備");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            } else if (e instanceof TerminalConnectionException) {
                // 通信例外
                LogUtil.log(Log.ERROR, "通信エラー");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            } else if (e instanceof jp.norneto.remiseapmdriver.Parameter.InvalidParameterException) {
                // 入力パラメータエラー
                LogUtil.log(Log.ERROR, "リクエストパラメータ不正");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            } else if (e instanceof HashCheckErrorException) {
                // ハッシュ値エラー
                LogUtil.log(Log.ERROR, "ハッシュ値エラー");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            } else if (e instanceof UIDUnmatchErrorException) {
                // UID不一致エラー
                LogUtil.log(Log.ERROR, "UID不一致エラー");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            } else{
                // その他例外
                LogUtil.log(Log.ERROR, "その他例外エラー");
                LogUtil.log(Log.ERROR, e.getMessage());
                throw e;
            }
        }
    }

    /**
     * ターミナル連携でキャンセルが必要な時に使用します。
     */
    public void Cancel()
    {
        // Before the first CallTerminalAsync there is no factory and this does nothing. Afterwards
        // it cancels the most recent call's factory.
        if(this.processFactory!=null){
            this.processFactory.cancel();
        }
    }

    /*
     * 渡されたInputStreamからpropertiesファイルを読み込む。
     */
    public void configLoad(InputStream inputStream) throws IOException {
        // Fills the properties that the serial connections look up on each exec for baud rate and
        // timeouts. Each lookup passes a ConstantData value as its default.
        PropertiesUtil.init(inputStream);
    }
}
