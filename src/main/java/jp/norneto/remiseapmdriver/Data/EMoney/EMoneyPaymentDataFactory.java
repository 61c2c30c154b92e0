/*
 * Supplies the e-money payment flow. The start request always has its job set to CAPTURE, the
 * result and cancel requests carry only a function code, and the reply text is wrapped in an
 * EMoneyResult. The stored parameter is read each time CreateStartRequestData runs, so each call
 * returns a new request built from the parameter's values at that moment.
 */
package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.EMoneyResult;

public class EMoneyPaymentDataFactory
        implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public EMoneyPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        return new EMoneyStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData(RequestFuncCode.EMONEYAPP_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new EMoneyResult(resultText);
    }
}
