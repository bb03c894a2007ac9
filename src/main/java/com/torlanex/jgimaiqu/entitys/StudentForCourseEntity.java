/*
 * One student of a course: name, mobile number and head photo. It is read-only and Serializable so
 * it can be passed in an Intent.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class StudentForCourseEntity implements Serializable {

    private String studentName;
    private String mobile;
    private String headPhoto;

    public String getStudentName() {
        return studentName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
