/*
 * Holder for nine String settings of a payment request, including two URLs for generating and
 * verifying a checksum. The class only stores and returns them, so no checksum is computed or
 * checked, and unset fields read as null.
 */
package com.norteren.entities;

public class PaytmCredentials {

    private String mid;
    private String website;
    private String channel_id;
    private String industry_type_id;
    private String theme;
    private String service_type;
    /**
     * generate_checksum_url and verify_checksum_url are separate fields with no URL validation, so
     * an empty or malformed value is returned unchanged to the caller.
     */
    private String generate_checksum_url;
    private String verify_checksum_url;
    private String request_type;

    /**
     * Accessors keep the underscore of their fields, as in getRequest_type or getChannel_id, so
     * callers must use those exact names; mid and website have plain names.
     */
    public String getRequest_type() {
        return request_type;
    }

    public void setRequest_type(String request_type) {
        this.request_type = request_type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getIndustry_type_id() {
        return industry_type_id;
    }

    public void setIndustry_type_id(String industry_type_id) {
        this.industry_type_id = industry_type_id;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getGenerate_checksum_url() {
        return generate_checksum_url;
    }

    public void setGenerate_checksum_url(String generate_checksum_url) {
        this.generate_checksum_url = generate_checksum_url;
    }

    public String getVerify_checksum_url() {
        return verify_checksum_url;
    }

    public void setVerify_checksum_url(String verify_checksum_url) {
        this.verify_checksum_url = verify_checksum_url;
    }
}
