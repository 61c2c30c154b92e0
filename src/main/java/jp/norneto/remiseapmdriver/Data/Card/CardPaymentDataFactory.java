/*
 * Supplies the card flow's requests and result wrapper. The start request is built from the stored
 * parameter, the result and cancel requests carry only a function code, and the reply text is
 * wrapped in a CardResult.
 */
package jp.norneto.remiseapmdriver.Data.Card;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.CardResult;

public class CardPaymentDataFactory
        implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public CardPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        // Reads the parameter now, not when the factory was built, so edits made to it after
        // construction still reach the request. A null parameter throws here, not in the
        // constructor.
        return new CardStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.CARDAPP_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData(RequestFuncCode.CARDAPP_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        return new CardResult(resultText);
    }
}
