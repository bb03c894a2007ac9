/*
 * Holds one teacher's profile as a mutable data bean with no behaviour of its own: a contact
 * block, teaching-project data, authentication state, counters and an art title. Values go in
 * through either the all-arguments constructor or the no-argument constructor followed by setters,
 * and come back out unchanged through getters. Nothing in the class validates, converts or links
 * its fields, so any consistency between them is kept by the code that fills it. Most values,
 * including counts and money amounts, are stored as String, while gender and artTitleId are
 * Integer.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * Does not implement Serializable and declares no equals or hashCode, so two instances with
 * identical field values compare equal only when they are the same object.
 */
public class TeacherInfoEntitys {

    /**
     * Arguments are positional and most are adjacent Strings, so passing two of them in swapped
     * order still compiles and silently stores each value in the other field. The order here also
     * differs from the field declarations at the bottom, for example gender comes between
     * invitedCode and authFailReason, so callers must follow this parameter list and not the field
     * list.
     */
    public TeacherInfoEntitys(String teacherId, String name, String mobile, String headPhoto, String email, String teacherYear, String brief, String teacherDesc, String teachProjectIds, String teachProjectNames, String authPicture, String authPictureStatus, String authLookFlag, String registerStatus, String publishid, String baiChuanUserId, String authSuccessTime, String authCount, String validFlag, String starLevel, String guestCount, String guestMoney, String invitedCode, Integer gender, String authFailReason, String artTitle, Integer artTitleId, String teachProjects) {
        // Each parameter is assigned straight to the field of the same name with no null check or
        // trimming, so a null argument leaves that field null.
        this.teacherId = teacherId;
        this.name = name;
        this.mobile = mobile;
        this.headPhoto = headPhoto;
        this.email = email;
        this.teacherYear = teacherYear;
        this.brief = brief;
        this.teacherDesc = teacherDesc;
        this.teachProjectIds = teachProjectIds;
        this.teachProjectNames = teachProjectNames;
        this.authPicture = authPicture;
        this.authPictureStatus = authPictureStatus;
        this.authLookFlag = authLookFlag;
        this.registerStatus = registerStatus;
        this.publishid = publishid;
        this.baiChuanUserId = baiChuanUserId;
        this.authSuccessTime = authSuccessTime;
        this.authCount = authCount;
        this.validFlag = validFlag;
        this.starLevel = starLevel;
        this.guestCount = guestCount;
        this.guestMoney = guestMoney;
        this.invitedCode = invitedCode;
        this.gender = gender;
        this.authFailReason = authFailReason;
        this.artTitle = artTitle;
        this.artTitleId = artTitleId;
        this.teachProjects = teachProjects;
    }

    /**
     * Returns an Integer that may be null, for instance after the no-argument constructor;
     * unboxing it into an int would then throw a NullPointerException.
     */
    public Integer getArtTitleId() {
        return artTitleId;
    }

    public void setArtTitleId(Integer artTitleId) {
        this.artTitleId = artTitleId;
    }

    public String getTeachProjects() {
        return teachProjects;
    }

    /**
     * Sets only teachProjects; teachProjectIds and teachProjectNames are left untouched, so the
     * three project fields can drift apart unless the caller updates them together.
     */
    public void setTeachProjects(String teachProjects) {
        this.teachProjects = teachProjects;
    }

    /**
     * Leaves every field null, so every getter returns null until the matching setter has been
     * called.
     */
    public TeacherInfoEntitys() {
    }

    /**
     * Returns the boxed Integer as stored, which can be null.
     */
    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTeacherYear() {
        return teacherYear;
    }

    public void setTeacherYear(String teacherYear) {
        this.teacherYear = teacherYear;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public String getTeachProjectIds() {
        return teachProjectIds;
    }

    /**
     * Stores the string exactly as given; nothing here splits it or checks that it lines up with
     * the names held in teachProjectNames.
     */
    public void setTeachProjectIds(String teachProjectIds) {
        this.teachProjectIds = teachProjectIds;
    }

    public String getTeachProjectNames() {
        return teachProjectNames;
    }

    public void setTeachProjectNames(String teachProjectNames) {
        this.teachProjectNames = teachProjectNames;
    }

    public String getAuthPicture() {
        return authPicture;
    }

    public void setAuthPicture(String authPicture) {
        this.authPicture = authPicture;
    }

    public String getAuthPictureStatus() {
        return authPictureStatus;
    }

    public void setAuthPictureStatus(String authPictureStatus) {
        this.authPictureStatus = authPictureStatus;
    }

    public String getAuthLookFlag() {
        return authLookFlag;
    }

    public void setAuthLookFlag(String authLookFlag) {
        this.authLookFlag = authLookFlag;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    public String getPublishid() {
        return publishid;
    }

    public void setPublishid(String publishid) {
        this.publishid = publishid;
    }

    public String getBaiChuanUserId() {
        return baiChuanUserId;
    }

    public void setBaiChuanUserId(String baiChuanUserId) {
        this.baiChuanUserId = baiChuanUserId;
    }

    public String getAuthSuccessTime() {
        return authSuccessTime;
    }

    public void setAuthSuccessTime(String authSuccessTime) {
        this.authSuccessTime = authSuccessTime;
    }

    /**
     * The count is held as a String, so arithmetic needs parsing first and a non-numeric or null
     * value will make that parsing fail.
     */
    public String getAuthCount() {
        return authCount;
    }

    public void setAuthCount(String authCount) {
        this.authCount = authCount;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(String starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Like authCount, this count is a String; for example "12" must be parsed to 12 before it can
     * be compared or summed.
     */
    public String getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(String guestCount) {
        this.guestCount = guestCount;
    }

    /**
     * The amount is kept as a String with no fixed format here, so converting it, for example to a
     * BigDecimal, is left to the caller, which must also handle null and malformed text.
     */
    public String getGuestMoney() {
        return guestMoney;
    }

    public void setGuestMoney(String guestMoney) {
        this.guestMoney = guestMoney;
    }

    public String getInvitedCode() {
        return invitedCode;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }

    public String getAuthFailReason() {
        return authFailReason;
    }

    public void setAuthFailReason(String authFailReason) {
        this.authFailReason = authFailReason;
    }

    public String getArtTitle() {
        return artTitle;
    }

    public void setArtTitle(String artTitle) {
        this.artTitle = artTitle;
    }


    /**
     * Fields are declared after the accessors; each one is reached only through its own getter and
     * setter pair.
     */
    private String teacherId;
    private String name;
    private String mobile;
    private String headPhoto;
    private String email;
    private String teacherYear;
    private String brief;
    private String teacherDesc;
    private String teachProjectIds;
    private String teachProjectNames;
    private String authPicture;
    private String authPictureStatus;
    private String authLookFlag;
    private String registerStatus;
    private String publishid;
    private String baiChuanUserId;
    private String authSuccessTime;
    private String authCount;
    private String validFlag;
    private String starLevel;
    private String guestCount;
    private String guestMoney;
    private String invitedCode;
    //gender	老师性别
    private Integer gender;
    //authFailReason	认证失败原因
    private String authFailReason;
    //artTitle	艺术职称
    private String artTitle;
    //artTitleId	艺术职称ID
    private Integer artTitleId;
    /**
     * Kept separately from teachProjectIds and teachProjectNames and set only by the constructor
     * or setTeachProjects.
     */
    private String teachProjects;

}
