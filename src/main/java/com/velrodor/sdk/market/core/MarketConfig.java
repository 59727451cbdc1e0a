/*
 * Static, lazily built configuration for the market SDK. It holds trading-session tables keyed by
 * market, extra session lists keyed by signal, default L1 and L2 server addresses, and the
 * business and index servant names. Each session table uses double-checked locking on a volatile
 * field: a local SparseArray is filled completely and then published with one assignment, so a
 * reader sees either null or a full map. The address and name getters parse an XML asset under the
 * class lock and fall back to built-in defaults for any value the asset leaves unset.
 */
package com.velrodor.sdk.market.core;

import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.velrodor.base.log.LogUtils;
import com.velrodor.sdk.market.convert.MarketDataConverter;
import com.velrodor.sdk.market.model.ServerAddress;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class MarketConfig {
    private static String sBusinessName;
    private static String sIndexServantName;
    private static ServerAddress sDefaultL1Address;
    private static ServerAddress sDefaultL2Address;
    /**
     * Each value is an array of rows {start, end, flag}, where start and end are minutes after
     * midnight. Keys are either plain market numbers or keys from MarketDataConverter.getSetKey
     * for a pair of numbers.
     */
    private static volatile SparseArray<short[][]> sSessionTimes;
    private static volatile SparseArray<short[]> sExtraSessionTimes;

    /**
     * The table is built on first use by initExtraSessionTimes. A key that is not in the table
     * returns null.
     */
    static short[][] getSessionTimes(int nMarketType) {
        if (sSessionTimes == null) {
            synchronized (MarketConfig.class) {
                if (sSessionTimes == null) {
                    initExtraSessionTimes();
                }
            }
        }

        return sSessionTimes.get(nMarketType);
    }

    /**
     * This map is built by initSessionTimes. A signal with no entry returns null.
     */
    static short[] getExtraSessionTimes(int nSignal) {
        if (sExtraSessionTimes == null) {
            synchronized (MarketConfig.class) {
                if (sExtraSessionTimes == null) {
                    initSessionTimes();
                }
            }
        }

        return sExtraSessionTimes.get(nSignal);
    }

    /**
     * 1 * 90 simply evaluates to 90. Every value listed here, 90 through 97, also exists as a key
     * in the session table.
     */
    private static void initSessionTimes() {
        SparseArray<short[]> sExtraSessionTimes = new SparseArray<>();
        sExtraSessionTimes.put(4, new short[]{1 * 90, 1 * 91, 1 * 92, 1 * 93});
        sExtraSessionTimes.put(5, new short[]{1 * 94, 1 * 95});
        sExtraSessionTimes.put(6, new short[]{1 * 96, 1 * 97});
        MarketConfig.sExtraSessionTimes = sExtraSessionTimes;
    }

    private static void initExtraSessionTimes() {
        SparseArray<short[][]> sSessionTimes = new SparseArray<>();
        // Example row: 9 * 60 + 30 = 570 is 09:30, and 15 * 60 = 900 is 15:00. The third column is
        // 0 in every row except the third row of the (1, 27) entry.
        sSessionTimes.put(0, new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60, 0}});
        // This entry is keyed by getSetKey(0, 29), so it sits beside the plain key 0. It differs
        // only in the afternoon end, 15 * 60 + 30 = 930 (15:30), instead of 900.
        sSessionTimes.put(MarketDataConverter.getSetKey(0, 29), new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60 + 30, 0}});
        sSessionTimes.put(1, new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60, 0}});
        // Its extra row {905, 930, 1}, covering 15:05 to 15:30, is the only row whose third column
        // is 1.
        sSessionTimes.put(MarketDataConverter.getSetKey(1, 27), new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60, 0}, {15 * 60 + 5, 15 * 60 + 30, 1}});
        sSessionTimes.put(MarketDataConverter.getSetKey(1, 28), new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60 + 30, 0}});
        sSessionTimes.put(2, new short[][] {{9 * 60 + 30, 12 * 60, 0}, {13 * 60, 16 * 60, 0}});
        sSessionTimes.put(3, new short[][] {{9 * 60 + 15, 11 * 60 + 30, 0}, {13 * 60, 15 * 60 + 15, 0}});
        sSessionTimes.put(MarketDataConverter.getSetKey(3, 168), new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60, 0}});

        // End values above 24 * 60 = 1440 run into the next day: 26 * 60 + 30 = 1590 is 150
        // minutes past midnight, i.e. 02:30. The evening row comes first, so rows are not in
        // ascending numeric order.
        sSessionTimes.put(4, new short[][] {{21 * 60, 26 * 60 + 30, 0}, {9 * 60, 10 * 60 + 15, 0}, {10 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60 + 30, 15 * 60, 0}});
        sSessionTimes.put(5, new short[][] {{21 * 60, 23 * 60 + 30, 0}, {9 * 60, 10 * 60 + 15, 0}, {10 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60 + 30, 15 * 60, 0}});
        sSessionTimes.put(6, new short[][] {{21 * 60, 23 * 60 + 30, 0}, {9 * 60, 10 * 60 + 15, 0}, {10 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60 + 30, 15 * 60, 0}});
        sSessionTimes.put(7, new short[][] {{19 * 60, 27 * 60, 0}, {9 * 60, 11 * 60 + 30, 0}, {13 * 60 + 30, 16 * 60, 0}});
        sSessionTimes.put(8, new short[][] {{20 * 60, 26 * 60 + 30, 0}, {9 * 60, 11 * 60 + 30, 0}, {13 * 60 + 30, 15 * 60 + 30, 0}});
        // 28 * 60 + 59 = 1739, which is 1440 + 299, i.e. 04:59 the next day, matching the 28:59 in
        // the comment.
        sSessionTimes.put(9, new short[][] {{60 * 6, 28 * 60 + 59, 0}});  // 工作时间06：00～28：59
        sSessionTimes.put(10, new short[][] {{60 * 6, 28 * 60, 0}});  // 工作时间06:00-28:00
        sSessionTimes.put(11, new short[][] {{60 * 6, 28 * 60 + 30, 0}});  // 工作时间06:00-28:30
        sSessionTimes.put(12, new short[][] {{60 * 6, 27 * 60 + 59, 0}});  // 工作时间06:00-27:59
        sSessionTimes.put(13, new short[][] {{21 * 60 + 30, 28 * 60, 0}});  // 工作时间21:30-28:00
        sSessionTimes.put(14, new short[][] {{21 * 60 + 30, 28 * 60, 0}});  // 工作时间21:30-28:00
        sSessionTimes.put(15, new short[][] {{21 * 60 + 30, 28 * 60, 0}});  // 工作时间21:30-28:00
        sSessionTimes.put(16, new short[][] {{9 * 60 + 30, 12 * 60, 0}, {13 * 60, 16 * 60, 0}});
        sSessionTimes.put(17, new short[][] {{21 * 60 + 30, 28 * 60, 0}});  // 工作时间21:30-28:00
        sSessionTimes.put(18, new short[][] {{8 * 60, 10 * 60 + 30, 0}, {11 * 60 + 30, 14 * 60, 0}});
        sSessionTimes.put(19, new short[][] {{8 * 60, 14 * 60, 0}});
        sSessionTimes.put(20, new short[][] {{9 * 60, 13 * 60 + 45, 0}});
        sSessionTimes.put(21, new short[][] {{9 * 60, 12 * 60 + 30, 0}, {14 * 60, 17 * 60, 0}});
        sSessionTimes.put(22, new short[][] {{9 * 60, 12 * 60 + 30, 0}, {14 * 60 + 30, 17 * 60, 0}});
        sSessionTimes.put(23, new short[][] {{11 * 60, 13 * 60 + 30, 0}, {15 * 60 + 30, 17 * 60 + 30, 0}});
        sSessionTimes.put(24, new short[][] {{10 * 60, 13 * 60, 0}, {14 * 60 + 30, 17 * 60, 0}});
        sSessionTimes.put(25, new short[][] {{8 * 60, 14 * 60, 0}});
        sSessionTimes.put(26, new short[][] {{7 * 60, 13 * 60, 0}});
        sSessionTimes.put(27, new short[][] {{11 * 60 + 30, 18 * 60 + 30, 0}});
        sSessionTimes.put(28, new short[][] {{21 * 60 + 30, 28 * 60, 0}});
        sSessionTimes.put(29, new short[][] {{6 * 60, 28 * 60 + 45, 0}});
        sSessionTimes.put(30, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(31, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(32, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(33, new short[][] {{15 * 60, 23 * 60, 0}});
        sSessionTimes.put(34, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(35, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(36, new short[][] {{21 * 60, 28 * 60 + 30, 0}});
        sSessionTimes.put(37, new short[][] {{14 * 60, 22 * 60 + 45, 0}});
        sSessionTimes.put(38, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(39, new short[][] {{5 * 60, 28 * 60 + 59, 0}});
        sSessionTimes.put(40, new short[][] {{15 * 60, 23 * 60 + 30, 0}});
        sSessionTimes.put(41, new short[][] {{6 * 60, 29 * 60 + 15, 0}});
        sSessionTimes.put(42, new short[][] {{8 * 60, 26 * 60, 0}});
        sSessionTimes.put(43, new short[][] {{6 * 60, 29 * 60 + 15, 0}});
        sSessionTimes.put(44, new short[][] {{8 * 60, 20 * 60 + 45, 0}, {21 * 60 + 30, 26 * 60 + 15, 0}});
        sSessionTimes.put(45, new short[][] {{9 * 60, 29 * 60, 0}});
        sSessionTimes.put(46, new short[][] {{9 * 60 + 30, 15 * 60, 0}});
        sSessionTimes.put(47, new short[][] {{9 * 60 + 30, 11 * 60 + 30, 0}, {13 * 60, 15 * 60, 0}});
        sSessionTimes.put(48, new short[][] {{9 * 60, 10 * 60 + 30, 0}});

        // 23 * 60 + 59 = 1439, the last minute of the same day, so these entries cover a whole day
        // without crossing midnight.
        sSessionTimes.put(51, new short[][] {{0, 23 * 60 + 59, 0}});
        sSessionTimes.put(52, new short[][] {{0, 23 * 60 + 59, 0}});
        sSessionTimes.put(53, new short[][] {{0, 23 * 60 + 59, 0}});
        sSessionTimes.put(53, new short[][] {{0, 23 * 60 + 59, 0}});
        sSessionTimes.put(64, new short[][] {{9 * 60 + 30, 12 * 60, 0}, {13 * 60, 16 * 60, 0}});

        // 60 * 25 = 1500 is 01:00 the next day, and 1 * 9 * 60 is simply 540 (09:00). Keys 90 to
        // 97 are the numbers listed in the extra session map.
        sSessionTimes.put(90, new short[][] {{60 * 21, 60 * 25, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(91, new short[][] {{60 * 21, 60 * 23, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(92, new short[][] {{60 * 21, 60 * 26 + 30, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(93, new short[][] {{60 * 21, 60 * 26 + 30, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(94, new short[][] {{60 * 21, 60 * 23 + 30, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        // Entries 95 and 97 have no evening row and start at 09:00.
        sSessionTimes.put(95, new short[][] {{1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(96, new short[][] {{60 * 21, 60 * 23 + 30, 0}, {1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        sSessionTimes.put(97, new short[][] {{1 * 9 * 60, 1 * 10 * 60 + 15, 0}, {1 * 10 * 60 + 30, 1 * 11 * 60 + 30, 0}, {1 * 13 * 60 + 30, 1 * 15 * 60, 0}});
        // The map is published only after every put, which is what the volatile double-check in
        // getSessionTimes depends on.
        MarketConfig.sSessionTimes = sSessionTimes;
    }

    /**
     * The outer check fires when either address is null, but the asset is reparsed only when L1 is
     * null. If the asset set L1 but not L2, L2 takes the built-in default without another parse.
     * The fallbacks are used when the asset is missing, fails to parse, or lacks the matching
     * entry.
     */
    static ServerAddress getServerAddress(Context context, boolean isL2) {
        if (sDefaultL1Address == null || sDefaultL2Address == null) {
            synchronized (MarketConfig.class) {
                if (sDefaultL1Address == null) {
                    loadConfig(context);
                }
                if (sDefaultL1Address == null) {
                    sDefaultL1Address = new ServerAddress("203.0.113.10", 443, "HQSys.MarketDataMPServer.BasicHqObj", false);
                }
                if (sDefaultL2Address == null) {
                    sDefaultL2Address = new ServerAddress("203.0.113.11", 443, "HQSys.MarketDataL2Server.BasicHqObj", true);
                }
            }
        }
        return isL2 ? sDefaultL2Address : sDefaultL1Address;
    }

    /**
     * loadConfig fills every field it finds, so whichever getter runs first usually loads all of
     * them. A later getter whose own field is still null parses the asset again, and that pass
     * reassigns the other fields from the asset too.
     */
    public static String getBusinessName(Context context) {
        if (sBusinessName == null) {
            synchronized (MarketConfig.class) {
                if (sBusinessName == null) {
                    loadConfig(context);
                }
                if (sBusinessName == null) {
                    sBusinessName = "mobile";
                }
            }
        }
        return sBusinessName;
    }

    public static String getIndexServantName(Context context) {
        if (sIndexServantName == null) {
            synchronized (MarketConfig.class) {
                if (sIndexServantName == null) {
                    loadConfig(context);
                }
                // loadConfig already turns a missing index servant into "". This "ic_index"
                // default therefore applies only when loadConfig exits through an exception before
                // that line, for example when the asset cannot be opened.
                if (sIndexServantName == null) {
                    sIndexServantName = "ic_index";
                }
            }
        }
        return sIndexServantName;
    }

    /**
     * Only START_TAG events are handled. Every exception is swallowed, so a bad value such as a
     * missing or non-numeric port (Integer.parseInt throws) stops the parse at that tag and keeps
     * only the fields already set.
     */
    private static void loadConfig(Context context) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("up_market_sdk_config.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String name = parser.getName();
                        if ("market-config".equals(name)) {
                            sBusinessName = parser.getAttributeValue(null, "business");
                            LogUtils.d(context, "UPMarketSDKConfig", "sBusinessName=" + sBusinessName);
                        } else if ("default-address".equals(name)) {
                            String ip = parser.getAttributeValue(null, "ip");
                            int port = Integer.parseInt(parser.getAttributeValue(null, "port"));
                            String servantName = parser.getAttributeValue(null, "servantName");
                            String isL2 = parser.getAttributeValue(null, "isL2");
                            // Only the literal "0" selects L1. Any other value, including a
                            // missing attribute (null), makes the entry the L2 address.
                            if ("0".equals(isL2)) {
                                sDefaultL1Address = new ServerAddress(ip, port, servantName, false);
                                LogUtils.d(context, "UPMarketSDKConfig", "sDefaultL1Address=" + sDefaultL1Address.ip + ":" + sDefaultL1Address.port + "@" + sDefaultL1Address.servantName);
                            } else {
                                sDefaultL2Address = new ServerAddress(ip, port, servantName, true);
                                LogUtils.d(context, "UPMarketSDKConfig", "sDefaultL2Address=" + sDefaultL2Address.ip + ":" + sDefaultL2Address.port + "@" + sDefaultL2Address.servantName);
                            }
                        } else if ("index-servant".equals(name)) {
                            sIndexServantName = parser.getAttributeValue(null, "servantName");
                            LogUtils.d(context, "UPMarketSDKConfig", "sIndexServantName=" + sIndexServantName);
                        }
                    }
                    break;
                }
                // The event is advanced for every type, not only START_TAG, so text and end tags
                // are skipped rather than looped on.
                eventType = parser.next();
            }
            // This runs only when the whole document parsed without an exception. A missing tag or
            // attribute leaves "" here, not null.
            if (sIndexServantName == null) {
                sIndexServantName = "";
            }
        } catch (Exception ignored) {
        } finally {
            // The stream is closed whether parsing succeeded or failed. A close error is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {}
            }
        }
    }
}
