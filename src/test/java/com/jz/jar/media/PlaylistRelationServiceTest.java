/*
 * Checks the level and topic queries of PlaylistRelationService against a fixed fixture: four
 * playlists, one of them (p3) offline, and five relation rows under levels L1 and L2 with special
 * flags, special times, home flags and seq values. Each test reads the fixture through the
 * service, and a few read it through the repository directly.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.DbField;
import com.jz.jar.media.repository.PlaylistRelationRepository;
import com.jz.jar.media.service.PlaylistRelationService;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.PlaylistRelation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlaylistRelationServiceTest extends MediaTestBase {
    private static final PlaylistRelation PR = Tables.PLAYLIST_RELATION;
    private final PlaylistRelationService service = CONTEXT.getBean(PlaylistRelationService.class);

    /**
     * JUnit runs the table truncation of MediaTestBase before this method, so each test starts
     * from exactly these rows.
     */
    @BeforeEach
    void playlists() {
        ctx.insertInto(Tables.PLAYLIST, Tables.PLAYLIST.PID, Tables.PLAYLIST.STATUS)
                .values("p1", DbField.online.name()).values("p2", DbField.online.name())
                .values("p3", DbField.offline.name()).values("p4", DbField.online.name())
                .execute();
        ctx.insertInto(PR, PR.LID, PR.CID, PR.PID, PR.IS_SPECIAL, PR.SPECIAL_TIME, PR.HOME_SHOW, PR.SEQ)
                .values("L1", "c1", "p1", 1, 200L, 1, 2)
                .values("L1", "c1", "p2", 1, 100L, 0, 0)
                .values("L1", "c1", "p3", 0, 0L, 1, 1)
                .values("L1", "c2", "p4", 0, 0L, 1, 3)
                .values("L2", "c3", "p1", 0, 0L, 0, 0)
                .execute();
    }

    @Test
    void playlistsByLevelAndTopicLeaveOutOffline() {
        assertEquals(Set.of("c1", "c2"), new HashSet<>(service.findTopicsForLevel("L1")));
        assertEquals(Set.of("c1", "c3"), new HashSet<>(service.getTopicsForPlaylist("p1")));
        // Online L1 playlists under c1 or c2 are p1, p2 and p4; offline p3 is left out, giving 3.
        assertEquals(3, service.countAllPlaylistForLevelAndTopic("L1", List.of("c1", "c2")));
        assertEquals(Map.of("c1", 2, "c2", 1), service.countPlaylistForLevelAndTopic("L1", List.of("c1", "c2")));
        // Expected in the order p1, p2, p4, with one skipped and two taken.
        assertEquals(List.of("p2", "p4"), service.findPlaylistForLevelAndTopic("L1", List.of("c1", "c2"), 1, 2));
        assertEquals(List.of("p1", "p2"), service.findPlaylistForLevelAndTopic("L1", "c1"));
        assertEquals(Set.of("c1", "c2"), new HashSet<>(service.findPlaylistTopic("L1", List.of("p1", "p4"))));
    }

    @Test
    void mostWatchedPlaylistsPerTopic() {
        service.addWatchCnt("p2", 5);
        service.addWatchCnt("p1", 3);
        service.addWatchCnt("p2", 1);
        // Watch counts add up per row: 5 + 1 = 6 for p2.
        assertEquals(6, ctx.select(PR.WATCH_CNT).from(PR).where(PR.PID.eq("p2")).fetchOne(PR.WATCH_CNT));
        // With limit 1 per topic, c1 gives p2 (6 beats p1's 3), and c2 gives p4 even though it was
        // never watched.
        assertEquals(Map.of("c1", List.of("p2"), "c2", List.of("p4")),
                service.findMaxWatchCntPlaylistForCids("L1", List.of("c1", "c2"), 1));
        assertEquals(List.of("p2", "p1"), service.findMaxWatchCntPlaylistForCids("L1", List.of("c1"), 5).get("c1"));
    }

    @Test
    void specialPractice() {
        assertEquals(List.of("c1"), service.getSpecialTopics("L1"));
        assertTrue(service.isSpecial("L1", "p1"));
        assertFalse(service.isSpecial("L1", "p3"));
        // The only L2 row for p1 has no special flag.
        assertFalse(service.isSpecial("L2", "p1"));
        // The order p2, p1 matches special times 100, then 200.
        assertEquals(Map.of("c1", List.of("p2", "p1")), service.findSpecialTopicToPids("L1"));
        // A level with no special rows yields null, not an empty map.
        assertNull(service.findSpecialTopicToPids("L2"));
        assertEquals(2, CONTEXT.getBean(PlaylistRelationRepository.class).countSpecialPlaylist("L1", "c1"));
    }

    @Test
    void homePage() {
        List<com.jz.jooq.media.tables.pojos.PlaylistRelation> home =
                service.findHomeShowPlaylistForLevelAndTopics("L1", List.of("c1", "c2"));
        // Home rows are expected in seq order: p3 (seq 1), p1 (seq 2), p4 (seq 3). Offline p3 is
        // kept here, unlike in the topic lists.
        assertEquals(List.of("p3", "p1", "p4"), home.stream().map(it -> it.getPid()).collect(Collectors.toList()));
        assertEquals(Map.of("p1", "c1", "p4", "c2"), CONTEXT.getBean(PlaylistRelationRepository.class)
                .findPlaylistTopicForPidAndLevel("L1", List.of("p1", "p4")));
    }
}
