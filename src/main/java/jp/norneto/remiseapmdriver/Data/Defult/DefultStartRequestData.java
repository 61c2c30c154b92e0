package jp.norneto.remiseapmdriver.Data.Defult;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class DefultStartRequestData
        extends PaymentStartRequestData {
    public DefultStartRequestData(PaymentParameter parameter) {
        // The function code depends on paymentType. Any other value leaves FuncCode at whatever
        // the base class sets. The code family follows the flow: 3xxx for terminal and select,
        // 4xxx for card, 5xxx for QR and 6xxx for e-money.
        switch (parameter.paymentType) {
            case TerminalStatusCheck:
                this.FuncCode = RequestFuncCode.COMMUNICATION_CONFIRMATION;
                break;
            case CardAPPInstallCheck:
                this.FuncCode = RequestFuncCode.CARDAPP_INST_CONFIRMATION;
                break;
            case QRAPPInstallCheck:
                this.FuncCode = RequestFuncCode.QRAPP_INST_CONFIRMATION;
                break;
            case EMoneyAPPInstallCheck:
                this.FuncCode = RequestFuncCode.EMONEYAPP_INST_CONFIRMATION;
                break;
            case CardTranCheck:
                this.FuncCode = RequestFuncCode.CARDAPP_TRANCHECK;
                break;
            case QRTranCheck:
                this.FuncCode = RequestFuncCode.QRAPP_TRANCHECK;
                break;
            case EMoneyTranCheck:
                this.FuncCode = RequestFuncCode.EMONEYAPP_TRANCHECK;
                break;
            case APPOperationCheck:
                this.FuncCode = RequestFuncCode.APP_OPERATION_CHECK;
                break;
        }

        // These fields are copied for every check type. TranID (4100) and JOBID (5100 and 6100)
        // let the transaction-check codes refer to an earlier transaction.
        this.MachineCode = parameter.MachineCode;
        this.OrderId = parameter.OrderId;
        this.Amount = parameter.Amount;
        this.Job = parameter.JOB;
        this.TranID = parameter.TranID;
        this.JOBID = parameter.JOBID;
        this.CanTranID = parameter.CanTranID;
        this.OfflineMode = parameter.OfflineMode;
    }
}
