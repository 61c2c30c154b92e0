/*
 * USB front of the payment terminal's stand-in (see PaymentTerminal): a Robolectric shadow of
 * UsbDeviceConnection, whose own shadow writes every bulk transfer to one pipe and reads nothing
 * back. Bulk OUT transfers collect the request, the first bulk IN after them hands it to the
 * terminal, and IN transfers return the reply, then -1. device() builds a UsbDevice for it.
 */
package jp.norneto.remiseapmdriver.terminal;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.UnaryOperator;

@Implements(UsbDeviceConnection.class)
public class ShadowTerminalUsbDeviceConnection {

    /** Gives the reply text for a request text, such as {@code r -> paymentTerminal.answer(r, true)}. */
    public static volatile UnaryOperator<String> terminal;
    /** The data of the last control transfer (SET_LINE_CODING) and the timeout of the last OUT transfer. */
    public static volatile byte[] lastControlData;
    public static volatile int lastSendTimeout;

    private final ByteArrayOutputStream request = new ByteArrayOutputStream();
    private byte[] reply = new byte[0];
    private int replyOffset;

    /** A terminal with one CDC data interface, bulk IN 0x81 and OUT 0x02, 64-byte packets. */
    public static UsbDevice device() {
        UsbInterface dataInterface = new UsbInterface(0, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        dataInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "terminal", 0, 50);
        configuration.setInterfaces(new Parcelable[]{dataInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x5678, 0, 0, 0, "stand-in",
                "payment terminal", "1.0", new UsbConfiguration[]{configuration}, "0001",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    /**
     * This stub always claims the interface, unlike Android, which returns false when claiming
     * fails.
     */
    @Implementation
    protected boolean claimInterface(UsbInterface usbInterface, boolean force) {
        return true;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface usbInterface) {
        return true;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
        lastControlData = Arrays.copyOf(buffer, length);
        return length;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /**
     * The timeout is ignored: an IN transfer returns at once, -1 when the reply is used up, where
     * Android waits up to the timeout for data.
     */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            lastSendTimeout = timeout;
            request.write(buffer, offset, length);
            return length;
        }
        if (request.size() > 0) {
            reply = terminal.apply(request.toString(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            replyOffset = 0;
            request.reset();
        }
        if (replyOffset >= reply.length) return -1;
        int count = Math.min(length, reply.length - replyOffset);
        System.arraycopy(reply, replyOffset, buffer, offset, count);
        replyOffset += count;
        return count;
    }
}
