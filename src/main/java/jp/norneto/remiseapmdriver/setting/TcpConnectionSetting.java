/*
 * Holds the IP address and port for a TCP connection to the terminal, and CheckData validates them
 * in order, throwing InvalidSetting with a specific message on the first failure.
 */
package jp.norneto.remiseapmdriver.setting;

import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.util.CommonUtils;

/*
 定義
TCP/IP接続を選択した際に必要なクラス
*/

public class TcpConnectionSetting implements  IConnectionSetting {

    String IP;

    Integer Port;

    @Override
    public TerminalConnectionType getConnectionType(){
        return TerminalConnectionType.Tcp;
    }

    public String getIp() {
        return IP;
    }

    public void setIp(String ip) {
        this.IP = ip;
    }

    public Integer getPort() {
        return Port;
    }

    public void setPort(Integer port) {
        Port = port;
    }

    @Override
    public void CheckData() throws ConnectionSettingException{
        // The empty test runs before the IPv4 test so that a missing address reports its own
        // message.
        if(CommonUtils.isNullOrEmpty(this.IP)){
            throw new ConnectionSettingException(ResultStatus.InvalidSetting,"IPが指定されていません。");
        }

        if(!CommonUtils.isIpv4(this.IP)){
            throw new ConnectionSettingException(ResultStatus.InvalidSetting,"IPが不正です。");
        }

        // Null is tested first so the comparisons never unbox null. For example, 0 or 70000 is
        // rejected, while 1 and 65535 pass.
        if(this.Port == null || this.Port < 1 || this.Port > 65535){
            throw new ConnectionSettingException(ResultStatus.InvalidSetting,"PORT番号が不正です。");
        }

    }

}
