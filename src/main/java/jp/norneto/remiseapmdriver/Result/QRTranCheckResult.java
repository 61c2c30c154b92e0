/*
 * Exposes the entries of a QR transaction check response as single-key lookups in the inherited
 * ResultParams. Beyond the keys it shares with EMoneyTranCheckResult, it reads R_PAYEE, CAN_FLG,
 * CAN_DATE and TRANS_STATUS. QRResult also reads TRANS_STATUS.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class QRTranCheckResult extends CallTerminalResult {
    public QRTranCheckResult(String resultData) {
        super(resultData);
    }

    public String getJobId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "JOBID");
    }

    public String getOrderId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ORDERID");
    }

    public String getRCode() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "R_CODE");
    }

    public String getRTotal() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "R_TOTAL");
    }

    /**
     * R_PAYEE is a different key from PAYEE, which QRResult reads through getPayee.
     */
    public String getRPayee() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "R_PAYEE");
    }

    public String getRecFlg() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REC_FLG");
    }

    public String getRecDate() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REC_DATE");
    }

    public String getDecisionFlg() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "DECISION_FLG");
    }

    public String getDecisionDate() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "DECISION_DATE");
    }

    public String getCanFlg() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CAN_FLG");
    }

    public String getCanDate() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CAN_DATE");
    }

    /**
     * TRANS_STATUS is its own entry and is unrelated to getStatus, which is derived from
     * FUNC_STATUS alone.
     */
    public String getTransStatus() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TRANS_STATUS");
    }
}
