/*
 * Serializable row joining a grade body's id and name with its enrollment count, grade start date
 * and enrollment method, filled through setters after default construction.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class TeacherGradeBodyAndEnrollEntity implements Serializable {

    /**
     * gradeBodyId : 5
     * gradeBodyName : 小课体
     * enrollCount : 0
     */

    private Integer gradeBodyId;
    private String gradeBodyName;
    /**
     * Boxed, so an unset count is null rather than 0.
     */
    private Integer enrollCount;
    /**
     * Kept as text; no date parsing happens here.
     */
    private String gradeStartDate;
    /**
     * Nothing here rejects values other than 1 and 2, or null.
     */
    private Integer enrollMethod;  //签约方式 1 在线签约  2 线下签约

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
    /**
     * Returns null when the method was never set.
     */
    public Integer getEnrollMethod() {
        return enrollMethod;
    }

    public void setEnrollMethod(Integer enrollMethod) {
        this.enrollMethod = enrollMethod;
    }
}
