/*
 * One student row of an organisation's enrolment list: id, name, gender code and head photo, plus
 * a check flag for selection. It is read-only and Serializable so it can be passed between
 * screens.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class StudentEnrollListForOrgEntity implements Serializable {

    private String studentEnrollId;
    private String realName;
    private Integer gender;
    private String headPhoto;
    private boolean check;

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

    public boolean isCheck() {
        return check;
    }
}
