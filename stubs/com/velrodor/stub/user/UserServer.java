/*
 * Accounts, SMS codes, access tokens and refresh tokens sit in plain maps that both the HTTP calls
 * (handle, then answer) and the TAF routes installed by addTo read and change, under this object's
 * monitor. A token maps to a user name rather than to an account, and byToken looks the name up in
 * accounts, so a token whose account is gone yields null. Each phone holds one SMS code, and a new
 * send replaces it; useSmsCode drops the code on a match, while ConfirmCode only marks it
 * confirmed so that regUserByMobile can take it later. getPort and getUrl read the running
 * HttpServer, so they need start() first and fail after stop(). A RuntimeException or
 * JSONException while answering an HTTP call becomes a 400 carrying the exception text, and a null
 * answer becomes a 404 with no body.
 */
package com.velrodor.stub.user;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrodor.base.crypto.DefaultEncryptor;
import com.velrodor.base.crypto.StringCipher;
import com.velrodor.base.encrypt.Md5Util;
import com.velrodor.service.user.model.VersionList;
import com.velrodor.taf.protocol.CRM.BindUserReq;
import com.velrodor.taf.protocol.CRM.ClientToken;
import com.velrodor.taf.protocol.CRM.CommonLoginReq;
import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.GetModuleInfoRsp;
import com.velrodor.taf.protocol.CRM.GetPayCallBackRsp;
import com.velrodor.taf.protocol.CRM.GetUserInfoRsp;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.Mobile;
import com.velrodor.taf.protocol.CRM.NotifyLoginReq;
import com.velrodor.taf.protocol.CRM.NotifyLoginRsp;
import com.velrodor.taf.protocol.CRM.OpenInfo;
import com.velrodor.taf.protocol.CRM.OpenLoginReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenReq;
import com.velrodor.taf.protocol.CRM.RefreshTokenRsp;
import com.velrodor.taf.protocol.CRM.RegUserByMobileReq;
import com.velrodor.taf.protocol.CRM.RegUserByMobileRsp;
import com.velrodor.taf.protocol.CRM.ResultRsp;
import com.velrodor.taf.protocol.CRM.Right;
import com.velrodor.taf.protocol.CRM.RightInfo;
import com.velrodor.taf.protocol.CRM.UnbindUserReq;
import com.velrodor.taf.protocol.CRM.UserInfo;
import com.velrodor.taf.protocol.CRM.isFollowWXRsp;
import com.velrodor.taf.protocol.Order.GetUserOrderCountRsp;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.wup.WupPacket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.ToIntFunction;

/**
 * Stand-in for the user service the user SDK (sdk/user/internal) talks to, on 127.0.0.1:
 * <ul>
 * <li>the plain HTTP calls of ApiUrls: SMS codes (GetNumberCode, scgi/get_phone_code), ConfirmCode,
 * ResetPassWord, MobileBind, UpdateMobile (bodies under the SDK's ciphers and HMAC signature, as
 * the client sends them), modifypassword, UpdateNickName;</li>
 * <li>the TAF user servants crm_login (commonLogin, openLogin, getUserInfo, getUserModule,
 * refreshToken, and getVersionList, switchVersion, logOff on the user of the token), crm_proxy (regUserByMobile, bindOpenUser, unbindOpenUser, isFollowWX,
 * getPayCallBack), crm_order (getUserOrderCount), the client report UserRelationServer.notifyLogin and the watchlist servant
 * ({@link MyStockServant}), added to the TAF stand-in with
 * {@link #addTo(TafServer)} (or as WUP packets POSTed to this server's other paths).</li>
 * </ul>
 * It keeps the accounts it is given ({@link #addAccount}, or a JSON file for {@link #main}) and those
 * registered through it. A login with a phone and the SMS code last sent to it opens the phone's
 * account (creating it on first use). SMS codes are not sent anywhere: {@link #lastSmsCode} reads
 * them. Accounts hold no rights (paid features) unless {@link #grantRight} gives one.
 */
public final class UserServer {
    private static final String HMAC_KEY = "YOUR_HMAC_KEY";
    private static final String PHONE_CODE_KEY = "YOUR_CIPHER_KEY";
    private static final long SMS_CODE_LIFETIME = 5 * 60 * 1000L;
    private static final long TOKEN_LIFETIME = 2 * 60 * 60 * 1000L;
    private static final long REFRESH_TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000L;

    /**
     * The user service's hosts, test and production, as ApiUrls names them.
     */
    private static final String[] HOSTS = {
            "http://ssoapi.test.vendor.example", "https://ssoapi.product.example",
            "http://app.test.corp.example", "https://app.product.example",
            "http://crm.test.vendor.example", "https://r2.product.example",
            "http://r2.test.corp.example", "http://userweb.test.vendor.example", "https://r2.corp.example",
            "http://etgapi.test.vendor.example", "https://api.advisor.example",
            "http://upos.test.vendor.example"};

    private static final class Account {
        String userName;
        String phone = "";
        String passwordMd5 = "";
        String nickName = "";
        String headPicUrl = "";
        String hqRights = UUID.randomUUID().toString();
        int regDate;
        int regChannel;
        final Map<String, String> rights = new LinkedHashMap<>();
        final List<OpenInfo> opens = new ArrayList<>();
    }

    private static final class SmsCode {
        String code;
        long sentAt;
        boolean confirmed;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final List<String> clientReports = new ArrayList<>();
    private final List<VersionList.VersionInfo> versions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private int nextUserNo = 10001;

    public synchronized UserServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * The URL with a user-service host (any of ApiUrls') moved to this server, or null when the URL is
     * not the user service's (the shape of HttpClient.UrlRewriter.handleUrl).
     */
    public String rewrite(String url) {
        if (url == null) {
            return null;
        }
        for (String host : HOSTS) {
            if (url.startsWith(host + "/")) {
                return getUrl() + url.substring(host.length());
            }
        }
        return null;
    }

    public synchronized void addAccount(String userName, String phone, String password, String nickName) {
        Account account = new Account();
        account.userName = userName;
        account.phone = phone == null ? "" : phone;
        account.passwordMd5 = md5(password);
        account.nickName = nickName == null ? "" : nickName;
        account.regDate = (int) (System.currentTimeMillis() / 1000) - 24 * 60 * 60;
        accounts.put(userName, account);
    }

    /**
     * Gives the account a right (a paid feature) up to its last day (yyyy-MM-dd). Test code only.
     */
    public synchronized void grantRight(String userName, String rightId, String lastDay) {
        accounts.get(userName).rights.put(rightId, lastDay);
    }

    /**
     * Binds the account to another version (registration channel), as the service's staff do.
     */
    public synchronized void setRegChannel(String userName, int channel) {
        accounts.get(userName).regChannel = channel;
    }

    /**
     * Adds a version (registration channel, a number) that accounts can be bound to.
     */
    public synchronized void addVersion(String name, int channel) {
        versions.add(new VersionList.VersionInfo(name, String.valueOf(channel)));
    }

    /**
     * The code last sent to the phone, or null.
     */
    public synchronized String lastSmsCode(String phone) {
        SmsCode code = smsCodes.get(phone);
        return code != null ? code.code : null;
    }

    public synchronized boolean hasAccount(String userName) {
        return accounts.containsKey(userName);
    }

    public synchronized String phoneOf(String userName) {
        Account account = accounts.get(userName);
        return account != null ? account.phone : null;
    }

    public synchronized String nickNameOf(String userName) {
        Account account = accounts.get(userName);
        return account != null ? account.nickName : null;
    }

    public synchronized boolean checkPassword(String userName, String password) {
        Account account = accounts.get(userName);
        return account != null && account.passwordMd5.equals(md5(password));
    }

    /**
     * The user name of the account that holds the phone, or null.
     */
    public synchronized String userOfPhone(String phone) {
        Account account = findByPhone(phone);
        return account != null ? account.userName : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = readAll(in);
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        byte[] answer;
        int status = 200;
        try {
            synchronized (this) {
                answer = answer(path, params, body);
            }
            if (answer == null) {
                status = 404;
                answer = new byte[0];
            }
        } catch (RuntimeException | JSONException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private byte[] answer(String path, Map<String, String> params, byte[] body) throws JSONException {
        if (path.endsWith("/SoftUserService.svc/GetNumberCode")) {
            return crm(getNumberCode(signed(params, "key")));
        } else if (path.endsWith("/SoftUserService.svc/ConfirmCode")) {
            return crm(confirmCode(signed(params, "key")));
        } else if (path.endsWith("/SoftUserService.svc/ResetPassWord")) {
            return crm(resetPassword(signed(params, "content")));
        } else if (path.endsWith("/SoftUserService.svc/MobileBind")) {
            return crm(mobileBind(signed(params, "content")));
        } else if (path.endsWith("/SoftUserService.svc/UpdateMobile")) {
            return crm(updateMobile(signed(params, "content")));
        } else if (path.endsWith("/scgi/get_phone_code")) {
            return getPhoneCode(params);
        } else if (path.endsWith("/upos_service/modifypassword")) {
            return utf8(modifyPassword(params).toString());
        } else if (path.endsWith("/uc/UserCenter/UpdateNickName.cspx")) {
            return utf8(updateNickName(params));
        } else if (body.length > 0) {
            WupPacket response = serve(WupPacket.parse(body));
            return response != null ? response.encode() : null;
        }
        return null;
    }

    /**
     * The JSON of a signed CRM call: the value is DefaultEncryptor text signed with the client's
     * HMAC key.
     */
    private JSONObject signed(Map<String, String> params, String name) throws JSONException {
        String content = params.get(name);
        if (content == null || !Md5Util.sign(HMAC_KEY, content).equals(params.get("sign"))) {
            throw new IllegalArgumentException("bad signature");
        }
        return new JSONObject(DefaultEncryptor.decrypt(content));
    }

    private static byte[] crm(JSONObject result) {
        return utf8(DefaultEncryptor.encrypt(result.toString()));
    }

    private static JSONObject result(int retcode, String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("result", retcode == 0);
        json.put("retcode", retcode);
        json.put("retMessage", message);
        return json;
    }

    /**
     * Sends a code for type "r" (register: the phone must be free), "f" (forgotten password: the
     * phone must hold an account) and the others (bind, update).
     */
    private JSONObject getNumberCode(JSONObject request) throws JSONException {
        String phone = request.optString("mobile");
        if (!isPhone(phone)) {
            return result(10004, "invalid phone number");
        }
        String type = request.optString("type");
        if ("r".equals(type) && findByPhone(phone) != null) {
            return result(10002, "phone registered");
        }
        if ("f".equals(type) && findByPhone(phone) == null) {
            return result(10009, "phone not registered");
        }
        sendSmsCode(phone);
        return result(0, "ok");
    }

    private byte[] getPhoneCode(Map<String, String> params) throws JSONException {
        String content = params.get("content");
        if (content == null || !Md5Util.sign(HMAC_KEY, content).equals(params.get("sign"))) {
            throw new IllegalArgumentException("bad signature");
        }
        JSONObject request = new JSONObject(StringCipher.decrypt(content, PHONE_CODE_KEY));
        String phone = request.optString("phone");
        JSONObject answer = new JSONObject();
        if (!isPhone(phone)) {
            answer.put("ret", 10004);
        } else if (request.optBoolean("isRegister") && findByPhone(phone) != null) {
            answer.put("ret", 10002);
        } else {
            answer.put("ret", 0);
            answer.put("codeId", sendSmsCode(phone));
        }
        return utf8(StringCipher.encrypt(answer.toString(), PHONE_CODE_KEY));
    }

    private JSONObject confirmCode(JSONObject request) throws JSONException {
        String phone = request.optString("mobile");
        int check = checkSmsCode(phone, request.optString("code"));
        if (check == 0) {
            smsCodes.get(phone).confirmed = true;
        }
        return result(check, check == 0 ? "ok" : "wrong code");
    }

    private JSONObject resetPassword(JSONObject request) throws JSONException {
        String phone = request.optString("mobile");
        Account account = findByPhone(phone);
        if (account == null) {
            return result(10009, "phone not registered");
        }
        int check = useSmsCode(phone, request.optString("code"));
        if (check != 0) {
            return result(check, "wrong code");
        }
        account.passwordMd5 = md5(request.optString("pwd"));
        return result(0, "ok");
    }

    private JSONObject mobileBind(JSONObject request) throws JSONException {
        Account account = accounts.get(request.optString("userName"));
        String phone = request.optString("mobile");
        if (account == null) {
            return result(10030, "no such user");
        }
        if (!isPhone(phone)) {
            return result(10004, "invalid phone number");
        }
        Account holder = findByPhone(phone);
        if (holder != null && holder != account) {
            return result(10002, "phone registered");
        }
        int check = useSmsCode(phone, request.optString("code"));
        if (check != 0) {
            return result(check, "wrong code");
        }
        account.phone = phone;
        return result(0, "ok");
    }

    /**
     * Moves the account from its phone to a new one (proven by the new phone's code), or, with an
     * empty new phone, removes the phone (proven by its own code).
     */
    private JSONObject updateMobile(JSONObject request) throws JSONException {
        Account account = accounts.get(request.optString("userName"));
        if (account == null) {
            return result(10030, "no such user");
        }
        String oldPhone = request.optString("oldMobile");
        String newPhone = request.optString("newMobile");
        if (account.phone.isEmpty() || !account.phone.equals(oldPhone)) {
            return result(10003, "not the bound phone");
        }
        if (!newPhone.isEmpty()) {
            Account holder = findByPhone(newPhone);
            if (!isPhone(newPhone)) {
                return result(10004, "invalid phone number");
            } else if (holder != null) {
                return result(10002, "phone registered");
            }
        }
        int check = useSmsCode(newPhone.isEmpty() ? oldPhone : newPhone, request.optString("code"));
        if (check != 0) {
            return result(check, "wrong code");
        }
        account.phone = newPhone;
        return result(0, "ok");
    }

    private JSONObject modifyPassword(Map<String, String> params) throws JSONException {
        Account account = accounts.get(params.get("username"));
        if (account == null) {
            return result(10030, "no such user");
        }
        if (!account.passwordMd5.equals(md5(params.get("oldpass")))) {
            return result(10050, "wrong password");
        }
        account.passwordMd5 = md5(params.get("newpass"));
        return result(0, "ok");
    }

    /**
     * "1" done, "-1" the nickname is taken, "0" refused (unknown user, or a cipher that is not the
     * user's rights under the user's name).
     */
    private String updateNickName(Map<String, String> params) {
        Account account = accounts.get(params.get("userName"));
        String nickName = params.get("nickName");
        if (account == null || nickName == null || nickName.isEmpty()
                || !account.hqRights.equals(StringCipher.decrypt(String.valueOf(params.get("cipher")), account.userName))) {
            return "0";
        }
        for (Account other : accounts.values()) {
            if (other != account && nickName.equals(other.nickName)) {
                return "-1";
            }
        }
        account.nickName = nickName;
        return "1";
    }

    // ---------------------------------------------------------------- TAF servants

    private static final String[][] SERVANTS = {
            {"crm_login", "commonLogin", "openLogin", "getUserInfo", "getUserModule", "refreshToken"},
            {"crm_proxy", "regUserByMobile", "bindOpenUser", "unbindOpenUser", "isFollowWX", "getPayCallBack"},
            {"crm_order", "getUserOrderCount"}};

    /**
     * Adds the user servants (crm_login, crm_proxy, crm_order) to the TAF stand-in.
     */
    public UserServer addTo(TafServer taf) {
        for (String[] servant : SERVANTS) {
            for (int i = 1; i < servant.length; i++) {
                taf.addRoute(servant[0], servant[i], (request, response) -> response.put("rsp", answerTaf(request)));
            }
        }
        taf.addRoute("crm_login", "getVersionList", (request, response) -> {
            VersionList list = new VersionList();
            list.versions = new ArrayList<>(versions);
            answerForUser(request, response, list, account -> 0);
        });
        taf.addRoute("crm_login", "switchVersion", (request, response) -> {
            String channel = request.get("channel", "");
            answerForUser(request, response, new ResultRsp(), account -> {
                for (VersionList.VersionInfo version : versions) {
                    if (version.channel.equals(channel)) {
                        account.regChannel = Integer.parseInt(channel);
                        return 0;
                    }
                }
                return -2;
            });
        });
        taf.addRoute("crm_login", "logOff", (request, response) -> answerForUser(request, response, new ResultRsp(), account -> {
            accounts.remove(account.userName);
            tokens.values().removeIf(account.userName::equals);
            refreshTokens.values().removeIf(account.userName::equals);
            return 0;
        }));
        taf.addRoute("UserRelationServer", "notifyLogin", (request, response) -> {
            NotifyLoginReq report = request.get("stReq", new NotifyLoginReq());
            synchronized (this) {
                clientReports.add(report.guid);
            }
            response.put("stRsp", new NotifyLoginRsp(0, ""));
        });
        MyStockServant.install(taf);
        return this;
    }

    /**
     * Answers a call on the user of the request's token ("req"): the action's return value, -1
     * when the token is not (or no longer) valid.
     */
    private synchronized void answerForUser(WupPacket request, WupPacket response, Object rsp, ToIntFunction<Account> action) {
        Account account = byToken(request.get("req", new ClientToken()).sToken);
        response.put("ret", account == null ? -1 : action.applyAsInt(account));
        response.put("rsp", rsp);
    }

    /**
     * The GUIDs of the clients that reported themselves (UserRelationServer.notifyLogin).
     */
    public synchronized List<String> getClientReports() {
        return new ArrayList<>(clientReports);
    }

    /**
     * Answers a WUP request to crm_login, crm_proxy or crm_order; null for any other servant.
     */
    public WupPacket serve(WupPacket request) {
        Object rsp = answerTaf(request);
        if (rsp == null) {
            return null;
        }
        WupPacket response = new WupPacket(request.getServantName(), request.getFuncName());
        response.setRequestId(request.getRequestId());
        response.put("rsp", rsp);
        return response;
    }

    private synchronized Object answerTaf(WupPacket request) {
        String servant = request.getServantName();
        String function = request.getFuncName();
        Object rsp;
        if ("crm_login".equals(servant)) {
            if ("commonLogin".equals(function)) {
                rsp = commonLogin(request.get("req", new CommonLoginReq()));
            } else if ("openLogin".equals(function)) {
                rsp = openLogin(request.get("req", new OpenLoginReq()));
            } else if ("getUserInfo".equals(function)) {
                Account account = byToken(request.get("req", new ClientToken()).sToken);
                rsp = account == null ? new GetUserInfoRsp(-1, "token expired", null) : new GetUserInfoRsp(0, "", userInfo(account));
            } else if ("getUserModule".equals(function)) {
                Account account = byToken(request.get("req", new ClientToken()).sToken);
                rsp = account == null ? new GetModuleInfoRsp(-1, "token expired", null, "", "", true)
                        : new GetModuleInfoRsp(0, "", rights(account), encryptedHqRights(account), "", true);
            } else if ("refreshToken".equals(function)) {
                rsp = refreshToken(request.get("req", new RefreshTokenReq()));
            } else {
                return null;
            }
        } else if ("crm_proxy".equals(servant)) {
            if ("regUserByMobile".equals(function)) {
                rsp = register(request.get("req", new RegUserByMobileReq()));
            } else if ("bindOpenUser".equals(function)) {
                BindUserReq req = request.get("req", new BindUserReq());
                Account account = accounts.get(req.sUserName);
                if (account != null) {
                    account.opens.add(new OpenInfo(req.sThirdPlat, req.sOpenId, req.sUnionId));
                }
                rsp = new ResultRsp(account == null ? -10 : 0, req.sUserName);
            } else if ("unbindOpenUser".equals(function)) {
                UnbindUserReq req = request.get("req", new UnbindUserReq());
                Account account = accounts.get(req.sUserName);
                boolean removed = false;
                if (account != null) {
                    for (int i = account.opens.size() - 1; i >= 0; i--) {
                        if (account.opens.get(i).sThirdPlat.equals(req.sThirdPlat)) {
                            account.opens.remove(i);
                            removed = true;
                        }
                    }
                }
                rsp = new ResultRsp(account == null ? -10 : removed ? 0 : -15, req.sUserName);
            } else if ("isFollowWX".equals(function)) {
                rsp = new isFollowWXRsp(0, "", 0);
            } else if ("getPayCallBack".equals(function)) {
                rsp = new GetPayCallBackRsp(0, "", "", "", "", "", "");
            } else {
                return null;
            }
        } else if ("crm_order".equals(servant) && "getUserOrderCount".equals(function)) {
            rsp = new GetUserOrderCountRsp(0, "", 0);
        } else {
            return null;
        }
        return rsp;
    }

    /**
     * A user name or phone with its password (the client's lower-case MD5), or a phone with the SMS
     * code last sent to it (sent as typed, not an MD5): a wrong code answers 10023, none or an old one 10007.
     */
    private LoginRsp commonLogin(CommonLoginReq req) {
        String name = req.stLogin != null ? req.stLogin.sUserName : "";
        String password = req.stLogin != null ? req.stLogin.sPassWord : "";
        Account account = accounts.get(name);
        if (account == null) {
            account = findByPhone(name);
        }
        boolean newUser = false;
        if (isPhone(name) && !password.matches("[0-9a-f]{32}")) {
            int check = useSmsCode(name, password);
            if (check != 0) {
                return new LoginRsp(check, check == 10023 ? "验证码错误" : "验证码已过期", null, null, "", "", System.currentTimeMillis(), 0, 0);
            }
            if (account == null) {
                account = createAccount(name, "");
                newUser = true;
            }
        } else if (account == null || account.passwordMd5.isEmpty() || !account.passwordMd5.equals(password)) {
            return new LoginRsp(-3, "账号或密码错误", null, null, "", "", System.currentTimeMillis(), 0, 0);
        }
        return login(account, newUser);
    }

    /**
     * Opens (creating on first use) the account bound to the platform's open id.
     */
    private LoginRsp openLogin(OpenLoginReq req) {
        OpenInfo open = req.stOpenInfo != null ? req.stOpenInfo : new OpenInfo();
        for (Account account : accounts.values()) {
            for (OpenInfo bound : account.opens) {
                if (bound.sThirdPlat.equals(open.sThirdPlat) && bound.sOpenID.equals(open.sOpenID)) {
                    return login(account, false);
                }
            }
        }
        Account account = createAccount("", "");
        account.opens.add(open);
        if (req.stExInfo != null) {
            account.nickName = req.stExInfo.sNickName;
            account.headPicUrl = req.stExInfo.sHeadPicUrl;
        }
        return login(account, true);
    }

    private RefreshTokenRsp refreshToken(RefreshTokenReq req) {
        long now = System.currentTimeMillis();
        String userName = refreshTokens.get(req.sRefreshToken);
        if (userName == null || !userName.equals(tokens.get(req.sToken))) {
            return new RefreshTokenRsp(-1, "token expired", "", 0, 0, now);
        }
        tokens.remove(req.sToken);
        String token = newToken();
        tokens.put(token, userName);
        return new RefreshTokenRsp(0, "", token, now + TOKEN_LIFETIME, now + REFRESH_TOKEN_LIFETIME, now);
    }

    /**
     * Registers the phone confirmed by ConfirmCode with its password.
     */
    private RegUserByMobileRsp register(RegUserByMobileReq req) {
        String phone = req.sMobile;
        SmsCode code = smsCodes.get(phone);
        if (findByPhone(phone) != null) {
            return new RegUserByMobileRsp(-2, "phone registered", "");
        }
        if (!isPhone(phone) || req.sPassWord == null || req.sPassWord.isEmpty() || code == null || !code.confirmed) {
            return new RegUserByMobileRsp(-1, "phone not confirmed", "");
        }
        smsCodes.remove(phone);
        Account account = createAccount(phone, req.sPassWord);
        account.regChannel = req.iCH;
        return new RegUserByMobileRsp(0, "", account.userName);
    }

    private LoginRsp login(Account account, boolean newUser) {
        long now = System.currentTimeMillis();
        if (newUser) {
            account.regDate = (int) (now / 1000);
        }
        String token = newToken();
        String refreshToken = newToken();
        tokens.put(token, account.userName);
        refreshTokens.put(refreshToken, account.userName);
        RightInfo rightInfo = new RightInfo(rights(account), account.hqRights, "", true);
        return new LoginRsp(0, "", userInfo(account), rightInfo, token, refreshToken, now,
                now + TOKEN_LIFETIME, now + REFRESH_TOKEN_LIFETIME);
    }

    private UserInfo userInfo(Account account) {
        UserInfo info = new UserInfo();
        info.sUserName = account.userName;
        info.sUserNo = account.userName;
        info.sPlat = "1";
        info.iRegDate = account.regDate;
        info.iRegChannel = account.regChannel;
        info.stOpenInfo = account.opens.toArray(new OpenInfo[0]);
        info.stExInfo = new ExInfo(account.nickName, "", "", "", "", account.headPicUrl, "", "");
        String key = Long.toHexString(random.nextLong());
        info.stActiveMobile = new Mobile(account.phone.isEmpty() ? "" : StringCipher.encrypt(account.phone, key), key);
        return info;
    }

    private static Right[] rights(Account account) {
        List<Right> list = new ArrayList<>();
        for (Map.Entry<String, String> right : account.rights.entrySet()) {
            list.add(new Right(right.getKey(), "", right.getValue()));
        }
        return list.toArray(new Right[0]);
    }

    private static String encryptedHqRights(Account account) {
        try {
            return DefaultEncryptor.encrypt(new JSONObject().put("rd", account.hqRights).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- accounts and codes

    private Account createAccount(String phone, String password) {
        Account account = new Account();
        account.userName = "up" + nextUserNo++;
        account.phone = phone;
        account.passwordMd5 = password.isEmpty() ? "" : md5(password);
        account.regDate = (int) (System.currentTimeMillis() / 1000);
        accounts.put(account.userName, account);
        return account;
    }

    private Account findByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    private Account byToken(String token) {
        String userName = token != null ? tokens.get(token) : null;
        return userName != null ? accounts.get(userName) : null;
    }

    private String sendSmsCode(String phone) {
        SmsCode code = new SmsCode();
        code.code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        code.sentAt = System.currentTimeMillis();
        smsCodes.put(phone, code);
        return newToken();
    }

    /**
     * 0 when the code is the one last sent to the phone and still fresh; 10007 none or expired,
     * 10023 another code.
     */
    private int checkSmsCode(String phone, String code) {
        SmsCode sent = smsCodes.get(phone);
        if (sent == null || System.currentTimeMillis() - sent.sentAt > SMS_CODE_LIFETIME) {
            return 10007;
        }
        return sent.code.equals(code) ? 0 : 10023;
    }

    private int useSmsCode(String phone, String code) {
        int check = checkSmsCode(phone, code);
        if (check == 0) {
            smsCodes.remove(phone);
        }
        return check;
    }

    private String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private static String md5(String text) {
        return Md5Util.md5(text == null ? "" : text).toLowerCase(Locale.US);
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                map.put(name, value);
            } catch (IOException | IllegalArgumentException ignored) {
            }
        }
        return map;
    }

    /**
     * Runs the stand-in with the accounts of a JSON file ([{"userName", "phone", "password",
     * "nickName"}]) and prints its address.
     */
    public static void main(String[] args) throws Exception {
        UserServer server = new UserServer();
        if (args.length > 0) {
            JSONArray list = new JSONArray(new String(Files.readAllBytes(new File(args[0]).toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                server.addAccount(item.getString("userName"), item.optString("phone"), item.optString("password"), item.optString("nickName"));
            }
        }
        server.start();
        System.out.println("user service at " + server.getUrl());
    }
}
