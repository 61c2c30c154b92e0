package jp.norneto.remiseapmdriver.Process;

import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

/**
 * ProccessListener
 * プロセスリスナー
 */
public interface ProcessListener {
    /**
     * 処理完了時にコールされます。
     *
     * @param result 決済アプリからのレスポンス
     */
    void onComplete(CallTerminalResult result);

    /**
     * 例外発生時にコールされます。
     *
     * @param ex 発生した例外
     */
    void onException(Exception ex);
}
