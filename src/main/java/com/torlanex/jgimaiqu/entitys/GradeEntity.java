/*
 * Holds one grade as an id and a name, plus a ticked flag that a choice list toggles through
 * setIschecked; the constructor sets all three.
 */
package com.torlanex.jgimaiqu.entitys;

public class GradeEntity {

    private int gradeid;
    private String gradename;
    private boolean ischecked;

    public GradeEntity(int gradeid, String gradename, boolean ischecked) {
        this.gradeid = gradeid;
        this.gradename = gradename;
        this.ischecked = ischecked;
    }

    public int getGradeid() {
        return gradeid;
    }

    public String getGradename() {
        return gradename;
    }

    public boolean ischecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
