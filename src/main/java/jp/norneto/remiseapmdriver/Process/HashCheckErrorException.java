/*
 * Checked exception the process thread reports when request or response hash checks keep failing.
 */
package jp.norneto.remiseapmdriver.Process;

public class HashCheckErrorException  extends Exception {
    public HashCheckErrorException(String message) {
        super(message);
    }
}
