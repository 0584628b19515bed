/*
 * Carries the content of a share: text, title, description, the link and its text, the image and
 * thumbnail URLs, a native link and an id. It is either parsed from an API response or filled
 * through the setters, and as a Serializable it can be passed as a screen argument. All fields are
 * Strings and may be null when a response omits them.
 */
package com.vallenix.android.module.share;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * What a share posts: read from the share info API (Gson) or filled in by the sharing screen, and
 * passed to the share sheet as a Serializable argument.
 */
public class ShareInfo extends BaseData implements Serializable {
    /**
     * The setters allow a sharing screen to build or override any field before passing the object
     * on.
     */
    private String title;
    private String text;
    private String description;
    /**
     * jumpUrl is the link a share points to, and jumpText is the text shown with it.
     */
    private String jumpUrl;
    private String jumpText;
    /**
     * A full image and a separate thumbnail URL are kept, so each target can take the size it
     * needs.
     */
    private String imageUrl;
    private String thumbUrl;
    /**
     * Kept beside jumpUrl as a second link the share can carry.
     */
    private String nativeUrl;
    /**
     * Has a getter but no setter, so it only gets a value when the object is parsed.
     */
    private String sharedId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpText() {
        return jumpText;
    }

    public void setJumpText(String jumpText) {
        this.jumpText = jumpText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getNativeUrl() {
        return nativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }

    public String getSharedId() {
        return sharedId;
    }
}
