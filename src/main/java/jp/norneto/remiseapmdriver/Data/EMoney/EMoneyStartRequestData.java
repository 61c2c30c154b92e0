/*
 * Builds the e-money start request from the parameter's machine code, order id, amount, offline
 * flag and UID.
 */
package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class EMoneyStartRequestData
        extends PaymentStartRequestData {
    public EMoneyStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.EMONEYAPP_START;
        this.MachineCode = parameter.MachineCode;
        this.OrderId = parameter.OrderId;
        this.Amount = parameter.Amount;
        // The job is fixed to CAPTURE and the parameter's JOB value is ignored, so an e-money
        // start cannot carry any other job type.
        this.Job = JOBType.CAPTURE;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
