/*
 * Replacement for the usb-serial library's port type (com.hoho.android.usbserial.driver), which
 * no reachable registry serves. It holds only the members that this library calls; an app brings
 * the real usb-serial library, and this code is left out of the packaged jar.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * One serial port of a {@link UsbSerialDriver}.
 */
public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    void write(byte[] src, int timeout) throws IOException;

    /**
     * @return the bytes read, 0 when nothing came within the timeout
     */
    int read(byte[] dest, int timeout) throws IOException;

    void close() throws IOException;
}
