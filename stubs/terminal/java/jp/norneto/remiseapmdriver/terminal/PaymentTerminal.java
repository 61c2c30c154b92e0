/*
 * Stand-in for the payment terminal, a device that is not rebuilt here. It answers one request
 * text with one reply text, from what it is sent and what it remembers, so that the driver's
 * payment jobs can run in tests and in the example. TcpTerminalServer and
 * ShadowTerminalUsbDeviceConnection carry the bytes to it.
 */
package jp.norneto.remiseapmdriver.terminal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The terminal's side of the protocol. A request is {@code FUNC=xxxx} and its fields, one
 * {@code key=value} a line; a reply is {@code FUNC_STATUS=xxxx} and its fields, each line ending in
 * {@code \n}. Over serial the request's HASH is checked and each reply gets a HASH line.
 *
 * <p>FUNC codes go by family, the first three digits (300 select, 400 card, 500 QR, 600 e-money,
 * 602 balance, 603 history), the last digit being the step: 1 start, 2 result, 8 cancel. x000 asks
 * whether an app is installed, x100 looks up a finished transaction, 3000 is the status check and
 * 3100 tells which apps run.
 */
public class PaymentTerminal {

    private static final String[] TRANSACTION_KEYS = {"ORDERID", "TRANID", "JOBID"};

    /** The app that runs, from its start until its final reply. */
    private static class RunningApp {
        final String family;
        final Map<String, String> request;
        int pollsLeft;
        boolean cancelled;
        boolean stopReported;

        RunningApp(String family, Map<String, String> request, int pollsLeft) {
            this.family = family;
            this.request = request;
            this.pollsLeft = pollsLeft;
        }
    }

    private final int customerPolls;
    private final Set<String> notInstalled = new HashSet<>();
    private final Map<String, String> finalReplies = new HashMap<>();
    private final List<Map<String, String>> transactions = new ArrayList<>();
    private RunningApp running;
    private int sequence;

    /**
     * @param customerPolls how many result polls are answered 1003 before the customer is done
     */
    public PaymentTerminal(int customerPolls) {
        this.customerPolls = customerPolls;
    }

    /**
     * Sets an app as not installed: "4" card, "5" QR, "6" e-money (balance and history too).
     */
    public synchronized void setNotInstalled(String app) {
        notInstalled.add(app);
    }

    /**
     * Answers one request. Over serial, the request's HASH is checked and the reply gets one.
     */
    public synchronized String answer(String request, boolean serial) {
        String reply;
        if (serial && !hashMatches(request)) {
            reply = reply("8001");
        } else {
            reply = answer(parse(request));
        }
        if (serial) {
            reply += "HASH=" + sha256Hex(reply.substring(0, reply.length() - 1)) + "\n";
        }
        return reply;
    }

    private String answer(Map<String, String> request) {
        String code = request.getOrDefault("FUNC", "");
        if (!code.matches("[3-6][0-9]{3}")) return reply("9701");
        String app = code.substring(0, 1);
        if (code.equals("3000")) return reply("0000");
        if (code.equals("3100")) {
            return reply("0000", "CARD_APP_RUNNING", running("4"), "QR_APP_RUNNING", running("5"),
                    "EMONEY_APP_RUNNING", running("6"), "TERMINAL_APP_RUNNING", running("3"));
        }
        if (code.endsWith("000")) return reply(notInstalled.contains(app) ? "1001" : "0000");
        if (code.endsWith("100")) return findTransaction(app, request);

        String family = code.substring(0, 3);
        switch (code.charAt(3)) {
            case '1':
                if (notInstalled.contains(app)) return reply("1001");
                if (running != null) return reply("8000");
                running = new RunningApp(family, request, customerPolls);
                finalReplies.remove(family);
                return reply("0000");
            case '2':
                if (running == null || !running.family.equals(family)) {
                    return finalReplies.getOrDefault(family, reply("1002"));
                }
                if (running.cancelled) {
                    if (!running.stopReported) {
                        running.stopReported = true;
                        return reply("1103");
                    }
                    return end(reply("0001"));
                }
                if (running.pollsLeft > 0) {
                    running.pollsLeft--;
                    return reply("1003", "UID", running.request.getOrDefault("UID", ""));
                }
                return end(complete(running.request));
            case '8':
                if (running == null || !running.family.equals(family)) return reply("1002");
                running.cancelled = true;
                return reply("1100");
            default:
                return reply("9701");
        }
    }

    /** The customer is done: the transaction is made and remembered, or refused. */
    private String complete(Map<String, String> request) {
        String job = request.getOrDefault("JOB", "");
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("TRANID", request.getOrDefault("CANTRANID", ""));
        if ((job.equals("VOID") || job.equals("RETURN")) && find(running.family.substring(0, 1), cancelled) == null) {
            return reply("0010");
        }
        sequence++;
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        Map<String, String> transaction = new LinkedHashMap<>();
        transaction.put("ORDERID", request.getOrDefault("ORDERID", ""));
        transaction.put("AMOUNT", request.getOrDefault("AMOUNT", ""));
        transaction.put("JOB", job);
        transaction.put("UID", request.getOrDefault("UID", ""));
        transaction.put("TRANID", time + String.format("%014d", sequence));
        transaction.put("JOBID", time + String.format("%03d", sequence % 1000));
        transaction.put("APP", running.family.substring(0, 1));
        transactions.add(transaction);
        return reply("0000", fields(transaction));
    }

    private String end(String finalReply) {
        finalReplies.put(running.family, finalReply);
        running = null;
        return finalReply;
    }

    private String findTransaction(String app, Map<String, String> request) {
        Map<String, String> found = find(app, request);
        return found == null ? reply("0010") : reply("0000", fields(found));
    }

    /** The newest transaction of the app that all the ORDERID, TRANID and JOBID given match. */
    private Map<String, String> find(String app, Map<String, String> keys) {
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Map<String, String> transaction = transactions.get(i);
            boolean matches = false;
            for (String key : TRANSACTION_KEYS) {
                String value = keys.getOrDefault(key, "");
                if (value.isEmpty()) continue;
                matches = value.equals(transaction.get(key));
                if (!matches) break;
            }
            if (matches && transaction.get("APP").equals(app)) return transaction;
        }
        return null;
    }

    private String running(String app) {
        return running != null && running.family.startsWith(app) ? "1" : "0";
    }

    private static String[] fields(Map<String, String> transaction) {
        List<String> fields = new ArrayList<>();
        for (Map.Entry<String, String> entry : transaction.entrySet()) {
            if (entry.getKey().equals("APP")) continue;
            fields.add(entry.getKey());
            fields.add(entry.getValue());
        }
        return fields.toArray(new String[0]);
    }

    private static String reply(String status, String... fields) {
        StringBuilder reply = new StringBuilder("FUNC_STATUS=").append(status).append('\n');
        for (int i = 0; i < fields.length; i += 2) {
            reply.append(fields[i]).append('=').append(fields[i + 1]).append('\n');
        }
        return reply.toString();
    }

    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String line : text.split("\n")) {
            int separator = line.indexOf('=');
            if (separator > 0) fields.put(line.substring(0, separator), line.substring(separator + 1));
        }
        return fields;
    }

    private static boolean hashMatches(String request) {
        int hashIndex = request.indexOf("\nHASH=");
        if (hashIndex < 0) return false;
        String hash = request.substring(hashIndex + "\nHASH=".length()).trim();
        return hash.equalsIgnoreCase(sha256Hex(request.substring(0, hashIndex)));
    }

    static String sha256Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
