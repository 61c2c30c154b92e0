/*
 * Serves the check types handled by DefultStartRequestData. The start request picks its code from
 * paymentType, replies become a plain CallTerminalResult, and there is no result or cancel
 * request.
 */
package jp.norneto.remiseapmdriver.Data.Defult;

import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

public class DefultDataFactory
        implements IPaymentDataFactory {

    private PaymentParameter _parameter;

    public DefultDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        return new DefultStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        // Returns null because this factory builds no follow-up request. A caller must test for
        // null before sending; the cancel method below does the same.
        return null;
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return null;
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CallTerminalResult(resultText);
    }
}
