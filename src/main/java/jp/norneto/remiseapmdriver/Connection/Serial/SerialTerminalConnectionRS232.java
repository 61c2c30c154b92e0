/*
 * Sends one request over a USB serial port and returns the reply. Each exec opens the device,
 * opens its first port, sets the line parameters, writes the UTF-8 bytes, does a single read, and
 * closes the port and the connection in finally. Baud rate and both timeouts are read from
 * PropertiesUtil on every call, with ConstantData values as defaults.
 */
package jp.norneto.remiseapmdriver.Connection.Serial;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.SerialConnectionRS232Setting;
import jp.norneto.remiseapmdriver.util.LogUtil;
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * USB接続端末通信処理
 */
public class SerialTerminalConnectionRS232 implements ITerminalConnection {

    private UsbManager usbManager;
    private UsbSerialDriver usbSerialDriver;

    public SerialTerminalConnectionRS232(SerialConnectionRS232Setting serialSetting) {
        this.usbManager = serialSetting.getUsbManager();
        this.usbSerialDriver = serialSetting.getUsbSerialDriver();
    }

    public String exec(final String requestData) throws TerminalConnectionException {
        UsbDeviceConnection usbConnection = null;
        UsbSerialPort port = null;
        try {
            LogUtil.log(Log.DEBUG, "シリアル通信送信データ\n" + requestData);
            usbConnection = usbManager.openDevice(usbSerialDriver.getDevice());
            if (usbConnection == null) {
                throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
            }
            // Only the first port of the driver is used.
            port = usbSerialDriver.getPorts().get(0);
            port.open(usbConnection);
            // Arguments after the baud rate select 8 data bits, 1 stop bit and no parity.
            port.setParameters(PropertiesUtil.getPropertyInt("BAUDRATE", String.valueOf(ConstantData.BAUDRATE)), 8, 1, 0);
            byte[] sendByte = requestData.getBytes(StandardCharsets.UTF_8);
            int resultByte = -1;
            byte[] readBuf = new byte[87380];
            port.write(sendByte, PropertiesUtil.getPropertyInt("TIMEOUT_CONNECTION_SEND", String.valueOf(ConstantData.TIMEOUT_CONNECTION_SEND)));
            // A single read call: a reply longer than the buffer, or one arriving after this read
            // returns, is not collected.
            resultByte = port.read(readBuf, PropertiesUtil.getPropertyInt("TIMEOUT_CONNECTION_RECEIVE", String.valueOf(ConstantData.TIMEOUT_CONNECTION_RECEIVE)));
            // Zero bytes within the receive timeout is reported as a timeout.
            if (resultByte == 0) {
                throw new TerminalConnectionException(ResultStatus.TimeoutTerminalConnection);
            } else if (resultByte > 0) {
                final String responseString = new String(readBuf, 0, resultByte, StandardCharsets.UTF_8);
                LogUtil.log(Log.DEBUG, "シリアル通信受信データ\n" + responseString);
                return responseString;
            }
            // A negative count from read falls through to an empty string.
            return "";
        } catch (IOException e) {
            // Any I/O failure while opening, configuring, writing or reading is reported as no
            // device connection.
            throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
        } finally {
            // The port is closed before its USB connection, and close failures are ignored so the
            // original exception or result is what leaves exec.
            if (port != null) {
                try {
                    port.close();
                } catch (IOException ignored) {
                }
            }
            if (usbConnection != null) {
                try {
                    usbConnection.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
