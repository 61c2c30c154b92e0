/*
 * Contract for a terminal connection setting: its connection type plus a validation step.
 */
package jp.norneto.remiseapmdriver.setting;

/*
 定義
端末接続に関する情報
*/

public interface IConnectionSetting {

    public TerminalConnectionType getConnectionType();


    public void CheckData() throws ConnectionSettingException;

}
