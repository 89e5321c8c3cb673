/*
 * Describes an available app upgrade: app id, version, description, minimum version, download URL,
 * platform and push time, all held as Strings. The class is Serializable, so instances can be
 * written and read with Java serialization. toString prints every field. Nothing here parses or
 * compares the version strings.
 */
package com.jaltenia.app.model;

import java.io.Serializable;

public class Upgrade implements Serializable {
    /**
     * Fixed at 0 so that previously serialized copies stay readable. Changing this value makes
     * Java serialization reject already written instances with an InvalidClassException.
     */
    public static final long serialVersionUID = 0L;
    public String appId;
    public String version;
    public String description;
    public String minVersion;
    public String downloadUrl;
    public String platform;
    public String pushTime;

    public String getAppId() {
        return appId;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getVersion() {
        return version;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "Upgrade{" +
                "appId='" + appId + '\'' +
                ", version='" + version + '\'' +
                ", description='" + description + '\'' +
                ", minVersion='" + minVersion + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", platform='" + platform + '\'' +
                ", pushTime='" + pushTime + '\'' +
                '}';
    }

    /**
     * Static getter for the same constant; as a static method it plays no part in what gets
     * serialized.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
