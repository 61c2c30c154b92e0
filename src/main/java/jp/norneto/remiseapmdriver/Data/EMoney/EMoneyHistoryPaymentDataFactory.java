/*
 * Follows the same pattern as the balance factory for the history inquiry. The start request sends
 * only the offline flag and UID, the result and cancel requests carry just a function code, and
 * the reply becomes a plain CallTerminalResult.
 */
package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

/**
 * E-money history inquiry. It uses 6031 to start, 6032 for the result and 6038 to cancel.
 */
public class EMoneyHistoryPaymentDataFactory
        implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public EMoneyHistoryPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        // Builds a new request on each call from the parameter's current values. A parameter
        // passed as null throws here rather than in the constructor.
        return new EMoneyHistoryStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_HISTORY_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_HISTORY_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CallTerminalResult(resultText);
    }
}
