/*
 * Checks the feedback, reservation, tag and notice services through the context of MediaTestBase,
 * which truncates every table before each test. Each test writes through a service, then reads
 * back either through the service or directly from the tables with ctx, so both returned values
 * and stored columns are pinned down.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.service.FeedbackService;
import com.jz.jar.media.service.ReservationProvService;
import com.jz.jar.media.service.TagInfoService;
import com.jz.jar.media.service.UserNoticeService;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.records.FeedbackRecord;
import com.jz.jooq.media.tables.records.ReservationProvRecord;
import com.jz.jooq.media.tables.records.UserNoticeRecord;

import java.util.List;
import java.util.stream.Collectors;

import org.jooq.Result;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MediaServicesTest extends MediaTestBase {

    @Test
    void feedbackOfOneUserTwice() {
        FeedbackService service = CONTEXT.getBean(FeedbackService.class);
        service.save("s1", "u1", "k1", "too loud", "mail");
        service.save("s1", "u1", "k1", "too long", "mail");
        // The content check expects ordering by ID to follow save order.
        Result<FeedbackRecord> feedbacks = ctx.selectFrom(Tables.FEEDBACK).orderBy(Tables.FEEDBACK.ID).fetch();
        assertEquals(List.of("too loud", "too long"), feedbacks.getValues(Tables.FEEDBACK.CONTENT));
        FeedbackRecord first = feedbacks.get(0);
        assertEquals(List.of("s1", "u1", "k1", "mail"), List.of(first.getSid(), first.getUid(), first.getSuid(), first.getContact()));
        // The repository sets the create time itself, so only a positive value is checked.
        assertTrue(first.getCreateTime() > 0);
    }

    @Test
    void reservationProvincesAddCounts() {
        ReservationProvService service = CONTEXT.getBean(ReservationProvService.class);
        // A null city is expected to be stored as an empty string, and the second save for the
        // same brand, province and user to add to the count: 2 + 3 = 5.
        service.saveProv(BrandEnum.tomato, "Zhejiang", null, "u1", 2);
        service.saveProv(BrandEnum.tomato, "Zhejiang", null, "u1", 3);
        // fetchOne fails on more than one row, so this also asserts that the two saves share a
        // row.
        ReservationProvRecord prov = ctx.fetchOne(Tables.RESERVATION_PROV);
        assertEquals("", prov.getCity());
        assertEquals(5, prov.getCnt());
        assertEquals(List.of("Zhejiang", "u1"), List.of(prov.getProv(), prov.getUid()));
        assertEquals(BrandEnum.tomato.name(), prov.getBrand());
    }

    @Test
    void tags() {
        ctx.insertInto(Tables.TAG_INFO, Tables.TAG_INFO.ID, Tables.TAG_INFO.NAME)
                .values("t1", "music").values("t2", "painting").values("t3", "dance").execute();
        TagInfoService service = CONTEXT.getBean(TagInfoService.class);
        // Results are not expected in the order the ids were passed: asking for t3, t1 gives
        // music, then dance.
        assertEquals(List.of("music", "dance"), service.findTags(List.of("t3", "t1")).stream()
                .map(it -> it.getName()).collect(Collectors.toList()));
        assertEquals("painting", service.getTag("t2").getName());
        assertNull(service.getTag("t9"));
    }

    @Test
    void notices() {
        UserNoticeService service = CONTEXT.getBean(UserNoticeService.class);
        // Three tomato notices for u1 at 100, 200 and 300; the two at 400 differ in brand or user
        // and must not show up in any u1 tomato query.
        for (long time = 100; time <= 300; time += 100) {
            service.addUserNotice(notice(BrandEnum.tomato, "u1", time));
        }
        service.addUserNotice(notice(BrandEnum.playabc, "u1", 400));
        service.addUserNotice(notice(BrandEnum.tomato, "u2", 400));

        assertEquals(3, service.countNotices(BrandEnum.tomato, "u1"));
        assertEquals(2, service.countUnreadNotices(BrandEnum.tomato, "u1", 100));
        assertEquals(List.of("notice 300", "notice 200"), service.findNotices(BrandEnum.tomato, "u1", 0, 2).stream()
                .map(it -> it.getContent()).collect(Collectors.toList()));
    }

    private static UserNoticeRecord notice(BrandEnum brand, String puid, long time) {
        UserNoticeRecord record = new UserNoticeRecord();
        record.setBrand(brand.name());
        record.setPuid(puid);
        record.setContent("notice " + time);
        record.setCreateTime(time);
        return record;
    }
}
