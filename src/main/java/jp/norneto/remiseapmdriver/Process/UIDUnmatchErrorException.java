/*
 * Checked exception carrying only a message, raised for a UID mismatch.
 */
package jp.norneto.remiseapmdriver.Process;

/**
 * UID不一致エラーException
 */
public class UIDUnmatchErrorException extends Exception{

    /**
     * コンストラクタ
     * @param message エラーメッセージ
     */
    public UIDUnmatchErrorException(String message){
        super(message);
    }
}
