/*
 * Links local IM messages with the group server reached through GroupApi. sendMessageWithSync maps
 * the content to a GroupMessage and pushes it through syncMessage. Only when that succeeds does it
 * write the returned id into the content's extra and send it with AdvisorChat.sendMessage.
 * deleteMessages pulls msgId values out of each message's extra JSON and reports them in one
 * GroupApi.setGroupMsgRead call. sendRequest uploads an image file and returns its URL with the
 * image's width and height appended as a resize parameter.
 */
package com.velrodor.advisor.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.velrodor.advisor.util.AdvisorHelper;
import com.velrodor.advisor.util.ImMessageFactory;
import com.velrodor.common.AsyncLoader;
import com.velrodor.common.callback.ResultCallback;
import com.velrodor.common.group.GroupApi;
import com.velrodor.common.group.Result;
import com.velrodor.common.request.group.EnterGroupInfo;
import com.velrodor.common.request.group.GroupMessage;
import com.velrodor.common.upload.FileUploader;
import com.velrodor.common.upload.UploadCallback;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.im.model.ArticleMessageBody;
import com.velrodor.sdk.im.model.CardMessageBody;
import com.velrodor.sdk.im.model.ImageContent;
import com.velrodor.sdk.im.model.Message2;
import com.velrodor.sdk.im.model.MessageContent2;
import com.velrodor.sdk.im.model.ReferenceContent;
import com.velrodor.sdk.user.UserManager;
import com.velrodor.sdk.user.entity.UserInfo2;
import com.velrodor.taf.util.CompressUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageHelper {

    /**
     * Returns an empty string, never null, when there is no user info or the uid is empty. A
     * GroupMessage built before login therefore has fromUser set to "".
     */
    private static String getDefaultUserId(Context context) {
        UserInfo2 info = UserManager.getUserInfo(context);
        if (info != null && !TextUtils.isEmpty(info.uid)) {
            return info.uid;
        }
        return "";
    }

    /**********  TG消息路由	 **********/
    /**
     * 删除消息路由服务器
     *
     * @param context Context
     * @param msg     消息对象
     */
    public static void deleteMessage(Context context, Message2 msg) {
        // A null msg is still added, but deleteMessages skips null entries, so nothing is sent for
        // it.
        List<Message2> list = new ArrayList<>();
        list.add(msg);
        deleteMessages(context, list);
    }

    /**
     * 删除消息路由服务器
     *
     * @param context Context
     * @param list    消息列表
     */
    public static void deleteMessages(final Context context, List<Message2> list) {
        // A null or empty list does nothing. An entry is also skipped silently if it lacks content
        // or extra, if its extra is not valid JSON, or if its extra has no non-empty msgId.
        if (list != null && !list.isEmpty()) {
            final List<String> msgIds = new ArrayList<>();
            for (Message2 msg : list) {
                if (msg != null && msg.content != null && !TextUtils.isEmpty(msg.content.extra)) {
                    try {
                        JSONObject object = new JSONObject(msg.content.extra);
                        String msgId = object.optString("msgId");
                        if (!TextUtils.isEmpty(msgId)) {
                            msgIds.add(msgId);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            if (!msgIds.isEmpty()) {
                // All collected ids go in one request. The null callback means the outcome is
                // neither observed nor retried.
                GroupApi.setGroupMsgRead(context, msgIds.toArray(new String[0]), null);
            }
        }
    }

    //发送到服务器
    public static void sendMessageWithSync(final Context context, final int chatType, final String toUser, String groupId, String tgUpName, final MessageContent2 messageContent, EnterGroupInfo groupInfo, final AdvisorChat.ResultCallback callback) {
        // A null groupInfo counts as not gagged. Only an isGag of exactly 1 sets the flag.
        final boolean gag = groupInfo != null && groupInfo.isGag == 1;
        // Stays -1 for content types not handled below, and for a CardMessageBody whose
        // contentType is not 113. Such messages are still synced with type -1.
        int contentType = -1;
        GroupMessage groupMessage = new GroupMessage();
        groupMessage.groupId = groupId;
        groupMessage.tgUpName = tgUpName;
        groupMessage.status = 0;
        groupMessage.fromUser = MessageHelper.getDefaultUserId(context);
        groupMessage.toUser = toUser;
        // Maps chat type 1 to server type 2 and every other value to 1. For example, chatType 1
        // gives 2, while 0 or 3 gives 1.
        groupMessage.type = chatType == 1 ? 2 : 1;
        groupMessage.onlineStatus = !gag ? 1 : 0;
        boolean isForbidden = gag;
        if (messageContent instanceof ArticleMessageBody) {
            ArticleMessageBody articleMessage = (ArticleMessageBody) messageContent;
            contentType = 1;
            groupMessage.content = articleMessage.content;
        } else if (messageContent instanceof ImageContent) {
            ImageContent imageTg = (ImageContent) messageContent;
            contentType = 2;
            if (!TextUtils.isEmpty(imageTg.imageUrl)) {
                // The same one-element array backs both thumbnails and imgs. An empty imageUrl
                // leaves both fields unset.
                groupMessage.thumbnails = new String[]{imageTg.imageUrl};
                groupMessage.imgs = groupMessage.thumbnails;
            }
        } else if (messageContent instanceof ReferenceContent) {
            ReferenceContent referenceTg = (ReferenceContent) messageContent;
            contentType = 14;

            // referMsgId must be a non-empty digit string. For example, "123" gives referId 123,
            // while "12a" takes the error branch. A digit string above 2147483647 passes this
            // check, but parseInt throws NumberFormatException on it.
            if (!TextUtils.isEmpty(referenceTg.referMsgId) && TextUtils.isDigitsOnly(referenceTg.referMsgId)) {
                if (!TextUtils.isEmpty(referenceTg.content)) {
                    groupMessage.content = referenceTg.content;
                }
                groupMessage.referId = Integer.parseInt(referenceTg.referMsgId);
            } else {
                // This early failure reaches the callback directly on the calling thread, not
                // through the UI thread. Its errorCode is the default -90001.
                if (callback != null) {
                    ChatResult result = new ChatResult();
                    result.setErrorMsg("引用消息id错误");
                    callback.onResult(result);
                }
                return;
            }
        } else if (messageContent instanceof CardMessageBody) {
            CardMessageBody cardMessage = (CardMessageBody) messageContent;
            if (cardMessage.contentType == 113) {
                contentType = 12;
                groupMessage.content = cardMessage.content;
            }
        }

        // The gag flag becomes the verifyProhibite argument of AdvisorChat.sendMessage once the
        // server sync succeeds.
        final boolean forbidden = isForbidden;
        syncMessage(context, groupMessage, contentType, new ResultCallback<ChatResult>() {
            @Override
            public void onResult(ChatResult result) {
                if (result.isSuccess()) {
                    // The server's GroupMessage id, taken from getResultValue(), is added to the
                    // content's extra through ImMessageFactory.addMsgId before the IM send. The
                    // content object passed in is modified in place.
                    messageContent.extra = ImMessageFactory.addMsgId(messageContent.extra, String.valueOf(result.getResultValue()));
                    // A preview is built only for CardMessageBody content. It is passed in
                    // sendMessage's showText position, while the pushContent argument is null.
                    String pushContent=null;
                    if (messageContent instanceof CardMessageBody){
                        pushContent = ImMessageFactory.getMessagePreview(context, chatType, AdvisorHelper.getUserName(context), messageContent);
                    }
                    AdvisorChat.sendMessage(context, chatType, toUser, messageContent, pushContent, null, forbidden, callback);
                } else {
                    // Any sync failure, including a server code and message, is replaced by a
                    // fixed message with the default errorCode. The result is delivered on
                    // whatever thread GroupApi invoked the callback.
                    if (callback != null) {
                        ChatResult result1 = new ChatResult();
                        result1.setErrorMsg("同步消息失败");
                        callback.onResult(result1);
                    }
                }
            }
        });
    }

    //发送消息到服务器
    private static void syncMessage(Context context, GroupMessage groupMessage, int type, final ResultCallback<ChatResult> resultCallback) {
        GroupApi.pushGroupContent(context, groupMessage, type, new com.velrodor.common.group.ResultCallback<GroupMessage>() {
            @Override
            public void onResult(Result<GroupMessage> gm) {
                // The result starts at the failing default. A successful response with null data
                // therefore still reaches the callback as a failure, with resultValue 0.
                ChatResult result = new ChatResult();
                if (gm.isSuccess()) {
                    GroupMessage groupData = gm.getData();
                    if (groupData != null) {
                        result.setErrorCode(0);
                        result.setResultValue(groupData.id);
                    }
                } else {
                    result.setErrorCode(gm.getCode());
                    result.setErrorMsg(gm.getMessage());
                }
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }
        });
    }

    // 上传图片，成功后在链接上附加图片宽高
    public static void sendRequest(Context context, File file, final UploadCallback callback){
        // The whole file is read into memory once. The same bytes are used both for the upload and
        // for measuring the image after it succeeds.
        final byte[] bytes = CompressUtils.toBytes(file, (int) file.length());
        FileUploader instance = FileUploader.getInstance(context);
        instance.uploadImage(bytes, new UploadCallback() {
            @Override
            public void onUploaded(int errorCode, final String url) {
                if (errorCode == 0 && !TextUtils.isEmpty(url)) {
                    // The bounds decode runs in computeData, and deliverResult then builds the URL
                    // and notifies the callback.
                    new AsyncLoader<int[]>() {

                        @Override
                        public int[] computeData() {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // With inJustDecodeBounds set, BitmapFactory reads only the image size
                            // and allocates no bitmap. If the decode fails, outWidth and outHeight
                            // are -1, so the size check below rejects them and the plain URL is
                            // returned.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                            return new int[]{options.outWidth, options.outHeight};
                        }

                        @Override
                        public void deliverResult(int[] sizes) {
                            String photoUrl = url;
                            if (sizes != null && sizes.length == 2) {
                                int width = sizes[0];
                                int height = sizes[1];
                                if (width > 0 && height > 0) {
                                    // For an 800x600 image this adds x-oss-process with value
                                    // image/resize,h_600,w_800. The URL is then decoded, and if
                                    // decoding throws, photoUrl stays the original url without the
                                    // parameter.
                                    String temp = CommonUtils.addUrlParam(url, "x-oss-process", "image/resize," + "h_" + height + ",w_" + width);
                                    try {
                                        photoUrl = URLDecoder.decode(temp, "utf-8");
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            if (callback != null) {
                                // Reports code 0 whether or not the size parameter was added.
                                callback.onUploaded(0, photoUrl);
                            }
                        }
                    }.execute();
                } else {
                    if (callback != null) {
                        // Any upload failure, whatever its original errorCode, is reported as -1
                        // with a null URL.
                        callback.onUploaded(-1, null);
                    }
                }
            }
        });
    }

}
