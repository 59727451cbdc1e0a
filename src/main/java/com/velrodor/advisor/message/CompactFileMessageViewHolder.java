/*
 * Shows a file message and opens the file when it is tapped. setMessage sorts the file into a
 * numeric fileType from the extension of its URL, with 0 meaning unrecognised, and fills the name,
 * size and icon views from that type. onClick reads the same fileType field to pick a viewer, so
 * it relies on setMessage having run for the message on screen. A long press goes to the inherited
 * long-click listener along with the inherited message field.
 */
package com.velrodor.advisor.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.Drawables;
import com.velrodor.ViewIds;
import com.velrodor.advisor.message2.ChatMessage;
import com.velrodor.base.ui.widget.ToastUtil;
import com.velrodor.common.audio.UPAudioFileActivity;
import com.velrodor.common.fileReader.UPFileReaderActivity;
import com.velrodor.common.util.AppRouter;
import com.velrodor.common.util.CommonUtils;
import com.velrodor.sdk.im.model.FileContent;

/**
 * 文件消息ViewHolder
 */
public class CompactFileMessageViewHolder extends MessageAdapter.BaseMessageViewHolder implements View.OnClickListener, View.OnLongClickListener {
    private TextView titleView;
    private ImageView iconView;
    private TextView timeView;

    private TextView nameView;
    private TextView sizeView;
    private ImageView fileIconView;

    /**
     * The message from the last setMessage call; onClick reads the file from here, not from the
     * inherited message field.
     */
    private ChatMessage currentMessage;

    // 文件类型
    private int fileType = 0;

    /**
     * Views are looked up once per holder. Taps and long presses are taken on the file_layout area
     * only, and timeView here is the message_extra view.
     */
    public CompactFileMessageViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(ViewIds.message_title);
        iconView = itemView.findViewById(ViewIds.message_icon);

        nameView = itemView.findViewById(ViewIds.file_name);
        sizeView = itemView.findViewById(ViewIds.file_size);
        fileIconView = itemView.findViewById(ViewIds.file_icon);
        timeView = itemView.findViewById(ViewIds.message_extra);

        View messageView = itemView.findViewById(ViewIds.file_layout);
        messageView.setOnClickListener(this);
        messageView.setOnLongClickListener(this);
    }

    @Override
    public void setMessage(ChatMessage message) {
        super.setMessage(message);

        // Kept even when message is null, in which case onClick does nothing.
        currentMessage = message;

        Context context = itemView.getContext();
        bindTime(context, titleView, message);
        bindAvatar(context, iconView, message);
        bindExtra(context, timeView, message);

        FileContent fileContent = null;
        // Reset on every bind so a reused holder never keeps the type of the message it showed
        // before. It stays 0 when the content is not a FileContent, the URL is null, or no case
        // below matches.
        fileType = 0;
        if (message != null && message.content != null && message.content instanceof FileContent) {
            fileContent = (FileContent) message.content;

            Uri fileUri = fileContent.fileUrl;
            if (fileUri != null) {
                // The type comes from the URL string, not from fileContent.name. Because
                // equalsIgnoreCase is used, an upper-case PDF still gives 1, and a null or empty
                // extension matches nothing.
                String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                if ("pdf".equalsIgnoreCase(extension)) {
                    fileType = 1;
                } else if ("mp3".equalsIgnoreCase(extension)) {
                    fileType = 2;
                } else if ("m4a".equalsIgnoreCase(extension)) {
                    fileType = 3;
                } else if ("doc".equalsIgnoreCase(extension)) {
                    fileType = 4;
                } else if ("docx".equalsIgnoreCase(extension)) {
                    fileType = 5;
                } else if ("ppt".equalsIgnoreCase(extension)) {
                    fileType = 6;
                } else if ("pptx".equalsIgnoreCase(extension)) {
                    fileType = 7;
                } else if ("xls".equalsIgnoreCase(extension)) {
                    fileType = 8;
                } else if ("xlsx".equalsIgnoreCase(extension)) {
                    fileType = 9;
                } else if ("xlsm".equalsIgnoreCase(extension)) {
                    fileType = 10;
                } else if ("csv".equalsIgnoreCase(extension)) {
                    fileType = 11;
                } else if ("txt".equalsIgnoreCase(extension)) {
                    fileType = 12;
                }
            }
        }

        // With no FileContent, every field gets a placeholder and no size is formatted.
        if (fileContent == null) {
            nameView.setText("--");
            sizeView.setText("--");
            fileIconView.setImageResource(Drawables.file_icon_unknown);
        } else {
            nameView.setText(!TextUtils.isEmpty(fileContent.name) ? fileContent.name : "--");
            sizeView.setText(CommonUtils.formatFileSize(fileContent.size));

            // Icon groups: 2-3 audio, 4-5 Word, 6-7 slides, 8-11 (xls, xlsx, xlsm, csv) the
            // spreadsheet icon, and 12 text. A type of 0 falls through to the unknown icon.
            if (fileType == 1) {
                fileIconView.setImageResource(Drawables.file_icon_pdf);
            } else if (fileType == 2 || fileType == 3) {
                fileIconView.setImageResource(Drawables.file_icon_audio);
            } else if (fileType == 4 || fileType == 5) {
                fileIconView.setImageResource(Drawables.file_icon_word);
            } else if (fileType == 6 || fileType == 7) {
                fileIconView.setImageResource(Drawables.file_icon_ppt);
            } else if (fileType == 8 || fileType == 9 || fileType == 10 || fileType == 11) {
                fileIconView.setImageResource(Drawables.file_icon_excel);
            } else if (fileType == 12) {
                fileIconView.setImageResource(Drawables.file_icon_txt);
            } else {
                fileIconView.setImageResource(Drawables.file_icon_unknown);
            }
        }
    }

    /**
     * Picks a viewer by fileType. Type 1 goes through AppRouter.openPdf, types 2-3 go to
     * UPAudioFileActivity, and types 4-12 go to UPFileReaderActivity, with the name and URL passed
     * as "file_name" and "file_url". A FileContent with a URL but type 0 shows a short
     * unsupported-type toast, and a missing FileContent or null URL makes the tap do nothing.
     */
    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        if (currentMessage != null && currentMessage.content != null && currentMessage.content instanceof FileContent) {
            FileContent fileContent = (FileContent) currentMessage.content;
            if (fileContent != null && fileContent.fileUrl != null) {
                if (fileType == 1) {
                    AppRouter.openPdf(context, fileContent.fileUrl.toString());
                } else if (fileType == 2 || fileType == 3) {
                    Intent intent = new Intent(context, UPAudioFileActivity.class);
                    intent.putExtra("file_name", fileContent.name);
                    intent.putExtra("file_url", fileContent.fileUrl.toString());
                    context.startActivity(intent);
                } else if (fileType == 4 || fileType == 5 || fileType == 6 || fileType == 7 || fileType == 8 || fileType == 9 || fileType == 10 || fileType == 11 || fileType == 12) {
                    Intent intent = new Intent(context, UPFileReaderActivity.class);
                    intent.putExtra("file_name", fileContent.name);
                    intent.putExtra("file_url", fileContent.fileUrl.toString());
                    context.startActivity(intent);
                } else {
                    ToastUtil.makeText(context, "不支持该文件类型", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returning true consumes the long press so no click follows it. It passes the inherited
     * message field, not currentMessage.
     */
    @Override
    public boolean onLongClick(View view) {
        if (longClickListener != null) {
            longClickListener.onMessageLongClick(view, message);
        }
        return true;
    }
}
