package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

/**
 * The start request reuses EMoneyBalanceStartRequestData, so it sends 6021. The result request
 * uses 6032, and cancel uses 6008, the same code as the e-money payment flow.
 */
public class EMoneyHistoryPaymentDataFactory
        implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public EMoneyHistoryPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        return new EMoneyBalanceStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData("6032");
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData("6008");
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CallTerminalResult(resultText);
    }
}
