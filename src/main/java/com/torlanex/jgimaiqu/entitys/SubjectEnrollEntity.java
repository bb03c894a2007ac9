/*
 * Serializable pairing of a parent subject's id and name with its enrollment count and a grade
 * start date, filled through setters.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class SubjectEnrollEntity implements Serializable {
    /**
     * Primitive int, so an unset id reads as 0, while the Integer enrollCount reads as null.
     */
    private int parentSubjectId;
    private String parentSubjectName;
    private Integer enrollCount;
    /**
     * Kept as text; no date parsing or format check happens here.
     */
    private String gradeStartDate;

    public int getParentSubjectId() {
        return parentSubjectId;
    }

    public void setParentSubjectId(int parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public String getParentSubjectName() {
        return parentSubjectName;
    }

    public void setParentSubjectName(String parentSubjectName) {
        this.parentSubjectName = parentSubjectName;
    }

    public Integer getEnrollCount() {
        return enrollCount;
    }

    public void setEnrollCount(Integer enrollCount) {
        this.enrollCount = enrollCount;
    }

    public String getGradeStartDate() {
        return gradeStartDate;
    }

    public void setGradeStartDate(String gradeStartDate) {
        this.gradeStartDate = gradeStartDate;
    }

}
