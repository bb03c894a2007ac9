/*
 * Carries an organization's authentication record: its ids and name, its course ids and names, a
 * certificate image and per-item change statuses, plus submit, success and update times and
 * counters. Instances are built only through the full-argument constructor and can then be changed
 * field by field with setters, and toString renders every field on one line.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * Description : 机构认证实体
 */
public class OrgAuthEntity {
    /**
     * Not Serializable, unlike OrderInfoEntity and the grade entities, so it cannot be passed
     * where Java serialization is used.
     */
    private String organizationAuthId;  //机构认证id
    private String organizationId;  //机构id
    private String orgName;     //机构名称
    /**
     * orgName, teachProjectIds and certificateImage each pair with an Integer status field;
     * nothing in the class updates a status when its value changes, so callers must set both.
     */
    private Integer orgNameStatus;  //机构名称是否修改
    /**
     * teachProjectIds and teachProjectNames are separate Strings, and the class does not check
     * that they hold the same number of entries or keep them in the same order.
     */
    private String teachProjectIds; //课程id集合
    private Integer teachProjectIdsStatus;  //课程管理是否修改
    private String teachProjectNames;   //课程名称集合
    private String certificateImage;    //营业执照照片
    private Integer certificateImageStatus;  //营业执照是否修改
    /**
     * Times are kept as Strings with no parsing or validation.
     */
    private String authSuccessTime; //认证成功时间
    private String submitAuthTime;  //提交认证时间
    /**
     * The class never increments authCount; a caller that wants a new count must read it, add to
     * it and set it, handling null first.
     */
    private Integer authCount;  //认证次数
    private Integer updateAuthFlag; //是否可修改认证
    private String updateAuthTime;  //修改认证时间
    private Integer levelAuthStatus;    //阶段认证状态
    /**
     * Concatenates each field by name, wrapping String fields in single quotes but not Integer
     * fields; a null prints as the word null, so a null orgName with an orgNameStatus of 1 gives
     * orgName='null', orgNameStatus=1, which looks the same as the literal text null.
     */
    @Override
    public String toString() {
        // The output follows declaration order, and a new field appears here only if it is added
        // to this expression as well.
        return "OrgAuthEntity{" +
                "organizationAuthId='" + organizationAuthId + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", orgName='" + orgName + '\'' +
                ", orgNameStatus=" + orgNameStatus +
                ", teachProjectIds='" + teachProjectIds + '\'' +
                ", teachProjectIdsStatus=" + teachProjectIdsStatus +
                ", teachProjectNames='" + teachProjectNames + '\'' +
                ", certificateImage='" + certificateImage + '\'' +
                ", certificateImageStatus=" + certificateImageStatus +
                ", authSuccessTime='" + authSuccessTime + '\'' +
                ", submitAuthTime='" + submitAuthTime + '\'' +
                ", authCount=" + authCount +
                ", updateAuthFlag=" + updateAuthFlag +
                ", updateAuthTime='" + updateAuthTime + '\'' +
                ", levelAuthStatus=" + levelAuthStatus +
                '}';
    }

    public String getOrganizationAuthId() {
        return organizationAuthId;
    }

    public void setOrganizationAuthId(String organizationAuthId) {
        this.organizationAuthId = organizationAuthId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public Integer getOrgNameStatus() {
        return orgNameStatus;
    }

    public void setOrgNameStatus(Integer orgNameStatus) {
        this.orgNameStatus = orgNameStatus;
    }

    public String getTeachProjectIds() {
        return teachProjectIds;
    }

    public void setTeachProjectIds(String teachProjectIds) {
        this.teachProjectIds = teachProjectIds;
    }

    public Integer getTeachProjectIdsStatus() {
        return teachProjectIdsStatus;
    }

    public void setTeachProjectIdsStatus(Integer teachProjectIdsStatus) {
        this.teachProjectIdsStatus = teachProjectIdsStatus;
    }

    public String getTeachProjectNames() {
        return teachProjectNames;
    }

    public void setTeachProjectNames(String teachProjectNames) {
        this.teachProjectNames = teachProjectNames;
    }

    public String getCertificateImage() {
        return certificateImage;
    }

    public void setCertificateImage(String certificateImage) {
        this.certificateImage = certificateImage;
    }

    public Integer getCertificateImageStatus() {
        return certificateImageStatus;
    }

    public void setCertificateImageStatus(Integer certificateImageStatus) {
        this.certificateImageStatus = certificateImageStatus;
    }

    public String getAuthSuccessTime() {
        return authSuccessTime;
    }

    public void setAuthSuccessTime(String authSuccessTime) {
        this.authSuccessTime = authSuccessTime;
    }

    public String getSubmitAuthTime() {
        return submitAuthTime;
    }

    public void setSubmitAuthTime(String submitAuthTime) {
        this.submitAuthTime = submitAuthTime;
    }

    /**
     * Returns null when the constructor was given null, so unboxing it into int needs a check.
     */
    public Integer getAuthCount() {
        return authCount;
    }

    public void setAuthCount(Integer authCount) {
        this.authCount = authCount;
    }

    public Integer getUpdateAuthFlag() {
        return updateAuthFlag;
    }

    public void setUpdateAuthFlag(Integer updateAuthFlag) {
        this.updateAuthFlag = updateAuthFlag;
    }

    public String getUpdateAuthTime() {
        return updateAuthTime;
    }

    public void setUpdateAuthTime(String updateAuthTime) {
        this.updateAuthTime = updateAuthTime;
    }

    public Integer getLevelAuthStatus() {
        return levelAuthStatus;
    }

    public void setLevelAuthStatus(Integer levelAuthStatus) {
        this.levelAuthStatus = levelAuthStatus;
    }

    /**
     * This is the only constructor, so Java adds no no-argument one and every instance needs all
     * fifteen values in this order; several neighbouring parameters share the String or Integer
     * type, so swapped arguments still compile.
     */
    public OrgAuthEntity(String organizationAuthId, String organizationId, String orgName, Integer orgNameStatus, String teachProjectIds, Integer teachProjectIdsStatus, String teachProjectNames, String certificateImage, Integer certificateImageStatus, String authSuccessTime, String submitAuthTime, Integer authCount, Integer updateAuthFlag, String updateAuthTime, Integer levelAuthStatus) {
        this.organizationAuthId = organizationAuthId;
        this.organizationId = organizationId;
        this.orgName = orgName;
        this.orgNameStatus = orgNameStatus;
        this.teachProjectIds = teachProjectIds;
        this.teachProjectIdsStatus = teachProjectIdsStatus;
        this.teachProjectNames = teachProjectNames;
        this.certificateImage = certificateImage;
        this.certificateImageStatus = certificateImageStatus;
        this.authSuccessTime = authSuccessTime;
        this.submitAuthTime = submitAuthTime;
        this.authCount = authCount;
        this.updateAuthFlag = updateAuthFlag;
        this.updateAuthTime = updateAuthTime;
        this.levelAuthStatus = levelAuthStatus;
    }
}
