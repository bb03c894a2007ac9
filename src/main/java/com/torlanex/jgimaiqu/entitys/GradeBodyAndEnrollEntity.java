/*
 * Pairs a grade body's id and name with an enroll count, a start date and an enroll method in one
 * serializable bean.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

/**
 * 年级信息录取人数信息 实体类
 */
public class GradeBodyAndEnrollEntity implements Serializable {
    /**
     * This is a primitive int, so an unset id reads as 0, while enrollCount and enrollMethod are
     * Integer and read as null until set.
     */
    private int gradeBodyId;                //	int	年级id
    private String gradeBodyName;           //	string	年级名称
    private Integer enrollCount;            //	int	录取人数
    private String gradeStartDate;
    private Integer enrollMethod;

    public Integer getEnrollMethod() {
        return enrollMethod;
    }

    public void setEnrollMethod(Integer enrollMethod) {
        this.enrollMethod = enrollMethod;
    }

    public int getGradeBodyId() {
        return gradeBodyId;
    }

    public void setGradeBodyId(int gradeBodyId) {
        this.gradeBodyId = gradeBodyId;
    }

    public String getGradeBodyName() {
        return gradeBodyName;
    }

    public void setGradeBodyName(String gradeBodyName) {
        this.gradeBodyName = gradeBodyName;
    }

    /**
     * Returns null if setEnrollCount was never called or was given null, so adding it to an int
     * total needs a null check first.
     */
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
