/*
 * Keeps the settings and persisted data that the login flow reads and writes: module name, channel
 * and build come from a bundled XML config, while GUID, origin channel, token and an address cache
 * live in files. The main-process constructor also migrates data from three older storage formats
 * and saves the configured channel as origin when none, or "10000", is stored. All file access
 * goes through dataFile or externalDataFile, so the test flag redirects every later read and
 * write. getAddressList puts cached addresses before the fallbacks from the config.
 */
package com.velrodor.taf.login;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Xml;

import com.velrodor.taf.util.BuglyBridge;
import com.velrodor.taf.util.CompressUtils;
import com.velrodor.taf.util.SystemInfoUtils;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds the persisted login state: GUID, origin channel, token and cached addresses. It lives
 * under files/com.velrodor.taf, or com.velrodor.taf_test while the test marker file exists.
 */
public final class LoginDataManager {
    private final Context context;
    private String moduleName;
    private String channel;
    private String build;
    private boolean testEnv;
    /**
     * Addresses from the config for the current environment; null when the config yields none.
     */
    private List<Address> fallbackAddresses;

    public LoginDataManager(Context context, boolean isMainProcess) {
        this.moduleName = "sdk";
        this.channel = "";
        this.build = "GA";
        this.context = context;
        // The marker file outlives the process, so the test flag carries over to later launches.
        this.testEnv = new File(this.context.getFilesDir(), "velrodor_taf_test.dat").exists();

        // The config is loaded first so that channel holds the configured value when it is
        // compared with the stored origin below.
        loadConfigXml();
        if (isMainProcess) {
            // Migration runs before the origin check, so a channel brought over from legacy
            // storage counts as the origin and is not overwritten.
            migrateLegacyData();

            String originChannel = getOriginChannel();
            // For example, with a stored origin of "10000" and a config channel of "2001", "2001"
            // is saved as the origin; a stored origin of "3000" is kept.
            if ((TextUtils.isEmpty(originChannel) || TextUtils.equals(originChannel, "10000")) && !TextUtils.isEmpty(channel)) {
                saveChannel(channel);
            }
        }
    }

    public LoginDataManager(Context context) {
        this(context, false);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The XUA is rebuilt on each call from the current fields and the stored origin channel.
     */
    public String getXUA() {
        return LoginInfoBuilder.build(context, moduleName, build, getOriginChannel(), channel);
    }

    public String getSimpleXUA() {
        return LoginInfoBuilder.build(context, moduleName, build, getOriginChannel(), channel, true);
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setTestEnv(boolean test) {
        File testFile = new File(this.context.getFilesDir(), "velrodor_taf_test.dat");
        if (test) {
            if (!testFile.exists()) {
                try {
                    testFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
        } else if (testFile.exists()) {
            testFile.delete();
        }

        this.testEnv = test;
        // Fallback addresses depend on the environment, so they are read again from the config.
        String currentChannel = this.channel;
        // Cleared first because loadConfigXml appends to the list and does not replace it.
        fallbackAddresses = null;
        loadConfigXml();
        this.channel = currentChannel;
    }

    public boolean isTestEnv(){
        return testEnv;
    }

    public List<Address> getAddressList() {
        // Cached addresses are placed before the config fallbacks in the returned list.
        List<Address> addresses = new ArrayList<>(8);

        List<Address> cachedAddresses = loadCachedAddresses();
        if (cachedAddresses != null && !cachedAddresses.isEmpty()) {
            addresses.addAll(cachedAddresses);
        }

        if (fallbackAddresses != null && !fallbackAddresses.isEmpty()) {
            addresses.addAll(fallbackAddresses);
        }

        return addresses;
    }

    public byte[] getGUID() {
        // The external copy is read first; only when it yields null is the internal file read, and
        // a value found there is copied back to external storage so both locations hold it.
        File externalFile = externalDataFile(context.getPackageName() + ".dat");
        byte[] data = CompressUtils.toBytes(externalFile, 1024);
        if (data == null) {
            File internalFile = dataFile("guid.dat");
            data = CompressUtils.toBytes(internalFile, 1024);
            if (data != null) {
                CompressUtils.toFile(data, externalFile);
            }
        }
        return data;
    }

    public String getOriginChannel() {
        byte[] data = CompressUtils.toBytes(dataFile("channel.dat"), 2048);
        try {
            // The bytes are decoded with the platform default charset; null means no origin has
            // been saved.
            return (data != null) ? new String(data) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] getToken() {
        return CompressUtils.toBytes(dataFile("token.dat"), 2048);
    }

    List<Address> loadCachedAddresses() {
        File file = dataFile("address.dat");
        byte[] data = CompressUtils.toBytes(file, 0x100000);
        if (data != null) {
            List<Address> addressList = new ArrayList<Address>();
            // The one-element list passed to readArray only gives the element type, and the
            // decoded list is returned; a decode error returns null, as a missing file does.
            addressList.add(new Address());

            try {
                JceInputStream jceInputStream = new JceInputStream(data);
                return jceInputStream.readArray(addressList, 0, false);
            } catch (Exception e) {

            }
        }
        return null;
    }

    void saveGuid(byte[] guid) {
        File internalFile = dataFile("guid.dat");
        // Only a failed internal write is reported; the external copy is written on a best-effort
        // basis.
        if (!CompressUtils.toFile(guid, internalFile)) {
            BuglyBridge.error("[LoginDataManager] saveGUID FAILED");
        }
        File externalFile = externalDataFile(context.getPackageName() + ".dat");
        CompressUtils.toFile(guid, externalFile);
    }

    void saveChannel(String channel) {
        File file = dataFile("channel.dat");
        // Stored in the default charset, which matches how getOriginChannel decodes it.
        CompressUtils.toFile(channel.getBytes(), file);
    }

    void saveToken(byte[] token) {
        File file = dataFile("token.dat");
        CompressUtils.toFile(token, file);
    }

    void saveAddresses(List<Address> addressList) {
        File file = dataFile("address.dat");
        try {
            JceOutputStream jceOutputStream = new JceOutputStream();
            // Tag 0 matches the tag that loadCachedAddresses reads; any encoding or write
            // exception is ignored.
            jceOutputStream.write(addressList, 0);
            byte[] bytes = jceOutputStream.toByteArray();
            CompressUtils.toFile(bytes, file);
        } catch (Exception e) {

        }
    }

    // Moves GUID and channel from older storage formats into the current data files
    private boolean migrateLegacyData() {
        // An existing guid.dat means current data is present, so legacy sources are left untouched
        // and false is returned.
        File guidFile = dataFile("guid.dat");
        if (guidFile.exists()) {
            return false;
        }

        File legacyDbFile = context.getDatabasePath("taf.db");
        File legacyPreloginFile = new File(context.getFilesDir(), "taf_login.dat");
        File legacyGuidFile = new File(new File(context.getFilesDir(), "com.taf"), "taf_guid.dat");
        File legacyChannelFile = new File(new File(context.getFilesDir(), "com.taf"), "taf_channel.dat");

        // Sources are tried in a fixed order (database, pre-login file, then the old com.taf
        // files), and only the first one found is migrated; true means a source was found.
        if (legacyDbFile.exists()) {
            LegacyDbReader reader = new LegacyDbReader(context);
            byte[] guid = reader.getGUID();
            String channel = reader.getOriginChannel();
            reader.close();

            if (guid != null) {
                saveGuid(guid);
            }
            if (!TextUtils.isEmpty(channel)) {
                saveChannel(channel);
            }
            // The database is deleted even when it held no GUID or channel, so the next check does
            // not find it again.
            context.deleteDatabase("taf.db");
            return true;
        }

        if (legacyPreloginFile.exists()) {
            byte[] data = CompressUtils.toBytes(legacyPreloginFile, 10240);
            if (data != null) {
                byte[] guid = null;
                String channel = null;
                try {
                    JceInputStream reader = new JceInputStream(data);
                    // The pre-login file is Jce-encoded with the GUID at tag 0 and the channel at
                    // tag 1; if decoding fails, whatever was read before the failure is still
                    // saved.
                    guid = reader.read((byte[]) null, 0, false);
                    channel = reader.read((String) null, 1, false);
                } catch (Exception ignored) {

                }
                if (guid != null) {
                    saveGuid(guid);
                }
                if (!TextUtils.isEmpty(channel)) {
                    saveChannel(channel);
                }
            }
            // Deleted whether or not its contents could be read.
            legacyPreloginFile.delete();
            return true;
        }

        if (legacyGuidFile.exists() || legacyChannelFile.exists()) {
            byte[] guid = CompressUtils.toBytes(legacyGuidFile, 1024);
            byte[] channelBytes = CompressUtils.toBytes(legacyChannelFile, 1024);

            if (guid != null) {
                saveGuid(guid);
            }
            // The old GUID file is removed after its contents have been passed to saveGuid.
            legacyGuidFile.delete();

            if (channelBytes != null) {
                try {
                    saveChannel(new String(channelBytes));
                } catch (Exception ignored) {

                }
            }
            legacyChannelFile.delete();
            return true;
        }

        return false;
    }

    /**
     * Each call resolves the directory from the current testEnv, for example
     * files/com.velrodor.taf_test/token.dat in test mode, and creates the directory if it is
     * missing.
     */
    private File dataFile(String name) {
        File rootPath = null;
        if (testEnv) {
            rootPath = new File(context.getFilesDir(), "com.velrodor.taf_test");
        } else {
            rootPath = new File(context.getFilesDir(), "com.velrodor.taf");
        }

        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
        return new File(rootPath, name);
    }

    private File externalDataFile(String name) {
        File rootPath = null;
        if (testEnv) {
            rootPath = new File(SystemInfoUtils.getExternalStoragePath(), "com.velrodor.taf_test");
        } else {
            rootPath = new File(SystemInfoUtils.getExternalStoragePath(), "com.velrodor.taf");
        }
        // The directory is only created when external storage is available.
        if (SystemInfoUtils.externalStorageAvailable(context) && !rootPath.exists()) {
            rootPath.mkdirs();
        }
        return new File(rootPath, name);
    }

    /**
     * Reads velrodor_taf_config.xml from the assets; a missing asset or a parse error ends parsing
     * silently and keeps the values set up to that point.
     */
    private void loadConfigXml() {
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            is = assetManager.open("velrodor_taf_config.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        String tag = parser.getName();
                        if ("taf-config".equals(tag)) {
                            String product = parser.getAttributeValue(null, "module");
                            String channel = parser.getAttributeValue(null, "channel");
                            String build = parser.getAttributeValue(null, "build");
                            // Empty attributes leave the current value, so the defaults "sdk", ""
                            // and "GA" survive.
                            if (!TextUtils.isEmpty(product)) {
                                moduleName = product;
                            }
                            if (!TextUtils.isEmpty(channel)) {
                                this.channel = channel;
                            }
                            // Only "DB" or "GA" is accepted as the build; any other value keeps
                            // the previous one.
                            if (!TextUtils.isEmpty(build) && (build.equals("DB") || build.equals("GA"))) {
                                this.build = build;
                            }
                        } else if ("address".equals(tag)) {
                            // A missing or non-numeric type throws and ends parsing, dropping this
                            // entry and every address entry after it.
                            int type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                            String servantsStr = parser.getAttributeValue(null, "servants");
                            // Servants are split on commas without trimming, so "a,b" gives ["a",
                            // "b"].
                            String[] servants = !TextUtils.isEmpty(servantsStr) ? servantsStr.split(",") : null;
                            // Only positive types that have both a production and a test address
                            // are kept; the address chosen depends on testEnv at load time, which
                            // is why setTestEnv reloads the config.
                            if (type > 0) {
                                String productAddress = parser.getAttributeValue(null, "production");
                                String testAddress = parser.getAttributeValue(null, "test");
                                if (!TextUtils.isEmpty(productAddress) && !TextUtils.isEmpty(testAddress)) {
                                    Address address = new Address();
                                    address.type = type;
                                    address.servants = servants;
                                    if (testEnv) {
                                        address.address = testAddress;
                                    } else {
                                        address.address = productAddress;
                                    }
                                    if (fallbackAddresses == null) {
                                        fallbackAddresses = new ArrayList<Address>();
                                    }
                                    fallbackAddresses.add(address);
                                }
                            }
                        }
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception ignored) {

        } finally {
            CompressUtils.closeQuietly(is);
        }
    }
}
