/*
 * Builds ApmDriver instances from malformed TCP, USB and RS-232 settings and checks the status and
 * message of the ConnectionSettingException the constructor throws. It then checks
 * PaymentParameter rules, both by calling CheckData directly and through CallTerminalAsync. Each
 * rule is tested on a valid card capture with one field changed. Values just inside the ranges are
 * shown to pass.
 */
package jp.norneto.remiseapmdriver;

import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import jp.norneto.remiseapmdriver.Parameter.InvalidParameterException;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.ConnectionSettingException;
import jp.norneto.remiseapmdriver.setting.IConnectionSetting;
import jp.norneto.remiseapmdriver.setting.SerialConnectionRS232Setting;
import jp.norneto.remiseapmdriver.setting.SerialConnectionUSBSetting;
import jp.norneto.remiseapmdriver.terminal.ShadowTerminalUsbDeviceConnection;

import static jp.norneto.remiseapmdriver.Result.ResultStatus.InvalidSetting;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.NotConnectionDeviceTerminalConnection;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.closedPort;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.payment;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.tcp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** A bad connection setting or payment parameter is refused before the terminal is reached. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndParameterTest {

    /**
     * The constructor itself must throw, so settings are validated while the driver is built,
     * before any call.
     */
    private static void assertRefused(IConnectionSetting setting, ResultStatus status, String message) {
        ConnectionSettingException e = assertThrows(ConnectionSettingException.class,
                () -> new ApmDriver(setting, new TerminalTestSupport.Recorder()));
        assertEquals(status, e.getStatus());
        assertEquals(message, e.getMessage());
    }

    @Test
    public void badSettingsAreRefused() throws Exception {
        // A null setting gets InvalidSetting with a message of its own.
        assertRefused(null, InvalidSetting, "指定された設定情報がNULLです。");
        // An empty IP gets a different message from a malformed one.
        assertRefused(tcp("", 5000), InvalidSetting, "IPが指定されていません。");
        // An octet over 255, three parts, five parts and a host name are all refused, so only four
        // dotted numbers of 0–255 pass.
        for (String ip : new String[]{"256.1.1.1", "1.2.3", "1.2.3.4.5", "terminal.local"}) {
            assertRefused(tcp(ip, 5000), InvalidSetting, "IPが不正です。");
        }
        // Ports 0, 65536 and null are refused while 65535 and 1 are accepted, so the valid range
        // is 1–65535 inclusive.
        assertRefused(tcp("127.0.0.1", 0), InvalidSetting, "PORT番号が不正です。");
        assertRefused(tcp("127.0.0.1", 65536), InvalidSetting, "PORT番号が不正です。");
        assertRefused(tcp("127.0.0.1", null), InvalidSetting, "PORT番号が不正です。");
        // A null listener does not stop construction.
        new ApmDriver(tcp("127.0.0.1", 65535), null);
        new ApmDriver(tcp("127.255.255.255", 1), null);

        UsbManager usbManager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        String noDevice = "デバイスが見つかりません。";
        // A USB setting with a device but no manager is refused.
        SerialConnectionUSBSetting usb = new SerialConnectionUSBSetting();
        usb.setUsbDevice(ShadowTerminalUsbDeviceConnection.device());
        assertRefused(usb, NotConnectionDeviceTerminalConnection, noDevice);
        usb.setUsbManager(usbManager);
        // A manager with no device gets the same status and message.
        usb.setUsbDevice(null);
        assertRefused(usb, NotConnectionDeviceTerminalConnection, noDevice);
        // RS-232 follows the same two cases, with the serial driver in place of the device.
        SerialConnectionRS232Setting rs232 = new SerialConnectionRS232Setting();
        rs232.setUsbSerialDriver(new CdcAcmSerialDriver(ShadowTerminalUsbDeviceConnection.device()));
        assertRefused(rs232, NotConnectionDeviceTerminalConnection, noDevice);
        rs232.setUsbManager(usbManager);
        rs232.setUsbSerialDriver(null);
        assertRefused(rs232, NotConnectionDeviceTerminalConnection, noDevice);
    }

    @Test
    public void badParametersAreRefusedByTheDriver() throws Exception {
        // Nothing listens on this port, so these checks show the parameter is refused before any
        // connection is attempted.
        ApmDriver driver = new ApmDriver(tcp("127.0.0.1", closedPort()), new TerminalTestSupport.Recorder());
        // A null parameter throws java.security.InvalidParameterException, not the driver's own
        // class of the same short name, which is why the full name is written.
        assertThrows(java.security.InvalidParameterException.class, () -> driver.CallTerminalAsync(null));
        // An amount of 0 is refused even though 1 passes below.
        PaymentParameter noAmount = payment(PaymentType.Card, JOBType.CAPTURE, "ORDER-1", 0);
        InvalidParameterException e = assertThrows(InvalidParameterException.class, () -> driver.CallTerminalAsync(noAmount));
        assertEquals("AMOUNTの値が不正です。", e.getMessage());
    }

    /** A valid card capture, changed, is refused with the message given. */
    private static void assertRefused(String message, Consumer<PaymentParameter> change) {
        // A card capture of 100 for ORDER-1 passes CheckData, so each change below breaks exactly
        // one rule.
        PaymentParameter parameter = payment(PaymentType.Card, JOBType.CAPTURE, "ORDER-1", 100);
        change.accept(parameter);
        // The expected message also serves as the failure text, so a failure names the rule.
        InvalidParameterException e = assertThrows(message, InvalidParameterException.class, parameter::CheckData);
        assertEquals(message, e.getMessage());
    }

    @Test
    public void eachParameterRuleRefusesItsValue() throws Exception {
        assertRefused("PaymentTypeの値が不正です。", p -> p.setPaymentType(null));
        // An underscore is refused while the hyphen in ORDER-1 passes. Thirty-one digits are
        // refused, and thirty pass below.
        assertRefused("ORDERIDの値が不正です。", p -> p.setOrderId("ORDER_1"));
        assertRefused("ORDERIDの値が不正です。", p -> p.setOrderId("1234567890123456789012345678901"));
        // The amount range is 1 to 999999. Both values just outside it are refused.
        assertRefused("AMOUNTの値が不正です。", p -> p.setAmount(1000000));
        assertRefused("AMOUNTの値が不正です。", p -> p.setAmount(-1));
        // A space is refused in MACHINE_CODE, yet the UID below passes with spaces and tildes.
        assertRefused("MACHINE_CODEの値が不正です。", p -> p.setMachineCode("POS 1"));
        assertRefused("TRANIDの値が不正です。", p -> p.setTranID("000000000000000000000000000"));
        assertRefused("CANTRANIDの値が不正です。", p -> p.setCanTranID("00000000000000000000000000000"));
        // A JOBID ending in a letter is refused, while the all-digit one below passes.
        assertRefused("JOBIDの値が不正です。", p -> p.setJOBID("0000000000000000a"));
        assertRefused("UIDの値が不正です。", p -> p.setUID("端末"));
        // A null JOB or AMOUNT, or an empty ORDERID, gets the "not set" message rather than the
        // "invalid" one.
        assertRefused("JOBに値が設定されていません。", p -> p.setJOB(null));
        assertRefused("AMOUNTに値が設定されていません。", p -> p.setAmount(null));
        assertRefused("ORDERIDに値が設定されていません。", p -> p.setOrderId(""));
        assertRefused("JOBがVOIDの場合、CANTRANIDは必須です。", p -> p.setJOB(JOBType.VOID));
        assertRefused("JOBがRETURNの場合、CANTRANIDは必須です。", p -> p.setJOB(JOBType.RETURN));
        // CardTranCheck needs ORDERID or TRANID. The QR and e-money checks below need ORDERID or
        // JOBID instead.
        assertRefused("ORDERIDまたはTRANIDの指定は必須です。", p -> {
            p.setPaymentType(PaymentType.CardTranCheck);
            p.setOrderId(null);
        });
        assertRefused("ORDERIDまたはJOBIDの指定は必須です。", p -> {
            p.setPaymentType(PaymentType.QRTranCheck);
            p.setOrderId(null);
        });
        assertRefused("ORDERIDまたはJOBIDの指定は必須です。", p -> {
            p.setPaymentType(PaymentType.EMoneyTranCheck);
            p.setOrderId(null);
        });

        // The edges that pass, and the checks that need only one of their keys.
        PaymentParameter edges = payment(PaymentType.Card, JOBType.VOID, null, 999999);
        edges.setCanTranID("0000000000000-00000000000000");
        edges.setMachineCode("POS-1");
        edges.setUID("~ uid ~");
        edges.CheckData();
        payment(PaymentType.QR, JOBType.CAPTURE, "123456789012345678901234567890", 1).CheckData();
        // An e-money lookup passes with only a JOBID, with no JOB or AMOUNT set.
        PaymentParameter byJob = payment(PaymentType.EMoneyTranCheck, null, null, null);
        byJob.setJOBID("00000000000000001");
        byJob.CheckData();
        // PaymentSelect passes with no JOB, ORDERID or AMOUNT.
        payment(PaymentType.PaymentSelect, null, null, null).CheckData();
    }
}
