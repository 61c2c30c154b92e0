/*
 * Supplies the select flow. Its start request carries TranID and CanTranID beside the order data,
 * the result and cancel requests hold only their function code, and the reply is wrapped in a
 * plain CallTerminalResult instead of a flow-specific subtype.
 */
package jp.norneto.remiseapmdriver.Data.Select;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

public class SelectPaymentDataFactory
    implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public SelectPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        // Reads the stored parameter at call time, so a change made to it after the factory was
        // created is included.
        return new SelectStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.SELECT_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData(RequestFuncCode.SELECT_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CallTerminalResult(resultText);
    }
}
