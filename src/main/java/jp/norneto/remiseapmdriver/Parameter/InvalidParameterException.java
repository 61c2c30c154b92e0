/*
 * Checked exception whose message names the parameter that PaymentParameter.CheckData rejected.
 */
package jp.norneto.remiseapmdriver.Parameter;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
