package jp.norneto.remiseapmdriver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.setting.IConnectionSetting;
import jp.norneto.remiseapmdriver.setting.TcpConnectionSetting;
import jp.norneto.remiseapmdriver.terminal.TcpTerminalServer;

import static org.junit.Assert.assertTrue;

/** What the tests share: drivers as a POS app builds them, parameters, a listener that records. */
final class TerminalTestSupport {

    /** Every property the driver reads, with short waits; the properties are static, so each test sets them all. */
    static final String FAST = "RETRY_COUNT=3\nWAIT_TIME_POLLING=10\nWAIT_TIME_APPLICATION_START=10\n"
            + "TIMEOUT_CONNECTION_SEND=10000\nTIMEOUT_CONNECTION_RECEIVE=10000\nBAUDRATE=115200\n";

    /**
     * Only static helpers; never instantiated.
     */
    private TerminalTestSupport() {
    }

    static ApmDriver driver(IConnectionSetting setting, ApmDriverClientListener listener, String properties) throws Exception {
        ApmDriver driver = new ApmDriver(setting, listener);
        // FAST comes first, so a test's own properties follow it and override the keys they
        // repeat.
        driver.configLoad(new ByteArrayInputStream((FAST + properties).getBytes(StandardCharsets.UTF_8)));
        return driver;
    }

    static ApmDriver tcpDriver(TcpTerminalServer server, ApmDriverClientListener listener) throws Exception {
        // Only FAST's properties apply to this driver.
        return driver(tcp(server.getIp(), server.getPort()), listener, "");
    }

    /**
     * The port is an Integer so that a null port can be tested.
     */
    static TcpConnectionSetting tcp(String ip, Integer port) {
        TcpConnectionSetting setting = new TcpConnectionSetting();
        setting.setIp(ip);
        setting.setPort(port);
        return setting;
    }

    static PaymentParameter parameter(PaymentType type) {
        PaymentParameter parameter = new PaymentParameter();
        parameter.setPaymentType(type);
        return parameter;
    }

    static PaymentParameter payment(PaymentType type, JOBType job, String orderId, Integer amount) {
        PaymentParameter parameter = parameter(type);
        parameter.setJOB(job);
        parameter.setOrderId(orderId);
        parameter.setAmount(amount);
        return parameter;
    }

    /** A free loopback port with nothing listening on it. */
    static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port; once the socket closes, nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Records what the driver tells the POS app; {@link #processing} opens at the first 1003. */
    static class Recorder implements ApmDriverClientListener {
        final List<CallTerminalResult> statuses = new CopyOnWriteArrayList<>();
        final List<CallTerminalResult> cancelErrors = new CopyOnWriteArrayList<>();
        /**
         * A count of one: only the first 1003 opens it, and later ones change nothing.
         */
        final CountDownLatch processing = new CountDownLatch(1);

        @Override
        public void TerminalProcessingStatus(CallTerminalResult status) {
            statuses.add(status);
            if (status.getFuncStatus().equals("1003")) processing.countDown();
        }

        @Override
        public void CancelErrorResult(CallTerminalResult status) {
            cancelErrors.add(status);
        }

        void awaitProcessing() throws InterruptedException {
            // Fails the test if no 1003 arrives within 20 seconds.
            assertTrue("the terminal's app never ran", processing.await(20, TimeUnit.SECONDS));
        }
    }

    /** Runs CallTerminalAsync on a thread of its own, as a POS app does while it may still cancel. */
    static FutureTask<CallTerminalResult> inBackground(ApmDriver driver, PaymentParameter parameter) {
        FutureTask<CallTerminalResult> task = new FutureTask<>(() -> driver.CallTerminalAsync(parameter));
        // FutureTask.get waits for the result and rethrows any failure wrapped in an
        // ExecutionException.
        new Thread(task).start();
        return task;
    }
}
