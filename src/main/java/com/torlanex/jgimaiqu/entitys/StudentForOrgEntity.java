/*
 * Serializable summary of one course as shown for an organization: its id, cover image, title,
 * enrollment count and group flag, filled through setters after default construction.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class StudentForOrgEntity implements Serializable {

    private String courseId;    //课程id
    private String coverImage;  //课程封面
    private String courseTitle; //课程名
    /**
     * Boxed, so an unset count is null, a state distinct from zero enrollments.
     */
    private Integer enrollNumber;
    /**
     * Nothing here rejects values other than 1 or 0, or null.
     */
    private Integer groupFlag;  //1 代表是群课程，0 代表个人课程

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public Integer getEnrollNumber() {
        return enrollNumber;
    }

    public void setEnrollNumber(Integer enrollNumber) {
        this.enrollNumber = enrollNumber;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }
}
