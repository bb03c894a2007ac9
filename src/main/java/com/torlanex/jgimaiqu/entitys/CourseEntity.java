/*
 * Serializable holder for a course as listed on the course page. It has ids, subject data, title
 * and teachers, hour count, original and group prices, group size, several times, a brief, a cover
 * image and a status. Counts, prices, subject ids, flag and status are boxed Integers that stay
 * null until set, while ids and times are strings stored as given. Each field has a plain getter
 * and setter with no checks, and getSerialVersionUID is a static accessor rather than an instance
 * property.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 课程页面展示课程信息<br>
 * 机构id,课程id,科目父id,科目id,科目名称,科目图标,课程标题,老师id,老师名称,课时数,老价格,优惠价格,
 * 参团人数,开始时间,结束时间,初次授课时间,老师有空时间
 */
public class CourseEntity implements Serializable {

	/**
	 * A fixed version id keeps already-serialized instances readable after compatible edits;
	 * changing it makes old data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String organizationId;
	private String courseId;
	/**
	 * Subject ids are Integers, while courseId and organizationId are strings, so the two kinds of
	 * id cannot be compared directly.
	 */
	private Integer subjectParentId;
	private Integer subjectId;
	private String subjectName;
	private String subjectLogo;
	private String courseTitle;
	/**
	 * A single String; nothing here splits it or pairs it with teacherName.
	 */
	private String teacherIds;
	private String teacherName;
	private Integer classHourCount;
	/**
	 * Prices are boxed whole numbers; e.g. old 300 and group 240 give a saving of 60, but only
	 * after both are null-checked, since unboxing null throws.
	 */
	private Integer oldTotalPrice;
	private Integer groupTotalPrice;
	private Integer groupNumber;
	private String startTime;
	private String endTime;
	/**
	 * firstTeachTime, teacherTime and teachTimeDesc are free strings; nothing here parses them or
	 * checks them against startTime and endTime.
	 */
	private String firstTeachTime;
	private String teacherTime;
	private String teachTimeDesc;
	private String courseBrief;// 课程简介
	private String publishTime;//发布时间
	/**
	 * 是否团购标识
	 */
    private Integer groupFlag;
	private String coverImage;
    private Integer courseStatus;//课程状态
	private String courseEndTime;//课程结束时间
	public String getCoverImage() {
		return coverImage;
	}


	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}


	/**
	 * Static and not tied to an instance; it always returns 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public String getCourseId() {
		return courseId;
	}


	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}


	public Integer getSubjectParentId() {
		return subjectParentId;
	}


	public void setSubjectParentId(Integer subjectParentId) {
		this.subjectParentId = subjectParentId;
	}


	public Integer getSubjectId() {
		return subjectId;
	}


	public void setSubjectId(Integer subjectId) {
		this.subjectId = subjectId;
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


	public String getTeacherIds() {
		return teacherIds;
	}


	public void setTeacherIds(String teacherIds) {
		this.teacherIds = teacherIds;
	}


	public String getTeacherName() {
		return teacherName;
	}


	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}


	/**
	 * Null when unset; assigning it to an int throws NullPointerException.
	 */
	public Integer getClassHourCount() {
		return classHourCount;
	}


	public void setClassHourCount(Integer classHourCount) {
		this.classHourCount = classHourCount;
	}


	public Integer getOldTotalPrice() {
		return oldTotalPrice;
	}


	public void setOldTotalPrice(Integer oldTotalPrice) {
		this.oldTotalPrice = oldTotalPrice;
	}


	public Integer getGroupTotalPrice() {
		return groupTotalPrice;
	}


	public void setGroupTotalPrice(Integer groupTotalPrice) {
		this.groupTotalPrice = groupTotalPrice;
	}


	public Integer getGroupNumber() {
		return groupNumber;
	}


	public void setGroupNumber(Integer groupNumber) {
		this.groupNumber = groupNumber;
	}


	public String getStartTime() {
		return startTime;
	}


	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}


	public String getEndTime() {
		return endTime;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getFirstTeachTime() {
		return firstTeachTime;
	}


	public void setFirstTeachTime(String firstTeachTime) {
		this.firstTeachTime = firstTeachTime;
	}


	public String getTeacherTime() {
		return teacherTime;
	}


	public void setTeacherTime(String teacherTime) {
		this.teacherTime = teacherTime;
	}


	public String getTeachTimeDesc() {
		return teachTimeDesc;
	}


	public void setTeachTimeDesc(String teachTimeDesc) {
		this.teachTimeDesc = teachTimeDesc;
	}


	public String getCourseBrief() {
		return courseBrief;
	}


	public void setCourseBrief(String courseBrief) {
		this.courseBrief = courseBrief;
	}


	public String getPublishTime() {
		return publishTime;
	}


	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}


	public String getOrganizationId() {
		return organizationId;
	}


	public void setOrganizationId(String organizationId) {
		this.organizationId = organizationId;
	}


	/**
	 * Boxed flag that may be null; test it with equals or a null check rather than unboxing.
	 */
	public Integer getGroupFlag() {
		return groupFlag;
	}


	public void setGroupFlag(Integer groupFlag) {
		this.groupFlag = groupFlag;
	}


	public Integer getCourseStatus() {
		return courseStatus;
	}


	public void setCourseStatus(Integer courseStatus) {
		this.courseStatus = courseStatus;
	}

	/**
	 * Stored apart from endTime; nothing keeps the two consistent.
	 */
	public String getCourseEndTime() {
		return courseEndTime;
	}

	public void setCourseEndTime(String courseEndTime) {
		this.courseEndTime = courseEndTime;
	}


}
