/*
 * Request kinds; CheckData adds required-field rules only for Card, QR, EMoney and the three
 * transaction-check kinds.
 */
package jp.norneto.remiseapmdriver.Parameter;

/**
 * リクエスト種別
 */
public enum PaymentType{
    Card,
    CardStop,
    CardTranCheck,
    CardAPPInstallCheck,
    QR,
    QRStop,
    QRTranCheck,
    QRAPPInstallCheck,
    EMoney,
    EMoneyStop,
    EMoneyBalance,
    EMoneyBalanceStop,
    EMoneyHistory,
    EMoneyHistoryStop,
    EMoneyTranCheck,
    EMoneyAPPInstallCheck,
    TerminalStatusCheck,
    PaymentSelect,
    PaymentSelectStop,
    APPOperationCheck,
}
