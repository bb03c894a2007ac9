/*
 * Holds the full enrolment record of one student: identity and contact details, the original and
 * test levels and the grade body, the organisation, subject and teacher, how the student enrolled
 * and with what result, and the total score with three standard scores and a comment. Every field
 * has only a getter, and the class is Serializable, so a screen can receive the whole record as an
 * Intent extra and display it.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class StudentEnrollEntity implements Serializable {

    private String studentEnrollId;
    private String realName;
    private String namePinyin;
    /**
     * Gender, originalLevel, enrollMethod, enrollResult and totalScore are boxed, so each may be
     * null and must be checked before unboxing.
     */
    private Integer gender;
    private String birthday;
    private String country;
    private String nation;
    /**
     * The identity number is kept as a string, which preserves leading zeros and any letters.
     */
    private String idNumber;
    private String headPhoto;
    /**
     * originalLevel is a number while testLevel is text, so the two cannot be compared directly.
     */
    private Integer originalLevel;
    private String testLevel;
    private String gradeBodyName;
    private String orgName;
    private String subjectName;
    private String teacherName;
    private String contactName;
    private String contactPhone;
    private String addressDetail;
    private Integer enrollMethod;
    private Integer enrollResult;
    private Integer totalScore;
    /**
     * The three standard scores are strings, unlike totalScore, so they must be parsed before any
     * arithmetic.
     */
    private String scoreStandardOne;
    private String scoreStandardTwo;
    private String scoreStandardThree;
    private String autoChooiceComment;

    public String getStudentEnrollId() {
        return studentEnrollId;
    }

    public String getRealName() {
        return realName;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public Integer getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getNation() {
        return nation;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public Integer getOriginalLevel() {
        return originalLevel;
    }

    public String getTestLevel() {
        return testLevel;
    }

    public String getGradeBodyName() {
        return gradeBodyName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public Integer getEnrollMethod() {
        return enrollMethod;
    }

    public Integer getEnrollResult() {
        return enrollResult;
    }

    public Integer getTotalScore() {
        return totalScore;
    }

    public String getScoreStandardOne() {
        return scoreStandardOne;
    }

    public String getScoreStandardTwo() {
        return scoreStandardTwo;
    }

    public String getScoreStandardThree() {
        return scoreStandardThree;
    }

    public String getAutoChooiceComment() {
        return autoChooiceComment;
    }
}
