/*
 * Represents one evaluation comment entry as a serializable bean: content text, its display order,
 * a parent subject link, a chosen state and a validity flag for one organization. Values are set
 * and read through plain accessors with no checks.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it and stops older serialized instances from deserializing.
 */
public class TestCommentEntity implements Serializable{
    private Integer testCommentId;//测评表头Id
    private String organizationId;//商家ID
    private String content;//测评内容
    private Integer showSerial;//序列
    private Integer parentSubjectId;//父级ID
    private Integer chooiceStatus;//是否被选中
    private Integer validFlag;   //是否有效标志

    public Integer getTestCommentId() {
        return testCommentId;
    }

    public void setTestCommentId(Integer testCommentId) {
        this.testCommentId = testCommentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getShowSerial() {
        return showSerial;
    }

    public void setShowSerial(Integer showSerial) {
        this.showSerial = showSerial;
    }

    public Integer getChooiceStatus() {
        return chooiceStatus;
    }

    public void setChooiceStatus(Integer chooiceStatus) {
        this.chooiceStatus = chooiceStatus;
    }

    public Integer getParentSubjectId() {
        return parentSubjectId;
    }

    public void setParentSubjectId(Integer parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    /**
     * Here validFlag is an Integer, whereas TeacherInfoEntitys stores its validFlag as a String.
     */
    public Integer getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(Integer validFlag) {
        this.validFlag = validFlag;
    }
}
