/*
 * Carries one organization's verification pictures, each with a status: a business picture, the
 * front and back of an identity card, and a facility entry. Each is a String paired with an int
 * status. Instances start from the default constructor and are filled through setters; being
 * Serializable, they can be written and read by Java object serialization.
 */
package com.torlanex.jgimaiqu.entitys;

import java.io.Serializable;

public class OrganizationPictureAuthEntity implements Serializable {
    /**
     * Links the pictures to an organization by id; nothing here checks that the id exists.
     */
    private String organizationId;
    private String businessPicture;
    /**
     * Each status field is a primitive int, so one that was never set reads as 0 rather than null;
     * the meaning of each number is not defined in this class.
     */
    private int businessPictureStatus;
    private String idcardFacePicture;
    private int idcardFacePictureStatus;
    private String idcardInversePicture;
    private int idcardInversePictureStatus;
    private String facility;
    /**
     * Follows the same int status pattern as the three picture statuses above.
     */
    private int facilityStatus;

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getBusinessPicture() {
        return businessPicture;
    }

    public void setBusinessPicture(String businessPicture) {
        this.businessPicture = businessPicture;
    }

    public int getBusinessPictureStatus() {
        return businessPictureStatus;
    }

    public void setBusinessPictureStatus(int businessPictureStatus) {
        this.businessPictureStatus = businessPictureStatus;
    }

    public String getIdcardFacePicture() {
        return idcardFacePicture;
    }

    public void setIdcardFacePicture(String idcardFacePicture) {
        this.idcardFacePicture = idcardFacePicture;
    }

    public int getIdcardFacePictureStatus() {
        return idcardFacePictureStatus;
    }

    public void setIdcardFacePictureStatus(int idcardFacePictureStatus) {
        this.idcardFacePictureStatus = idcardFacePictureStatus;
    }

    public String getIdcardInversePicture() {
        return idcardInversePicture;
    }

    public void setIdcardInversePicture(String idcardInversePicture) {
        this.idcardInversePicture = idcardInversePicture;
    }

    public int getIdcardInversePictureStatus() {
        return idcardInversePictureStatus;
    }

    public void setIdcardInversePictureStatus(int idcardInversePictureStatus) {
        this.idcardInversePictureStatus = idcardInversePictureStatus;
    }

    public String getFacility() {
        return facility;
    }

    public void setFacility(String facility) {
        this.facility = facility;
    }

    public int getFacilityStatus() {
        return facilityStatus;
    }

    public void setFacilityStatus(int facilityStatus) {
        this.facilityStatus = facilityStatus;
    }
}
