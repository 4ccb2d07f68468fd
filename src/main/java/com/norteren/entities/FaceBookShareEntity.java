/*
 * Plain holder for five string settings used for a Facebook share: an enable flag, header text,
 * status text, a share link and an image. Each has one getter and one setter, and nothing else is
 * computed here.
 */
package com.norteren.entities;

public class FaceBookShareEntity {
    /**
     * The enable flag is kept as a String, not a boolean, and is returned exactly as it was set.
     */
    private String fbEnable;
    private String fbHeaderText;

    public String getFbEnable() {
        return fbEnable;
    }

    public void setFbEnable(String fbEnable) {
        this.fbEnable = fbEnable;
    }

    public String getFbHeaderText() {
        return fbHeaderText;
    }

    public void setFbHeaderText(String fbHeaderText) {
        this.fbHeaderText = fbHeaderText;
    }

    public String getFbStatusText() {
        return fbStatusText;
    }

    public void setFbStatusText(String fbStatusText) {
        this.fbStatusText = fbStatusText;
    }

    public String getFbShareLink() {
        return fbShareLink;
    }

    public void setFbShareLink(String fbShareLink) {
        this.fbShareLink = fbShareLink;
    }

    public String getFbShareImage() {
        return fbShareImage;
    }

    public void setFbShareImage(String fbShareImage) {
        this.fbShareImage = fbShareImage;
    }

    /**
     * These three fields are declared after the accessors that use them, which Java allows because
     * field order within a class does not affect access.
     */
    private String fbStatusText;
    private String fbShareLink;
    private String fbShareImage;
}
