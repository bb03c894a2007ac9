/*
 * One student within a group: enrolment id, group id, name, student number, gender code and head
 * photo, all read-only and Serializable. studentGroupId ties the row to its group, while
 * studentEnrollId names the enrolment itself.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class StudentGroupInfoEntity implements Serializable {

    private String studentEnrollId;
    private String studentGroupId;
    private String realName;
    private String studentNumber;
    private Integer gender;
    private String headPhoto;

    public String getStudentEnrollId() {
        return studentEnrollId;
    }

    public String getStudentGroupId() {
        return studentGroupId;
    }

    public String getRealName() {
        return realName;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
