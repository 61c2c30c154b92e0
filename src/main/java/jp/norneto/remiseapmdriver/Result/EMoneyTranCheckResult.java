/*
 * Exposes the entries of an e-money transaction check response as one-key lookups in the
 * ResultParams of CallTerminalResult. It shares JOBID, ORDERID, R_CODE, R_TOTAL and the REC_ and
 * DECISION_ keys with QRTranCheckResult. The two classes have no common parent other than
 * CallTerminalResult.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class EMoneyTranCheckResult extends CallTerminalResult {
    public EMoneyTranCheckResult(String resultData) {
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
    /**
     * Reads the key written as APP_RESUlT, with a lowercase l; editing that string changes which
     * entry is read.
     */
    public String getAppResult() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APP_RESUlT");
    }
}
