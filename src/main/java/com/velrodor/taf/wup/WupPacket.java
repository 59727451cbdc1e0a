/*
 * Builds and reads framed WUP packets: a BasePacket header whose body is a JCE-encoded map from
 * names to separately JCE-encoded values. Callers add values with put, and encode writes each one
 * at tag 0 into encodedBuffers, writes that map into the header's sBuffer, writes the header and
 * adds a 4-byte length in front. parse skips those 4 bytes, reads the header and loads
 * encodedBuffers from the body map. The get overloads decode entries only when asked, using the
 * type of the default value passed in.
 */
package com.velrodor.taf.wup;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * WUP数据编码与解码
 */
public final class WupPacket {

    public static final byte[] EMPTY_BYTES = new byte[]{};
    public static final boolean[] EMPTY_BOOLEANS = new boolean[]{};
    public static final short[] EMPTY_SHORTS = new short[]{};
    public static final int[] EMPTY_INTS = new int[]{};
    public static final long[] EMPTY_LONGS = new long[]{};
    public static final float[] EMPTY_FLOATS = new float[]{};
    public static final double[] EMPTY_DOUBLES = new double[]{};
    public static final String[] EMPTY_STRINGS = new String[]{};

    /**
     * Type template for readMap: its single entry supplies the String key type and byte[] value
     * type that the body map is decoded into.
     */
    static final HashMap<String, byte[]> DEFAULT_BUFFER_MAP = new HashMap<>();

    static {
        DEFAULT_BUFFER_MAP.put("", new byte[0]);
    }

    /**
     * Name to the JCE bytes of one value written at tag 0, filled by parse, setPacketBuffer and
     * encode.
     */
    final HashMap<String, byte[]> encodedBuffers = new HashMap<>();
    /**
     * Objects given to put or decoded by the generic get; encode re-serializes every entry here
     * over the same name in encodedBuffers.
     */
    final HashMap<String, Object> pendingValues = new HashMap<>();
    final BasePacket packet = new BasePacket();

    /**
     * Starts at version 2 with return code, timeout and types zeroed; parse passes null names and
     * then overwrites every header field through readFrom.
     */
    public WupPacket(String servantName, String funcName) {
        this.packet.iRet = 0;
        this.packet.iTimeout = 0;
        this.packet.cPacketType = 0;
        this.packet.iMessageType = 0;
        this.packet.iVersion = 2;
        this.packet.sServantName = servantName;
        this.packet.sFuncName = funcName;
    }

    /**
     * 获取服务端返回的错误码
     */
    public int getRet() {
        return this.packet.iRet;
    }

    /**
     * 获取数据包类型
     */
    public byte getPacketType() {
        return this.packet.cPacketType;
    }

    /**
     * 获取消息类型
     */
    public int getMessageType() {
        return this.packet.iMessageType;
    }

    /**
     * 获取协议的版本
     */
    public int getVersion() {
        return this.packet.iVersion;
    }

    /**
     * 获取RequestId
     */
    public int getRequestId() {
        return this.packet.iRequestId;
    }

    /**
     * 设置RequestId
     */
    public void setRequestId(int requestId) {
        this.packet.iRequestId = requestId;
    }

    /**
     * 获取服务名
     */
    public String getServantName() {
        return this.packet.sServantName;
    }

    /**
     * 获取函数名
     */
    public String getFuncName() {
        return this.packet.sFuncName;
    }

    /**
     * 获取二进制数据
     */
    public byte[] getPacketBuffer() {
        return this.packet.sBuffer;
    }

    /**
     * 设置二进制数据
     */
    public void setPacketBuffer(byte[] buffer) {
        // Entries from the new body are merged with putAll, so names already present are replaced
        // and others are kept; pendingValues is untouched and still takes priority in the generic
        // get and in encode.
        this.packet.sBuffer = buffer;
        JceInputStream is = new JceInputStream(this.packet.sBuffer);
        is.setServerEncoding("UTF-8");
        HashMap<String, byte[]> buffs = (HashMap<String, byte[]>) is.readMap(DEFAULT_BUFFER_MAP, 0, false);
        if (buffs != null && !buffs.isEmpty()) {
            this.encodedBuffers.putAll(buffs);
        }
    }

    /**
     * 往数据包内放入数据。数据包是一个map
     * <ul>
     * <li>name: 键名</li>
     * <li>value: 相应的值</li>
     * </ul>
     */
    public void put(String name, Object value) {
        // Only stores the object; no bytes exist until encode. A second put with the same name
        // replaces the first value, and the value is not validated further than the null and Set
        // checks.
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("key is empty");
        }

        if (name.charAt(0) == '.') {
            throw new IllegalArgumentException("name can not start with '.', now is " + name);
        }

        if (value == null) {
            throw new IllegalArgumentException("value is null");
        } else if (value instanceof Set) {
            throw new IllegalArgumentException("value not support Set");
        }

        pendingValues.put(name, value);
    }

    /**
     * 获取数据包内指定键名<code>name</code>的值
     *
     * @param name         键名
     * @param defaultValue 用于确定解码类型的对象
     * @return 值，该键名不存在时返回null
     */
    public <T> T get(String name, T defaultValue) {
        // A value given to put is returned as the same object without being encoded. defaultValue
        // only selects the decode type, and a missing name yields null rather than defaultValue.
        if (pendingValues.containsKey(name)) {
            return (T) pendingValues.get(name);
        }
        if (encodedBuffers.containsKey(name)) {
            T rs = (T) decodeValue(encodedBuffers.get(name), defaultValue);
            // Caching the decoded value means the next encode writes it again from this object
            // rather than from the received bytes.
            pendingValues.put(name, rs);
            return rs;
        }
        return null;
    }

    /**
     * The primitive and String overloads read only encodedBuffers, so a value given to put is not
     * visible to them until encode has run. They decode again on each call, cache nothing, and
     * return false, 0 or "" for a missing name instead of defaultValue.
     */
    public boolean get(String name, boolean defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeBoolean(defaultValue, encodedBuffers.get(name));
        }
        return false;
    }

    public byte get(String name, byte defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeByte(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public short get(String name, short defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeShort(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public int get(String name, int defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeInt(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public long get(String name, long defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeLong(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public float get(String name, float defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeFloat(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public double get(String name, double defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeDouble(defaultValue, encodedBuffers.get(name));
        }
        return 0;
    }

    public String get(String name, String defaultValue) {
        if (encodedBuffers.containsKey(name)) {
            return decodeString(defaultValue, encodedBuffers.get(name));
        }
        return "";
    }

    /**
     * 增加上下文
     */
    public void setContextValue(String key, String value) {
        // A null key or value is ignored without error; the context map is created on the first
        // real entry.
        if (key != null && value != null) {
            if (this.packet.context == null) {
                this.packet.context = new HashMap<>();
            }

            this.packet.context.put(key, value);
        }

    }

    /**
     * 获取上下文
     */
    public String getContextValue(String key) {
        // Returns null both when no context exists and when the key is absent.
        return this.packet.context != null && !this.packet.context.isEmpty() ? this.packet.context.get(key) : null;
    }

    /**
     * 将当前数据编码
     */
    public byte[] encode() {
        return encode(new JceOutputStream());
    }

    /**
     * 将当前数据编码
     */
    public byte[] encode(JceOutputStream jos) {
        if (packet.sServantName == null || packet.sServantName.isEmpty()) {
            throw new IllegalArgumentException("servantName is empty");
        } else if (packet.sFuncName == null || packet.sFuncName.isEmpty()) {
            throw new IllegalArgumentException("funcName is empty");
        }

        // Set before any write so strings in values, the body map and the header are all encoded
        // as UTF-8.
        jos.setServerEncoding("UTF-8");

        // Values in pendingValues are written over the parsed entries of the same name; parsed
        // entries that were never read through the generic get are sent again as they came.
        if (!pendingValues.isEmpty()) {
            for (Map.Entry<String, Object> entry : pendingValues.entrySet()) {
                ((Buffer) jos.getByteBuffer()).clear();
                // The stream buffer is cleared before each value so that each toByteArray result
                // holds only that value's bytes and nothing from earlier writes.
                jos.write(entry.getValue(), 0);
                encodedBuffers.put(entry.getKey(), jos.toByteArray());
            }
        }

        ((Buffer) jos.getByteBuffer()).clear();
        // The body map goes at tag 0, the same tag parse and setPacketBuffer read it from.
        jos.write(encodedBuffers, 0);
        packet.sBuffer = jos.toByteArray();

        ((Buffer) jos.getByteBuffer()).clear();
        // The header is written last because its sBuffer field must already hold the encoded body.
        packet.writeTo(jos);
        byte[] bs = jos.toByteArray();

        // The length prefix counts itself: a 60-byte header gives a 64-byte array whose first four
        // bytes hold 64, written big-endian as ByteBuffer does by default.
        ByteBuffer sendBuffer = ByteBuffer.allocate(4 + bs.length);
        sendBuffer.putInt(4 + bs.length).put(bs);

        return sendBuffer.array();
    }

    /**
     * 根据二进制buffer解析出数据包对象
     *
     * @param buffer 包含完整数据包的二进制数据
     * @return 返回解析出来的数据包
     */
    public static WupPacket parse(byte[] buffer) {
        // Only the length is checked here; the 4-byte prefix is skipped by starting the stream at
        // offset 4, not read or compared with the array size.
        if (buffer == null || buffer.length < 4) {
            throw new IllegalArgumentException("bad package");
        }

        WupPacket packet = new WupPacket(null, null);

        JceInputStream jis = new JceInputStream(buffer, 4);
        jis.setServerEncoding("UTF-8");
        packet.packet.readFrom(jis);

        if (packet.packet.sBuffer != null) {
            // The same stream is reused to read the body bytes that readFrom placed in sBuffer.
            jis.wrap(packet.packet.sBuffer);

            HashMap<String, byte[]> buffs = (HashMap<String, byte[]>) jis.readMap(
                    DEFAULT_BUFFER_MAP, 0, false);

            if (buffs != null && !buffs.isEmpty()) {
                packet.encodedBuffers.putAll(buffs);
            }
        }

        return packet;
    }

    /**
     * Decodes one entry written at tag 0 as required. JceStruct defaults go through the struct
     * overload, and every other object uses the generic read, which picks the type from the
     * runtime class of defaultValue.
     */
    private Object decodeValue(byte[] buff, Object defaultValue) {
        JceInputStream jis = new JceInputStream(buff);
        jis.setServerEncoding("UTF-8");

        if (defaultValue instanceof JceStruct) {
            return (Object) jis.read((JceStruct) defaultValue, 0, true, true);
        } else {
            return jis.read(defaultValue, 0, true);
        }
    }

    /**
     * Each typed decoder builds its own UTF-8 stream over the entry's bytes and reads tag 0 as
     * required, with the parameter type choosing the matching read overload.
     */
    private boolean decodeBoolean(boolean defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private byte decodeByte(byte defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private short decodeShort(short defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private int decodeInt(int defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private long decodeLong(long defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private float decodeFloat(float defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    private double decodeDouble(double defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }

    /**
     * Same pattern as the other typed decoders; the String overload decodes the tag-0 string using
     * the UTF-8 encoding set just before.
     */
    private String decodeString(String defaultValue, byte[] buffer) {
        JceInputStream jis = new JceInputStream(buffer);
        jis.setServerEncoding("UTF-8");

        return jis.read(defaultValue, 0, true);
    }
}
