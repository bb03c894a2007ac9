/*
 * Holds one teacher's profile alongside fields named for the teacher's organization, such as its
 * id, full name, head photo, mobile, culture image and text, publish id and landline. An instance
 * is created only through the 24-argument constructor; every field then has a plain getter and
 * setter with no validation. Unlike OrganizationEntity, the numeric fields guestCount,
 * authPictureStatus, updateAuthFlag and gender are int throughout, in the constructor, getters and
 * setters, so null can never reach them and callers never unbox. toString concatenates all 24
 * fields into one line.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * Unlike several entity classes in this package, it is not Serializable, and it has no no-argument
 * constructor.
 */
public class TeacherEntity {

    private String teacherId;
    private String techerName;
    private String teacherMobile;
    /**
     * Held as given; the class does no hashing or transformation of it.
     */
    private String teacherPassword;
    private String starLevel;
    /**
     * Count held as int; no check keeps it non-negative.
     */
    private int guestCount;
    /**
     * Money is kept as text, so no arithmetic or rounding happens in this class.
     */
    private String guestMoney;
    private String invitedCode;
    private String headPhoto;
    /**
     * Set independently of orgPublishid; nothing here keeps the two organization identifiers
     * consistent.
     */
    private String organizationId;
    private String orgFullName;
    private String orgHeadPhoto;
    private String orgMobile;
    private String businessCultureImg;
    private String businessCultureDesc;
    /**
     * Int status whose values are not defined in this class; it is stored and returned as is.
     */
    private int authPictureStatus;
    private String publishid; //自己id
    /**
     * Paired with authPictureStatus, but each is set on its own and no link between them is
     * enforced.
     */
    private String authPicture;
    private int updateAuthFlag; //个人信息更新标志
    /**
     * Held as one String; this class does not split or parse it.
     */
    private String teachProjectIds; //机构授课信息
    private String baiChuanUserId;

    /**
     * Stored as a raw int; nothing here rejects codes other than 0 and 1.
     */
    private int gender;//0.男  1 女
    private String orgPublishid;//机构id

    /**
     * Separate from any OrganizationEntity's landline; changing one object does not update the
     * other.
     */
    private String landline; // 教师 对应的机构 联系电话

    public String getOrgPublishid() {
        return orgPublishid;
    }

    public void setOrgPublishid(String orgPublishid) {
        this.orgPublishid = orgPublishid;
    }

    /**
     * Returns the raw code; no mapping to a label happens here.
     */
    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getBaiChuanUserId() {
        return baiChuanUserId;
    }

    public void setBaiChuanUserId(String baiChuanUserId) {
        this.baiChuanUserId = baiChuanUserId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTecherName() {
        return techerName;
    }

    public void setTecherName(String techerName) {
        this.techerName = techerName;
    }

    public String getTeacherMobile() {
        return teacherMobile;
    }

    public void setTeacherMobile(String teacherMobile) {
        this.teacherMobile = teacherMobile;
    }

    public String getTeacherPassword() {
        return teacherPassword;
    }

    public void setTeacherPassword(String teacherPassword) {
        this.teacherPassword = teacherPassword;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Never null, being a primitive.
     */
    public int getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(int guestCount) {
        this.guestCount = guestCount;
    }

    public String getGuestMoney() {
        return guestMoney;
    }

    public void setGuestMoney(String guestMoney) {
        this.guestMoney = guestMoney;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    /**
     * Stored as given; this class does not generate or check the code.
     */
    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getOrgFullName() {
        return orgFullName;
    }

    public void setOrgFullName(String orgFullName) {
        this.orgFullName = orgFullName;
    }

    public String getOrgHeadPhoto() {
        return orgHeadPhoto;
    }

    public void setOrgHeadPhoto(String orgHeadPhoto) {
        this.orgHeadPhoto = orgHeadPhoto;
    }

    public String getOrgMobile() {
        return orgMobile;
    }

    public void setOrgMobile(String orgMobile) {
        this.orgMobile = orgMobile;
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

    public int getAuthPictureStatus() {
        return authPictureStatus;
    }

    /**
     * Any int is accepted; no status range is checked.
     */
    public void setAuthPictureStatus(int authPictureStatus) {
        this.authPictureStatus = authPictureStatus;
    }

    public String getPublishid() {
        return publishid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    public String getAuthPicture() {
        return authPicture;
    }

    public void setAuthPicture(String authPicture) {
        this.authPicture = authPicture;
    }

    public int getUpdateAuthFlag() {
        return updateAuthFlag;
    }

    /**
     * Takes a primitive int only, so unlike OrganizationEntity there is no Integer overload and no
     * unboxing failure.
     */
    public void setUpdateAuthFlag(int updateAuthFlag) {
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

    /**
     * Copies all 24 arguments into their fields in declaration order with no checks, so null
     * Strings are stored as given. Long runs of adjacent String parameters mean two swapped
     * arguments still compile, so call sites must follow this exact order. The int parameters
     * reject null at compile time.
     */
    public TeacherEntity(String teacherId, String techerName, String teacherMobile,
                         String teacherPassword, String starLevel, int guestCount, String guestMoney,
                         String invitedCode, String headPhoto, String organizationId, String orgFullName,
                         String orgHeadPhoto, String orgMobile, String businessCultureImg, String businessCultureDesc,
                         int authPictureStatus, String publishid, String authPicture, int updateAuthFlag,
                         String teachProjectIds, String baiChuanUserId, int gender, String orgPublishid, String landline) {
        this.teacherId = teacherId;
        this.techerName = techerName;
        this.teacherMobile = teacherMobile;
        this.teacherPassword = teacherPassword;
        this.starLevel = starLevel;
        this.guestCount = guestCount;
        this.guestMoney = guestMoney;
        this.invitedCode = invitedCode;
        this.headPhoto = headPhoto;
        this.organizationId = organizationId;
        this.orgFullName = orgFullName;
        this.orgHeadPhoto = orgHeadPhoto;
        this.orgMobile = orgMobile;
        this.businessCultureImg = businessCultureImg;
        this.businessCultureDesc = businessCultureDesc;
        this.authPictureStatus = authPictureStatus;
        this.publishid = publishid;
        this.authPicture = authPicture;
        this.updateAuthFlag = updateAuthFlag;
        this.teachProjectIds = teachProjectIds;
        this.baiChuanUserId = baiChuanUserId;
        this.gender = gender;
        this.orgPublishid = orgPublishid;
        this.landline = landline;
    }

    @Override
    public String toString() {
        // Concatenation prints null fields as the word null; gender is wrapped in quotes like the
        // text fields even though it is an int.
        return "TeacherEntity{" +
                "teacherId='" + teacherId + '\'' +
                ", techerName='" + techerName + '\'' +
                ", teacherMobile='" + teacherMobile + '\'' +
                ", teacherPassword='" + teacherPassword + '\'' +
                ", starLevel='" + starLevel + '\'' +
                ", guestCount=" + guestCount +
                ", guestMoney='" + guestMoney + '\'' +
                ", invitedCode='" + invitedCode + '\'' +
                ", headPhoto='" + headPhoto + '\'' +
                ", organizationId='" + organizationId + '\'' +
                ", orgFullName='" + orgFullName + '\'' +
                ", orgHeadPhoto='" + orgHeadPhoto + '\'' +
                ", orgMobile='" + orgMobile + '\'' +
                ", businessCultureImg='" + businessCultureImg + '\'' +
                ", businessCultureDesc='" + businessCultureDesc + '\'' +
                ", authPictureStatus=" + authPictureStatus +
                ", publishid='" + publishid + '\'' +
                ", authPicture='" + authPicture + '\'' +
                ", updateAuthFlag=" + updateAuthFlag +
                ", teachProjectIds='" + teachProjectIds + '\'' +
                ", baiChuanUserId='" + baiChuanUserId + '\'' +
                ", gender='" + gender + '\'' +
                ", orgPublishid='" + orgPublishid + '\'' +
                ", landline='" + landline + '\'' +
                '}';
    }

}
