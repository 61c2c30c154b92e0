/*
 * Checked exception for a connection setting that fails validation; it carries a ResultStatus so
 * callers get a status code along with the message.
 */
package jp.norneto.remiseapmdriver.setting;

import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.Result.ResultStatusEX;

/*
 定義
接続設定に関する例外
*/

public class ConnectionSettingException extends Exception {

    ResultStatus Status;

    public ResultStatus getStatus() {
        return Status;
    }

    public void setStatus(ResultStatus status) {
        Status = status;
    }

    public ConnectionSettingException(ResultStatus status){
        // The message is the status's standard text, while the other constructor lets the caller
        // supply a specific message.
        super(ResultStatusEX.getMessage(status));
        Status = status;
    }


    public ConnectionSettingException(ResultStatus status, String message){
        super(message);
        Status = status;
    }

}
