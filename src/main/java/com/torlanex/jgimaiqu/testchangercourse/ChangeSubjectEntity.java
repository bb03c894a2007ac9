package com.torlanex.jgimaiqu.testchangercourse;

import java.util.ArrayList;

/**
 * A subject in the teaching-subject picker with its sub-subjects ("son").
 */
public class ChangeSubjectEntity {
    private String subjectId;
    private String subjectName;
    private ArrayList<ChangeSubjectSonEntity> son;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public ArrayList<ChangeSubjectSonEntity> getSon() {
        return son;
    }
}
