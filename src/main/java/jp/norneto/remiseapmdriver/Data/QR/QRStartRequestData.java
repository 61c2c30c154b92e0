/*
 * Builds the QR start request from the code, machine code, order id, amount, offline flag and UID.
 * The job is CAPTURE whatever the parameter's JOB holds, and TranID and CanTranID are not copied.
 */
package jp.norneto.remiseapmdriver.Data.QR;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class QRStartRequestData
        extends PaymentStartRequestData {
    public QRStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.QRAPP_START;
        this.MachineCode = parameter.MachineCode;
        this.OrderId = parameter.OrderId;
        this.Amount = parameter.Amount;
        this.Job = JOBType.CAPTURE;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
