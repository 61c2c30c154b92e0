/*
 * Checked exception carrying a ResultStatus. The single-argument constructor takes its message
 * from ResultStatusEX for that status; the other constructor uses the given text.
 */
package jp.norneto.remiseapmdriver.Connection;

import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.Result.ResultStatusEX;

/**
 * 端末接続の例外をあらわすクラス。
 */
@SuppressWarnings("serial")
public class TerminalConnectionException extends Exception
{
	private ResultStatus Status;

	public TerminalConnectionException(ResultStatus status) {
		super(ResultStatusEX.getMessage(status));

		Status = status;
	}

    public TerminalConnectionException(ResultStatus status, String message) {
        super(message);

        Status = status;
    }

	public ResultStatus getStatus()
	{
		return Status;
	}
}
