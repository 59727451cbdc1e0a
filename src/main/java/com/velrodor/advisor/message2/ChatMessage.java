/*
 * Wraps an IM SDK message for display by copying the source message's fields and then deriving
 * view data from its content. The constructor runs its parse steps in a fixed order: the display
 * type and hint from the content type and sender, then the user name and portrait, then CDN image
 * URLs from the extra JSON, then the image size from the image URL's x-oss-process query, and
 * finally msgId. Each step swallows malformed JSON and leaves its fields unset. selected and
 * downloadFailed are mutable view state, and FileDownloader writes downloadFailed from its
 * main-thread callbacks.
 */
package com.velrodor.advisor.message2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.StringRes;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.UserInfo2;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends Message2 {

    public String portraitUrl;
    public String userName;
    public String imageUrl;
    public String originImageUrl;
    /**
     * Set by resolveDisplayType. Most known types give an even value for messages from others and
     * the next odd value for the current user, e.g. type 0 gives 2 or 3. Value 1 covers null
     * content, types 2, 4, 103, 107 and 109, and unknown types.
     */
    public int displayType;
    /**
     * Set only for null content or an unrecognised type; types mapped to 1 on purpose keep a null
     * hint.
     */
    public String hint;
    /**
     * Read from the w_ and h_ parameters of the image URL; 0 when they are absent or not digits.
     */
    public int imageWidth;
    public int imageHeight;
    public String msgId;
    public boolean selected = false;
    public boolean downloadFailed = false;
    public ChatMessage(Context context, Message2 msg, String uid) {
        this.conversationType = msg.conversationType;
        this.targetId = msg.targetId;
        this.messageId = msg.messageId;
        this.direction = msg.direction;
        this.sentStatus = msg.sentStatus;
        this.content = msg.content;
        this.sentTime = msg.sentTime;
        this.receivedTime = msg.receivedTime;
        this.objectName = msg.objectName;
        this.senderId = msg.senderId;
        this.receivedStatus = msg.receivedStatus;
        this.messageExtra = msg.messageExtra;
        this.uid = msg.uid;
        this.verifyProhibit = msg.verifyProhibit;
        this.canIncludeExpansion = msg.canIncludeExpansion;

        // parseImageSize must follow parseImageUris because it prefers the imageUrl that
        // parseImageUris sets.
        resolveDisplayType(context, uid);
        parseUserInfo();
        parseImageUris();
        parseImageSize();
        parseMsgId();
    }

    private void parseImageUris() {
        // Only content type 1 carries CDN URLs in extra; a missing key leaves the field empty
        // rather than null, and malformed JSON leaves both fields null.
        if (content != null && content.contentType == 1 && !TextUtils.isEmpty(content.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(content.extra);
                imageUrl = jsonObject.optString("imageUriCdn");
                originImageUrl = jsonObject.optString("originImageUriCdn");
            } catch (JSONException e) {
                // Ignored.
            }
        }
    }

    // Maps the content type and whether the current user sent it to a display type
    private void resolveDisplayType(Context context, String uid) {
        if (content == null) {
            displayType = 1;
            hint = context.getString(StringRes.MESSAGE_EMPTY);
            return;
        }

        int type = content.contentType;
        // TextUtils.equals treats two nulls as equal, so a null uid matches a null senderId.
        boolean fromSelf = TextUtils.equals(uid, senderId);
        if (type == 0) {
            displayType = fromSelf ? 3 : 2;
        } else if (type == 1) {
            displayType = fromSelf ? 5 : 4;
        } else if (type == 2) {
            displayType = 1;
        } else if (type == 3) {
            displayType = fromSelf ? 19 : 18;
        } else if (type == 4) {
            displayType = 1;
        } else if (type == 5) {
            displayType = fromSelf ? 21 : 20;
        } else if (type == 100
                || type == 101
                || type == 102) {
            displayType = fromSelf ? 7 : 6;
        } else if (type == 103) {
            displayType = 1;
        } else if (type == 104
                || type == 105
                || type == 106) {
            displayType = fromSelf ? 7 : 6;
        } else if (type == 107) {
            displayType = 1;
        } else if (type == 108) {
            displayType = fromSelf ? 9 : 8;
        } else if (type == 109) {
            displayType = 1;
        } else if (type == 110) {
            displayType = fromSelf ? 11 : 10;
        } else if (type == 111) {
            displayType = fromSelf ? 13 : 12;
        } else if (type == 112) {
            displayType = fromSelf ? 15 : 14;
        } else if (type == 113) {
            displayType = fromSelf ? 17 : 16;
        } else {
            displayType = 1;
            hint = context.getString(StringRes.MESSAGE_UNSUPPORTED);
        }
    }

    private void parseImageSize() {
        // Source of the size: imageUrl when set, otherwise the remote URI of an ImageContent.
        String url = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            url = imageUrl;
        } else if (content != null && content instanceof ImageContent) {
            Uri imageUri = ((ImageContent) content).remoteUri;
            url = imageUri != null ? imageUri.toString() : "";
        }
        if (!TextUtils.isEmpty(url)) {
            String osssProcess = null;
            try {
                // getQueryParameter throws UnsupportedOperationException for non-hierarchical
                // URIs, and then no size is read.
                osssProcess = Uri.parse(url).getQueryParameter("x-oss-process");
            } catch (UnsupportedOperationException e) {
            }
            if (!TextUtils.isEmpty(osssProcess)) {
                // Example: x-oss-process=image/resize,w_200,h_100 splits into "image/resize",
                // "w_200" and "h_100", giving width 200 and height 100. A later w_ or h_ entry
                // overwrites an earlier one.
                String[] values = osssProcess.split(",");
                if (values != null) {
                    for (String value : values) {
                        if (!TextUtils.isEmpty(value)) {
                            if (value.startsWith("w_")) {
                                imageWidth = parseSizeParam(value);
                            } else if (value.startsWith("h_")) {
                                imageHeight = parseSizeParam(value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads msgId from extra for any content type; any parse error leaves it null.
     */
    private void parseMsgId(){
        if (content != null && !TextUtils.isEmpty(content.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(content.extra);
                msgId = jsonObject.optString("msgId");
            } catch (Exception e) {

            }
        }
    }

    private void parseUserInfo() {
        if (content != null) {
            UserInfo2 userInfo = content.getUserInfo();
            if (userInfo != null) {
                if (userInfo.portraitUri != null) {
                    portraitUrl = userInfo.portraitUri.toString();
                }
                userName = userInfo.name;
            }

            // 判断用户头像和名称是否为空，如果为空，则尝试从自定义的扩展字段中获取。
            if ((TextUtils.isEmpty(portraitUrl) || TextUtils.isEmpty(userName)) && !TextUtils.isEmpty(content.extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(content.extra);
                    if (TextUtils.isEmpty(userName) && !jsonObject.isNull("name")) {
                        userName = jsonObject.optString("name");
                    }
                    if (TextUtils.isEmpty(portraitUrl) && !jsonObject.isNull("portraitUri")) {
                        portraitUrl = jsonObject.optString("portraitUri");
                    }
                } catch (JSONException e) {
                    // Ignored.
                }
            }
        }
    }

    /**
     * Drops the two-character prefix and parses the rest, e.g. "w_640" gives 640. "w_" alone or
     * "w_12a" gives 0.
     */
    private int parseSizeParam(String value) {
        if (!TextUtils.isEmpty(value) && value.length() >= 3) {
            String sizeString = value.substring(2);
            if (!TextUtils.isEmpty(sizeString) && TextUtils.isDigitsOnly(sizeString)) {
                return Integer.parseInt(sizeString);
            }
        }
        return 0;
    }


    /**
     * True only for a content type 112 message whose received status exists and is not yet marked
     * read.
     */
    public boolean isFile(){
        if(this.content!=null && this.content.contentType == 112 && this.receivedStatus!=null && !this.receivedStatus.read){
            return true;
        }
        return false;
    }

}
