package com.jz.jar.media.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 所有 media 库 repository 的基类, mediaCtx 由宿主程序提供
 */
public abstract class MediaBaseRepository {
    /**
     * This is field injection, so a subclass used outside Spring has a null mediaCtx.
     */
    @Autowired
    protected DSLContext mediaCtx;
}
