/*
 * Holder for a course summary together with its list of CourseWareEntity items. Every scalar field
 * is a String, so group number, flag, status and prices are text here, where CourseEntity keeps
 * them as Integers; numeric use needs parsing. It is built empty and filled through setters, or
 * filled through the all-fields constructor. toString prints each field and the list.
 */
package com.torlanex.jgimaiqu.entitys;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程标题
 */
public class CourseTitleEntity {
	
	private String courseId;//课程id
	private String subjectName;//科目名称
	private String subjectLogo;//科目logo
	private String courseTitle;//课程标题
	private String teacherName;//老师名称
	private String groupNumber;//参团人数
	private String groupFlag;//是否团购标识
	private String courseStatus;//课程状态
	private String oldTotalPrice;//老价格
	private String groupTotalPrice;//优惠价格
	private String coverImage;//课程封面
	/**
	 * Null when built with the empty constructor; callers iterating it need a null check.
	 */
	private List<CourseWareEntity> courseWareList;//课件列表
	
	public CourseTitleEntity() {
	}

	/**
	 * The constructor takes an ArrayList while the getter and setter use List, so a list of
	 * another List type can only be set through setCourseWareList.
	 */
	public CourseTitleEntity(String courseId, String subjectName,
			String subjectLogo, String courseTitle, String teacherName,
			String groupNumber, String groupFlag, String courseStatus,
			String oldTotalPrice, String groupTotalPrice, String coverImage,
			ArrayList<CourseWareEntity> courseWareList) {
		this.courseId = courseId;
		this.subjectName = subjectName;
		this.subjectLogo = subjectLogo;
		this.courseTitle = courseTitle;
		this.teacherName = teacherName;
		this.groupNumber = groupNumber;
		this.groupFlag = groupFlag;
		this.courseStatus = courseStatus;
		this.oldTotalPrice = oldTotalPrice;
		this.groupTotalPrice = groupTotalPrice;
		this.coverImage = coverImage;
		// The caller's list reference is stored, not copied, so later changes to that list show
		// through this object.
		this.courseWareList = courseWareList;
	}

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getSubjectLogo() {
		return subjectLogo;
	}

	public void setSubjectLogo(String subjectLogo) {
		this.subjectLogo = subjectLogo;
	}

	public String getCourseTitle() {
		return courseTitle;
	}

	public void setCourseTitle(String courseTitle) {
		this.courseTitle = courseTitle;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getGroupNumber() {
		return groupNumber;
	}

	public void setGroupNumber(String groupNumber) {
		this.groupNumber = groupNumber;
	}
	
	public String getGroupFlag() {
		return groupFlag;
	}

	public void setGroupFlag(String groupFlag) {
		this.groupFlag = groupFlag;
	}

	public String getCourseStatus() {
		return courseStatus;
	}

	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}

	/**
	 * Prices are text; e.g. "240" must be parsed before comparing with the old price, because a
	 * string comparison ranks "1000" below "240".
	 */
	public String getOldTotalPrice() {
		return oldTotalPrice;
	}

	public void setOldTotalPrice(String oldTotalPrice) {
		this.oldTotalPrice = oldTotalPrice;
	}

	public String getGroupTotalPrice() {
		return groupTotalPrice;
	}

	public void setGroupTotalPrice(String groupTotalPrice) {
		this.groupTotalPrice = groupTotalPrice;
	}

	/**
	 * Returns the stored list itself, so edits through it change this object's contents.
	 */
	public List<CourseWareEntity> getCourseWareList() {
		return courseWareList;
	}

	public void setCourseWareList(List<CourseWareEntity> courseWareList) {
		this.courseWareList = courseWareList;
	}

	/**
	 * Prints the list through its own toString, which renders each element with that element's
	 * toString; null fields print as null without quotes.
	 */
	@Override
	public String toString() {
		return "CourseTitleEntity [courseId=" + courseId + ", subjectName="
				+ subjectName + ", subjectLogo=" + subjectLogo
				+ ", courseTitle=" + courseTitle + ", teacherName="
				+ teacherName + ", groupNumber=" + groupNumber
				+ ", groupFlag=" + groupFlag + ", courseStatus=" + courseStatus
				+ ", oldTotalPrice=" + oldTotalPrice + ", groupTotalPrice="
				+ groupTotalPrice + ", coverImage=" + coverImage
				+ ", courseWareList=" + courseWareList + "]";
	}

}
