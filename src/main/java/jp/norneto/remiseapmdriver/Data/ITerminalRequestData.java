package jp.norneto.remiseapmdriver.Data;

import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;

/**
 * 請求データのインターフェース.
 */
public interface ITerminalRequestData {

    /**
     * リクエストデータを作成.
     * @param connectionType 通信方法種別
     * @return 端末への送信データ
     */
    String CreateRequestData(TerminalConnectionType connectionType);
}
