package jp.norneto.remiseapmdriver.Data.Defult;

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
                this.FuncCode = "3000";
                break;
            case CardAPPInstallCheck:
                this.FuncCode = "4000";
                break;
            case QRAPPInstallCheck:
                this.FuncCode = "5000";
                break;
            case EMoneyAPPInstallCheck:
                this.FuncCode = "6000";
                break;
            case CardTranCheck:
                this.FuncCode = "4100";
                break;
            case QRTranCheck:
                this.FuncCode = "5100";
                break;
            case EMoneyTranCheck:
                this.FuncCode = "6100";
                break;
            case APPOperationCheck:
                this.FuncCode = "3100";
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
