/*
 * Holds the enrolment total for one test level, with the grade start date and the subject name. It
 * is read-only and Serializable, so it can travel as an Intent extra.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class LevelEnrollEntity implements Serializable {

    private String testLevel;
    /**
     * The count is a boxed Integer, so a missing count is null rather than 0, and unboxing it
     * directly would throw.
     */
    private Integer enrollCount;
    private String gradeStartDate;
    private String subjectName;

    public String getTestLevel() {
        return testLevel;
    }

    public Integer getEnrollCount() {
        return enrollCount;
    }

    public String getGradeStartDate() {
        return gradeStartDate;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
