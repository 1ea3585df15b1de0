/*
 * Mutable holder for one processing record, as delivered in the UserProfile lists that
 * ItemListCallback receives. It keeps the process id, material and stock types, the original and
 * processed picture paths, result text, a record count, and spec, length and remark fields. Every
 * setter stores its argument unchecked, so unset String fields stay null and unset int fields stay
 * 0.
 */
package com.torrevio.system.model;

public class UserProfile {
    private String processId;
    /**
     * materialType, stockType and recordCount accept any int, including negative values, since
     * nothing here limits them.
     */
    private int materialType;
    private int stockType;
    /**
     * Path of the picture before processing; processPicPath below holds the processed one.
     */
    private String picPath;
    private String processPicPath;
    /**
     * Kept as text, unlike the int[] processResult that UploadCallback.onResult receives; any
     * conversion between the two happens outside this class.
     */
    private String processResult;
    private String customResult;
    private int recordCount;
    private String spec;
    /**
     * Kept as a String, so no numeric format or range is enforced here.
     */
    private String length;
    private String remark;
    /**
     * Stored as plain text with no date parsing, so any format the caller supplies is kept as is.
     */
    private String remarkDate;

    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getProcessPicPath() {
        return processPicPath;
    }

    public void setProcessPicPath(String processPicPath) {
        this.processPicPath = processPicPath;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public String getCustomResult() {
        return customResult;
    }

    public void setCustomResult(String customResult) {
        this.customResult = customResult;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkDate() {
        return remarkDate;
    }

    public void setRemarkDate(String remarkDate) {
        this.remarkDate = remarkDate;
    }
}
