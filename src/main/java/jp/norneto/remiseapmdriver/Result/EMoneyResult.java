/*
 * Adds no getters; callers use the common fields and ResultParams of CallTerminalResult.
 */
package jp.norneto.remiseapmdriver.Result;

public class EMoneyResult extends CallTerminalResult {
    public EMoneyResult(String resultData) {
        super(resultData);
    }
}
