/*
 * Replacement for the usb-serial library's CDC-ACM driver (com.hoho.android.usbserial.driver),
 * which no reachable registry serves: a small working driver over a UsbDeviceConnection. An app
 * brings the real usb-serial library, and this code is left out of the packaged jar.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * A CDC-ACM device with one port: bulk endpoints of its data interface carry the bytes, and
 * SET_LINE_CODING on its communication interface sets the line.
 */
public class CdcAcmSerialDriver implements UsbSerialDriver {

    private static final int SET_LINE_CODING = 0x20;

    private final UsbDevice device;
    private final UsbSerialPort port = new CdcAcmPort();

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private int controlInterfaceId;
        private UsbEndpoint epIn;
        private UsbEndpoint epOut;

        /**
         * A second open is not refused here: it replaces the connection and claims the data
         * interface again, whereas the usb-serial library throws an IOException when the port is
         * already open.
         */
        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            dataInterface = null;
            epIn = null;
            epOut = null;
            controlInterfaceId = -1;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                    dataInterface = usbInterface;
                } else if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    controlInterfaceId = usbInterface.getId();
                }
            }
            if (dataInterface == null || !connection.claimInterface(dataInterface, true)) {
                throw new IOException("CDC data interface not available");
            }
            if (controlInterfaceId < 0) {
                controlInterfaceId = dataInterface.getId();
            }
            for (int i = 0; i < dataInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = dataInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) continue;
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    epIn = endpoint;
                } else {
                    epOut = endpoint;
                }
            }
            if (epIn == null || epOut == null) {
                connection.releaseInterface(dataInterface);
                throw new IOException("CDC bulk endpoints not found");
            }
            this.connection = connection;
        }

        /**
         * Any stopBits value other than 2, 1.5 included, is sent as one stop bit, and no argument
         * is range-checked; the usb-serial library's CDC-ACM driver sends 1.5 stop bits as their
         * own code and throws IllegalArgumentException for settings it does not support.
         */
        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            // Line coding: baud rate (little endian), stop bits (0 = 1 bit, 2 = 2 bits), parity,
            // data bits.
            byte[] lineCoding = {
                    (byte) baudRate, (byte) (baudRate >> 8), (byte) (baudRate >> 16), (byte) (baudRate >> 24),
                    (byte) (stopBits == 2 ? 2 : 0), (byte) parity, (byte) dataBits};
            int result = openConnection().controlTransfer(UsbConstants.USB_TYPE_CLASS | 0x01, SET_LINE_CODING, 0,
                    controlInterfaceId, lineCoding, lineCoding.length, 5000);
            if (result < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public void write(byte[] src, int timeout) throws IOException {
            UsbDeviceConnection usbConnection = openConnection();
            int offset = 0;
            while (offset < src.length) {
                int length = Math.min(src.length - offset, epOut.getMaxPacketSize());
                if (usbConnection.bulkTransfer(epOut, src, offset, length, timeout) < 0) {
                    throw new IOException("write failed");
                }
                offset += length;
            }
        }

        @Override
        public int read(byte[] dest, int timeout) throws IOException {
            int length = openConnection().bulkTransfer(epIn, dest, dest.length, timeout);
            return Math.max(length, 0);
        }

        @Override
        public void close() throws IOException {
            UsbDeviceConnection usbConnection = openConnection();
            connection = null;
            usbConnection.releaseInterface(dataInterface);
        }

        private UsbDeviceConnection openConnection() throws IOException {
            if (connection == null) {
                throw new IOException("port not open");
            }
            return connection;
        }
    }
}
