package jp.norneto.remiseapmdriver.setting;

/*
 定義
決済端末との接続を選択するenum
*/

public enum TerminalConnectionType {
    /*
    TCP/IP接続です。
     */
    Tcp,


    /*
    汎用USB-COM接続です。
     */
    SerialUSB,

    /*
    RS-232接続です。
     */
    SerialRS232,


}
