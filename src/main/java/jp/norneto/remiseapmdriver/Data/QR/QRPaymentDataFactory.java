/*
 * Supplies the QR payment flow. The start request is built from the stored parameter with its job
 * fixed to CAPTURE, the result and cancel requests carry only their function code, and the reply
 * text is wrapped in a QRResult. Each method returns a new object on every call.
 */
package jp.norneto.remiseapmdriver.Data.QR;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.IPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.ITerminalRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.QRResult;

public class QRPaymentDataFactory
    implements IPaymentDataFactory {
    private PaymentParameter _parameter;
    public QRPaymentDataFactory(PaymentParameter parameter){
        this._parameter = parameter;
    }

    @Override
    public ITerminalRequestData CreateStartRequestData(){
        return new QRStartRequestData(this._parameter);
    }

    @Override
    public ITerminalRequestData CreateResultRequestData(){
        return new CommonRequestData(RequestFuncCode.QRAPP_RESULT);
    }

    @Override
    public ITerminalRequestData CreateCancelRequestData(){
        return new CommonRequestData(RequestFuncCode.QRAPP_CANCEL);
    }

    @Override
    public CallTerminalResult CreateResultData(String resultText){
        // The QRResult is returned as the base CallTerminalResult type, so callers see only the
        // base type unless they cast.
        return new QRResult(resultText);
    }
}
