/*
 * Holds one record of four text values (an id, a name, content and an image reference) as a plain
 * serializable bean that callers read and write through its getters and setters.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class CultureEntity implements Serializable {
    /**
     * The value is fixed, so serialized copies stay readable after compatible changes such as
     * adding a field.
     */
    private static final long serialVersionUID = -8803766447468791199L;
    private String culid;
    private String culName;
    private String culContent;
    private String culImage;

    public String getCulid() {
        return culid;
    }

    public void setCulid(String culid) {
        this.culid = culid;
    }

    public String getCulName() {
        return culName;
    }

    public void setCulName(String culName) {
        this.culName = culName;
    }

    public String getCulContent() {
        return culContent;
    }

    public void setCulContent(String culContent) {
        this.culContent = culContent;
    }

    public String getCulImage() {
        return culImage;
    }

    public void setCulImage(String culImage) {
        this.culImage = culImage;
    }
}
