/*
 * Profile card data with two separate shapes. Bundled samples carry int counts and a drawable id.
 * Database records carry the three values and titles as text, plus the image name and URL. Neither
 * constructor touches the other shape's fields. So on a sample card the value, title and image
 * getters return null, and on a database record the counts return 0 and getAvatarResource returns
 * null.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

/**
 * One profile card. The sample list gives three counts and a local avatar; a database record
 * fills the public fields instead: the three values with their titles, image (the avatar's
 * storage name) and imageUrl (its download URL once resolved).
 */
public class ProfileCard {

    public String name;
    public String about;
    public String value1;
    public String value2;
    public String value3;
    public String title1;
    public String title2;
    public String title3;
    public String image;
    public String imageUrl;

    /**
     * Primitive ints, so they read 0 unless the six-argument constructor set them.
     */
    private int count1;
    private int count2;
    private int count3;
    /**
     * Boxed, unlike the counts, so a database record can report no bundled avatar as null.
     */
    private Integer avatarResource;

    public ProfileCard() {
    }

    public ProfileCard(String name, String about, int count1, int count2, int count3, int avatarResource) {
        this.name = name;
        this.about = about;
        this.count1 = count1;
        this.count2 = count2;
        this.count3 = count3;
        this.avatarResource = avatarResource;
    }

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    public int getCount1() {
        return count1;
    }

    public int getCount2() {
        return count2;
    }

    public int getCount3() {
        return count3;
    }

    public Integer getAvatarResource() {
        return avatarResource;
    }

    public String getValue1() {
        return value1;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue3() {
        return value3;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // The avatar's storage name, under the names the fragment and the adapter read.
    public String getImageName() {
        return image;
    }

    public String getImagePath() {
        return image;
    }

    /**
     * Set only after the storage name in image has been resolved; until then it is null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
