/*
 * Groups three public string fields, each null until assigned.
 */
package com.ObneNo.activities.gui;

public class TextViewValue {

    public String mVideoFov = null;
    public String mVideoResolution = null;
    public String mPhotoSize = null;

}
