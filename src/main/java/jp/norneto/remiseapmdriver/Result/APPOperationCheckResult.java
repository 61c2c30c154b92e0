/*
 * Wraps a response whose parsed entries include four keys ending in _APP_RUNNING. Each getter
 * looks one of them up in the inherited ResultParams on every call and returns the string
 * unchanged.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class APPOperationCheckResult extends CallTerminalResult {
    public APPOperationCheckResult(String resultData) {
        super(resultData);
    }
    public String getCard() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CARD_APP_RUNNING");
    }
    public String getQR() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "QR_APP_RUNNING");
    }
    public String getEmoney() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "EMONEY_APP_RUNNING");
    }
    /**
     * Reads TERMINAL_APP_RUNNING, not a key named after payment selection.
     */
    public String getPaymentSelect() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TERMINAL_APP_RUNNING");
    }
}
