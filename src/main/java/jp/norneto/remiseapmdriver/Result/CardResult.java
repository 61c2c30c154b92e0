/*
 * Exposes the entries of a card operation's response on top of the common fields of
 * CallTerminalResult. Each getter is a single lookup of one fixed key in the inherited
 * ResultParams map, so nothing is parsed or validated here. Values come back as the strings the
 * lookup returns. The base constructor parses the text and settles Status before any getter here
 * can be called.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class CardResult extends CallTerminalResult {
    public CardResult(String resultData) {
        super(resultData);
    }
    public String getCardType() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CARD_TYPE");
    }
    public String getOrderId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ORDERID");
    }
    public String getTranId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TRANID");
    }
    /**
     * Reads the CARD key; APPOperationCheckResult has a getCard of the same name that reads
     * CARD_APP_RUNNING instead.
     */
    public String getCard() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CARD");
    }
    public String getExpire() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "EXPIRE");
    }
    public String getRefApproved() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REFAPPROVED");
    }
    public String getRefForwarded() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REFFORWARDED");
    }
    public String getRefCardbrand() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REFCARDBRAND");
    }
    public String getArpcInfo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ARPC_INFO");
    }
    /**
     * ERRCODE, ERRINFO and ERRLEVEL are keys of their own, separate from APP_ERRCODE and ERRTYPE,
     * which the base class reads.
     */
    public String getErrCode() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRCODE");
    }
    public String getErrInfo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRINFO");
    }
    public String getErrLevel() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRLEVEL");
    }
    public String getRefGatewayNo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REFGATEWAYNO");
    }
    /**
     * RESULT is returned as text and plays no part in getStatus, which comes from FUNC_STATUS
     * alone.
     */
    public String getResult() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "RESULT");
    }
    public String getDatetime() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "DATETIME");
    }
    public String getMemberId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "MEMBERID");
    }
    public String getJobId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "JOBID");
    }
    public String getPayquickId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "PAYQUICKID");
    }
    public String getAid() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "AID");
    }
    public String getAppLabel() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APPLABEL");
    }
    public String getCardSequenceNo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CARDSEQUENCENO");
    }

    public String getAtc() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ATC");
    }
    public String getArc() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ARC");
    }
    public String getSpid() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "SPID");
    }
    public String getTc() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TC");
    }
    /**
     * The PIN_ prefix makes this a different entry from the ERRINFO returned by getErrInfo.
     */
    public String getPinErrInfo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "PIN_ERRINFO");
    }
}
