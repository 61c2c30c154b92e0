/*
 * Pins the wire format without any connection. Requests are built as newline-separated key=value
 * lines, with fields in a fixed order and a trailing HASH line only on serial links. HASH is the
 * SHA-256 hex of the text before it. Replies are parsed in line order, skipping blank lines and
 * the NUL tail. Each FUNC_STATUS code maps to a ResultStatus.
 */
package jp.norneto.remiseapmdriver;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.norneto.remiseapmdriver.Connection.Request;
import jp.norneto.remiseapmdriver.Data.CommonRequestData;
import jp.norneto.remiseapmdriver.Data.Card.CardStartRequestData;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.TerminalConnectionType;
import jp.norneto.remiseapmdriver.util.HashUtility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wire format: request bodies, HASH, reply parsing and the FUNC_STATUS codes. */
public class ProtocolRulesTest {

    @Test
    public void requestBuildsAKeyValueBody() {
        // A null value is kept as an empty value and a null key is dropped, so the body has two
        // lines.
        Request request = new Request();
        request.addBodyMap("JOB", "AUTH");
        request.addBodyMap("Amount", null);
        request.addBodyMap(null, "dropped");
        String body = request.getBody();
        assertEquals(2, body.split("\n").length);
        assertTrue(body.contains("JOB=AUTH\n"));
        assertTrue(body.contains("Amount=\n"));
        // An absent key reads as "" rather than null.
        assertEquals("", request.getBodyValue("OrderId"));
    }

    @Test
    public void hashCheckNeedsTheRightHashOfTheTextBeforeIt() {
        // The standard SHA-256 test vector for "abc", lower-case hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtility.GetHashString("abc"));
        String body = "FUNC_STATUS=0000\nUID=POS-1";
        String hash = HashUtility.GetHashString(body);
        // The hash covers the text before "\nHASH=", not that newline; the upper-case hex and the
        // NUL padding after it are still accepted.
        assertTrue(HashUtility.CheckHash(body + "\nHASH=" + hash.toUpperCase() + "\n\0\0\0"));
        // A reply with no HASH line, or an empty one, fails the check.
        assertFalse(HashUtility.CheckHash(body + "\n"));
        assertFalse(HashUtility.CheckHash(body + "\nHASH=\n"));
        // Hashing the body together with its trailing newline gives a different value, so this
        // fails.
        assertFalse(HashUtility.CheckHash(body + "\nHASH=" + HashUtility.GetHashString(body + "\n") + "\n"));
        // Changing any character of the body invalidates a hash computed for the original.
        assertFalse(HashUtility.CheckHash(body.replace("POS-1", "POS-2") + "\nHASH=" + hash + "\n"));
    }

    @Test
    public void serialRequestsEndInTheHashOfAllTheirLines() {
        PaymentParameter parameter = new PaymentParameter();
        parameter.setPaymentType(PaymentType.Card);
        parameter.setJOB(JOBType.CAPTURE);
        parameter.setOrderId("ORDER-1");
        parameter.setAmount(100);
        parameter.setOfflineMode(true);
        CardStartRequestData start = new CardStartRequestData(parameter);
        // Over TCP every field is written in a fixed order, unset ones left empty; OFFLINE=1 comes
        // from offline mode, and no HASH is added.
        assertEquals("FUNC=4001\nMACHINE_CODE=\nJOB=CAPTURE\nORDERID=ORDER-1\nAMOUNT=100\nTRANID=\nCANTRANID=\nJOBID=\nUID=\nOFFLINE=1\n",
                start.CreateRequestData(TerminalConnectionType.Tcp));
        // Both serial types append HASH after the last field, and the result passes CheckHash.
        for (TerminalConnectionType serial : new TerminalConnectionType[]{TerminalConnectionType.SerialUSB, TerminalConnectionType.SerialRS232}) {
            String request = start.CreateRequestData(serial);
            assertTrue(request.contains("\nOFFLINE=1\nHASH="));
            assertTrue(HashUtility.CheckHash(request));
            // Even a request that is only its FUNC line gets a valid HASH on serial links.
            assertTrue(HashUtility.CheckHash(new CommonRequestData("4002").CreateRequestData(serial)));
        }
        assertEquals("FUNC=4002\n", new CommonRequestData("4002").CreateRequestData(TerminalConnectionType.Tcp));
    }

    @Test
    public void replyParsingSkipsEmptyLinesAndTheNulTail() {
        // The blank line and the NUL characters are skipped, and APP_MESSAGE keeps everything
        // after its first "=".
        CallTerminalResult result = new CallTerminalResult("FUNC_STATUS=1003\n\nUID=POS-1\nAPP_MESSAGE=a=b\nHASH=00\n\0\0\0\0");
        assertEquals(ResultStatus.Processing, result.getStatus());
        assertEquals("POS-1", result.getUID());
        assertEquals("a=b", result.getAppMessage());
        // Keys keep the order in which they appear in the reply.
        assertEquals(List.of("FUNC_STATUS", "UID", "APP_MESSAGE", "HASH"), List.copyOf(result.getResultParams().keySet()));
        CallTerminalResult empty = new CallTerminalResult("");
        // An empty reply has no FUNC_STATUS, so it maps to UnexpectedError with an empty code.
        assertEquals(ResultStatus.UnexpectedError, empty.getStatus());
        assertEquals("", empty.getFuncStatus());
    }

    @Test
    public void funcStatusCodesMapToTheirStatus() {
        // Ordered only for readability; the final equality of the two maps ignores order.
        Map<String, ResultStatus> codes = new LinkedHashMap<>();
        codes.put("0000", ResultStatus.Success);
        codes.put("0001", ResultStatus.CanceledInTerminal);
        codes.put("0002", ResultStatus.CanceledInHost);
        codes.put("0009", ResultStatus.ErrorInTerminal);
        codes.put("0010", ResultStatus.NotFindOrder);
        codes.put("1001", ResultStatus.NotInstalled);
        codes.put("1002", ResultStatus.NotProcessing);
        codes.put("1003", ResultStatus.Processing);
        codes.put("1100", ResultStatus.SuccessToStop);
        codes.put("1103", ResultStatus.ProcessingToStop);
        codes.put("1104", ResultStatus.ErrorToStop);
        // 8000, 9701, 9900 and 9999, like 0009, all map to ErrorInTerminal.
        codes.put("8000", ResultStatus.ErrorInTerminal);
        codes.put("8001", ResultStatus.HashCheckError);
        codes.put("9701", ResultStatus.ErrorInTerminal);
        codes.put("9900", ResultStatus.ErrorInTerminal);
        codes.put("9999", ResultStatus.ErrorInTerminal);
        // A code outside the known set maps to UnexpectedError, and its text is still kept.
        codes.put("1234", ResultStatus.UnexpectedError);
        Map<String, ResultStatus> parsed = new HashMap<>();
        for (String code : codes.keySet()) {
            CallTerminalResult result = new CallTerminalResult("FUNC_STATUS=" + code + "\n");
            parsed.put(code, result.getStatus());
            assertEquals(code, result.getFuncStatus());
        }
        assertEquals(codes, parsed);
    }
}
