/*
 * Runs the system ping command and turns its text output into a PingResult. pingAsync wraps
 * runPing in an AsyncLoader: computeData pings the address ten times, and deliverResult passes the
 * outcome to the callback.
 */
package com.velrodor.common.ping;

import com.velrodor.common.AsyncLoader;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.util.AppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PingManager {

    /**
     * Starts "ping -c count address" with stderr merged into stdout, so error text is read and
     * parsed like any other line. Each line is logged and fed to PingResult.parseLine until the
     * output stream closes. Returns null if the command printed nothing.
     */
    private static PingResult runPing(String address, int count) throws Exception {
        ProcessBuilder builder = new ProcessBuilder();
        builder.command("ping", "-c", String.valueOf(count), address);
        builder.redirectErrorStream(true);

        Process process = builder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        PingResult result = null;
        String line;
        while ((line = reader.readLine()) != null) {
            AppLog.log("UPPingManager " + line);
            if (result == null) {
                result = new PingResult();
            }
            result.parseLine(line);
        }
        return result;
    }

    public static void pingAsync(final String address, final ResultCallback<PingResult> callback) {
        AsyncLoader<PingResult> loader = new AsyncLoader<PingResult>() {

            @Override
            public PingResult computeData() {
                AppLog.log("UPPingManager -----start address : " + address);
                PingResult result = null;
                try {
                    result = runPing(address, 10);
                    AppLog.log("UPPingManager success");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.log("UPPingManager error : " + e.getMessage());
                }
                return result;
            }

            @Override
            public void deliverResult(PingResult result) {
                if (callback != null) {
                    // A null result is replaced by an empty PingResult, so the callback never
                    // receives null, though all of that result's fields are then null.
                    callback.onResult(result != null ? result : new PingResult());
                }
            }
        };
        loader.execute();
    }
}
