/*
 * Holds a snapshot of device, network, telephony and installed-app details, stored as strings plus
 * one int flag. Values are filled through setters and read through getters with no validation or
 * conversion. Every string field stays null, and mobileIsRoot stays 0, until a setter runs. It
 * implements Serializable without declaring a serialVersionUID, so Java derives one from the class
 * shape. Adding or removing a field therefore changes that id, and instances serialized before the
 * change can no longer be read back. toString renders the fields for logging.
 */
package com.zenreren.wukong.ad;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

    private String mobileAndroidId;
    /**
     * Root status is kept as an int, not a boolean. The shown code gives its values no meaning: it
     * stores and returns whatever the caller sets, starting from 0.
     */
    private int mobileIsRoot;
    private String mobileBtMacAddress;
    private String mobileBtName;
    private String mobileWifiMacAddress;
    private String mobileWifiIpAddress;
    private String mobileWifiSSID;
    private String mobileWifiBSSID;
    private String mobileCPUModel;
    /**
     * CPU frequency is a String, so its units and format depend entirely on whoever calls the
     * setter.
     */
    private String mobileCPUFrequency;
    private String mobileNetworkType;
    private String mobileProduct;
    private String mobileBrand;
    private String mobileModel;
    /**
     * The device, subscriber and line-number values are stored exactly as given. Missing telephony
     * data simply leaves them null.
     */
    private String mobileDeviceId;
    private String mobileSubscriberId;
    private String mobileLineNumber;
    private String simOperatorName;
    /**
     * The installed app list is one String rather than a collection. Any separator or encoding
     * inside it is chosen by the caller that builds it.
     */
    private String mobileInstallAppList;

    public String getMobileAndroidId() {
        return mobileAndroidId;
    }

    public void setMobileAndroidId(String mobileAndroidId) {
        this.mobileAndroidId = mobileAndroidId;
    }

    public int getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(int mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }


    /**
     * The label reads MobileInfoEntity rather than DeviceInfo. It lists every field except
     * mobileAndroidId, so the Android ID never appears in this output. An unset string shows as
     * 'null' inside the quotes, because string concatenation turns a null reference into the text
     * null. mobileIsRoot prints without quotes.
     */
    @Override
    public String toString() {
        return "MobileInfoEntity{" +
                "mobileIsRoot=" + mobileIsRoot +
                ", mobileBtMacAddress='" + mobileBtMacAddress + '\'' +
                ", mobileBtName='" + mobileBtName + '\'' +
                ", mobileWifiMacAddress='" + mobileWifiMacAddress + '\'' +
                ", mobileWifiIpAddress='" + mobileWifiIpAddress + '\'' +
                ", mobileWifiSSID='" + mobileWifiSSID + '\'' +
                ", mobileWifiBSSID='" + mobileWifiBSSID + '\'' +
                ", mobileCPUModel='" + mobileCPUModel + '\'' +
                ", mobileCPUFrequency='" + mobileCPUFrequency + '\'' +
                ", mobileNetworkType='" + mobileNetworkType + '\'' +
                ", mobileProduct='" + mobileProduct + '\'' +
                ", mobileBrand='" + mobileBrand + '\'' +
                ", mobileModel='" + mobileModel + '\'' +
                ", mobileDeviceId='" + mobileDeviceId + '\'' +
                ", mobileSubscriberId='" + mobileSubscriberId + '\'' +
                ", mobileLineNumber='" + mobileLineNumber + '\'' +
                ", simOperatorName='" + simOperatorName + '\'' +
                ", mobileInstallAppList='" + mobileInstallAppList + '\'' +
                '}';
    }
}
