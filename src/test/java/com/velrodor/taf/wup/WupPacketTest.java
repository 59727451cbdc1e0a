/*
 * Exercises WUP packet and JCE stream encoding on the plain JVM, with no Android runtime. The
 * tests cover a login reply round trip through encode and parse, how JceInputStream skips unknown
 * tags and enforces required ones, and re-encoding a parsed packet after adding an entry. Values
 * go in by name with put and come back with get, whose second argument fixes the type to decode
 * into.
 */
package com.velrodor.taf.wup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.velrodor.taf.protocol.Base.IPListInfo;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.protocol.HQSys.TagInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;

import org.junit.Test;

public class WupPacketTest {

    @Test
    public void loginReplyRoundTripsThroughWupPacket() {
        LoginRsp rsp = new LoginRsp();
        // 0xF0 needs the cast because 240 is above byte's range; it becomes -16 and checks that a
        // negative byte survives the round trip.
        rsp.vGUID = new byte[]{1, 2, 3, (byte) 0xF0};
        // The empty token must come back as an empty array, not null, while the never-set vExtData
        // must come back null.
        rsp.vToken = new byte[0];
        IPListInfo info = new IPListInfo();
        info.eIpType = 2;
        info.vIPList = new String[]{"127.0.0.1:9000", "127.0.0.1:9001"};
        info.vServantList = new String[]{"push"};
        rsp.vInfoList = new IPListInfo[]{info};

        WupPacket out = new WupPacket("login", "login");
        out.setRequestId(77);
        out.put("o", rsp);
        // 70000 is above the short range, so the int has to keep its full width through encode and
        // parse.
        out.put("n", 70000);
        byte[] bytes = out.encode();
        // The first four bytes, read big-endian by ByteBuffer's default, hold the length of the
        // whole packet including those four bytes.
        assertEquals(bytes.length, java.nio.ByteBuffer.wrap(bytes).getInt());

        WupPacket in = WupPacket.parse(bytes);
        assertEquals("login", in.getServantName());
        assertEquals("login", in.getFuncName());
        assertEquals(77, in.getRequestId());
        // The version is never set on the outgoing packet, yet the parsed one must report 2.
        assertEquals(2, in.getVersion());
        assertEquals(70000, in.get("n", 0));
        LoginRsp back = in.get("o", new LoginRsp());
        assertArrayEquals(rsp.vGUID, back.vGUID);
        assertArrayEquals(new byte[0], back.vToken);
        assertNull(back.vExtData);
        assertEquals(1, back.vInfoList.length);
        assertEquals(2, back.vInfoList[0].eIpType);
        assertArrayEquals(info.vIPList, back.vInfoList[0].vIPList);
        assertArrayEquals(info.vServantList, back.vInfoList[0].vServantList);
    }

    @Test
    public void readerSkipsUnknownFieldsAndChecksRequiredOnes() {
        // Tags 0, 1, 2, 40 and 41 are written, but tag 3 is never written and tag 40 is read
        // twice.
        JceOutputStream os = new JceOutputStream(4);
        os.write(7, 0);
        os.write(new TagInfo((short) 1, "skipped"), 1);
        os.write(new int[]{1, 2}, 2);
        os.write(Long.MAX_VALUE, 40);
        os.write("end", 41);
        JceInputStream is = new JceInputStream(os.toByteArray());
        assertEquals(7L, is.read(0L, 0, true));
        // Tag 3 is absent and optional, so the default 9 comes back; to get there the reader
        // passes over the struct at tag 1 and the array at tag 2.
        assertEquals(9, is.read(9, 3, false));
        assertEquals(Long.MAX_VALUE, is.read(0L, 40, true));
        // Tag 40 has already been consumed, so an optional second read of it finds nothing and
        // returns null.
        assertNull(is.readString(40, false));
        assertEquals("end", is.readString(41, true));
        try {
            // Tag 42 lies past the end of the data, so a required read there must throw a
            // RuntimeException.
            is.read(0, 42, true);
            fail("a missing required field must throw");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void aParsedPacketKeepsItsEntriesWhenEncodedAgain() {
        WupPacket out = new WupPacket("login", "login");
        out.put("n", 70000);
        out.put("s", "kept");

        // The parsed packet has entries added and is encoded again; the second parse must return
        // both the decoded entries and the new one, so put must not drop what parse decoded.
        WupPacket in = WupPacket.parse(out.encode());
        in.put("added", 5);
        WupPacket back = WupPacket.parse(in.encode());
        assertEquals(70000, back.get("n", 0));
        assertEquals("kept", back.get("s", ""));
        assertEquals(5, back.get("added", 0));
    }
}
