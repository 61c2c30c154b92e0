package jp.norneto.remiseapmdriver;

import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

/**
 * 連携アプリ側イベント定義
 */
public interface ApmDriverClientListener {

    /**
     * 決済端末との連携状態通知イベントです。
     *
     * @param status 状態
     */
    public void TerminalProcessingStatus(CallTerminalResult status);

    /*
     * キャンセルの失敗時に呼び出される。
     */
    void CancelErrorResult(CallTerminalResult status);

}
