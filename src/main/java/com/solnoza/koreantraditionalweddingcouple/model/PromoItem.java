package com.solnoza.koreantraditionalweddingcouple.model;

/**
 * A promoted app: an image source that Glide loads and the app's package name.
 */
public class PromoItem {

    /**
     * Both values are set only by the constructor and are never checked for null.
     */
    private String image;
    private String packageName;

    public PromoItem(String image, String packageName) {
        this.image = image;
        this.packageName = packageName;
    }

    public String getImage() {
        return this.image;
    }

    public String getPackageName() {
        return this.packageName;
    }
}
