/*
 * Person record with public String fields and one boxed drawable id, whose getters are mostly
 * aliases so that callers can read the same value under different names. name also answers
 * getTitle. location answers getCity, getGenre and getAbout. avatar answers getImageResource, and
 * image answers getImageName and getImagePath. Each count has a getNum alias. Only getImageUrl
 * computes anything.
 */
package com.ixmera.android.uiapptemplate2.adapter2;

/**
 * One person of the details list and the search: name, city, avatar and three counts with their
 * labels. The sample lists use the nine-argument constructor; the database fills a record made
 * with the no-argument one, whose image holds a storage file name or, once FirebaseCardSync has
 * written it back, the download URL.
 */
public class DetailItem {

    // Public, so the database can fill them by their names.
    public String name;
    public String location;
    public String image;
    public String photoCount;
    public String photoLabel;
    public String followerCount;
    public String followerLabel;
    public String followingCount;
    public String followingLabel;

    /**
     * Boxed and left null by the no-argument constructor, so a database record reports no bundled
     * avatar.
     */
    private Integer avatar;

    public DetailItem() {
    }

    /**
     * Counts are taken as text and never parsed, so any string, even a non-number, is stored as
     * given.
     */
    public DetailItem(String name, String location, int avatar, String photoCount, String photoLabel,
                      String followerCount, String followerLabel, String followingCount, String followingLabel) {
        this.name = name;
        this.location = location;
        this.avatar = avatar;
        this.photoCount = photoCount;
        this.photoLabel = photoLabel;
        this.followerCount = followerCount;
        this.followerLabel = followerLabel;
        this.followingCount = followingCount;
        this.followingLabel = followingLabel;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public String getCity() {
        return location;
    }

    /**
     * Like getCity, these return location, so all four getters change together.
     */
    public String getGenre() {
        return location;
    }

    public String getAbout() {
        return location;
    }

    public Integer getAvatar() {
        return avatar;
    }

    public Integer getImageResource() {
        return avatar;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The image when it already is a URL (after FirebaseCardSync), else null.
     */
    public String getImageUrl() {
        // Any value containing the :// separator counts as a URL and is returned as is. A bare
        // file name such as "a.jpg", or null, gives null.
        return image != null && image.contains("://") ? image : null;
    }

    public String getImageName() {
        return image;
    }

    public String getImagePath() {
        return image;
    }

    public String getPhotoCount() {
        return photoCount;
    }

    public String getNumPhotos() {
        return photoCount;
    }

    public String getPhotoLabel() {
        return photoLabel;
    }

    public String getFollowerCount() {
        return followerCount;
    }

    public String getNumFollowers() {
        return followerCount;
    }

    public String getFollowerLabel() {
        return followerLabel;
    }

    public String getFollowingCount() {
        return followingCount;
    }

    public String getNumFollowing() {
        return followingCount;
    }

    public String getFollowingLabel() {
        return followingLabel;
    }
}
