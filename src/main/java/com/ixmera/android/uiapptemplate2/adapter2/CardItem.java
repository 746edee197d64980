/*
 * Card data with two sources. The four-argument constructor builds bundled samples with name,
 * about, rate and a drawable id, while the empty one leaves every field null for the database to
 * fill. Several getters read the same field: image, imageName and avatarPath always agree, as do
 * imageUrl and avatarUrl.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

/**
 * One rate card. The sample list gives a local avatar; a database record fills the public fields
 * instead: image is the avatar's storage name, imageUrl its download URL once resolved.
 */
public class CardItem {

    public String name;
    public String about;
    public String rate;
    public String image;
    public String imageUrl;
    /**
     * The rate image pair is set only by direct field writes; no constructor or setter here
     * touches it.
     */
    public String rateImagePath;
    public String rateImageUrl;

    /**
     * Boxed, so a card made with the no-argument constructor reports null here rather than 0.
     */
    private Integer avatarResource;

    public CardItem() {
    }

    public CardItem(String name, String about, String rate, int avatarResource) {
        this.name = name;
        this.about = about;
        this.rate = rate;
        this.avatarResource = avatarResource;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public String getRate() {
        return rate;
    }

    public Integer getAvatarResource() {
        return avatarResource;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // The avatar is the card's image: its name and URL under the names the adapter reads.
    public String getImageName() {
        return image;
    }

    public String getAvatarPath() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAvatarUrl() {
        return imageUrl;
    }

    /**
     * Writes the same field as setImageUrl, so either setter changes both getImageUrl and
     * getAvatarUrl.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.imageUrl = avatarUrl;
    }

    public String getRateImagePath() {
        return rateImagePath;
    }

    public String getRateImageUrl() {
        return rateImageUrl;
    }
}
