/*
 * One student enrolment row: enrolment id, name, gender code and head photo. It is read-only and
 * Serializable so it can be passed between screens.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class NoPayEnrollListForOrgEntity implements Serializable {

    private String studentEnrollId;
    private String realName;
    private Integer gender;
    private String headPhoto;

    public String getStudentEnrollId() {
        return studentEnrollId;
    }

    public String getRealName() {
        return realName;
    }

    public Integer getGender() {
        return gender;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
