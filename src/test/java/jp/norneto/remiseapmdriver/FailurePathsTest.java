/*
 * Checks how the driver fails against misbehaving terminals. Each test starts a TcpTerminalServer
 * whose reply function returns scripted FUNC_STATUS lines and records the first line of every
 * request. The tests assert the exception type or status the driver ends with, and how many
 * requests it sent first. The unreachable case instead points a driver at a port with no listener.
 */
package jp.norneto.remiseapmdriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Process.HashCheckErrorException;
import jp.norneto.remiseapmdriver.Process.UIDUnmatchErrorException;
import jp.norneto.remiseapmdriver.terminal.TcpTerminalServer;

import static jp.norneto.remiseapmdriver.Parameter.JOBType.CAPTURE;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.Success;
import static jp.norneto.remiseapmdriver.Result.ResultStatus.TimeoutTerminalConnection;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.closedPort;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.driver;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.parameter;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.payment;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.tcp;
import static jp.norneto.remiseapmdriver.TerminalTestSupport.tcpDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/** Faulty terminals, played over TCP by scripted peers: the driver retries, then gives up with the right exception. */
@RunWith(RobolectricTestRunner.class)
public class FailurePathsTest {

    /**
     * The server thread appends while the test thread reads the list, hence a concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Runs one call against a scripted peer, expects it to throw, and returns that exception; the
     * server is closed when the call returns.
     */
    private Exception failure(UnaryOperator<String> peer, PaymentParameter parameter) throws Exception {
        try (TcpTerminalServer server = new TcpTerminalServer(request -> {
            // Only the first line, e.g. "FUNC=4002", is kept, so assertions can compare request
            // kinds in order.
            requests.add(request.substring(0, request.indexOf('\n')));
            return peer.apply(request);
        })) {
            ApmDriver driver = tcpDriver(server, new TerminalTestSupport.Recorder());
            return assertThrows(Exception.class, () -> driver.CallTerminalAsync(parameter));
        }
    }

    /**
     * A card capture of 100 with UID "POS-1", the UID the mismatch test compares against.
     */
    private static PaymentParameter card() {
        PaymentParameter card = payment(PaymentType.Card, CAPTURE, "FAIL-1", 100);
        card.setUID("POS-1");
        return card;
    }

    @Test
    public void terminalThatRefusesTheRequestHashEndsInHashCheckError() throws Exception {
        // A one-shot request that is always answered 8001 is sent three times in all, then ends in
        // HashCheckErrorException.
        Exception e = failure(request -> "FUNC_STATUS=8001\n", parameter(PaymentType.TerminalStatusCheck));
        assertEquals(HashCheckErrorException.class, e.getClass());
        assertEquals(3, requests.size());

        requests.clear();
        // The start (FUNC=4001) is accepted, and every poll is refused with 8001.
        e = failure(request -> request.startsWith("FUNC=4001") ? "FUNC_STATUS=0000\n" : "FUNC_STATUS=8001\n", card());
        assertEquals(HashCheckErrorException.class, e.getClass());
        // The start, then the first poll and its three retries.
        assertEquals(List.of("FUNC=4001", "FUNC=4002", "FUNC=4002", "FUNC=4002", "FUNC=4002"), requests);
    }

    @Test
    public void refusedRequestIsSentAgain() throws Exception {
        try (TcpTerminalServer server = new TcpTerminalServer(request -> {
            requests.add(request);
            // Only the first reply refuses the hash, so one resend is enough for the call to
            // succeed.
            return requests.size() == 1 ? "FUNC_STATUS=8001\n" : "FUNC_STATUS=0000\n";
        })) {
            ApmDriver driver = tcpDriver(server, new TerminalTestSupport.Recorder());
            assertEquals(Success, driver.CallTerminalAsync(parameter(PaymentType.TerminalStatusCheck)).getStatus());
            assertEquals(2, requests.size());
        }
    }

    @Test
    public void anotherTransactionsUidEndsInUidUnmatchError() throws Exception {
        // The poll reply carries UID POS-2 while the payment was started with POS-1.
        Exception e = failure(request -> request.startsWith("FUNC=4001")
                ? "FUNC_STATUS=0000\n" : "FUNC_STATUS=1003\nUID=POS-2\n", card());
        assertEquals(UIDUnmatchErrorException.class, e.getClass());
    }

    @Test
    public void unreachableTerminalEndsInTerminalConnectionError() throws Exception {
        ApmDriver driver = driver(tcp("127.0.0.1", closedPort()), new TerminalTestSupport.Recorder(), "");
        // A one-shot request, a payment and a stop each fail the same way when nothing is
        // listening.
        for (PaymentParameter parameter : new PaymentParameter[]{parameter(PaymentType.TerminalStatusCheck), card(),
                parameter(PaymentType.CardStop)}) {
            TerminalConnectionException e = assertThrows(TerminalConnectionException.class,
                    () -> driver.CallTerminalAsync(parameter));
            // A refused connection is reported with the TimeoutTerminalConnection status.
            assertEquals(TimeoutTerminalConnection, e.getStatus());
        }
    }
}
