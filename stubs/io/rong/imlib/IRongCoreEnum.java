// Stand-in for the RongCloud IM client SDK: the error codes of RongCoreClient's calls.
package io.rong.imlib;

public interface IRongCoreEnum {

    /**
     * Only these 27 codes exist here, numbered 0 and then 30001 to 30026 in order; RongCloud's own
     * CoreErrorCode has many more codes with other numbers, so getValue() gives different numbers
     * than the SDK does.
     */
    enum CoreErrorCode {
        SUCCESS(0, "success"),
        BIZ_ERROR_CLIENT_NOT_INIT(30001, "biz error client not init"),
        BIZ_ERROR_CONNECTING(30002, "biz error connecting"),
        BIZ_ERROR_DATABASE_ERROR(30003, "biz error database error"),
        PARAMETER_ERROR(30004, "parameter error"),
        RC_CHATROOM_ILLEGAL_ARGUMENT(30005, "rc chatroom illegal argument"),
        RC_CONN_PROTO_VERSION_ERROR(30006, "rc conn proto version error"),
        FORBIDDEN_IN_CHATROOM(30007, "forbidden in chatroom"),
        FORBIDDEN_IN_GROUP(30008, "forbidden in group"),
        IPC_DISCONNECT(30009, "ipc disconnect"),
        KICKED_FROM_CHATROOM(30010, "kicked from chatroom"),
        NOT_IN_CHATROOM(30011, "not in chatroom"),
        NOT_IN_DISCUSSION(30012, "not in discussion"),
        NOT_IN_GROUP(30013, "not in group"),
        RC_CHATROOM_IS_FULL(30014, "rc chatroom is full"),
        RC_CHATROOM_NOT_EXIST(30015, "rc chatroom not exist"),
        RC_CONN_APP_BLOCKED_OR_DELETED(30016, "rc conn app blocked or deleted"),
        RC_CONN_ID_REJECT(30017, "rc conn id reject"),
        RC_CONN_NOT_AUTHRORIZED(30018, "rc conn not authrorized"),
        RC_CONN_PACKAGE_NAME_INVALID(30019, "rc conn package name invalid"),
        RC_CONN_USER_BLOCKED(30020, "rc conn user blocked"),
        RC_CONN_USER_OR_PASSWD_ERROR(30021, "rc conn user or passwd error"),
        RC_DISCONN_USER_BLOCKED(30022, "rc disconn user blocked"),
        RC_DISCONN_KICK(30023, "rc disconn kick"),
        RC_MSG_RESP_TIMEOUT(30024, "rc msg resp timeout"),
        RC_MSG_SEND_FAIL(30025, "rc msg send fail"),
        REJECTED_BY_BLACKLIST(30026, "rejected by blacklist");

        private final int value;
        private final String message;

        CoreErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
