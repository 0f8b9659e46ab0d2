package com.jz.jar.media.enums;

public enum CtxType {
    video,      // 视频库
    works,      // 作品库
    url         // 外链
}
