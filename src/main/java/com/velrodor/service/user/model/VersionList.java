/*
 * Encodes and decodes a list of name/channel pairs in the JCE tagged format. The list sits at tag
 * 0; each entry writes its name at tag 0 and its channel at tag 1. A null list is not written, and
 * reading treats the list as optional, so it can stay null.
 */
package com.velrodor.service.user.model;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of UserManager.getVersionList (the user servant's "getVersionList"): the app versions an
 * account can be bound to. A version is a registration channel (UserInfo2.version).
 */
public class VersionList extends JceStruct {
    public List<VersionInfo> versions = null;

    /**
     * A sample list for readArray: its one VersionInfo tells the decoder what type each element
     * is.
     */
    static List<VersionInfo> cache_versions = new ArrayList<>();

    static {
        cache_versions.add(new VersionInfo());
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.versions) {
            _os.write(this.versions, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.versions = _is.readArray(cache_versions, 0, false);
    }

    public static class VersionInfo extends JceStruct {
        public String name = "";
        public String channel = "";

        public VersionInfo() {
        }

        public VersionInfo(String name, String channel) {
            this.name = name;
            this.channel = channel;
        }

        @Override
        public void writeTo(JceOutputStream _os) {
            _os.write(this.name, 0);
            _os.write(this.channel, 1);
        }

        @Override
        public void readFrom(JceInputStream _is) {
            this.name = _is.readString(0, true);
            this.channel = _is.readString(1, true);
        }
    }
}
