/*
 * Builds the card start request from the CARDAPP_START code plus seven parameter fields. The job
 * comes from the caller's JOB, while the QR, e-money and select starts fix it to CAPTURE. TranID
 * is not copied.
 */
package jp.norneto.remiseapmdriver.Data.Card;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class CardStartRequestData
        extends PaymentStartRequestData {
    public CardStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.CARDAPP_START;
        this.MachineCode = parameter.MachineCode;
        this.OrderId = parameter.OrderId;
        this.Amount = parameter.Amount;
        this.Job = parameter.JOB;
        this.CanTranID = parameter.CanTranID;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
