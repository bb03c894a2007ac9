/*
 * Holds one organization's profile as a mutable object: names and ids, contact numbers,
 * coordinates, course-hour and income figures, status and flag values, and descriptive text and
 * image fields. An instance is created only through the 28-argument constructor, after which any
 * field can be replaced through its setter. Nothing validates or converts values beyond Java
 * boxing and unboxing. Five of the counters and flags are stored as primitive int but exposed
 * through Integer getters, and each has paired int and Integer setters. collectionCount alone
 * stays a nullable Integer. toString prints every field but masks the password.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * With no no-argument constructor, code that builds this object must supply every value up front,
 * even ones it will overwrite later.
 */
public class OrganizationEntity {

    private String organizationId;
    private String orgFullName;
    private String mobile;
    private String headPhoto;
    private String orgShortName;
    private String starLevel;
    /**
     * Primitive int, so it can never be null; the Integer getter boxes it and the Integer setter
     * unboxes into it.
     */
    private int allCourseHour;
    /**
     * Income is kept as text, so this class does no arithmetic or rounding on it and any numeric
     * use needs parsing by the caller.
     */
    private String allIncome;
    private int organizationStatus;
    private String publishid;
    private int levelAuthFlag;
    private String password; //密码
    /**
     * Coordinates are stored as strings, so no numeric range check applies here.
     */
    private String longit;  //经度
    private String latit;   //纬度
    private String orgCode; //机构编号
    private String baiChuanUserId; //百川用户id
    /**
     * The only boxed numeric field: unlike the int counters it keeps null, so getCollectionCount
     * can return null.
     */
    private Integer collectionCount;
    private int monthCourseHour; //本月课时数
    private String businessCultureImg; //商业文化图片
    private String businessCultureDesc; //商业文化描述
    private String teachProjectNames; //机构授课信息
    private int updateAuthFlag; //更新机构相关信息标志

    private String facility; // 设施流程描述
    private String teachProjectIds; // 教学项目ids
    private String alipayNumber; // 支付宝账号
    private String weChatNumber; // 微信号
    private String landline; // 联系电话
    private String enrollNotify; //签约提醒

    /**
     * Assigns each argument to the field of the same name with no checks. The Integer parameters
     * for allCourseHour, organizationStatus, levelAuthFlag, monthCourseHour and updateAuthFlag are
     * unboxed into int fields, so a null for any of them throws NullPointerException, whereas a
     * null collectionCount is kept. Many neighbouring parameters are Strings, so swapping two of
     * them compiles without error and the order here must be followed exactly.
     */
    public OrganizationEntity(String organizationId, String orgFullName, String mobile,
                              String headPhoto, String orgShortName, String starLevel,
                              Integer allCourseHour, String allIncome, Integer organizationStatus,
                              String publishid, Integer levelAuthFlag, String password,
                              String longit, String latit, String orgCode, String baiChuanUserId
            , Integer collectionCount, Integer monthCourseHour, String businessCultureImg,
                              String businessCultureDesc, String teachProjectNames, Integer updateAuthFlag,
                              String facility, String teachProjectIds, String alipayNumber,
                              String weChatNumber, String landline, String enrollNotify) {
        this.organizationId = organizationId;
        this.orgFullName = orgFullName;
        this.mobile = mobile;
        this.headPhoto = headPhoto;
        this.orgShortName = orgShortName;
        this.starLevel = starLevel;
        // Unboxing happens on this assignment, so a null allCourseHour fails here and the
        // constructor does not complete.
        this.allCourseHour = allCourseHour;
        this.allIncome = allIncome;
        this.organizationStatus = organizationStatus;
        this.publishid = publishid;
        this.levelAuthFlag = levelAuthFlag;
        this.password = password;
        this.longit = longit;
        this.latit = latit;
        this.orgCode = orgCode;
        this.baiChuanUserId = baiChuanUserId;
        // Boxed to boxed, so null passes through unchanged.
        this.collectionCount = collectionCount;
        this.monthCourseHour = monthCourseHour;
        this.businessCultureImg = businessCultureImg;
        this.businessCultureDesc = businessCultureDesc;
        this.teachProjectNames = teachProjectNames;
        this.updateAuthFlag = updateAuthFlag;
        this.facility = facility;
        this.teachProjectIds = teachProjectIds;
        this.alipayNumber = alipayNumber;
        this.weChatNumber = weChatNumber;
        this.landline = landline;
        this.enrollNotify = enrollNotify;
    }

    /**
     * Overload for primitive arguments; a boxed Integer argument selects setAllCourseHour(Integer)
     * instead, and both write the same int field.
     */
    public void setAllCourseHour(int allCourseHour) {
        this.allCourseHour = allCourseHour;
    }

    /**
     * Primitive overload; a null literal cannot match int, so setOrganizationStatus(null) resolves
     * to the Integer version and throws on unboxing.
     */
    public void setOrganizationStatus(int organizationStatus) {
        this.organizationStatus = organizationStatus;
    }

    /**
     * Primitive twin of setLevelAuthFlag(Integer); either one ends in the same int field.
     */
    public void setLevelAuthFlag(int levelAuthFlag) {
        this.levelAuthFlag = levelAuthFlag;
    }

    /**
     * Chosen for int arguments; setMonthCourseHour(Integer) handles boxed ones.
     */
    public void setMonthCourseHour(int monthCourseHour) {
        this.monthCourseHour = monthCourseHour;
    }

    /**
     * Chosen for int arguments; setUpdateAuthFlag(Integer) handles boxed ones.
     */
    public void setUpdateAuthFlag(int updateAuthFlag) {
        this.updateAuthFlag = updateAuthFlag;
    }

    public String getAlipayNumber() {
        return alipayNumber;
    }

    public void setAlipayNumber(String alipayNumber) {
        this.alipayNumber = alipayNumber;
    }

    public String getWeChatNumber() {
        return weChatNumber;
    }

    public void setWeChatNumber(String weChatNumber) {
        this.weChatNumber = weChatNumber;
    }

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

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Boxes the int field on each call, so the result is never null.
     */
    public Integer getAllCourseHour() {
        return allCourseHour;
    }

    /**
     * Unboxes its argument, so null throws NullPointerException and the field keeps its previous
     * value.
     */
    public void setAllCourseHour(Integer allCourseHour) {
        this.allCourseHour = allCourseHour;
    }

    public String getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(String allIncome) {
        this.allIncome = allIncome;
    }

    /**
     * Never null, since it boxes the primitive status.
     */
    public Integer getOrganizationStatus() {
        return organizationStatus;
    }

    /**
     * A null argument throws on unboxing; no range of status values is enforced.
     */
    public void setOrganizationStatus(Integer organizationStatus) {
        this.organizationStatus = organizationStatus;
    }

    /**
     * Can return null; callers doing arithmetic with the result need a null check before unboxing.
     */
    public Integer getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(Integer collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getPublishid() {
        return publishid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    /**
     * Boxes the int flag, so the result is never null.
     */
    public Integer getLevelAuthFlag() {
        return levelAuthFlag;
    }

    /**
     * Throws NullPointerException on a null argument.
     */
    public void setLevelAuthFlag(Integer levelAuthFlag) {
        this.levelAuthFlag = levelAuthFlag;
    }

    /**
     * Returns the stored value unchanged; masking happens only in toString.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getBaiChuanUserId() {
        return baiChuanUserId;
    }

    public void setBaiChuanUserId(String baiChuanUserId) {
        this.baiChuanUserId = baiChuanUserId;
    }

    /**
     * Never null, as the field is a primitive int.
     */
    public Integer getMonthCourseHour() {
        return monthCourseHour;
    }

    /**
     * Unboxes its argument, so a null value throws.
     */
    public void setMonthCourseHour(Integer monthCourseHour) {
        this.monthCourseHour = monthCourseHour;
    }

    public String getBusinessCultureImg() {
        return businessCultureImg;
    }

    public void setBusinessCultureImg(String businessCultureImg) {
        this.businessCultureImg = businessCultureImg;
    }

    public String getBusinessCultureDesc() {
        return businessCultureDesc;
    }

    public void setBusinessCultureDesc(String businessCultureDesc) {
        this.businessCultureDesc = businessCultureDesc;
    }

    public String getTeachProjectNames() {
        return teachProjectNames;
    }

    public void setTeachProjectNames(String teachProjectNames) {
        this.teachProjectNames = teachProjectNames;
    }

    /**
     * Boxes the int flag, so callers always get a non-null Integer.
     */
    public Integer getUpdateAuthFlag() {
        return updateAuthFlag;
    }

    /**
     * Null throws on unboxing, leaving the previous flag in place.
     */
    public void setUpdateAuthFlag(Integer updateAuthFlag) {
        this.updateAuthFlag = updateAuthFlag;
    }

    public String getTeachProjectIds() {
        return teachProjectIds;
    }

    public void setTeachProjectIds(String teachProjectIds) {
        this.teachProjectIds = teachProjectIds;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getEnrollNotify() {
        return enrollNotify;
    }

    public void setEnrollNotify(String enrollNotify) {
        this.enrollNotify = enrollNotify;
    }

    @Override
    public String toString() {
        // Concatenates fields in declaration order, so a null field prints as the word null. The
        // password is written as three asterisks rather than read from the field.
        return "OrganizationEntity{" +
                "organizationId='" + organizationId + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", orgShortName='" + orgShortName + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", allCourseHour=" + allCourseHour +
                ", allIncome='" + allIncome + '\'' +
                ", organizationStatus=" + organizationStatus +
                ", publishid='" + publishid + '\'' +
                ", levelAuthFlag=" + levelAuthFlag +
                ", password='***'" +
                ", longit='" + longit + '\'' +
                ", latit='" + latit + '\'' +
                ", orgCode='" + orgCode + '\'' +
                ", baiChuanUserId='" + baiChuanUserId + '\'' +
                ", collectionCount=" + collectionCount +
                ", monthCourseHour=" + monthCourseHour +
                ", businessCultureImg='" + businessCultureImg + '\'' +
                ", businessCultureDesc='" + businessCultureDesc + '\'' +
                ", teachProjectNames='" + teachProjectNames + '\'' +
                ", updateAuthFlag=" + updateAuthFlag +
                "', facility = " + facility +
                "',teachProjectIds=" + teachProjectIds +
                "',alipayNumber=" + alipayNumber +
                "',weChatNumber=" + weChatNumber +
                "',landline=" + landline +
                "',enrollNotify=" + enrollNotify +
                "'}";
    }
}
