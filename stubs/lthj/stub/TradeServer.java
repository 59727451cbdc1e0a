/*
 * Runs two loopback servers on ports the system picks, and both answer from one TradeBook. The
 * constructor makes a 1024-bit RSA key pair, gets a PKCS12 store from keytool (made once per JVM
 * and shared) and binds both sockets. start() then starts the HTTPS side and an acceptor thread,
 * which gives each TCP connection its own thread. On a connection, a 'K' frame sets the AES
 * session key, and data frames are decrypted, dispatched by function id and answered under that
 * key. HTTPS requests are routed by path and the form field "type"; SMS codes live in a concurrent
 * map that smsCode() reads. All threads are daemons, so they do not keep the JVM alive.
 */
package lthj.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import SevenZip.Compression.LZMA.Encoder;
import lthj.exchangestock.trade.utils.Rc4Cipher;

/**
 * Stand-in for the broker's trading server and its HTTP side, for the trading module (lthj).
 *
 * <p>TCP (127.0.0.1): the frames of the module's TradeProxy (100-byte header, 10-digit length,
 * payload). A key frame carries the session key encrypted with this server's RSA key; data frames
 * carry a request head (function id, stamp, cid, department) and its AES-encrypted JSON body. The
 * reply is stamp + function id + return code + 32-byte info + body: for code 0 the JSON packed
 * with LZMA (4-byte size, 5 property bytes, raw stream), otherwise the message in UTF-16BE.
 * Requests by function id are answered by {@link TradeBook} from the accounts of a data file.
 *
 * <p>HTTPS (127.0.0.1, a self-signed certificate made with the JDK's keytool; {@link
 * #trustStore()} holds it): merchant init, auth and the device SMS check (sdk), broker info with
 * the broker's key file (double Base64 of a 4-byte length and the RSA modulus), and the stock list
 * (1404) of the quote server.
 */
public class TradeServer {

    /** The keys and sign key of the module's HTTP requests (the placeholders its code holds). */
    static final String CIPHER_KEY = "CIPHER_KEY_PLACEHOLDER";
    static final String RESPONSE_KEY = "RESPONSE_KEY_PLACEHOLDER";
    static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    public static final String MERCHANT_INIT_PATH = "/XctInitBusinessWebApp/init/merchantInit.jhtml";
    public static final String SDK_PATH = "/QHSdkWeb/sdk.jhtml";
    static final String BROKER_INFO_PATH = "/XctBrokerInfoBusinessWebApp/forward.jhtml";
    static final String KEY_PATH = "/key/broker.key";
    static final String QUOTE_PATH = "/stockquot.aspx";

    private final TradeBook book;
    private final KeyPair rsa;
    private final ServerSocket tcp;
    private final HttpsServer https;
    private final Path trustStore;
    private final char[] storePassword = "changeit".toCharArray();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile boolean running = true;

    public TradeServer(Path dataFile) throws Exception {
        book = new TradeBook(dataFile);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        trustStore = makeKeyStore();
        tcp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
        https.createContext("/", this::handleHttp);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
    }

    /** Starts both sides; returns this. */
    public TradeServer start() {
        https.start();
        Thread acceptor = daemon().newThread(this::acceptLoop);
        acceptor.start();
        return this;
    }

    public void stop() {
        running = false;
        https.stop(0);
        try {
            tcp.close();
        } catch (IOException ignored) {
        }
    }

    /** host:port of the HTTPS side, as the module's IpConfig addresses write it. */
    public String httpHost() {
        return "127.0.0.1:" + https.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    /** A PKCS12 store holding this server's certificate (password "changeit"). */
    public Path trustStore() {
        return trustStore;
    }

    /** An SSL context that trusts this server. */
    public SSLContext clientContext() throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(loadStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    /** The last SMS code sent to a mobile number (the stand-in's phone). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "trade-stub");
            t.setDaemon(true);
            return t;
        };
    }

    // ---- TLS

    private static Path cachedStore;

    /** The TLS key store, made once per run by keytool. */
    private Path makeKeyStore() throws Exception {
        synchronized (TradeServer.class) {
            if (cachedStore == null) {
                cachedStore = newKeyStore(storePassword);
            }
            return cachedStore;
        }
    }

    private static Path newKeyStore(char[] storePassword) throws Exception {
        Path dir = Files.createTempDirectory("trade-stub");
        Path store = dir.resolve("trade-stub.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "trade-stub", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(storePassword),
                "-keypass", new String(storePassword)).redirectErrorStream(true).start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(out));
        }
        store.toFile().deleteOnExit();
        dir.toFile().deleteOnExit();
        return store;
    }

    private KeyStore loadStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(trustStore.toFile())) {
            ks.load(in, storePassword);
        }
        return ks;
    }

    private SSLContext serverContext() throws Exception {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(loadStore(), storePassword);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- TCP

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = tcp.accept();
                daemon().newThread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One connection: a key exchange (at any time), then requests under its session key. */
    private void serve(Socket socket) {
        byte[] sessionKey = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] header = new byte[100];
                in.readFully(header);
                byte[] lengthField = new byte[10];
                in.readFully(lengthField);
                byte[] payload = new byte[Integer.parseInt(new String(lengthField, StandardCharsets.ISO_8859_1))];
                in.readFully(payload);
                char kind = (char) header[0];
                int seq = Integer.parseInt(new String(header, 1, 4, StandardCharsets.ISO_8859_1));
                int headLength = Integer.parseInt(new String(header, 5, 4, StandardCharsets.ISO_8859_1));
                if (kind == 'K') {
                    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                    cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
                    sessionKey = cipher.doFinal(Arrays.copyOfRange(payload, headLength, payload.length));
                    writeFrame(out, 'K', seq, aes(sessionKey, "OK".getBytes(StandardCharsets.ISO_8859_1), true));
                } else if (sessionKey != null) {
                    byte[] body = aes(sessionKey, Arrays.copyOfRange(payload, headLength, payload.length), false);
                    byte[] reply = answer(Arrays.copyOf(payload, headLength), body);
                    writeFrame(out, 'D', seq, aes(sessionKey, reply, true));
                } else {
                    return;
                }
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (Exception e) {
            if (running) {
                e.printStackTrace();
            }
        }
    }

    private static void writeFrame(OutputStream out, char kind, int seq, byte[] payload) throws IOException {
        byte[] frame = new byte[110 + payload.length];
        byte[] head = (kind + String.format("%04d", seq % 10000)).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(String.format("%010d", payload.length).getBytes(StandardCharsets.ISO_8859_1), 0, frame, 100, 10);
        System.arraycopy(payload, 0, frame, 110, payload.length);
        out.write(frame);
        out.flush();
    }

    private byte[] aes(byte[] key, byte[] data, boolean encrypt) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        if (encrypt) {
            byte[] iv = new byte[16];
            random.nextBytes(iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 16 + enc.length);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return out;
        }
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return cipher.doFinal(data, 16, data.length - 16);
    }

    /** Reads the request head ("00010001", funcid, stamp, cid length, cid, ...) and answers the body. */
    private byte[] answer(byte[] head, byte[] body) throws IOException {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int funcId = Integer.parseInt(text.substring(8, 12));
        String stamp = text.substring(12, 16);
        int code = 0;
        String message = null;
        JsonObject result = null;
        try {
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8).trim()).getAsJsonObject();
            result = dispatch(funcId, request);
        } catch (TradeBook.TradeError e) {
            code = e.code;
            message = e.getMessage();
        } catch (RuntimeException e) {
            code = 9999;
            message = "请求格式错误";
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(stamp.getBytes(StandardCharsets.ISO_8859_1));
        reply.write(String.format("%04d", funcId).getBytes(StandardCharsets.ISO_8859_1));
        reply.write(String.format("%04d", code).getBytes(StandardCharsets.ISO_8859_1));
        reply.write(new byte[32]);
        if (code == 0) {
            reply.write(lzma(result.toString().getBytes(StandardCharsets.UTF_8)));
        } else {
            reply.write((message + "\0").getBytes(StandardCharsets.UTF_16BE));
        }
        return reply.toByteArray();
    }

    private JsonObject dispatch(int funcId, JsonObject request) throws TradeBook.TradeError {
        switch (funcId) {
            case 1108: return book.login(request);
            case 1302: return book.assets(request);
            case 1303: return book.positions(request);
            case 1304: return book.maxBuy(request);
            case 1201: return book.order(request);
            case 1202: return book.cancel(request);
            case 1305: case 1306: case 1309: return book.orders(request, funcId);
            case 1307: case 1308: return book.deals(request, funcId);
            case 1107: return book.banks(request);
            case 1401: return book.transfer(request);
            case 1402: return book.transfers(request);
            case 1403: return book.bankBalance(request);
            case 1828: return book.questions(request);
            case 1829: return book.submitAnswers(request);
            case 1823: return book.riskLevel(request);
            default: throw new TradeBook.TradeError(9998, "不支持的功能号" + funcId);
        }
    }

    /** 4-byte big-endian size, the 5 LZMA property bytes, then the raw stream. */
    private static byte[] lzma(byte[] data) throws IOException {
        Encoder encoder = new Encoder();
        encoder.SetEndMarkerMode(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new DataOutputStream(out).writeInt(data.length);
        encoder.WriteCoderProperties(out);
        encoder.Code(new ByteArrayInputStream(data), out, -1, -1, null);
        return out.toByteArray();
    }

    // ---- HTTPS

    private void handleHttp(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith(KEY_PATH)) {
                reply(exchange, brokerKeyFile());
                return;
            }
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String type = form.getOrDefault("type", "");
            if (path.equals(QUOTE_PATH)) {
                reply(exchange, stockList(form.getOrDefault("ParamStr_3032", "")));
            } else if (path.equals(MERCHANT_INIT_PATH) && "merchantInit".equals(type)) {
                reply(exchange, sealed(merchantInit(form)));
            } else if (path.equals(MERCHANT_INIT_PATH) && "feeCount".equals(type)) {
                reply(exchange, code("0000", null).toString());
            } else if (path.equals(BROKER_INFO_PATH) && "brokerInfo".equals(type)) {
                reply(exchange, sealed(brokerInfo(form)));
            } else if (path.equals(SDK_PATH)) {
                reply(exchange, sdk(type, form).toString());
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** hex(RC4(response key, Base64(json))): the sealed replies of init and broker info. */
    private static String sealed(JsonObject json) {
        String base64 = Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
        return Rc4Cipher.encryptToHex(base64, RESPONSE_KEY);
    }

    /** The request's param: Base64 of JSON, RC4-encrypted with the cipher key, as hex. */
    private static JsonObject param(Map<String, String> form) {
        String base64 = Rc4Cipher.decrypt(form.getOrDefault("param", ""), CIPHER_KEY);
        return JsonParser.parseString(new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject code(String code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("responseCode", code);
        if (description != null) {
            o.addProperty("responseDes", description);
        }
        return o;
    }

    private JsonObject merchantInit(Map<String, String> form) {
        JsonObject param = param(form);
        if (!param.has("brokersIdList")) {
            JsonObject error = code("1001", null);
            error.addProperty("errorMsg", "初始化参数错误");
            return error;
        }
        JsonObject reply = code("0000", null);
        JsonArray servers = new JsonArray();
        servers.add(server("xctBrokers", BROKER_INFO_PATH));
        servers.add(server("xctHttpQuot", QUOTE_PATH));
        reply.add("serverAddressList", servers);
        reply.addProperty("ipAddress", "127.0.0.1");
        return reply;
    }

    private JsonObject server(String name, String path) {
        JsonObject o = new JsonObject();
        o.addProperty("serverName", name);
        o.addProperty("serverIp", "127.0.0.1");
        o.addProperty("serverPort", String.valueOf(https.getAddress().getPort()));
        o.addProperty("serverAddr", path);
        return o;
    }

    private JsonObject brokerInfo(Map<String, String> form) {
        if (!book.brokerId().equals(form.get("brokerId"))) {
            return code("2001", "券商不存在");
        }
        JsonObject broker = book.broker();
        JsonObject reply = new JsonObject();
        reply.addProperty("brokerName", broker.get("name").getAsString());
        reply.addProperty("brokerShortName", broker.get("shortName").getAsString());
        reply.addProperty("keyPath", KEY_PATH);
        reply.addProperty("supportDept", "0");
        reply.addProperty("supportArea", "0");
        JsonArray servers = new JsonArray();
        JsonObject tcpServer = new JsonObject();
        tcpServer.addProperty("ip", "127.0.0.1");
        tcpServer.addProperty("port", tcp.getLocalPort());
        servers.add(tcpServer);
        reply.add("tradeServerList", servers);
        return reply;
    }

    /** Base64 of (Base64 of a 4-byte length 128 and the 128-byte RSA modulus). */
    private String brokerKeyFile() {
        byte[] modulus = ((RSAPublicKey) rsa.getPublic()).getModulus().toByteArray();
        byte[] key = new byte[132];
        key[3] = (byte) 128;
        System.arraycopy(modulus, modulus.length - 128, key, 4, 128);
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(b64.encode(key));
    }

    private JsonObject sdk(String type, Map<String, String> form) throws Exception {
        String mobile = form.getOrDefault("mobile", "");
        switch (type) {
            case "auth":
                return md5(form.getOrDefault("softwareVer", "") + "#" + SIGN_KEY).equalsIgnoreCase(form.get("sign"))
                        ? code("0000", null) : code("1002", "签名错误");
            case "deviceSmsCode":
            case "deviceVoiceCode":
                if (!md5(mobile + "#" + SIGN_KEY).equalsIgnoreCase(form.get("sign"))) {
                    return code("1002", "签名错误");
                }
                if (!mobile.matches("1\\d{10}")) {
                    return code("1003", "手机号码格式错误");
                }
                smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
                return code("0000", null);
            case "deviceCheck":
                String sent = smsCodes.get(mobile);
                if (sent == null || !sent.equals(form.get("verifyCode"))) {
                    return code("1004", "验证码错误");
                }
                smsCodes.remove(mobile);
                return code("0000", null);
            default:
                return code("1000", "不支持的请求");
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** 1404: version record (79), then all stocks (80) when the client's version differs. */
    private String stockList(String clientVersion) {
        String version = book.stockListVersion();
        boolean update = !version.equals(clientVersion);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Response>");
        xml.append("<ResponseCode>0</ResponseCode>");
        xml.append("<ArrayFieldCount>2</ArrayFieldCount><ArrayBusinessType>79</ArrayBusinessType>");
        xml.append("<Records>").append(version).append(',').append(update ? "1" : "0").append("</Records>");
        if (update) {
            List<String[]> stocks = book.stockList();
            StringBuilder records = new StringBuilder();
            for (String[] s : stocks) {
                records.append(records.length() == 0 ? "" : ",").append("1,").append(String.join(",", s));
            }
            xml.append("<ArrayFieldCount>5</ArrayFieldCount><ArrayBusinessType>80</ArrayBusinessType>");
            xml.append("<Records>").append(records).append("</Records>");
        }
        return xml.append("</Response>").toString();
    }

    /** Runs the stand-in on a data file (default: a copy of stubs/data/trade_accounts.json). */
    public static void main(String[] args) throws Exception {
        Path data;
        if (args.length > 0) {
            data = Paths.get(args[0]);
        } else {
            data = Files.createTempFile("trade_accounts", ".json");
            Files.copy(Paths.get("stubs/data/trade_accounts.json"), data, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        TradeServer server = new TradeServer(data).start();
        System.out.println("trade stub: https " + server.httpHost() + ", tcp 127.0.0.1:" + server.tcpPort()
                + ", trust store " + server.trustStore());
        Thread.currentThread().join();
    }
}
