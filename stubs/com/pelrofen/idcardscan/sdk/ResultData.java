// Stand-in for the ID-card OCR SDK's result (com.pelrofen.idcardscan.sdk, not on Maven Central): the
// fields read from one side of a card and the paths of the images taken. The recogniser fills it.
package com.pelrofen.idcardscan.sdk;

import java.io.Serializable;

public class ResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean front;
    private String name;
    private String sex;
    private String national;
    private String birthday;
    private String address;
    private String id;
    private String issueauthority;
    private String validity;
    private String regtime;
    private String trimImagePath;
    private String idShotsPath;
    private int angel;
    private int complete;
    private boolean colorImage;

    /** The fields of the front side. */
    public void setFront(String name, String sex, String national, String birthday, String address, String id) {
        this.front = true;
        this.name = name;
        this.sex = sex;
        this.national = national;
        this.birthday = birthday;
        this.address = address;
        this.id = id;
    }

    /** The fields of the back side. */
    public void setBack(String issueauthority, String validity) {
        this.front = false;
        this.issueauthority = issueauthority;
        this.validity = validity;
    }

    /** How the recognition went: the time it took (ms), the images, the angle, completeness and colour. */
    public void setRecognition(String regtime, String trimImagePath, String idShotsPath, int angel, int complete,
                               boolean colorImage) {
        this.regtime = regtime;
        this.trimImagePath = trimImagePath;
        this.idShotsPath = idShotsPath;
        this.angel = angel;
        this.complete = complete;
        this.colorImage = colorImage;
    }

    public boolean isFront() {
        return front;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getNational() {
        return national;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getIssueauthority() {
        return issueauthority;
    }

    public String getValidity() {
        return validity;
    }

    public String getRegtime() {
        return regtime;
    }

    public String getTrimImagePath() {
        return trimImagePath;
    }

    public String getIdShotsPath() {
        return idShotsPath;
    }

    public int getAngel() {
        return angel;
    }

    public int isComplete() {
        return complete;
    }

    public boolean isColorImage() {
        return colorImage;
    }
}
