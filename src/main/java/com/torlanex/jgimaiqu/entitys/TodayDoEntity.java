package com.torlanex.jgimaiqu.entitys;

/**
 * A teacher's course with a class today (home page): title, subject and class time.
 */
public class TodayDoEntity {
    private String courseTitle;
    private String subjectName;
    private String teacherTime;

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherTime() {
        return teacherTime;
    }
}
