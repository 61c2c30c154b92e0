package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class EMoneyHistoryStartRequestData
        extends PaymentStartRequestData {

    /**
     * Sends the same fields as the balance start request, under the history code 6031.
     */
    public EMoneyHistoryStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.EMONEYAPP_HISTORY_START;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
