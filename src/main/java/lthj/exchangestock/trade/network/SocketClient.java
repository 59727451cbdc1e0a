/*
 * Keeps one process-wide TCP socket with connect and read timeouts and keep-alive, reused across
 * sends until close discards it. getInstance creates the singleton on first use. send connects
 * lazily, writes the whole request and hands back a stream over the socket's input for the caller
 * to read the reply. IOExceptions escape unchecked through sneakyThrow.
 */
package lthj.exchangestock.trade.network;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketClient {

    /**
     * Used for both the connect timeout and the read timeout.
     */
    protected  final int timeoutMillis;
    /**
     * Static, so every caller shares this one connection.
     */
    private static Socket socket;
    private static SocketClient instance;

    private SocketClient(int timeoutMillis){
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * Only the first call's timeoutMillis takes effect; later calls return the existing instance
     * unchanged.
     */
    public static SocketClient getInstance(int timeoutMillis){
        if(instance == null)
            instance = new SocketClient(timeoutMillis);
        return instance;
    }

	private boolean pending = false;
	
    public Socket connect(String ip, int port) {
        try {
            if (socket == null) {
                socket = new Socket();
            }
            // A socket that is already connected is returned as is, even if ip and port differ
            // from the ones it was opened with.
            if (socket.isConnected() == false) {
                // 1.创建InetAddress和InetSocketAddress对象
                InetAddress address = InetAddress.getByName(ip);
                InetSocketAddress endpoint = new InetSocketAddress(address, port);
                // 2.连接到服务器
                socket.connect(endpoint, timeoutMillis);
                // Reads on the returned stream throw SocketTimeoutException once timeoutMillis
                // passes without data.
                socket.setSoTimeout(timeoutMillis);
                // 设置为长连接
                socket.setKeepAlive(true);
            }

        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return socket;
    }
    
    public DataInputStream send(byte[] req, String ip, int port) {
        try {
            Socket socket = connect(ip, port);
            // A null req returns null, but only after the connection has been made.
            if (socket == null || req == null) return null;
            OutputStream output = socket.getOutputStream();
            // 3.发送数据到服务器端
            output.write(req);
            output.flush();
            // 4.创建输入流

            return new DataInputStream(this.socket.getInputStream());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    public void close(){
        if(socket != null){
            try {
                socket.close();
            }catch(IOException e){

            }finally {
                // Clearing the reference in finally makes the next connect create a fresh Socket,
                // since a closed one cannot reconnect.
                socket = null;
            }
        }
    }

    /** 不声明受检异常地抛出 IOException */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the checked exception is thrown unchanged.
        // Callers write throw sneakyThrow(e) only to satisfy the compiler's flow analysis.
        throw (T) thrown;
    }

}
