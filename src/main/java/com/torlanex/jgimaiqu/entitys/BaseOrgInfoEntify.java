/*
 * Mutable holder for an organization's basic profile: its id, avatar, short name, taught subjects,
 * contact details, founding time, address with coordinates, and descriptive texts. It can be
 * created empty and filled through setters, or filled in one step through the all-fields
 * constructor. toString renders every field for logging. It does not implement Serializable,
 * unlike several entities beside it, so it cannot be passed as a Serializable extra in an Intent
 * or Bundle.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * 机构基本信息
 */

public class BaseOrgInfoEntify {

    private String organizationId;
    private String headPhoto;//头像
    private String orgShortName;//机构简称
    /**
     * Subject ids and subject names are two independent strings; nothing here splits them or keeps
     * them aligned, so any delimiter is the caller's convention.
     */
    private String teachProjectIds;//机构科目id
    private String teachProjectNames;//机构科目名称
    private String email;//邮箱
    private String foundTime;//成立时间
    private String detailAddress;//详细地址
    /**
     * Coordinates are text; a caller must parse them, for example with Double.parseDouble, and
     * handle null or malformed values.
     */
    private String longit;//经度
    private String latit;//纬度
    /**
     * Brief, detail and facility texts are stored as given, with no length limit or trimming.
     */
    private String orgBrief;//机构简介
    private String orgDetail;//机构详情
    private String facility;//机构设施
    private String landline;//固定电话

    /**
     * Leaves every field null, ready to be filled through the setters.
     */
    public BaseOrgInfoEntify() {
    }

    /**
     * Fourteen positional String arguments in field-declaration order; because all share one type,
     * swapping two such as longit and latit still compiles and silently stores them reversed.
     */
    public BaseOrgInfoEntify(String organizationId, String headPhoto, String orgShortName, String teachProjectIds, String teachProjectNames, String email, String foundTime, String detailAddress, String longit, String latit, String orgBrief, String orgDetail, String facility, String landline) {
        this.organizationId = organizationId;
        this.headPhoto = headPhoto;
        this.orgShortName = orgShortName;
        this.teachProjectIds = teachProjectIds;
        this.teachProjectNames = teachProjectNames;
        this.email = email;
        this.foundTime = foundTime;
        this.detailAddress = detailAddress;
        this.longit = longit;
        this.latit = latit;
        this.orgBrief = orgBrief;
        this.orgDetail = orgDetail;
        this.facility = facility;
        this.landline = landline;
    }

    /**
     * The facility accessors come first, ahead of the rest, but behave like every other plain
     * accessor.
     */
    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getOrgShortName() {
        return orgShortName;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public String getTeachProjectIds() {
        return teachProjectIds;
    }

    public void setTeachProjectIds(String teachProjectIds) {
        this.teachProjectIds = teachProjectIds;
    }

    public String getTeachProjectNames() {
        return teachProjectNames;
    }

    public void setTeachProjectNames(String teachProjectNames) {
        this.teachProjectNames = teachProjectNames;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoundTime() {
        return foundTime;
    }

    public void setFoundTime(String foundTime) {
        this.foundTime = foundTime;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLongit() {
        return longit;
    }

    public void setLongit(String longit) {
        this.longit = longit;
    }

    public String getLatit() {
        return latit;
    }

    public void setLatit(String latit) {
        this.latit = latit;
    }

    public String getOrgBrief() {
        return orgBrief;
    }

    public void setOrgBrief(String orgBrief) {
        this.orgBrief = orgBrief;
    }

    public String getOrgDetail() {
        return orgDetail;
    }

    public void setOrgDetail(String orgDetail) {
        this.orgDetail = orgDetail;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    /**
     * Wraps each value in single quotes; a null field prints as 'null', which looks the same as
     * the literal text "null".
     */
    @Override
    public String toString() {
        return "BaseOrgInfoEntify{" +
                "organizationId='" + organizationId + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", orgShortName='" + orgShortName + '\'' +
                ", teachProjectIds='" + teachProjectIds + '\'' +
                ", teachProjectNames='" + teachProjectNames + '\'' +
                ", email='" + email + '\'' +
                ", foundTime='" + foundTime + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", longit='" + longit + '\'' +
                ", latit='" + latit + '\'' +
                ", orgBrief='" + orgBrief + '\'' +
                ", orgDetail='" + orgDetail + '\'' +
                ", facility='" + facility + '\'' +
                ", landline='" + landline + '\'' +
                '}';
    }
}
