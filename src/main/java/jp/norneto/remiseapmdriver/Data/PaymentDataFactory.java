/*
 * Maps the payment type of a request parameter to the data factory that builds that payment's
 * start, result and cancel requests and parses the terminal's reply. The transaction checks, the
 * app install checks, the terminal status check and the app operation check all go to one shared
 * DefultDataFactory. Every factory receives the whole parameter object.
 */
package jp.norneto.remiseapmdriver.Data;

import jp.norneto.remiseapmdriver.Data.Card.CardPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.Defult.DefultDataFactory;
import jp.norneto.remiseapmdriver.Data.EMoney.EMoneyBalancePaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.EMoney.EMoneyHistoryPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.EMoney.EMoneyPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.QR.QRPaymentDataFactory;
import jp.norneto.remiseapmdriver.Data.Select.SelectPaymentDataFactory;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;

/**
 * 支払いのデータファクトリ.
 */
public class PaymentDataFactory {

    /**
     * Picks the factory from paymentType; a payment type and its Stop variant share one factory.
     * Returns null for any type not listed, so callers must check.
     */
    public static IPaymentDataFactory Create(PaymentParameter parameter){

        // 共通データ生成
        switch (parameter.paymentType){
            case PaymentSelect:
            case PaymentSelectStop:
                // The payment type and its Stop variant produce the same factory class, so any
                // difference between starting and stopping must come from the parameter the
                // factory is given.
                return new SelectPaymentDataFactory(parameter);
            case Card:
            case CardStop:
                return new CardPaymentDataFactory(parameter);
            case QR:
            case QRStop:
                return new QRPaymentDataFactory(parameter);
            case EMoney:
            case EMoneyStop:
                return new EMoneyPaymentDataFactory(parameter);
            case EMoneyBalance:
            case EMoneyBalanceStop:
                return new EMoneyBalancePaymentDataFactory(parameter);
            case EMoneyHistory:
            case EMoneyHistoryStop:
                return new EMoneyHistoryPaymentDataFactory(parameter);
            case CardTranCheck:
            case QRTranCheck:
            case EMoneyTranCheck:
            case CardAPPInstallCheck:
            case QRAPPInstallCheck:
            case EMoneyAPPInstallCheck:
            case TerminalStatusCheck:
            case APPOperationCheck:
                return new DefultDataFactory(parameter);
        }
        // This is reached for any enum value that has no case above. A null paymentType never gets
        // here, because the switch throws NullPointerException for it.
        return null;
    }

}
