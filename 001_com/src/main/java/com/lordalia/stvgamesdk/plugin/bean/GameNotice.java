/*
 * All six values are strings as sent, with no setters.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A notice of the game: its picture, the user-center item it links to (may be empty) and a QR code
 * with its place on the picture (design pixels of a 1080 high screen).
 */
public class GameNotice {
    private String id;
    private String imageUrl;
    private String noticeLinkUrl;
    private String qrCodeUrl;
    /**
     * The coordinates are strings, so a caller must parse them and deal with an empty or
     * non-numeric value before placing the code on the picture.
     */
    private String qrCodeX;
    private String qrCodeY;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNoticeLinkUrl() {
        return noticeLinkUrl;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getQrCodeX() {
        return qrCodeX;
    }

    public String getQrCodeY() {
        return qrCodeY;
    }
}
