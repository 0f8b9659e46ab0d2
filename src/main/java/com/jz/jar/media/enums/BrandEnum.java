/*
 * Brand constants whose name() goes into brand columns; each carries a Chinese display name.
 */
package com.jz.jar.media.enums;

/**
 * 品牌列表
 */
public enum BrandEnum {
    playabc("PlayABC总部"),
    tomato("番茄田总部")
    ;

    private String chineseName;

    BrandEnum(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getChineseName() {
        return chineseName;
    }
}
