/*
 * Runs one terminal operation synchronously. processExec chooses a worker thread by payment type,
 * starts it and joins it, then returns the result the thread gave through onComplete or rethrows
 * the exception it gave through onException. The factory passes itself to the thread as its
 * ProcessListener, so the callback fields are state shared by the worker thread and the caller,
 * and join makes the thread's writes visible before they are read. cancel can be called from
 * another thread while a payment is running.
 */
package jp.norneto.remiseapmdriver.Process;

import jp.norneto.remiseapmdriver.ApmDriverClientListener;
import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.PaymentDataFactory;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;

/**
 *  端末操作用Factory
 */
public class TerminalOperateProcessFactory implements ProcessListener{

    private ITerminalConnection _connection;
    private ApmDriverClientListener listener;
    private CallTerminalResult _callTerminalResult;
    private Exception _callTerminalResultExeption;
    /**
     * Volatile because onException sets it on the worker thread.
     */
    private volatile boolean isError;
    /**
     * Volatile so cancel, called from another thread, sees the thread processExec started.
     */
    private volatile PaymentProcessThread paymentProcess;
    private StopProcessThread stopProcess;
    private DefultProcessThread defultProcess;

    /**
     * 端末操作プロセスFactoryコンストラクタ
     * @param connection 接続オブジェクト
     * @param clientListener リスナー
     */
    public TerminalOperateProcessFactory(ITerminalConnection connection,ApmDriverClientListener clientListener){
        _connection = connection;
        listener = clientListener;
    }

    /**
     * 端末操作プロセスFactory実行メソッド
     * @param parameter 決済パラメータ
     * @param connectionType 接続タイプ
     * @return AP実行結果
     * @throws Exception 例外
     */
    public CallTerminalResult processExec(PaymentParameter parameter, TerminalConnectionType connectionType) throws Exception{
        // Reset so that an error from an earlier call is not rethrown.
        isError = false;
        switch (parameter.paymentType){
            //決済処理時
            case Card:
            case QR:
            case EMoney:
            case EMoneyBalance:
            case EMoneyHistory:
            case PaymentSelect:
                IPaymentDataFactory dataFactory = PaymentDataFactory.Create(parameter);
                // Unlike the stop and check threads, the payment thread also gets the UID and the
                // client listener.
                paymentProcess = new PaymentProcessThread(connectionType,_connection,dataFactory,this,parameter.UID,listener);
                paymentProcess.start();
                // Blocks the caller until the payment thread has finished and delivered its
                // callback.
                paymentProcess.join();
                break;

            //決済処理中断時
            case CardStop:
            case QRStop:
            case EMoneyStop:
            case EMoneyHistoryStop:
            case EMoneyBalanceStop:
            case PaymentSelectStop:
                IPaymentDataFactory stopDataFactory = PaymentDataFactory.Create(parameter);
                // Stop types go to StopProcessThread, which has no cancel hook here.
                stopProcess = new StopProcessThread(connectionType,_connection,stopDataFactory,this);
                stopProcess.start();
                stopProcess.join();
                break;

            //決済確認系
            case CardTranCheck:
            case CardAPPInstallCheck:
            case QRTranCheck:
            case QRAPPInstallCheck:
            case EMoneyTranCheck:
            case EMoneyAPPInstallCheck:
            case TerminalStatusCheck:
            case APPOperationCheck:
                IPaymentDataFactory defultDataFactory = PaymentDataFactory.Create(parameter);
                // Check types go to DefultProcessThread.
                defultProcess = new DefultProcessThread(connectionType,_connection,defultDataFactory,this);
                defultProcess.start();
                defultProcess.join();
                break;
        }

        if(isError) {
            // A payment type that matches no case starts no thread and returns _callTerminalResult
            // unchanged.
            throw _callTerminalResultExeption;
        }
        return _callTerminalResult;
    }

    /**
     * 決済処理キャンセルリクエストメソッド
     */
    public void cancel(){
        // Does nothing until processExec has started a payment process.
        if (paymentProcess != null) {
            // Only the payment thread can be cancelled. The field keeps its thread after it
            // finishes, so a later call still reaches that thread.
            paymentProcess.Cancel();
        }
    }

    /**
     * onComplete
     * @param callTerminalResult 要求結果
     */
    @Override
    public void onComplete(CallTerminalResult callTerminalResult){
        // Called on the worker thread before it ends and read by processExec after join.
        _callTerminalResult = callTerminalResult;
    }

    /**
     * onException
     * @param e 例外
     */
    @Override
    public void onException(Exception e) {
        // The flag is set first and makes processExec throw the stored exception instead of
        // returning a result.
        isError = true;
        _callTerminalResultExeption = e;
    }
}
