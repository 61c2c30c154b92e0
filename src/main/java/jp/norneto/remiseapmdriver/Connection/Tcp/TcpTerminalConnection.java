/*
 * Sends one request string to the terminal over a new TCP connection on each call and returns the
 * terminal's reply as text. The constructor reads the host and port from the setting once, and
 * every later exec call uses those values. exec connects, writes the request as UTF-8, reads until
 * the peer closes or the buffer fills, and then closes the streams and the socket. Any exception
 * inside it, such as a refused connection or a read timeout, becomes a TerminalConnectionException
 * with the TimeoutTerminalConnection status.
 */
package jp.norneto.remiseapmdriver.Connection.Tcp;

import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import jp.norneto.remiseapmdriver.Connection.ITerminalConnection;
import jp.norneto.remiseapmdriver.Connection.TerminalConnectionException;
import jp.norneto.remiseapmdriver.Constant.ConstantData;
import jp.norneto.remiseapmdriver.Result.ResultStatus;
import jp.norneto.remiseapmdriver.setting.TcpConnectionSetting;

public class TcpTerminalConnection implements ITerminalConnection {

    // TCP設定
    String IP;
    Integer Port;

    public TcpTerminalConnection(TcpConnectionSetting tcpSetting){
        this.IP = tcpSetting.getIp();
        this.Port = tcpSetting.getPort();
    }

    /**
     * 処理実行.
     */
    public String exec(final String requestData) throws TerminalConnectionException {

        Socket socket = null;
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(this.IP,this.Port));
            // The read timeout is set after connect, and connect gets no timeout argument here.
            // Each blocking read waits at most TIMEOUT_CONNECTION_RECEIVE ms (10000, so 10
            // seconds) and then throws, which ends as the timeout exception.
            socket.setSoTimeout(ConstantData.TIMEOUT_CONNECTION_RECEIVE);

            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();

            try {
                //送信
                out.write(requestData.getBytes(StandardCharsets.UTF_8));
                // The flush makes sure the whole request has been handed to the socket before the
                // code starts waiting for the terminal's reply.
                out.flush();
                //受信
                byte[] buf = new byte[87380];
                DataInputStream dis = new DataInputStream(in);
                // Reads until the terminal closes the connection, so a reply split across several
                // TCP segments is taken whole; at most 87380 bytes are taken.
                int len = 0;
                int read;
                while (len < buf.length && (read = dis.read(buf, len, buf.length - len)) > 0) {
                    len += read;
                }
                // When the peer closes without sending, len stays 0 and an empty string is
                // returned.
                if (len > 0){
                    return new String(buf, 0, len, StandardCharsets.UTF_8);
                }
            } finally {
                //終了処理
                //まず、Streamを閉じる
                if(out != null){
                    try {
                        out.close();
                    } catch (Exception e){
                        Log.e("doInBackground", "out stream close error.", e);
                    }
                }
                if(in != null){
                    try {
                        in.close();
                    } catch (Exception e){
                        Log.e("doInBackground", "in stream close error.", e);
                    }
                }
            }
        } catch (Exception e) {
            //タイムアウトエラー
            throw new TerminalConnectionException(ResultStatus.TimeoutTerminalConnection);
        } finally {
            // The socket is closed here even when reading or closing a stream threw; any error
            // from this close is ignored so it can't replace the result or the exception.
            if(socket != null){
                try {
                    socket.close();
                } catch (Exception e){ }
            }
        }
        return "";
    }
}
