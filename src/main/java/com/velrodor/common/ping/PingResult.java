/*
 * Parses the text output of a ping command line by line into a header, a list of per-packet
 * replies, a packet-loss summary and round-trip statistics. parseLine classifies each line with a
 * nested class's static test and builds that class, whose constructor extracts the values with a
 * regular expression. Parsing failures are swallowed, so a value that could not be read keeps its
 * default: null for strings and objects, 0 for numbers.
 */
package com.velrodor.common.ping;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingResult {

    /**
     * Each of these stays null until a line of its kind is seen; a later line of the same kind
     * replaces header, packetLoss or rtt.
     */
    public PingHeader header;
    public List<PingReply> replies;
    public PacketLoss packetLoss;
    public RttStats rtt;

    /**
     * The tests run in a fixed order and the first match wins; lines matching none, such as blank
     * ones, are ignored. A reply is recognised only by "ttl=", so any line containing that text is
     * counted as a reply.
     */
    public void parseLine(String line) {
        if (PingHeader.isHeaderLine(line)) {
            header = new PingHeader(line);
        } else if (PingReply.isReplyLine(line)) {
            if (replies == null) {
                replies = new ArrayList<>();
            }
            replies.add(new PingReply(line));
        } else if (PacketLoss.isLossLine(line)) {
            packetLoss = new PacketLoss(line);
        } else if (RttStats.isRttLine(line)) {
            rtt = new RttStats(line);
        }
    }

    public static class PingHeader {

        public String host;
        public String address;

        public PingHeader(String line) {
            if (!TextUtils.isEmpty(line)) {
                try {
                    // Group 1 is the first token after "PING " and group 2 the parenthesised run
                    // of digits and dots; if the line has another shape, both fields stay null.
                    Matcher matcher = Pattern.compile("PING (\\S+) \\(([\\d\\.]+)\\) .*").matcher(line);
                    if (matcher.find()) {
                        host = line.substring(matcher.start(1), matcher.end(1));
                        address = line.substring(matcher.start(2), matcher.end(2));
                    }
                } catch (Exception e) {

                }
            }
        }

        public static boolean isHeaderLine(String line) {
            return !TextUtils.isEmpty(line) && line.startsWith("PING ");
        }
    }

    public static class PingReply {

        public int ttl;
        public float time;

        public PingReply(String line) {
            if (!TextUtils.isEmpty(line)) {
                try {
                    // For a line ending in "ttl=57 time=12.3 ms", ttl becomes 57 and time 12.3.
                    // ttl is stored before time is parsed, so a bad time value still leaves ttl
                    // set.
                    Matcher matcher = Pattern.compile(".* ttl=(\\d+) time=(\\S+) ms").matcher(line);
                    if (matcher.find()) {
                        String ttlStr = line.substring(matcher.start(1), matcher.end(1));
                        if (!TextUtils.isEmpty(ttlStr)) {
                            ttl = Integer.parseInt(ttlStr);
                        }
                        String timeStr = line.substring(matcher.start(2), matcher.end(2));
                        if (!TextUtils.isEmpty(timeStr)) {
                            time = Float.parseFloat(timeStr);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        public static boolean isReplyLine(String line) {
            return !TextUtils.isEmpty(line) && line.contains("ttl=");
        }
    }

    public static class PacketLoss {

        public float lossPercent;
        public float time;

        public PacketLoss(String line) {
            if (!TextUtils.isEmpty(line)) {
                try {
                    // For "10 packets transmitted, 10 received, 0% packet loss, time 9012ms",
                    // lossPercent becomes 0 and time 9012; the percent must follow "received, "
                    // directly, otherwise both stay 0.
                    Matcher matcher = Pattern.compile(".* received, (\\d+)% packet loss, time (\\d+)ms").matcher(line);
                    if (matcher.find()) {
                        String percentStr = line.substring(matcher.start(1), matcher.end(1));
                        if (!TextUtils.isEmpty(percentStr)) {
                            lossPercent = Float.parseFloat(percentStr);
                        }
                        String timeStr = line.substring(matcher.start(2), matcher.end(2));
                        if (!TextUtils.isEmpty(timeStr)) {
                            time = Float.parseFloat(timeStr);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        public static boolean isLossLine(String line) {
            return !TextUtils.isEmpty(line) && line.contains("packet loss");
        }
    }

    public static class RttStats {

        public float min;
        public float avg;
        public float max;
        public float mdev;

        public RttStats(String line) {
            if (!TextUtils.isEmpty(line)) {
                try {
                    // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms", the four groups give min
                    // 10.1, avg 12.3, max 15.0 and mdev 1.2.
                    Matcher matcher = Pattern.compile("rtt min/avg/max/mdev = ([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+)/([\\d\\.]+) ms").matcher(line);
                    if (matcher.find()) {
                        String minStr = line.substring(matcher.start(1), matcher.end(1));
                        if (!TextUtils.isEmpty(minStr)) {
                            min = Float.parseFloat(minStr);
                        }
                        String avgStr = line.substring(matcher.start(2), matcher.end(2));
                        if (!TextUtils.isEmpty(avgStr)) {
                            avg = Float.parseFloat(avgStr);
                        }
                        String maxStr = line.substring(matcher.start(3), matcher.end(3));
                        if (!TextUtils.isEmpty(maxStr)) {
                            max = Float.parseFloat(maxStr);
                        }
                        String mdevStr = line.substring(matcher.start(4), matcher.end(4));
                        if (!TextUtils.isEmpty(mdevStr)) {
                            mdev = Float.parseFloat(mdevStr);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }

        /**
         * Any line starting with "rtt " qualifies, but the pattern above fills the fields only for
         * the exact min/avg/max/mdev layout.
         */
        public static boolean isRttLine(String line) {
            return !TextUtils.isEmpty(line) && line.startsWith("rtt ");
        }
    }
}
