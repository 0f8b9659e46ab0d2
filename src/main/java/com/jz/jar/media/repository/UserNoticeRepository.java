/*
 * Stores notices for parent users and reads them back per brand and puid. The private getCondition
 * filter is shared by the total count, the unread count and the paged list, so all three see the
 * same rows.
 */
package com.jz.jar.media.repository;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.UserNotice;
import com.jz.jooq.media.tables.records.UserNoticeRecord;

import java.util.List;

import org.jooq.Condition;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class UserNoticeRepository extends MediaBaseRepository {
    private static final UserNotice UN = Tables.USER_NOTICE;

    public void addUserNotice(UserNoticeRecord userNotice) {
        mediaCtx.insertInto(UN).set(userNotice).execute();
    }

    private Condition getCondition(BrandEnum brand, String puid) {
        // Brand is compared by the enum constant's name, so stored brand values must match that
        // name exactly.
        return UN.BRAND.eq(brand.name()).and(UN.PUID.eq(puid));
    }

    public int countNotices(BrandEnum brand, String puid) {
        return mediaCtx.fetchCount(UN, getCondition(brand, puid));
    }

    /**
     * 统计 timestamp (上次阅读时间) 之后的通知数
     */
    public int countUnreadNotices(BrandEnum brand, String puid, long timestamp) {
        // gt is strict: with notices at 100, 200 and 300 and timestamp 100, the result is 2.
        return mediaCtx.fetchCount(UN, getCondition(brand, puid).and(UN.CREATE_TIME.gt(timestamp)));
    }

    public List<com.jz.jooq.media.tables.pojos.UserNotice> findNotices(BrandEnum brand, String puid, int start, int size) {
        // Newest first; start is a row offset, not a page number.
        return mediaCtx.selectFrom(UN)
                .where(getCondition(brand, puid))
                .orderBy(UN.CREATE_TIME.desc())
                .limit(start, size)
                .fetchInto(com.jz.jooq.media.tables.pojos.UserNotice.class);
    }
}
