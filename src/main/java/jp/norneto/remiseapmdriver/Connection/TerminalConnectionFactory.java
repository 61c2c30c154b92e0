/*
 * Maps the setting's connection type to a concrete connection, casting the setting to the matching
 * subtype. A setting whose class does not fit the type it reports will throw ClassCastException
 * here.
 */
package jp.norneto.remiseapmdriver.Connection;

import jp.norneto.remiseapmdriver.Connection.Serial.SerialTerminalConnectionRS232;
import jp.norneto.remiseapmdriver.Connection.Serial.SerialTerminalConnectionUSB;
import jp.norneto.remiseapmdriver.Connection.Tcp.TcpTerminalConnection;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.IConnectionSetting;
import jp.norneto.remiseapmdriver.setting.SerialConnectionRS232Setting;
import jp.norneto.remiseapmdriver.setting.SerialConnectionUSBSetting;
import jp.norneto.remiseapmdriver.setting.TcpConnectionSetting;

/**
 * 端末接続ファクトリクラス。
 */
public class TerminalConnectionFactory
{
	/**
	 * 端末接続クラスを生成します。
	 */
	public ITerminalConnection Create(IConnectionSetting setting) throws TerminalConnectionException
	{
		switch (setting.getConnectionType()) {
			case SerialUSB:
				return new SerialTerminalConnectionUSB((SerialConnectionUSBSetting)setting);

			case SerialRS232:
				return new SerialTerminalConnectionRS232((SerialConnectionRS232Setting)setting);

			case Tcp:
				return new TcpTerminalConnection((TcpConnectionSetting)setting);
		}
		// Reached for any connection type the switch does not list; it is reported as
		// UnexpectedError.
		throw new TerminalConnectionException(ResultStatus.UnexpectedError, "不正な接続モードが指定されました。");
	}
}
