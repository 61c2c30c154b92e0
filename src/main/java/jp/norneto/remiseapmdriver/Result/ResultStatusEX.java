/*
 * Translates a FUNC_STATUS string into a ResultStatus, and a ResultStatus into a fixed Japanese
 * message. CallTerminalResult calls the two in that order during construction. Both methods are
 * static and keep no state. The first mapping is many-to-one and reaches only part of the enum,
 * while the second has a case for every constant.
 */
package jp.norneto.remiseapmdriver.Result;

import jp.norneto.remiseapmdriver.Constant.ResponseFuncStatus;

public class ResultStatusEX {
    /**
     * Case labels in a String switch must be compile-time constants, so the ResponseFuncStatus
     * fields used here must stay constant String expressions with distinct values. A null argument
     * makes the switch throw NullPointerException.
     */
    public static ResultStatus getResultStatus(String funcStatus) {
        switch (funcStatus) {
            case ResponseFuncStatus.SUCCESS:
                return ResultStatus.Success;
            case ResponseFuncStatus.CANCEL:
                return ResultStatus.CanceledInTerminal;
            case ResponseFuncStatus.HOST_CANCEL:
                return ResultStatus.CanceledInHost;
            case ResponseFuncStatus.ERROR:
                return ResultStatus.ErrorInTerminal;
            case ResponseFuncStatus.NOT_FIND_ORDER:
                return ResultStatus.NotFindOrder;
            case ResponseFuncStatus.NOT_INSTALL:
                return ResultStatus.NotInstalled;
            case ResponseFuncStatus.NOT_PROCESSING:
                return ResultStatus.NotProcessing;
            case ResponseFuncStatus.PROCESSING:
                return ResultStatus.Processing;
            case ResponseFuncStatus.STOP_REQUEST:
                return ResultStatus.SuccessToStop;
            case ResponseFuncStatus.STOP_PROCESSING:
                return ResultStatus.ProcessingToStop;
            case ResponseFuncStatus.STOP_ERROR:
                return ResultStatus.ErrorToStop;
            // OTHER_FUNC, CALL_ERROR, TCP_RESPONSE_ERROR and SYSTEM_ERROR collapse into
            // ErrorInTerminal together with ERROR, so telling them apart needs getFuncStatus.
            case ResponseFuncStatus.OTHER_FUNC:
                return ResultStatus.ErrorInTerminal;
            case ResponseFuncStatus.CALL_ERROR:
                return ResultStatus.ErrorInTerminal;
            case ResponseFuncStatus.TCP_RESPONSE_ERROR:
                return ResultStatus.ErrorInTerminal;
            case ResponseFuncStatus.SYSTEM_ERROR:
                return ResultStatus.ErrorInTerminal;
            case ResponseFuncStatus.HASH_ERROR:
                return ResultStatus.HashCheckError;
            // Any value not listed becomes UnexpectedError. NotFoundTerminal,
            // FoundSeveraTerminals, NotConnectionDeviceTerminalConnection,
            // TimeoutTerminalConnection, InvalidInputParameter, InvalidSetting and UIDError are
            // never returned from here.
            default:
                return ResultStatus.UnexpectedError;
        }
    }


    /**
     * Each of the twenty constants has its own case, so the null default is reached only if a
     * constant is added without a message. A null status throws NullPointerException at the
     * switch.
     */
    public static String getMessage(ResultStatus status) {
        switch (status) {
            // Enum switch labels use bare constant names; for example, a Status of Success yields
            // 処理が完了しました。
            case Success:
                return "処理が完了しました。";
            case CanceledInTerminal:
                return "決済端末で操作を取消されました。";
            case CanceledInHost:
                return "上位機器から取消が行われました。";
            case ErrorInTerminal:
                return "決済端末内でエラーが発生しました。";
            case NotFindOrder:
                return "該当の決済データが存在しません。";
            case NotInstalled:
                return "対象アプリケーションは決済端末にインストールされていません。";
            case NotProcessing:
                return "決済アプリケーションは起動していません。";
            case Processing:
                return "決済アプリケーション処理中です。";
            case SuccessToStop:
                return "決済端末の処理停止の受付に成功しました。";
            case ProcessingToStop:
                return "決済端末の処理停止中です。";
            case ErrorToStop:
                return "決済端末の処理停止ができません。";
            case NotFoundTerminal:
                return "決済端末が見つかりません。";
            case FoundSeveraTerminals:
                return "複数の決済端末が見つかりました。";
            case NotConnectionDeviceTerminalConnection:
                return "デバイスが見つかりません。";
            case TimeoutTerminalConnection:
                return "決済端末との通信はタイムアウトしました。";
            case InvalidInputParameter:
                return "入力パラメータが不正です。";
            case InvalidSetting:
                return "設定値が不正です。";
            case UIDError:
                return "ユニークIDの不一致を検知しました。";
            case HashCheckError:
                return "送受信データ不整合を検知しました。";
            case UnexpectedError:
                return "予期しないエラーが発生しました。";
            default:
                return null;
        }
    }

}
