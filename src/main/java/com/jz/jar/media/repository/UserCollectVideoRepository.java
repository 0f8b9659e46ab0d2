/*
 * Stores and queries the videos users have collected, each row holding uid, playlist pid, video
 * wid and a creation time. Adding ignores duplicates, removing matches all three ids, and listing
 * is newest first with optional offset paging. Counts are available per user, per single video, or
 * grouped over many videos.
 */
package com.jz.jar.media.repository;

import com.google.common.collect.Maps;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.UserCollectVideo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserCollectVideoRepository extends MediaBaseRepository {
    private static final UserCollectVideo UCV = Tables.USER_COLLECT_VIDEO;

    public void addCollect(String uid, String pid, String wid) {
        // With onDuplicateKeyIgnore, collecting the same entry again raises no error and keeps the
        // first create_time.
        mediaCtx.insertInto(UCV, UCV.UID, UCV.PID, UCV.WID, UCV.CREATE_TIME)
                .values(uid, pid, wid, System.currentTimeMillis())
                .onDuplicateKeyIgnore()
                .execute();
    }

    public List<com.jz.jooq.media.tables.pojos.UserCollectVideo> getCollect(String uid) {
        return mediaCtx.selectFrom(UCV)
                .where(UCV.UID.eq(uid))
                .orderBy(UCV.CREATE_TIME.desc())
                .fetchInto(com.jz.jooq.media.tables.pojos.UserCollectVideo.class);
    }

    public int countCollectForUser(String uid){
        // Gives the total that pairs with the paged getCollect below.
        return mediaCtx.fetchCount(UCV, UCV.UID.eq(uid));
    }

    public List<com.jz.jooq.media.tables.pojos.UserCollectVideo> getCollect(String uid, int start, int size) {
        // Skips start rows and returns up to size, newest first; start = 20, size = 10 returns the
        // 21st to 30th newest.
        return mediaCtx.selectFrom(UCV)
                .where(UCV.UID.eq(uid))
                .orderBy(UCV.CREATE_TIME.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.media.tables.pojos.UserCollectVideo.class);
    }

    public boolean isCollect(String uid, String pid, String wid) {
        // All three ids must match, so the same wid collected under another pid counts as a
        // separate collection.
        return mediaCtx.fetchExists(UCV, UCV.UID.eq(uid).and(UCV.PID.eq(pid)).and(UCV.WID.eq(wid)));
    }

    public void deleteCollect(String uid, String pid, String wid) {
        mediaCtx.deleteFrom(UCV).where(UCV.UID.eq(uid).and(UCV.PID.eq(pid)).and(UCV.WID.eq(wid)))
                .execute();
    }

    public int countCollectForVideo(String wid) {
        // Counts rows over all users and playlists, so one user collecting the video under two
        // pids adds 2.
        return mediaCtx.fetchCount(UCV, UCV.WID.eq(wid));
    }

    public Map<String, Integer> countCollectForVideo(Collection<String> wids) {
        // Counts per wid in one grouped query; wids with no rows are missing from the map rather
        // than mapped to 0.
        List<Map<String, Object>> maps = mediaCtx.select(UCV.WID, DSL.count(UCV.WID).as("ct"))
                .from(UCV)
                .where(UCV.WID.in(wids))
                .groupBy(UCV.WID)
                .fetchMaps();
        Map<String, Integer> wid2Cnt = Maps.newHashMap();
        if (ArrayMapTools.isEmpty(maps)) {
            return wid2Cnt;
        }
        maps.forEach(it -> {
            // Rows lacking either the wid or ct key are skipped.
            if (ArrayMapTools.isEmpty(it) || !ArrayMapTools.containsKeys(it, new String[]{"wid", "ct"})) {
                return;
            }
            wid2Cnt.put(MapUtils.getString(it, "wid"), MapUtils.getInteger(it, "ct"));
        });
        return wid2Cnt;
    }
}
