/*
 * Builds the balance start request from only the code, offline flag and UID. Every other field
 * keeps whatever PaymentStartRequestData gives it.
 */
package jp.norneto.remiseapmdriver.Data.EMoney;

import jp.norneto.remiseapmdriver.Constant.RequestFuncCode;
import jp.norneto.remiseapmdriver.Data.PaymentStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

public class EMoneyBalanceStartRequestData
        extends PaymentStartRequestData {

    public EMoneyBalanceStartRequestData(PaymentParameter parameter){
        this.FuncCode = RequestFuncCode.EMONEYAPP_BALANCE_START;
        this.OfflineMode = parameter.OfflineMode;
        this.UID = parameter.UID;
    }
}
