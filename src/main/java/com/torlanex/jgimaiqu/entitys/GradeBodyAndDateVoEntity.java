/*
 * Groups a grade body's id and name with subject ids and names, a start date and an enroll method
 * into one serializable bean.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class GradeBodyAndDateVoEntity implements Serializable{
    /**
     * These are Integer rather than int, so both numeric fields start as null, and unboxing either
     * into int before its setter has run throws NullPointerException.
     */
    private Integer gradeBodyId;
    private String gradeBodyName;
    /**
     * Subject ids and subject names are each held in a single String, and this class does not
     * split or check them.
     */
    private String subjectIds;
    private String subjectNames;
    private String startDate;
    private Integer enrollMethod;

    public Integer getGradeBodyId() {
        return gradeBodyId;
    }

    public void setGradeBodyId(Integer gradeBodyId) {
        this.gradeBodyId = gradeBodyId;
    }

    public String getGradeBodyName() {
        return gradeBodyName;
    }

    public void setGradeBodyName(String gradeBodyName) {
        this.gradeBodyName = gradeBodyName;
    }

    public String getSubjectIds() {
        return subjectIds;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public String getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(String subjectNames) {
        this.subjectNames = subjectNames;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }


    public Integer getEnrollMethod() {
        return enrollMethod;
    }

    public void setEnrollMethod(Integer enrollMethod) {
        this.enrollMethod = enrollMethod;
    }
}
