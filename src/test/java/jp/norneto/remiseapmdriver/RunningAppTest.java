package jp.norneto.remiseapmdriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.APPOperationCheckResult;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.terminal.PaymentTerminal;
import jp.norneto.remiseapmdriver.terminal.TcpTerminalServer;

import static jp.norneto.remiseapmdriver.Parameter.JOBType.CAPTURE;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.CanceledInTerminal;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.ErrorToStop;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.NotProcessing;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.Success;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.SuccessToStop;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.inBackground;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.parameter;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.payment;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.tcpDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Stopping, cancelling and watching an app that runs: the stand-in's customer never finishes by itself. */
@RunWith(RobolectricTestRunner.class)
public class RunningAppTest {

    /**
     * The customer never finishes alone, so every started payment must be stopped or cancelled.
     */
    private final PaymentTerminal terminal = new PaymentTerminal(Integer.MAX_VALUE);
    private TcpTerminalServer server;

    @Before
    public void setUp() throws Exception {
        server = new TcpTerminalServer(request -> terminal.answer(request, false));
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Starts the payment on a driver of its own and waits until its app runs. */
    private FutureTask<CallTerminalResult> startApp(PaymentParameter payment) throws Exception {
        TerminalTestSupport.Recorder recorder = new TerminalTestSupport.Recorder();
        // The payment gets a driver of its own, so other drivers can talk to the terminal
        // meanwhile.
        FutureTask<CallTerminalResult> running = inBackground(tcpDriver(server, recorder), payment);
        // Blocks until a processing status arrives, so the app is running before the caller stops
        // or queries it.
        recorder.awaitProcessing();
        return running;
    }

    @Test
    public void eachStopCancelsItsOwnApp() throws Exception {
        ApmDriver stopDriver = tcpDriver(server, new TerminalTestSupport.Recorder());
        // Each payment kind paired with the stop request that ends it.
        PaymentType[][] pairs = {
                {PaymentType.Card, PaymentType.CardStop}, {PaymentType.QR, PaymentType.QRStop},
                {PaymentType.EMoney, PaymentType.EMoneyStop}, {PaymentType.EMoneyBalance, PaymentType.EMoneyBalanceStop},
                {PaymentType.EMoneyHistory, PaymentType.EMoneyHistoryStop},
                {PaymentType.PaymentSelect, PaymentType.PaymentSelectStop}};
        for (PaymentType[] pair : pairs) {
            FutureTask<CallTerminalResult> running = startApp(payment(pair[0], CAPTURE, "STOP-1", 100));
            // A stop from a second driver ends the running app; the stop request itself reports
            // CanceledInTerminal.
            assertEquals(pair[1].name(), CanceledInTerminal, stopDriver.CallTerminalAsync(parameter(pair[1])).getStatus());
            // Waits for the background payment to finish; its result is not checked here.
            running.get(20, TimeUnit.SECONDS);
        }
        // Once every app has stopped, a stop finds nothing running and returns NotProcessing.
        assertEquals(NotProcessing, stopDriver.CallTerminalAsync(parameter(PaymentType.CardStop)).getStatus());
    }

    /** Cancels a card payment from this thread once its app runs, and returns how the payment ended. */
    private static CallTerminalResult cancelledCardPayment(TcpTerminalServer terminal, TerminalTestSupport.Recorder recorder) throws Exception {
        ApmDriver driver = tcpDriver(terminal, recorder);
        FutureTask<CallTerminalResult> payment = inBackground(driver, payment(PaymentType.Card, CAPTURE, "CANCEL-1", 100));
        recorder.awaitProcessing();
        // Cancel is called from this thread while the payment call still blocks on the background
        // one.
        driver.Cancel();
        return payment.get(20, TimeUnit.SECONDS);
    }

    @Test
    public void cancelFromAnotherThreadEndsThePaymentCancelled() throws Exception {
        TerminalTestSupport.Recorder recorder = new TerminalTestSupport.Recorder();
        // With no payment running, Cancel does nothing.
        ApmDriver checked = tcpDriver(server, recorder);
        // The status check finishes first, so the Cancel that follows has no payment to act on.
        checked.CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck));
        checked.Cancel();
        assertEquals(CanceledInTerminal, cancelledCardPayment(server, recorder).getStatus());
        // The listener reports the accepted cancel as SuccessToStop, and no cancel error is
        // raised.
        assertTrue(recorder.statuses.stream().anyMatch(status -> status.getStatus() == SuccessToStop));
        assertTrue(recorder.cancelErrors.isEmpty());
    }

    @Test
    public void cancelThatTheTerminalRefusesIsReportedAndThePaymentGoesOn() throws Exception {
        // cancel[0] is set when the cancel request arrives; cancel[1] once the single 1104 reply
        // has been sent.
        boolean[] cancel = {false, false};
        try (TcpTerminalServer refusing = new TcpTerminalServer(request -> {
            String func = request.substring(0, request.indexOf('\n'));
            if (func.equals("FUNC=4008")) cancel[0] = true;
            // The start is accepted, and the cancel request FUNC=4008 is answered 1100.
            if (func.equals("FUNC=4001")) return "FUNC_STATUS=0000\n";
            if (func.equals("FUNC=4008")) return "FUNC_STATUS=1100\n";
            // Polls before the cancel report processing; the first poll after it returns 1104, and
            // later ones 0000.
            if (!cancel[0]) return "FUNC_STATUS=1003\n";
            if (!cancel[1]) {
                cancel[1] = true;
                return "FUNC_STATUS=1104\n";
            }
            return "FUNC_STATUS=0000\n";
        })) {
            TerminalTestSupport.Recorder recorder = new TerminalTestSupport.Recorder();
            // A refused cancel does not end the payment: it still succeeds, and the listener gets
            // one ErrorToStop cancel error.
            assertEquals(Success, cancelledCardPayment(refusing, recorder).getStatus());
            assertEquals(1, recorder.cancelErrors.size());
            assertEquals(ErrorToStop, recorder.cancelErrors.get(0).getStatus());
        }
    }

    @Test
    public void appOperationCheckTellsWhichAppRuns() throws Exception {
        FutureTask<CallTerminalResult> running = startApp(payment(PaymentType.QR, CAPTURE, "RUN-1", 100));
        // A second driver asks which apps run while the QR payment blocks its own driver.
        ApmDriver driver = tcpDriver(server, new TerminalTestSupport.Recorder());
        APPOperationCheckResult apps = new APPOperationCheckResult(
                driver.CallTerminalAsync(parameter(PaymentType.APPOperationCheck)).getResultData());
        assertEquals(Success, apps.getStatus());
        assertEquals("0", apps.getCard());
        // "1" marks the running app, and "0" every other.
        assertEquals("1", apps.getQR());
        assertEquals("0", apps.getEmoney());
        assertEquals("0", apps.getPaymentSelect());
        // Stops the QR app so the background payment can end before the test returns.
        driver.CallTerminalAsync(parameter(PaymentType.QRStop));
        running.get(20, TimeUnit.SECONDS);
    }
}
