package jp.norneto.remiseapmdriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.CardResult;
import jp.norneto.remiseapmdriver.Result.CardTranCheckResult;
import jp.norneto.remiseapmdriver.Result.EMoneyResult;
import jp.norneto.remiseapmdriver.Result.EMoneyTranCheckResult;
import jp.norneto.remiseapmdriver.Result.QRResult;
import jp.norneto.remiseapmdriver.Result.QRTranCheckResult;
import jp.norneto.remiseapmdriver.terminal.PaymentTerminal;
import jp.norneto.remiseapmdriver.terminal.TcpTerminalServer;

import static jp.norneto.remiseapmdriver.Parameter.JOBType.CAPTURE;
import static jp.norneto.remiseapmdriver.Parameter.JOBType.RETURN;
import static jp.norneto.remiseapmdriver.Parameter.JOBType.VOID;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.NotFindOrder;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.NotInstalled;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.Success;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.parameter;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.payment;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.tcpDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The payment jobs over TCP, against the terminal's stand-in whose customer takes two polls. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private final PaymentTerminal terminal = new PaymentTerminal(2);
    /**
     * Written on the server's thread and read on the test thread.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final TerminalTestSupport.Recorder recorder = new TerminalTestSupport.Recorder();
    private TcpTerminalServer server;
    private ApmDriver driver;

    @Before
    public void setUp() throws Exception {
        server = new TcpTerminalServer(request -> {
            requests.add(request);
            return terminal.answer(request, false);
        });
        driver = tcpDriver(server, recorder);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Runs a payment and checks that it succeeded through the FUNC codes given, in order. */
    private CallTerminalResult assertPaymentSucceeds(PaymentParameter parameter, String... funcCodes) throws Exception {
        // On failure, the assertion message shows the raw reply data.
        CallTerminalResult result = driver.CallTerminalAsync(parameter);
        assertEquals(result.getResultData(), Success, result.getStatus());
        List<String> sent = new ArrayList<>();
        for (String request : requests) {
            // The first line of a request is its FUNC code; repeats are dropped, so "4001, 4002,
            // 4002, 4002" becomes [FUNC=4001, FUNC=4002].
            String func = request.split("\n")[0];
            if (!sent.contains(func)) sent.add(func);
        }
        List<String> expected = new ArrayList<>();
        for (String code : funcCodes) expected.add("FUNC=" + code);
        assertEquals(expected, sent);
        return result;
    }

    @Test
    public void reachesTheTerminalOverTcpWithoutHash() throws Exception {
        assertPaymentSucceeds(parameter(PaymentType.TerminalStatusCheck), "3000");
        // Over TCP the driver sends no HASH line; hashes are added only for serial links.
        assertFalse(requests.get(0).contains("HASH"));

        // A reply that reaches the driver in two TCP segments is read whole.
        try (ServerSocket splitting = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = splitting.accept()) {
                    // The first read takes in the driver's request before anything is written
                    // back.
                    socket.getInputStream().read(new byte[1024]);
                    socket.getOutputStream().write("FUNC_STA".getBytes(StandardCharsets.UTF_8));
                    // The pause makes the two halves of "FUNC_STATUS=0000\n" arrive as separate
                    // segments.
                    Thread.sleep(200);
                    socket.getOutputStream().write("TUS=0000\n".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            // A second driver aimed at this one-shot socket, sharing the recorder.
            ApmDriver split = TerminalTestSupport.driver(TerminalTestSupport.tcp("127.0.0.1", splitting.getLocalPort()), recorder, "");
            assertEquals(Success, split.CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck)).getStatus());
        }
    }

    @Test
    public void cardCaptureReportsProgressAndVoidReturnReferToIt() throws Exception {
        PaymentParameter capture = payment(PaymentType.Card, CAPTURE, "ORDER-1", 1200);
        capture.setUID("POS-1");
        // A card payment sends its start, 4001, and then polls with 4002.
        CardResult card = (CardResult) assertPaymentSucceeds(capture, "4001", "4002");
        assertEquals("ORDER-1", card.getOrderId());
        assertEquals("1200", card.getResultParams().get("AMOUNT"));
        assertEquals("POS-1", card.getUID());
        assertTrue(card.getTranId().matches("[0-9]{28}"));
        List<String> progress = new ArrayList<>();
        for (CallTerminalResult status : recorder.statuses) progress.add(status.getFuncStatus());
        // The listener sees both processing polls and also the final 0000 reply.
        assertEquals(List.of("1003", "1003", "0000"), progress);

        // VOID and RETURN carry no order id; CANTRANID names the transaction they act on.
        PaymentParameter voidCard = payment(PaymentType.Card, VOID, null, 1200);
        voidCard.setCanTranID(card.getTranId());
        assertEquals(Success, driver.CallTerminalAsync(voidCard).getStatus());
        PaymentParameter returnUnknown = payment(PaymentType.Card, RETURN, null, 1200);
        returnUnknown.setCanTranID("0000000000000000000000000000");
        assertEquals(NotFindOrder, driver.CallTerminalAsync(returnUnknown).getStatus());
    }

    @Test
    public void qrPayment() throws Exception {
        // QR uses FUNC 5001 to start and 5002 to poll, and its JOBID has 17 digits.
        QRResult qr = (QRResult) assertPaymentSucceeds(payment(PaymentType.QR, CAPTURE, "QR-1", 800), "5001", "5002");
        assertEquals("QR-1", qr.getOrderId());
        assertTrue(qr.getJobId().matches("[0-9]{17}"));
    }

    @Test
    public void eMoneyPayment() throws Exception {
        CallTerminalResult result = assertPaymentSucceeds(payment(PaymentType.EMoney, CAPTURE, "EM-1", 300), "6001", "6002");
        // E-money captures return an EMoneyResult.
        assertTrue(result instanceof EMoneyResult);
    }

    @Test
    public void eMoneyBalanceInquiry() throws Exception {
        // Balance and history inquiries also start and poll, with 6021/6022 and 6031/6032.
        assertPaymentSucceeds(parameter(PaymentType.EMoneyBalance), "6021", "6022");
    }

    @Test
    public void eMoneyHistoryInquiry() throws Exception {
        assertPaymentSucceeds(parameter(PaymentType.EMoneyHistory), "6031", "6032");
    }

    @Test
    public void paymentSelect() throws Exception {
        // PaymentSelect is sent with no JOB set and still succeeds.
        assertPaymentSucceeds(payment(PaymentType.PaymentSelect, null, "SEL-1", 500), "3001", "3002");
    }

    @Test
    public void appInstallChecksAskTheirOwnApp() throws Exception {
        terminal.setNotInstalled("5");
        assertEquals(Success, driver.CallTerminalAsync(parameter(PaymentType.CardAPPInstallCheck)).getStatus());
        assertEquals(NotInstalled, driver.CallTerminalAsync(parameter(PaymentType.QRAPPInstallCheck)).getStatus());
        assertEquals(Success, driver.CallTerminalAsync(parameter(PaymentType.EMoneyAPPInstallCheck)).getStatus());
    }

    @Test
    public void transactionChecksFindByEachKey() throws Exception {
        // A capture with no UID still succeeds and yields a TRANID to look up.
        CardResult card = (CardResult) driver.CallTerminalAsync(payment(PaymentType.Card, CAPTURE, "ORDER-2", 100));
        PaymentParameter byOrder = parameter(PaymentType.CardTranCheck);
        byOrder.setOrderId("ORDER-2");
        // Looking up by ORDERID returns the TRANID of that capture.
        assertEquals(card.getTranId(), new CardTranCheckResult(driver.CallTerminalAsync(byOrder).getResultData()).getTranId());
        PaymentParameter byTran = parameter(PaymentType.CardTranCheck);
        // Looking up by TRANID returns the order id, the reverse of the lookup above.
        byTran.setTranID(card.getTranId());
        CardTranCheckResult found = new CardTranCheckResult(driver.CallTerminalAsync(byTran).getResultData());
        assertEquals(Success, found.getStatus());
        assertEquals("ORDER-2", found.getOrderId());

        QRResult qr = (QRResult) driver.CallTerminalAsync(payment(PaymentType.QR, CAPTURE, "QR-2", 100));
        PaymentParameter qrByJob = parameter(PaymentType.QRTranCheck);
        // QR transactions can be found by JOBID.
        qrByJob.setJOBID(qr.getJobId());
        QRTranCheckResult qrFound = new QRTranCheckResult(driver.CallTerminalAsync(qrByJob).getResultData());
        assertEquals(Success, qrFound.getStatus());
        assertEquals(qr.getJobId(), qrFound.getJobId());

        driver.CallTerminalAsync(payment(PaymentType.EMoney, CAPTURE, "EM-2", 100));
        PaymentParameter eMoneyByOrder = parameter(PaymentType.EMoneyTranCheck);
        eMoneyByOrder.setOrderId("EM-2");
        EMoneyTranCheckResult eMoneyFound = new EMoneyTranCheckResult(driver.CallTerminalAsync(eMoneyByOrder).getResultData());
        assertEquals(Success, eMoneyFound.getStatus());
        assertEquals("EM-2", eMoneyFound.getOrderId());

        PaymentParameter unknown = parameter(PaymentType.QRTranCheck);
        // A QR check for an order made by a card payment finds nothing: each payment kind is
        // searched apart.
        unknown.setOrderId("ORDER-2");
        assertEquals(NotFindOrder, driver.CallTerminalAsync(unknown).getStatus());
    }
}
