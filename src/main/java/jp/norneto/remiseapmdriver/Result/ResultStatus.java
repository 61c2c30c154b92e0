/*
 * Outcome codes that ResultStatusEX produces from FUNC_STATUS values and gives a message each.
 * Seven of the twenty constants are never returned by that mapping.
 */
package jp.norneto.remiseapmdriver.Result;

public enum ResultStatus {

	/** 共通処理結果 **/
	Success,
	CanceledInTerminal,
	CanceledInHost,
	ErrorInTerminal,
	NotFindOrder,
	NotInstalled,
	NotProcessing,
	Processing,
	SuccessToStop,
	ProcessingToStop,
	ErrorToStop,
	NotFoundTerminal,
	FoundSeveraTerminals,
	NotConnectionDeviceTerminalConnection,
	TimeoutTerminalConnection,
	InvalidInputParameter,
	InvalidSetting,
	
	/** セキュリティエラー **/
	UIDError,
	HashCheckError,

	/** その他 **/
	UnexpectedError
}
