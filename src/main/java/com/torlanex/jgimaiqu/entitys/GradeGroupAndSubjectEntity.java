/*
 * Holds a grade group id with its group name, subject name and a test level string, all null until
 * set.
 */
package com.torlanex.jgimaiqu.entitys;

/**
 * Unlike the grade entities beside it, this class does not implement Serializable, so Java
 * serialization cannot write it as it stands.
 */
public class GradeGroupAndSubjectEntity {
    private Integer gradeGroupId;      //        int	年级组id
    private String subjectName;         //	string	科目名称
    private String groupName;           //	string	年级组名称

    public Integer getGradeGroupId() {
        return gradeGroupId;
    }

    public void setGradeGroupId(Integer gradeGroupId) {
        this.gradeGroupId = gradeGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTestLevel() {
        return testLevel;
    }

    public void setTestLevel(String testLevel) {
        this.testLevel = testLevel;
    }

    /**
     * Declared after its accessors; field order does not affect access.
     */
    private String testLevel;           //	string	层次

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
