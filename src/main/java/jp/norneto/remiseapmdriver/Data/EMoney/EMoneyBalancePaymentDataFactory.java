/*
 * Supplies the e-money balance flow's requests. The start request carries only the offline flag
 * and UID, the result and cancel requests hold just a function code, and the reply is wrapped in a
 * plain CallTerminalResult rather than a flow-specific subtype.
 */
package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

public class EMoneyBalancePaymentDataFactory
        implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public EMoneyBalancePaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        return new EMoneyBalanceStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_BALANCE_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        // Uses the balance cancel code, not EMONEYAPP_CANCEL, so the cancel stays tied to the
        // balance flow.
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_BALANCE_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CallTerminalResult(resultText);
    }
}
