package com.jaltenia.app.model;

/**
 * Where the device's address is, as ip-api.com answers.
 */
public class IpInfo {
    public String countryCode;
    public String region;
    public String city;

    public IpInfo() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegion() {
        return region;
    }

    public String getCity() {
        return city;
    }
}
