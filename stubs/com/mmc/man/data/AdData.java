// Stand-in for the ad SDK's AdData (the SDK is not served): the ad slot and targeting values that
// app.ad reads, with a setter for each so that a caller can fill them. Values start as null or 0.
package com.mmc.man.data;

public class AdData {
    private String publisher;
    private String media;
    private String section;
    private String adType;
    private String serverType;
    private String appName;
    private String appId;
    private int bannerWidth;
    private int bannerHeight;
    private String keyword;
    private String age;
    private int ageLevel;
    private String gender;
    private String email;
    private String userId;
    private String videoCode;
    private String videoCategory;
    private String networkInfoFlag;
    private String geoFlag;
    private String nativeAsset;
    private String storeUrl;
    private String external;

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getAgeLevel() {
        return ageLevel;
    }

    public void setAgeLevel(int ageLevel) {
        this.ageLevel = ageLevel;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoCode() {
        return videoCode;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public String getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(String videoCategory) {
        this.videoCategory = videoCategory;
    }

    public String getNetworkInfoFlag() {
        return networkInfoFlag;
    }

    public void setNetworkInfoFlag(String networkInfoFlag) {
        this.networkInfoFlag = networkInfoFlag;
    }

    public String getGeoFlag() {
        return geoFlag;
    }

    public void setGeoFlag(String geoFlag) {
        this.geoFlag = geoFlag;
    }

    public String getNativeAsset() {
        return nativeAsset;
    }

    public void setNativeAsset(String nativeAsset) {
        this.nativeAsset = nativeAsset;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getExternal() {
        return external;
    }

    public void setExternal(String external) {
        this.external = external;
    }
}
