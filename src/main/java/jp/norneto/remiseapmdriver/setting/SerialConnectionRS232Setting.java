/*
 * Holds the Android UsbManager and usb-serial driver needed to reach the terminal over RS-232, and
 * CheckData rejects the setting until both have been set through the setters.
 */
package jp.norneto.remiseapmdriver.setting;

import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import jp.norneto.remiseapmdriver.Result.ResultStatus;

/*
 定義
RS-232接続を行うための情報です。
*/

public class SerialConnectionRS232Setting implements IConnectionSetting {

    private UsbManager usbManager;

    private UsbSerialDriver usbSerialDriver;

    @Override
    public TerminalConnectionType getConnectionType(){
        // A fixed type lets callers branch on the interface without casting first.
        return TerminalConnectionType.SerialRS232;
    }

    public UsbManager getUsbManager() {
        return usbManager;
    }

    public void setUsbManager(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    public UsbSerialDriver getUsbSerialDriver() {
        return usbSerialDriver;
    }

    public void setUsbSerialDriver(UsbSerialDriver usbSerialDriver) {
        this.usbSerialDriver = usbSerialDriver;
    }


    @Override
    public void CheckData() throws ConnectionSettingException {
        if(usbManager == null){
            throw new ConnectionSettingException(ResultStatus.NotConnectionDeviceTerminalConnection);
        }

        if(usbSerialDriver == null){
            throw new ConnectionSettingException(ResultStatus.NotConnectionDeviceTerminalConnection);
        }


    }


}
