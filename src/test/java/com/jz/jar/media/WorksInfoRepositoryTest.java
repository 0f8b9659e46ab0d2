/*
 * Checks WorksInfoRepository on six works that differ in brand, school, lesson, user, student,
 * open flag, status and create time, so the ids each query keeps show its filters. The lists of
 * open works keep only open, status 1 works of the brand. The student and school-lesson queries
 * also keep closed or status 0 works.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.repository.WorksInfoRepository;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.WorksInfo;
import com.jz.jooq.media.tables.WorksThemeRelation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorksInfoRepositoryTest extends MediaTestBase {
    private static final WorksInfo WI = Tables.WORKS_INFO;
    private static final WorksThemeRelation WTR = Tables.WORKS_THEME_RELATION;
    private final WorksInfoRepository repository = CONTEXT.getBean(WorksInfoRepository.class);

    @BeforeEach
    void works() {
        String tomato = BrandEnum.tomato.name();
        ctx.insertInto(WI, WI.ID, WI.BRAND, WI.SCHOOL_ID, WI.LESSON_ID, WI.PUID, WI.SUID, WI.RESOURCE, WI.IS_OPEN, WI.STATUS, WI.CREATE_TIME)
                .values("w1", tomato, "s1", "l1", "u1", "k1", "r1", 1, 1, 100L)
                .values("w2", tomato, "s1", "l2", "u1", "k2", "r2", 1, 1, 300L)
                .values("w3", tomato, "s2", "l3", "u2", "k1", "r3", 0, 1, 200L)
                .values("w4", tomato, "s2", "l3", "u2", "k1", "r4", 1, 0, 400L)
                .values("w5", BrandEnum.playabc.name(), "s1", "l1", "u1", "k1", "r5", 1, 1, 500L)
                .values("w6", tomato, "s3", "l4", "u3", "k3", "r6", 1, 1, 600L)
                .execute();
    }

    @Test
    void worksRecords() {
        assertTrue(repository.existWorksInfo("w1", BrandEnum.tomato));
        assertFalse(repository.existWorksInfo("w5", BrandEnum.tomato));
        assertEquals("r1", repository.getWorksInfo("w1", BrandEnum.tomato).getResource());
        com.jz.jooq.media.tables.pojos.WorksInfo simple = repository.getSimpleWorksInfo("w1", BrandEnum.tomato);
        assertEquals("k1", simple.getSuid());
        assertEquals(1, simple.getIsOpen());
        assertEquals(Set.of("r1", "r2"), repository.findSimpleWorksInfo(List.of("w1", "w2")).stream()
                .map(it -> it.getResource()).collect(Collectors.toSet()));

        repository.updateOpenInfo("w1", BrandEnum.tomato, 0);
        // w5 belongs to playabc, so an update asked for tomato leaves it open.
        repository.updateOpenInfo("w5", BrandEnum.tomato, 0);
        assertEquals(0, repository.getWorksInfo("w1", BrandEnum.tomato).getIsOpen());
        // The open-flag update also stamps a last-update time.
        assertNotNull(repository.getWorksInfo("w1", BrandEnum.tomato).getLastUpdate());
        assertEquals(1, repository.getWorksInfo("w5", BrandEnum.playabc).getIsOpen());
    }

    @Test
    void worksListsKeepOnlyOpenOnlineWorksOfTheBrand() {
        List<String> uids = List.of("u1", "u2");
        // After 150, only w2 (300) qualifies: w1 is older, w3 is closed and w4 has status 0.
        assertEquals(1, repository.countOpenNewWorks(BrandEnum.tomato, uids, 150L));
        assertEquals(2, repository.countOpenWorks(BrandEnum.tomato, uids));
        assertEquals(List.of("w2", "w1"), repository.findOpenWorksId(BrandEnum.tomato, uids, 0, 10));
        // Recommended works span all users of the brand: w1, w2 and w6.
        assertEquals(3, repository.countRecommonWorks(BrandEnum.tomato));
        // Newest first is w6, w2, w1; start 1 skips w6.
        assertEquals(List.of("w2", "w1"), repository.findRecommonWorksId(BrandEnum.tomato, 1, 2));
    }

    @Test
    void studentWorks() {
        assertEquals(1, repository.countStudentWorks(BrandEnum.tomato, "u1", "k1"));
        // A null student id means all of u2's works, including closed w3 and status 0 w4.
        assertEquals(2, repository.countStudentWorks(BrandEnum.tomato, "u2", null));
        // An empty student id acts like null; w4 at 400 comes before w3 at 200.
        assertEquals(List.of("w4"), repository.findStudentWorksId(BrandEnum.tomato, "u2", "", 0, 1));
        assertEquals(List.of("w2"), repository.findAllStudentWorksId(BrandEnum.tomato, "u1", "k2"));
        assertEquals(Set.of("w1", "w2"), new HashSet<>(repository.findAllStudentWorksId(BrandEnum.tomato, "u1", null)));

        // Matches school s1 with lesson l1, or school s2 with lesson l3, for student k1 across
        // brands: w5 is playabc.
        assertEquals(Set.of("w1", "w3", "w4", "w5"), repository.findExistWorksInfo(Map.of("s1", List.of("l1"), "s2", List.of("l3")), "k1")
                .stream().map(it -> it.getId()).collect(Collectors.toSet()));
        // An empty map matches no works.
        assertTrue(repository.findExistWorksInfo(Map.of(), "k1").isEmpty());
    }

    @Test
    void worksThemes() {
        ctx.insertInto(WTR, WTR.THEME_ID, WTR.WORK_ID, WTR.LIKE_CNT, WTR.UPLOAD_TIME)
                .values("t1", "w1", 5, 10L)
                .values("t1", "w2", 1, 20L)
                .values("t1", "w3", 9, 30L)
                .values("t2", "w1", 0, 0L)
                .execute();
        // w3 is in theme t1 but closed, so the count is 2.
        assertEquals(2, repository.countWorks(BrandEnum.tomato, "t1"));
        // true orders by like count (5, 1), and false by upload time, newest first (20, 10).
        assertEquals(List.of("w1", "w2"), repository.getWorkIds(BrandEnum.tomato, "t1", true, 0, 10));
        assertEquals(List.of("w2", "w1"), repository.getWorkIds(BrandEnum.tomato, "t1", false, 0, 10));
        assertEquals(Set.of("t1", "t2"), new HashSet<>(repository.getAllThemeIds("w1")));

        repository.addLikeCnt("w2", 10);
        // Adding 10 likes lifts w2 to 11, above w1's 5.
        assertEquals(List.of("w2", "w1"), repository.getWorkIds(BrandEnum.tomato, "t1", true, 0, 10));
    }
}
