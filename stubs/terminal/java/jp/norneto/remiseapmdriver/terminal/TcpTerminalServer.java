/*
 * TCP front of the payment terminal's stand-in (see PaymentTerminal): a server on this machine's
 * loopback address at a free port. Each connection is one read of the request, one reply, close.
 */
package jp.norneto.remiseapmdriver.terminal;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.UnaryOperator;

public class TcpTerminalServer implements AutoCloseable {

    private final ServerSocket serverSocket;

    /**
     * @param terminal gives the reply text for a request text, such as
     *                 {@code request -> paymentTerminal.answer(request, false)}
     */
    public TcpTerminalServer(UnaryOperator<String> terminal) throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[87380];
                    int length = in.read(buffer);
                    if (length <= 0) continue;
                    String reply = terminal.apply(new String(buffer, 0, length, StandardCharsets.UTF_8));
                    socket.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // The server was closed, or the peer left: wait for the next connection.
                }
            }
        }, "terminal-stand-in");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public String getIp() {
        return serverSocket.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
