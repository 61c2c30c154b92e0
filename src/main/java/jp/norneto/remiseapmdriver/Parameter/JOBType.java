/*
 * Job kinds for a request; PaymentParameter.CheckData reads CAPTURE, VOID and RETURN.
 */
package jp.norneto.remiseapmdriver.Parameter;

/**
 * JOB種別
 */
public enum JOBType{
    CAPTURE,
    VOID,
    RETURN,
    CHECK,
}
