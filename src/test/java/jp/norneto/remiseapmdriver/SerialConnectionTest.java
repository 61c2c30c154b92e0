/*
 * Drives card captures, status checks and a QR capture through the Robolectric shadow of
 * UsbDeviceConnection into a PaymentTerminal, once with the USB setting and once with the RS-232
 * setting on the same shadowed device. setUp points the shadow's static terminal handler at a
 * recorder that keeps each request text and answers in serial mode. Tests replace that handler to
 * corrupt or strip the reply HASH, then check how many requests the retries sent. They also check
 * that the transfer data and timeouts the shadow records reflect the properties passed to
 * configLoad.
 */
package jp.norneto.remiseapmdriver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Process.HashCheckErrorException;
import jp.norneto.remiseapmdriver.Result.CardResult;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.setting.SerialConnectionRS232Setting;
import jp.norneto.remiseapmdriver.setting.SerialConnectionUSBSetting;
import jp.norneto.remiseapmdriver.terminal.PaymentTerminal;
import jp.norneto.remiseapmdriver.terminal.ShadowTerminalUsbDeviceConnection;

import static jp.norneto.remiseapmdriver.Parameter.JOBType.CAPTURE;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.Success;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.TimeoutTerminalConnection;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.driver;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.parameter;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.payment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terminal over USB and over RS-232, where requests and replies carry HASH. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTerminalUsbDeviceConnection.class)
public class SerialConnectionTest {

    /**
     * Two result polls are answered 1003 before the capture completes, which sets the poll count
     * the timing check relies on.
     */
    private final PaymentTerminal terminal = new PaymentTerminal(2);
    /**
     * Request texts in the order the shadow handed them over, so index 0 is the first request of a
     * call.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private UsbManager usbManager;
    private UsbDevice device;

    @Before
    public void setUp() {
        // The handler is a static field of the shadow, so every test starts from this one. Passing
        // true makes the terminal check each request's HASH and add one to its reply.
        ShadowTerminalUsbDeviceConnection.terminal = request -> {
            requests.add(request);
            return terminal.answer(request, true);
        };
        usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        device = ShadowTerminalUsbDeviceConnection.device();
        // Registers the device with Robolectric's UsbManager and grants permission to it.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);
    }

    /**
     * The extra properties are appended after the short-wait set that driver(...) always loads.
     */
    private ApmDriver usbDriver(String properties) throws Exception {
        SerialConnectionUSBSetting setting = new SerialConnectionUSBSetting();
        setting.setUsbManager(usbManager);
        setting.setUsbDevice(device);
        return driver(setting, new TerminalTestSupport.Recorder(), properties);
    }

    /**
     * Wraps the same shadowed device in a CDC-ACM driver, so both settings end at the same
     * bulkTransfer shadow.
     */
    private ApmDriver rs232Driver(String properties) throws Exception {
        SerialConnectionRS232Setting setting = new SerialConnectionRS232Setting();
        setting.setUsbManager(usbManager);
        setting.setUsbSerialDriver(new CdcAcmSerialDriver(device));
        return driver(setting, new TerminalTestSupport.Recorder(), properties);
    }

    private void assertCardCaptureSucceeds(ApmDriver driver) throws Exception {
        // A card capture of 700 for order SERIAL-1.
        CardResult card = (CardResult) driver.CallTerminalAsync(payment(PaymentType.Card, CAPTURE, "SERIAL-1", 700));
        // The reply text is the failure message, so a wrong status shows what the terminal
        // answered.
        assertEquals(card.getResultData(), Success, card.getStatus());
        assertFalse(card.getResultData().contains("\0"));
        assertEquals("SERIAL-1", card.getOrderId());
        // The first request must be the card start, 4001, and must end with a 64-digit lowercase
        // hex HASH, the length of a SHA-256 digest. (?s) lets .* cross the newlines.
        assertTrue(requests.get(0).matches("(?s)FUNC=4001\n.*\nHASH=[0-9a-f]{64}"));
    }

    @Test
    public void reachesTheTerminalOverUsb() throws Exception {
        assertCardCaptureSucceeds(usbDriver(""));
    }

    @Test
    public void reachesTheTerminalOverRs232() throws Exception {
        assertCardCaptureSucceeds(rs232Driver(""));
    }

    @Test
    public void replyWithAWrongHashIsRefusedAfterTheRetries() throws Exception {
        // Inserting a 0 after "HASH=" makes every reply hash 65 digits long, so none can match.
        ShadowTerminalUsbDeviceConnection.terminal = request -> {
            requests.add(request);
            return terminal.answer(request, true).replace("HASH=", "HASH=0");
        };
        assertThrows(HashCheckErrorException.class,
                () -> usbDriver("").CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck)));
        // RETRY_COUNT=3 from the short-wait set gives one request and two retries.
        assertEquals(3, requests.size());
        assertThrows(HashCheckErrorException.class,
                () -> rs232Driver("").CallTerminalAsync(payment(PaymentType.QR, CAPTURE, "SERIAL-2", 700)));

        // When only the start's reply is refused, a poll that finds the app running confirms it.
        PaymentTerminal fresh = new PaymentTerminal(2);
        // A new terminal, because the refused QR start may have left an app running on the first
        // one, and that would answer a new start with 8000.
        ShadowTerminalUsbDeviceConnection.terminal = request -> {
            String reply = fresh.answer(request, true);
            return request.startsWith("FUNC=4001") ? reply.replace("HASH=", "HASH=0") : reply;
        };
        assertEquals(Success, usbDriver("").CallTerminalAsync(payment(PaymentType.Card, CAPTURE, "SERIAL-3", 700)).getStatus());
    }

    @Test
    public void configLoadTakesEffect() throws Exception {
        // Wall-clock start, for checking that the configured waits were really slept.
        long started = System.nanoTime();
        // With a 300 ms start wait and two 100 ms polls, the minimum is 300 + 100 + 100 = 500 ms,
        // or 500,000,000 ns.
        assertCardCaptureSucceeds(rs232Driver("BAUDRATE=9600\nTIMEOUT_CONNECTION_SEND=1234\n"
                + "WAIT_TIME_APPLICATION_START=300\nWAIT_TIME_POLLING=100\n"));
        // The app's start wait, then two polls while the customer pays.
        assertTrue(System.nanoTime() - started >= 500_000_000L);
        // SET_LINE_CODING: 9600 baud, 1 stop bit, no parity, 8 data bits.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x25, 0, 0, 0, 0, 8}, ShadowTerminalUsbDeviceConnection.lastControlData);
        // The send timeout reaches the bulk OUT transfer as its timeout argument.
        assertEquals(1234, ShadowTerminalUsbDeviceConnection.lastSendTimeout);

        // Cleared so that only the next driver's requests are counted.
        requests.clear();
        // A reply with no HASH line, which fails the driver's hash check every time.
        ShadowTerminalUsbDeviceConnection.terminal = request -> {
            requests.add(request);
            return "FUNC_STATUS=8001\n";
        };
        assertThrows(HashCheckErrorException.class,
                () -> usbDriver("RETRY_COUNT=2\n").CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck)));
        // RETRY_COUNT=2 overrides the 3 loaded before it and caps the call at two requests.
        assertEquals(2, requests.size());

        // Under a second, the USB connection makes no read at all.
        TerminalConnectionException e = assertThrows(TerminalConnectionException.class,
                () -> usbDriver("TIMEOUT_CONNECTION_RECEIVE=999\n").CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck)));
        // Although the handler would answer, the status is a connection timeout rather than a hash
        // error.
        assertEquals(TimeoutTerminalConnection, e.getStatus());
    }
}
