/*
 * Records likes of works by parent users and answers count and lookup queries over them. Adding
 * uses onDuplicateKeyIgnore, so a repeated like by the same user leaves one row, as
 * WorksLikeServiceTest expects. Deleting removes either one user's like or every like of a work.
 * The collection variants filter with IN over the given work ids.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.WorksLike;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Field;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WorksLikeRepository extends MediaBaseRepository {
    private static final WorksLike WL = Tables.WORKS_LIKE;

    public void addWorkLike(String artId, String puid) {
        mediaCtx.insertInto(WL, WL.WORK_ID, WL.PUID, WL.CREATE_TIME)
                .values(artId, puid, System.currentTimeMillis())
                .onDuplicateKeyIgnore()
                .execute();
    }

    /**
     * Removes the work's likes for every user.
     */
    public void deleteWorkLike(String artId) {
        mediaCtx.deleteFrom(WL).where(WL.WORK_ID.eq(artId)).execute();
    }

    public void deleteWorkLike(String artId, String puid) {
        mediaCtx.deleteFrom(WL).where(WL.WORK_ID.eq(artId).and(WL.PUID.eq(puid))).execute();
    }

    public int countForWorkId(String artId) {
        return mediaCtx.fetchCount(WL, WL.WORK_ID.eq(artId));
    }

    /**
     * Counts like rows over all the given works together: a1 liked by u1 and u2, plus a2 liked by
     * u1, gives 3.
     */
    public int countForWorkId(Collection<String> workIds) {
        return mediaCtx.fetchCount(WL, WL.WORK_ID.in(workIds));
    }

    public boolean existForIdAndUid(String artId, String puid) {
        return mediaCtx.fetchExists(WL, WL.WORK_ID.eq(artId).and(WL.PUID.eq(puid)));
    }

    /**
     * @return 作品id -> 点赞数, 只含有点赞的作品
     */
    public Map<String, Integer> getLikeCount(Collection<String> ids) {
        // Works without likes form no group, so they are missing from the map rather than mapped
        // to 0.
        Field<Integer> ct = DSL.count();
        return mediaCtx.select(WL.WORK_ID, ct).from(WL)
                .where(WL.WORK_ID.in(ids))
                .groupBy(WL.WORK_ID)
                .fetchMap(WL.WORK_ID, ct);
    }

    /**
     * @return ids 中 puid 点赞过的作品
     */
    public List<String> screenLike(Collection<String> ids, String puid) {
        return mediaCtx.select(WL.WORK_ID).from(WL)
                .where(WL.WORK_ID.in(ids).and(WL.PUID.eq(puid)))
                .fetchInto(String.class);
    }

    public int countMyLike(String puid) {
        return mediaCtx.fetchCount(WL, WL.PUID.eq(puid));
    }

    /**
     * Newest like first; index is a row offset passed to limit.
     */
    public List<String> getMyLike(String puid, int index, int size) {
        return mediaCtx.select(WL.WORK_ID).from(WL)
                .where(WL.PUID.eq(puid))
                .orderBy(WL.CREATE_TIME.desc())
                .limit(index, size)
                .fetchInto(String.class);
    }
}
