/*
 * Replacement for the usb-serial library's driver type (com.hoho.android.usbserial.driver), which
 * no reachable registry serves. It holds only the members that this library calls; an app brings
 * the real usb-serial library, and this code is left out of the packaged jar.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * A USB device driven as a serial adapter, with its ports.
 */
public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
