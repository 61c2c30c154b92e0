package jp.norneto.remiseapmdriver.Data;

import jp.norneto.remiseapmdriver.Result.CallTerminalResult;

/**
 * 支払いのデータファクトリ.
 */
public interface IPaymentDataFactory {

    /**
     * リクエストデータ（決済処理開始）作成.
     * @return 担当情報生成結果
     */
    ITerminalRequestData CreateStartRequestData();

    /**
     * リクエストデータ（決済処理結果）作成.
     * @return 担当情報生成結果
     */
    ITerminalRequestData CreateResultRequestData();

    /**
     * リクエストデータ（決済処理キャンセル）作成.
     * @return 担当情報生成結果
     */
    ITerminalRequestData CreateCancelRequestData();

    /**
     * 担当AMP呼び出し結果データ生成.
     * @param resultText 戻り値データ
     * @return 担当情報生成結果
     */
    CallTerminalResult CreateResultData(String resultText);


}
