/*
 * Sends one request to a USB device over raw bulk transfers and returns the reply as UTF-8 text.
 * Each exec opens the device, claims a CDC data interface or else interface 0, and finds one bulk
 * IN and one bulk OUT endpoint. It writes the request in packet-sized chunks, then reads until a
 * round of reads yields data or the receive timeout runs out. The interface is released and the
 * connection closed in finally.
 */
package jp.norneto.remiseapmdriver.Connection.Serial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.SerialConnectionUSBSetting;
import jp.norneto.remiseapmdriver.util.LogUtil;
import jp.norneto.remiseapmdriver.util.PropertiesUtil;

/**
 * USB接続端末通信処理
 */
public class SerialTerminalConnectionUSB implements ITerminalConnection {

    private UsbManager usbManager;
    private UsbDevice usbDevice;

    public SerialTerminalConnectionUSB(SerialConnectionUSBSetting serialSetting) {
        this.usbManager = serialSetting.getUsbManager();
        this.usbDevice = serialSetting.getUsbDevice();
    }

    public String exec(final String requestData) throws TerminalConnectionException {
        UsbDeviceConnection usbConnection = null;
        UsbInterface usbInterface = null;
        try {
            LogUtil.log(Log.DEBUG, "シリアル通信送信データ\n" + requestData);
            usbConnection = usbManager.openDevice(usbDevice);
            if (usbConnection == null) {
                throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
            }

            // 優先的にCDCクラスを対象とする。
            for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
                final UsbInterface usbif = usbDevice.getInterface(i);
                if (usbif.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    usbInterface = usbif;
                    break;
                }
            }
            // 当該クラスが見当たらない場合、0番目を利用する。
            if (usbInterface == null) {
                usbInterface = usbDevice.getInterface(0);
            }

            // true forces the claim, detaching any kernel driver bound to the interface. A refused
            // claim is reported as no device connection.
            if (!usbConnection.claimInterface(usbInterface, true)) {
                throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
            }

            UsbEndpoint epIn = null;
            UsbEndpoint epOut = null;
            // If an interface has several bulk endpoints in one direction, the last one listed is
            // used.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        epIn = usbEndpoint;
                    } else if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        epOut = usbEndpoint;
                    }
                }
            }
            if (epOut == null) {
                throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
            }
            if (epIn == null) {
                throw new TerminalConnectionException(ResultStatus.NotConnectionDeviceTerminalConnection);
            }

            final byte[] tmp = requestData.getBytes(StandardCharsets.UTF_8);
            final int maxPacketSizeOut = epOut.getMaxPacketSize();
            // Chunks match the OUT endpoint's max packet size. For a 150-byte request with a
            // 64-byte max packet, three transfers go out: 64, 64 and 22 bytes.
            for (int i = 0; i < tmp.length; i += maxPacketSizeOut) {
                byte[] writeBuffer = new byte[maxPacketSizeOut];
                int len = writeBuffer.length;
                if ((tmp.length - i) < writeBuffer.length) {
                    writeBuffer = new byte[tmp.length - i];
                    len = tmp.length - i;
                }

                System.arraycopy(tmp, i, writeBuffer, 0, len);
                final int ress = usbConnection.bulkTransfer(epOut, writeBuffer, writeBuffer.length, PropertiesUtil.getPropertyInt("TIMEOUT_CONNECTION_SEND", String.valueOf(ConstantData.TIMEOUT_CONNECTION_SEND)));
                // Any negative transfer result aborts the send as a timeout; bytes already sent
                // are not retried.
                if (ress < 0) {
                    throw new TerminalConnectionException(ResultStatus.TimeoutTerminalConnection);
                }
            }

            // 受信バッファ
            byte[] readBuf = new byte[87380];

            Arrays.fill(readBuf, (byte) 0);
            int rcv = 0;
            final int maxPacketSizeIn = epIn.getMaxPacketSize();
            // 受信タイムアウト(ミリ秒)/1000回まで、1秒ずつ読み込みを試す。
            for (int i = 0; i < PropertiesUtil.getPropertyInt("TIMEOUT_CONNECTION_RECEIVE", String.valueOf(ConstantData.TIMEOUT_CONNECTION_RECEIVE)) / 1000; i++) {
                // Reads packets, each waiting up to 1000 ms, until a read fails or times out.
                while (true) {
                    byte[] readBufTmp = new byte[maxPacketSizeIn];
                    Arrays.fill(readBufTmp, (byte) 0);
                    int rcv2 = usbConnection.bulkTransfer(epIn, readBufTmp, readBufTmp.length, 1000);
                    if (rcv2 < 0) {
                        break;
                    }

                    // A short packet is marked by appending a newline. For instance, 10 bytes in a
                    // 64-byte packet become 11 bytes ending in 0x0A. A zero-length read becomes a
                    // lone newline.
                    if (rcv2 < readBufTmp.length) {
                        // パケットが最大長に満たない場合、末尾に改行を付加する
                        readBufTmp[rcv2] = 0x0A;
                        rcv2++;
                    }

                    // Once the 87380-byte buffer would overflow, reading stops, and the rest of
                    // the reply is dropped.
                    if (rcv + rcv2 > readBuf.length) {
                        break;
                    }
                    System.arraycopy(readBufTmp, 0, readBuf, rcv, rcv2);
                    rcv += rcv2;
                }
                // The first round that collects any bytes ends the wait; later rounds run only
                // while nothing has arrived.
                if (rcv > 0) {
                    break;
                }
            }
            if (rcv == 0) {
                throw new TerminalConnectionException(ResultStatus.TimeoutTerminalConnection);
            } else if (rcv > 0) {
                final String responseString = new String(readBuf, 0, rcv, StandardCharsets.UTF_8);
                LogUtil.log(Log.DEBUG, "シリアル通信受信データ\n" + responseString);
                return responseString;
            }
            return "";
        } finally {
            // The interface is released before the connection closes, and both are skipped if the
            // device never opened.
            if (usbConnection != null) {
                if (usbInterface != null) {
                    try {
                        usbConnection.releaseInterface(usbInterface);
                    } catch (Exception ignored) {
                    }
                }
                try {
                    usbConnection.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
