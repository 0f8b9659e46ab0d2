/*
 * Read categories, each mapped to a counter field name that getFieldName returns.
 */
package com.jz.jar.media.enums;

public enum ReadType {
    notice("noticeCnt"),
    newWorks("followWorksCnt"),
    sysNotify("sysNotifyCnt");

    private String fieldName;

    ReadType(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }
}
