/*
 * Holds one response text and what is derived from it. The constructor splits the text into
 * ResultParams with CommonUtils.ResolveKeyValueData. It then turns the FUNC_STATUS entry into a
 * ResultStatus through ResultStatusEX and picks that status's message. Getters for common keys
 * read the map each time they are called, while Status and Message are fixed at construction.
 * Subclasses reach the same map through the public ResultParams field.
 */
package jp.norneto.remiseapmdriver.Result;

import java.util.LinkedHashMap;

import jp.norneto.remiseapmdriver.util.CommonUtils;

public class CallTerminalResult {
    /**
     * Public and mutable: entries changed after construction show up in every getter, but not in
     * Status or Message.
     */
    public LinkedHashMap<String, String> ResultParams;
    private String resultData;
    private ResultStatus Status;
    private String Message;

    public CallTerminalResult(String resultData) {
        this.resultData = resultData;
        ResultParams = CommonUtils.ResolveKeyValueData(resultData, "\n", "=");
        // Must follow the map assignment, because getFuncStatus reads ResultParams; Message in
        // turn depends on Status, so these three steps only work in this order.
        Status = ResultStatusEX.getResultStatus(getFuncStatus());
        Message = ResultStatusEX.getMessage(Status);
    }

    public String getResultData() {
        return resultData;
    }
    public LinkedHashMap<String, String> getResultParams() {
        return ResultParams;
    }
    public String getFuncStatus() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "FUNC_STATUS");
    }
    public String getProccessStatus() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "PROCESS_STATUS");
    }
    public String getAppStatus() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APP_STATUS");
    }
    public String getErrType() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "ERRTYPE");
    }
    public String getAppErrcode() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APP_ERRCODE");
    }
    public String getAppMessage() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APP_MESSAGE");
    }
    public String getAppVersion() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "APP_VERSION");
    }
    public String getMethod() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "METHOD");
    }
    public String getUID() {
        return CommonUtils.GetValueOrEmpty(ResultParams, "UID");
    }
    public ResultStatus getStatus(){
        return  Status;
    }
    public String getMessage(){
        return  Message;
    }
}
