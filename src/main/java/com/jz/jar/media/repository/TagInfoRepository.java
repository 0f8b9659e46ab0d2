/*
 * Looks up tag rows by id: findTags returns the matching tags sorted by id, and getTag returns one
 * tag or null when no row matches.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.TagInfo;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class TagInfoRepository extends MediaBaseRepository{
    private static final TagInfo TI = Tables.TAG_INFO;

    public List<com.jz.jooq.media.tables.pojos.TagInfo> findTags(List<String> tagIds) {
        // Ids with no row are simply absent, so the list can be shorter than tagIds.
        return mediaCtx.selectFrom(TI).where(TI.ID.in(tagIds)).orderBy(TI.ID).fetchInto(com.jz.jooq.media.tables.pojos.TagInfo.class);
    }

    public com.jz.jooq.media.tables.pojos.TagInfo getTag(String tagId) {
        return mediaCtx.selectFrom(TI).where(TI.ID.eq(tagId)).fetchAnyInto(com.jz.jooq.media.tables.pojos.TagInfo.class);
    }
}
