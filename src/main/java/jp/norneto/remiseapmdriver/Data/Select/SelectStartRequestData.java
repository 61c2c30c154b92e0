/*
 * Builds the select start request from the parameter. It copies TranID and CanTranID as well as
 * the order fields, the offline flag and UID.
 */
package jp.norneto.remiseapmdriver.Data.Select;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class SelectStartRequestData
        extends  PaymentStartRequestData {
    public SelectStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.SELECT_START;
        this.MachineCode = parameter.MachineCode;
        this.OrderId = parameter.OrderId;
        this.Amount = parameter.Amount;
        // The job is always CAPTURE here, and the parameter's JOB value is not used.
        this.Job = JOBType.CAPTURE;
        this.TranID = parameter.TranID;
        this.CanTranID = parameter.CanTranID;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
