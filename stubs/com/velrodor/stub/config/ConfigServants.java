package com.velrodor.stub.config;

import com.velrodor.stub.taf.StructJson;
import com.velrodor.stub.taf.TafServer;
import com.velrodor.taf.protocol.Base.CheckUpgradeReq;
import com.velrodor.taf.protocol.Base.CheckUpgradeRsp;
import com.velrodor.taf.protocol.Comm.HConfigReq;
import com.velrodor.taf.protocol.Comm.HConfigRsp;
import com.velrodor.taf.protocol.Comm.HFileInfo;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsReq;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsRsp;
import com.velrodor.taf.protocol.MSG.GetColumnsReq;
import com.velrodor.taf.protocol.MSG.GetColumnsRsp;
import com.velrodor.taf.protocol.SA.GetUserMsgExReq;
import com.velrodor.taf.protocol.SA.GetUsrGroupMsgRsp;
import com.velrodor.taf.protocol.SA.GroupStockInfo;
import com.velrodor.taf.protocol.SA.MsgInfo;
import com.velrodor.taf.protocol.SA.StockInfo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's config server (servant "configmng", function "getConfig"): hands out
 * the app's config files, gzipped (compress type 4) with their MD5, leaving out every file whose
 * MD5 the client already holds. Files come from a data folder: a request for
 * "up_app_v_config_and_gdk" is answered from {@code config.xml}; other names from a file of that
 * name. The rest of the home screens' servants (upgrade, message center columns, ...) are data entries
 * in {@code stubs/data/home.json}; the upgrade offer goes only to an app older than its version,
 * the columns are those of the asked column type, the watchlist messages those of the asked user
 * and types since the asked start (the data's times are seconds before now), the event prompt the
 * asked stock's.
 */
public final class ConfigServants {
    private final String dataDir;
    private volatile String configXml;

    private ConfigServants(String dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Adds the config servant and the entries of home.json to the server.
     */
    public static ConfigServants addTo(TafServer server, String dataDir) throws Exception {
        ConfigServants servants = new ConfigServants(dataDir);
        server.load(dataDir + "/home.json");
        // upgrade.checkUpgrade offers the entry's version only to an app of a lower version code
        // (the XUA's "VN=<code>_<name>_..."); a newer or equal app gets no download URL
        TafServer.Handler offer = server.route("upgrade", "checkUpgrade");
        server.addRoute("upgrade", "checkUpgrade", (request, response) -> {
            JSONObject entry = server.entry("upgrade", "checkUpgrade");
            CheckUpgradeReq req = (CheckUpgradeReq) TafServer.decodeRequest(entry, request);
            if (versionCode(req) < entry.getJSONObject("rsp").getJSONObject("value").getLong("verCode")) {
                offer.handle(request, response);
            } else {
                response.put(entry.getJSONObject("rsp").getString("key"), new CheckUpgradeRsp());
            }
        });
        // MsgCenter.getColumns: the columns the data lists under the request's column type
        server.addRoute("MsgCenter", "getColumns", (request, response) -> {
            JSONObject entry = server.entry("MsgCenter", "getColumns");
            GetColumnsReq req = (GetColumnsReq) TafServer.decodeRequest(entry, request);
            JSONArray columns = entry.getJSONObject("columns").optJSONArray(String.valueOf(req.type));
            response.put("stRsp", StructJson.fill(GetColumnsRsp.class, new JSONObject().put("columns", columns)));
        });
        // sadata_app.getUserMsgEx: per stock, the user's messages of the asked types from startTime on,
        // newest first; the stocks by their newest message, iSize of them (iLeftSize: the others)
        server.addRoute("sadata_app", "getUserMsgEx", (request, response) -> {
            JSONObject entry = server.entry("sadata_app", "getUserMsgEx");
            GetUserMsgExReq req = (GetUserMsgExReq) TafServer.decodeRequest(entry, request);
            long now = System.currentTimeMillis() / 1000;
            List<GroupStockInfo> groups = new ArrayList<>();
            JSONArray all = entry.getJSONArray("messages");
            for (int i = 0; i < all.length(); i++) {
                JSONObject stock = all.getJSONObject(i);
                boolean users = false;
                for (int u = 0; u < stock.getJSONArray("uids").length(); u++) {
                    users |= stock.getJSONArray("uids").getString(u).equals(req.sUid);
                }
                if (!users) {
                    continue;
                }
                List<MsgInfo> msgs = new ArrayList<>();
                for (int j = 0; j < stock.getJSONArray("vMsgs").length(); j++) {
                    JSONObject m = new JSONObject(stock.getJSONArray("vMsgs").getJSONObject(j).toString());
                    m.put("iTime", now - ((Number) m.remove("ago")).longValue());
                    boolean asked = req.vIncMsgType == null || Arrays.stream(req.vIncMsgType).anyMatch(t -> t == m.optInt("iMsgType"));
                    if (asked && m.getLong("iTime") >= req.startTime) {
                        msgs.add((MsgInfo) StructJson.fill(MsgInfo.class, m));
                    }
                }
                if (!msgs.isEmpty()) {
                    msgs.sort((a, b) -> Long.compare(b.iTime, a.iTime));
                    GroupStockInfo group = new GroupStockInfo();
                    group.stGPInfo = (StockInfo) StructJson.fill(StockInfo.class, stock.getJSONObject("stGPInfo"));
                    group.vMsgs = msgs.toArray(new MsgInfo[0]);
                    groups.add(group);
                }
            }
            groups.sort((a, b) -> Long.compare(b.vMsgs[0].iTime, a.vMsgs[0].iTime));
            GetUsrGroupMsgRsp rsp = new GetUsrGroupMsgRsp();
            int size = req.iSize > 0 ? Math.min(req.iSize, groups.size()) : groups.size();
            rsp.vMsgs = groups.subList(0, size).toArray(new GroupStockInfo[0]);
            rsp.iLeftSize = groups.size() - size;
            response.put("rsp", rsp);
        });
        // GnnAccessServer.getStockDetailEventPrompts: the prompt the data gives the asked stock
        // ("<setCode>_<code>": ExtData's type and symbol), an empty answer for another
        server.addRoute("GnnAccessServer", "getStockDetailEventPrompts", (request, response) -> {
            JSONObject entry = server.entry("GnnAccessServer", "getStockDetailEventPrompts");
            GetStockDetailEventPromptsReq req = (GetStockDetailEventPromptsReq) TafServer.decodeRequest(entry, request);
            JSONObject prompt = req.extData == null ? null
                    : entry.getJSONObject("prompts").optJSONObject(req.extData.type + "_" + req.extData.symbol);
            response.put("rsp", StructJson.fill(GetStockDetailEventPromptsRsp.class, prompt));
        });
        server.addRoute("configmng", "getConfig", (request, response) -> {
            HConfigReq req = request.get("req", new HConfigReq());
            List<HFileInfo> files = new ArrayList<>();
            if (req.vFile != null) {
                for (HFileInfo asked : req.vFile) {
                    byte[] content = servants.read(asked.sName);
                    if (content == null) {
                        continue;
                    }
                    String md5 = md5(content);
                    if (md5.equals(asked.sMd5)) {
                        continue;
                    }
                    files.add(new HFileInfo(asked.sName, null, md5, 4, true, 0, System.currentTimeMillis(), gzip(content)));
                }
            }
            HConfigRsp rsp = new HConfigRsp();
            rsp.vFile = files.toArray(new HFileInfo[0]);
            response.put("rsp", rsp);
        });
        return servants;
    }

    /**
     * Replaces the config XML that the next request gets (tests).
     */
    public void setConfigXml(String xml) {
        configXml = xml;
    }

    private byte[] read(String name) throws Exception {
        if ("up_app_v_config_and_gdk".equals(name)) {
            if (configXml != null) {
                return configXml.getBytes(StandardCharsets.UTF_8);
            }
            name = "config.xml";
        }
        java.nio.file.Path path = Paths.get(dataDir, name);
        return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
    }

    private static long versionCode(CheckUpgradeReq req) {
        String xua = req != null && req.baseInfo != null ? req.baseInfo.xua : "";
        for (String field : xua.split("&")) {
            if (field.startsWith("VN=")) {
                return Long.parseLong(field.substring(3).split("_")[0]);
            }
        }
        return 0;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        TafServer server = new TafServer(args.length > 0 ? Integer.parseInt(args[0]) : 18201);
        server.load("stubs/data/taf.json");
        addTo(server, "stubs/data");
        server.start();
        System.out.println("TAF stand-in with the config servants on " + server.address());
    }
}
