package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share SDK's ShareAction, which is not served. open() shows the display
 * list as a plain chooser dialog and tells the board listener which platform was picked.
 * share() hands the media to Android's share chooser as text (title, description and URL); the
 * platform only names the chooser.
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            // The SnsPlatform passed is a new, unfilled one, so only the
                            // SHARE_MEDIA argument tells which entry was picked; the SDK fills it
                            // in.
                            boardListener.onclick(new SnsPlatform(), platforms[which]);
                        }
                    }
                })
                .show();
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        StringBuilder text = new StringBuilder();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (media != null) {
            if (!TextUtils.isEmpty(media.getTitle())) {
                send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
                text.append(media.getTitle()).append('\n');
            }
            if (!TextUtils.isEmpty(media.getDescription())) {
                text.append(media.getDescription()).append('\n');
            }
            if (media.toUrl() != null) {
                text.append(media.toUrl());
            }
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        String chooserTitle = platform == null ? null : platform.getShowWord();
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            activity.startActivity(Intent.createChooser(send, chooserTitle));
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        // onResult comes as soon as the chooser opens, whatever the user then does, and onCancel
        // is never called; the SDK reports the platform's own outcome.
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
