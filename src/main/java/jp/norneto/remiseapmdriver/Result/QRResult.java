/*
 * Exposes the entries of a QR operation's response. Each getter looks up one fixed key in the
 * ResultParams map that CallTerminalResult fills in its constructor. The constructor here only
 * forwards the text.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class QRResult extends CallTerminalResult {
    public String getJobId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "JOBID");
    }
    public String getOrderId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ORDERID");
    }
    /**
     * JOB and JOBID are separate keys, read by getJob and getJobId respectively.
     */
    public String getJob() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "JOB");
    }
    public String getRCode() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "R_CODE");
    }
    public String getErrInfo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRINFO");
    }
    public String getCny() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CNY");
    }
    /**
     * Reads GATEWAYNO, whereas the card results read REFGATEWAYNO; the two are distinct keys.
     */
    public String getGatewayno() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "GATEWAYNO");
    }
    public String getCenDate() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CEN_DATE");
    }
    public String getTransStatus() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TRANS_STATUS");
    }
    public String getPayee() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "PAYEE");
    }
    public String getPayName() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "PAY_NAME");
    }

    public QRResult(String resultData) {
        super(resultData);
    }
}
