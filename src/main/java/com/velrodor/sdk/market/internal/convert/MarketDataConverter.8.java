package com.velrodor.sdk.market.internal.convert;

import com.velrodor.market.dataset.model.Stock2;
import com.velrodor.taf.protocol.HQExtend.HIndexStockInfo;
import com.velrodor.taf.protocol.HQExtend.HIndexTC2StockRsp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns index stock responses into stock lists, and holds small helpers for flag bits,
 * short values and key building.
 */
public final class MarketDataConverter {

    /**
     * Returns null, not an empty list, when the response or its data array is null or empty. Null
     * entries in vData are skipped, so the result can be shorter than vData. Each flag fills one
     * field, and flags outside 1 to 13 are ignored.
     */
    public static List<Stock2> toStockInfoList(HIndexTC2StockRsp rsp, int[] flags) {
        if (rsp == null || rsp.vData == null || rsp.vData.length == 0) {
            return null;
        }
        List<Stock2> infoList = new ArrayList<>();
        // Output order follows vData order. If a flag appears twice, it is simply applied twice
        // with the same value.
        for (HIndexStockInfo stockInfo : rsp.vData) {
            if (stockInfo != null) {
                Stock2 info = new Stock2();
                info.market = stockInfo.market;
                info.code = stockInfo.code;
                info.name = stockInfo.name;
                if (flags != null && flags.length > 0) {
                    for (int i = 0; i < flags.length; i++) {
                        // numeric values come from m1, text values from m2, keyed by the requested flag
                        if (flags[i] == 1) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    // The stored value is divided by 100, so 250.0 becomes 2.5.
                                    info.volumeRatio = v / 100.0;
                                }
                            }
                        } else if (flags[i] == 2) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    // intValue truncates toward zero, so 12.9 becomes 12. Values
                                    // beyond the int range are clamped to Integer.MAX_VALUE or
                                    // Integer.MIN_VALUE.
                                    info.turnover = v.intValue();
                                }
                            }
                        } else if (flags[i] == 3) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.upDownCount = v.intValue();
                                }
                            }
                        } else if (flags[i] == 4) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.upDownRatio = v.intValue();
                                }
                            }
                        } else if (flags[i] == 5) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.sixDayChangePct = v;
                                }
                            }
                        } else if (flags[i] == 6) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.closePrice = v.intValue();
                                }
                            }
                        } else if (flags[i] == 7) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.yearChangePct = v.intValue();
                                }
                            }
                        } else if (flags[i] == 8) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.yearTurnover = v.intValue();
                                }
                            }
                        } else if (flags[i] == 9) {
                            Map<Integer, String> textMap = stockInfo.m2;
                            if (textMap != null) {
                                // Unlike the numeric flags, a missing key here writes null into
                                // matchPrice2.
                                info.matchPrice2 = textMap.get(flags[i]);
                            }
                        } else if (flags[i] == 10) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.volume = v.intValue();
                                }
                            }
                        } else if (flags[i] == 11) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.amount = v;
                                }
                            }
                        } else if (flags[i] == 12) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    // longValue is used here, so values above the int range keep
                                    // their whole part.
                                    info.circulatingCapital = v.longValue();
                                }
                            }
                        } else if (flags[i] == 13) {
                            Map<Integer, Double> valueMap = stockInfo.m1;
                            if (valueMap != null) {
                                Double v = valueMap.get(flags[i]);
                                if (v != null) {
                                    info.businessNet = v.intValue();
                                }
                            }
                        }
                    }
                }
                infoList.add(info);
            }
        }
        return infoList;
    }

    /**
     * Checks bits from low to high and returns the first one set, so 0x30 gives 1, not 2. The low
     * four bits are never checked. A negative byte still carries 0x80 after widening to int, so it
     * gives 4 only when 0x10, 0x20 and 0x40 are clear.
     */
    private static int findFlagBit(byte s) {
        if ((s & 0x10) != 0) {
            return 1;
        } else if ((s & 0x20) != 0) {
            return 2;
        } else if ((s & 0x40) != 0) {
            return 3;
        } else if ((s & 0x80) != 0) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 only for the ASCII byte 'P', otherwise 0.
     */
    private static short toShortIfP(byte p) {
        if (p == (byte) 'P') {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns 1 only for the ASCII byte 'A', otherwise 0.
     */
    private static short toShortIfA(byte p) {
        if (p == (byte) 'A') {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Example: i=2, j=35 gives 3*10000+35 = 30035. Keys stay distinct only while j is between 0
     * and 9999. Large i overflows int.
     */
    public static int makeKey(int i, int j) {
        return (i+1)*10000+j;
    }
}
