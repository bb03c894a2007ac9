/*
 * One sub-subject the picker shows: id, name, logo path and tick state. Only the tick has a
 * setter, so it is the only part the picker can change.
 */
package com.torlanex.jgimaiqu.testchangercourse;

/**
 * A sub-subject in the teaching-subject picker, with whether it is ticked.
 */
public class ChangeSubjectSonEntity {
    private String subjectId;
    private String subjectName;
    private String subjectLogo;
    private boolean selected;

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectLogo() {
        return subjectLogo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
