/*
 * Holds the Android UsbManager and UsbDevice for a serial-over-USB terminal link and reports its
 * type as SerialUSB. CheckData rejects the setting when either one is unset.
 */
package jp.norneto.remiseapmdriver.setting;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import jp.norneto.remiseapmdriver.Result.ResultStatus;

/*
 定義
汎用USB-COM接続を行うための情報です。
*/

public class SerialConnectionUSBSetting implements IConnectionSetting {

    private UsbManager usbManager;

    private UsbDevice usbDevice;

    @Override
    public TerminalConnectionType getConnectionType(){
        return TerminalConnectionType.SerialUSB;
    }

    public UsbManager getUsbManager() {
        return usbManager;
    }

    public void setUsbManager(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public void setUsbDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }


    /**
     * Both checks throw the same NotConnectionDeviceTerminalConnection status, so the caller
     * cannot tell which of the two objects is missing.
     */
    @Override
    public void CheckData() throws ConnectionSettingException {
        if(usbManager == null){
            throw new ConnectionSettingException(ResultStatus.NotConnectionDeviceTerminalConnection);
        }

        if(usbDevice == null){
            throw new ConnectionSettingException(ResultStatus.NotConnectionDeviceTerminalConnection);
        }


    }


}
