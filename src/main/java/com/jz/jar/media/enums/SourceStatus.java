/*
 * Names source states with the integer code stored for each; online has code 1.
 */
package com.jz.jar.media.enums;

public enum SourceStatus {
    online(1)      // 上线
    ;

    private int code;

    SourceStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
