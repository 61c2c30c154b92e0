/*
 * Exposes the entries of a card transaction check response, built on the parsed map and status of
 * CallTerminalResult. Most of its keys match those read by CardResult, but this class does not
 * derive from it. A key needed by both has to be added to each class separately. It adds TRANFLG,
 * Y_FLG and three CUP_ keys, and lacks CARD_TYPE, ARPC_INFO, PAYQUICKID and PIN_ERRINFO.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class CardTranCheckResult extends CallTerminalResult {
    public CardTranCheckResult(String resultData) {
        super(resultData);
    }

    public String getOrderId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ORDERID");
    }
    public String getTranId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TRANID");
    }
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
    public String getErrCode() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRCODE");
    }
    public String getErrInfo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRINFO");
    }
    public String getErrLevel() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRLEVEL");
    }
    public String getResult() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "RESULT");
    }
    /**
     * The flag is returned as a raw string; no value is compared or converted here, so
     * interpreting it is left to callers.
     */
    public String getTranFlg() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TRANFLG");
    }
    public String getRefGatewayNo() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "REFGATEWAYNO");
    }
    public String getDatetime() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "DATETIME");
    }
    public String getMemberId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "MEMBERID");
    }
    public String getYFlg() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "Y_FLG");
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
    public String getJobId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "JOBID");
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
    /**
     * The three CUP_ getters read keys that no other result class here looks up.
     */
    public String getCupSendDate() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CUP_SEND_DATE");
    }
    public String getCupSequence() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CUP_SEQUENCE");
    }
    /**
     * The key is spelled CUP_MARCHANTID, and the lookup uses exactly that text.
     */
    public String getCupMarchantId() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "CUP_MARCHANTID");
    }
    /**
     * As with every getter here, an absent entry yields whatever CommonUtils.GetValueOrEmpty
     * returns for a missing key.
     */
    public String getTc() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "TC");
    }
}
