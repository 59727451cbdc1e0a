/*
 * Offers a lazily built shared OkHttp client with 12-second connect, read and write timeouts. A
 * separate fetch downloads a URL with HttpURLConnection, Base64-decodes the body and returns it as
 * text. Failures from the fetch surface as their original exception types without being wrapped.
 */
package lthj.exchangestock.trade.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import lthj.exchangestock.common.crypto.codec.Base64Decoder;
import okhttp3.OkHttpClient;

public class HttpUtils {
    private static OkHttpClient client = null;

    private HttpUtils() {

    }

    public static OkHttpClient getClient() {
        // Double-checked locking builds the client once; later calls return the same instance.
        if (client == null) {
            synchronized (HttpUtils.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(12000, TimeUnit.MILLISECONDS)
                            .readTimeout(12000, TimeUnit.MILLISECONDS)
                            .writeTimeout(12000, TimeUnit.MILLISECONDS).build();
                }
            }
        }
        return client;
    }

    public static String fetchText(String url) {
        try {
            // A response status of 400 or above makes getInputStream throw, so error bodies are
            // never decoded.
            HttpURLConnection conn = (HttpURLConnection)(new URL(url).openConnection());
            InputStream is = null;
            try {
                is = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int n;
                // The whole body is buffered in memory in 1 KB reads before decoding.
                while ((n = is.read(buff)) != -1) {
                    bos.write(buff, 0, n);
                }
                byte[] data = bos.toByteArray();
                byte[] result = Base64Decoder.decode(data, 0, data.length, 0);
                // The decoded bytes become a string in the platform default charset.
                return new String(result);
            } finally {
                if (is != null) {
                    is.close();
                }
                // The stream is closed and the connection dropped whether reading or decoding
                // succeeded or threw.
                conn.disconnect();
            }
        } catch (Throwable t) {
            // 受检异常不声明，原样抛出
            throw sneakyThrow(t);
        }
    }

    /**
     * The cast to T is erased at run time, so the original throwable, checked or not, propagates
     * unchanged; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
