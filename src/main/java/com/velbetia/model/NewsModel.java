/*
 * Plain Serializable holder for one published entry, with a getter and a setter for each field and
 * no logic linking them. classifyID is a boxed Integer, so it can be null, and unboxing it into an
 * int would then throw NullPointerException.
 */
package com.velbetia.model;

import java.io.Serializable;
import java.util.Date;

public class NewsModel implements Serializable {

    /**
     * A String, unlike classifyID, so ids should be compared with equals rather than ==.
     */
    private String compID;
    private Integer classifyID;
    private String compName;
    private String compNameLt;
    private String pictureRoute;
    /**
     * Date is mutable and the setter keeps the caller's instance, so later changes to that Date
     * show through getCompTime.
     */
    private Date compTime;

    public String getCompID() {
        return compID;
    }

    public void setCompID(String compID) {
        this.compID = compID;
    }

    public Integer getClassifyID() {
        return classifyID;
    }

    public void setClassifyID(Integer classifyID) {
        this.classifyID = classifyID;
    }

    /**
     * @return 档案名称.
     */
    public String getCompName() {
        return compName;
    }

    /**
     * 档案名称.
     */
    public void setCompName(String compName) {
        this.compName = compName;
    }

    /**
     * @return 档案内容.
     */
    public String getCompNameLt() {
        return compNameLt;
    }

    /**
     * 档案内容.
     */
    public void setCompNameLt(String compNameLt) {
        this.compNameLt = compNameLt;
    }

    /**
     * @return 档案图片的路径.
     */
    public String getPictureRoute() {
        return pictureRoute;
    }

    /**
     * 档案图片的路径.
     */
    public void setPictureRoute(String pictureRoute) {
        this.pictureRoute = pictureRoute;
    }

    /**
     * @return 发布时间.
     */
    public Date getCompTime() {
        return compTime;
    }

    /**
     * 发布时间.
     */
    public void setCompTime(Date compTime) {
        this.compTime = compTime;
    }
}
