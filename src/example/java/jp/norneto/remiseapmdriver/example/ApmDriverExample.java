package jp.norneto.remiseapmdriver.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import jp.norneto.remiseapmdriver.ApmDriver;
import jp.norneto.remiseapmdriver.ApmDriverClientListener;
import jp.norneto.remiseapmdriver.Parameter.InvalidParameterException;
import jp.norneto.remiseapmdriver.Parameter.JOBType;
import jp.norneto.remiseapmdriver.Parameter.PaymentParameter;
import jp.norneto.remiseapmdriver.Parameter.PaymentType;
import jp.norneto.remiseapmdriver.Result.CallTerminalResult;
import jp.norneto.remiseapmdriver.Result.CardResult;
import jp.norneto.remiseapmdriver.Result.CardTranCheckResult;
import jp.norneto.remiseapmdriver.setting.TcpConnectionSetting;
import jp.norneto.remiseapmdriver.terminal.PaymentTerminal;
import jp.norneto.remiseapmdriver.terminal.TcpTerminalServer;

/**
 * The POS app's part, run under Robolectric against the payment terminal's stand-in over TCP:
 * a status check, a card capture, a check of that transaction, and a refused parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmDriverExample {

    @Test
    public void run() throws Exception {
        // With 2, a started payment answers two polls as processing before it succeeds, as the
        // progress list 1003, 1003, 0000 in PaymentJobsTest shows.
        PaymentTerminal paymentTerminal = new PaymentTerminal(2);
        try (TcpTerminalServer terminal = new TcpTerminalServer(request -> paymentTerminal.answer(request, false))) {
            TcpConnectionSetting setting = new TcpConnectionSetting();
            setting.setIp(terminal.getIp());
            setting.setPort(terminal.getPort());
            // The driver calls TerminalProcessingStatus with each progress reply while a payment
            // is polled, and CancelErrorResult when a cancel is answered with an error.
            ApmDriver driver = new ApmDriver(setting, new ApmDriverClientListener() {
                @Override
                public void TerminalProcessingStatus(CallTerminalResult status) {
                    System.out.println("  status: " + status.getFuncStatus() + " " + status.getStatus());
                }

                @Override
                public void CancelErrorResult(CallTerminalResult status) {
                    System.out.println("  cancel failed: " + status.getStatus());
                }
            });
            // Loaded once, before any terminal call; try-with-resources closes the resource stream
            // as soon as configLoad returns.
            try (InputStream config = getClass().getResourceAsStream("/rms_config.property")) {
                driver.configLoad(config);
            }

            PaymentParameter statusCheck = new PaymentParameter();
            statusCheck.setPaymentType(PaymentType.TerminalStatusCheck);
            // CallTerminalAsync blocks until the terminal's final reply and returns it to this
            // thread.
            print("Terminal status check", driver.CallTerminalAsync(statusCheck));

            PaymentParameter capture = new PaymentParameter();
            capture.setPaymentType(PaymentType.Card);
            capture.setJOB(JOBType.CAPTURE);
            capture.setOrderId("ORDER-0001");
            capture.setAmount(1500);
            capture.setUID("POS01-0001");
            System.out.println("Card capture: ORDERID=ORDER-0001 AMOUNT=1500 UID=POS01-0001");
            // For a Card payment the driver returns a CardResult, so the cast gives access to
            // order, UID and transaction getters.
            CardResult card = (CardResult) driver.CallTerminalAsync(capture);
            print("  result", card);
            // AMOUNT is read from the parsed key/value reply map, so it is the string the terminal
            // sent, e.g. "1500".
            System.out.println("  ORDERID=" + card.getOrderId() + " AMOUNT=" + card.getResultParams().get("AMOUNT")
                    + " UID=" + card.getUID() + " TRANID=" + card.getTranId());

            PaymentParameter tranCheck = new PaymentParameter();
            tranCheck.setPaymentType(PaymentType.CardTranCheck);
            tranCheck.setOrderId(card.getOrderId());
            // The generic result's raw reply text is parsed again as a CardTranCheckResult to
            // reach the check-specific getters.
            CardTranCheckResult check = new CardTranCheckResult(driver.CallTerminalAsync(tranCheck).getResultData());
            print("Card transaction check", check);
            System.out.println("  ORDERID=" + check.getOrderId() + " TRANID=" + check.getTranId());

            PaymentParameter noAmount = new PaymentParameter();
            noAmount.setPaymentType(PaymentType.Card);
            noAmount.setJOB(JOBType.CAPTURE);
            noAmount.setOrderId("ORDER-0002");
            // An amount of zero makes CallTerminalAsync throw InvalidParameterException instead of
            // returning a result, so the call sits in a try.
            noAmount.setAmount(0);
            try {
                driver.CallTerminalAsync(noAmount);
            } catch (InvalidParameterException e) {
                System.out.println("Card capture with AMOUNT 0: InvalidParameterException: " + e.getMessage());
            }
        }
    }

    /**
     * Prints one line per result: status, the raw FUNC_STATUS code in brackets, then the message.
     */
    private static void print(String title, CallTerminalResult result) {
        System.out.println(title + ": " + result.getStatus() + " (" + result.getFuncStatus() + ") " + result.getMessage());
    }
}
