package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class EMoneyHistoryStartRequestData
        extends PaymentStartRequestData {

    /**
     * Sends the same 6021 code and fields as the balance start request.
     */
    public EMoneyHistoryStartRequestData(PaymentParameter parameter){
        this.FuncCode = "6021";
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
