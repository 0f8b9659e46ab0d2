/*
 * Reads and writes rows of the media video table through the mediaCtx inherited from
 * MediaBaseRepository. Single-video lookups, existence checks and watch-count updates match both
 * wid and the brand's name(), while findVideos filters by wid alone and so can return rows of any
 * brand. Writes either upsert a whole record or increment the watch counter in place.
 */
package com.jz.jar.media.repository;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.MediaVideo;
import com.jz.jooq.media.tables.records.MediaVideoRecord;

import java.util.Collection;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class MediaVideoRepository extends MediaBaseRepository {
    private static final MediaVideo VIDEO = Tables.MEDIA_VIDEO;

    public com.jz.jooq.media.tables.pojos.MediaVideo
    getVideo(String wid, BrandEnum brand) {
        // fetchAny gives null when no row matches this wid and brand, so callers must handle a
        // missing video.
        return mediaCtx.selectFrom(VIDEO)
                .where(VIDEO.WID.eq(wid).and(VIDEO.BRAND.eq(brand.name())))
                .fetchAnyInto(com.jz.jooq.media.tables.pojos.MediaVideo.class);
    }

    public List<com.jz.jooq.media.tables.pojos.MediaVideo>
    findVideos(Collection<String> wids) {
        // Matches on wid only, so one wid stored under two brands yields two objects; an empty
        // wids collection yields no rows.
        return mediaCtx.selectFrom(VIDEO).where(VIDEO.WID.in(wids))
                .fetchInto(com.jz.jooq.media.tables.pojos.MediaVideo.class);
    }

    public void saveOrUpdateVideo(MediaVideoRecord mediaVideoRecord) {
        // The same record supplies both the inserted values and the update set, so on a duplicate
        // key every field set in the record overwrites the stored row.
        mediaCtx.insertInto(VIDEO)
                .set(mediaVideoRecord)
                .onDuplicateKeyUpdate()
                .set(mediaVideoRecord)
                .execute();
    }

    public boolean isExist(String wid, BrandEnum brand) {
        return mediaCtx.fetchExists(VIDEO, VIDEO.WID.eq(wid).and(VIDEO.BRAND.eq(brand.name())));
    }

    public void addWatchCnt(String wid, BrandEnum brand, int cnt) {
        // The addition runs inside the database as watch_cnt + cnt in one statement, not as a read
        // then write; if no row matches wid and brand, nothing changes.
        mediaCtx.update(VIDEO)
                .set(VIDEO.WATCH_CNT, VIDEO.WATCH_CNT.add(cnt))
                .set(VIDEO.LAST_UPDATE, System.currentTimeMillis())
                .where(VIDEO.WID.eq(wid).and(VIDEO.BRAND.eq(brand.name())))
                .execute();
    }
}
