/*
 * Three enums, each constant carrying an int value and a short message, each with a static valueOf
 * that converts the matching RongCloud client enum. Conversion goes through byName and matches
 * constant names only; the int values are never compared. A constant renamed here stops matching,
 * while a changed value has no effect on conversion.
 */
package com.velrodor.sdk.im;

import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.RongIMClient;

/**
 * Connection states and connect errors of the IM service, mapped by name from the RongCloud
 * client's own values (a name the SDK does not know maps to null).
 */
public class UPIMErrorCode {

    /**
     * The int values are separate from ordinals and skip some numbers, so compare statuses by
     * constant or getValue, not by ordinal.
     */
    public enum UPConnectionStatus {
        NETWORK_UNAVAILABLE(-1, "network unavailable"),
        CONNECTED(0, "connected"),
        CONNECTING(1, "connecting"),
        UNCONNECTED(2, "unconnected"),
        KICKED_OFFLINE_BY_OTHER_CLIENT(3, "kicked offline by other client"),
        TOKEN_INCORRECT(4, "token incorrect"),
        CONN_USER_BLOCKED(6, "user blocked"),
        SIGN_OUT(12, "signed out"),
        SUSPEND(13, "suspended"),
        TIMEOUT(14, "timeout");

        private final int value;
        private final String message;

        UPConnectionStatus(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        /**
         * This overload takes the RongCloud type and sits beside the enum's built-in
         * valueOf(String); a null status gives null without any lookup.
         */
        public static UPConnectionStatus valueOf(IRongCoreListener.ConnectionStatusListener.ConnectionStatus status) {
            return status == null ? null : byName(UPConnectionStatus.class, status.name());
        }
    }

    public enum UPConnectionErrorCode {
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_TOKEN_INCORRECT(31004, "token incorrect"),
        RC_CONN_USER_BLOCKED(31009, "user blocked"),
        RC_CONNECTION_EXIST(34001, "connection exists");

        private final int value;
        private final String message;

        UPConnectionErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Same name-based mapping for connect errors: only these four names convert, and anything
         * else gives null.
         */
        public static UPConnectionErrorCode valueOf(RongIMClient.ConnectionErrorCode code) {
            return code == null ? null : byName(UPConnectionErrorCode.class, code.name());
        }
    }

    public enum UPDatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS(0, "database opened"),
        DATABASE_OPEN_ERROR(33002, "database open error");

        private final int value;
        private final String message;

        UPDatabaseOpenStatus(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }

        public static UPDatabaseOpenStatus valueOf(RongIMClient.DatabaseOpenStatus status) {
            return status == null ? null : byName(UPDatabaseOpenStatus.class, status.name());
        }
    }

    /**
     * Linear scan over the constants; unlike Enum.valueOf, it returns null for an unknown or null
     * name instead of throwing.
     */
    private static <E extends Enum<E>> E byName(Class<E> type, String name) {
        for (E value : type.getEnumConstants()) {
            if (value.name().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
