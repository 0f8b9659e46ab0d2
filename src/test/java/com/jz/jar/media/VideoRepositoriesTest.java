/*
 * Checks the video and video-collection repositories against a database that MediaTestBase empties
 * before each test. The first test covers saving, reading and adding watches per video id and
 * brand. The second covers collecting videos per user, with newest-first paging and counts.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.repository.MediaVideoRepository;
import com.jz.jar.media.repository.UserCollectVideoRepository;
import com.jz.jooq.media.tables.records.MediaVideoRecord;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VideoRepositoriesTest extends MediaTestBase {

    @Test
    void videos() {
        MediaVideoRepository repository = CONTEXT.getBean(MediaVideoRepository.class);
        repository.saveOrUpdateVideo(new MediaVideoRecord("v1", BrandEnum.tomato.name(), 1, 10L));
        // The second save for the same id and brand replaces watch count 1 with 7 and last update
        // 10 with 20 instead of adding to them.
        repository.saveOrUpdateVideo(new MediaVideoRecord("v1", BrandEnum.tomato.name(), 7, 20L));
        repository.saveOrUpdateVideo(new MediaVideoRecord("v1", BrandEnum.playabc.name(), 3, 10L));

        assertEquals(7, repository.getVideo("v1", BrandEnum.tomato).getWatchCnt());
        assertEquals(20L, repository.getVideo("v1", BrandEnum.tomato).getLastUpdate());
        // v1 has one row per brand and v2 has none, so both v1 rows come back.
        assertEquals(2, repository.findVideos(List.of("v1", "v2")).size());
        assertTrue(repository.isExist("v1", BrandEnum.tomato));
        assertFalse(repository.isExist("v2", BrandEnum.tomato));

        repository.addWatchCnt("v1", BrandEnum.tomato, 5);
        assertEquals(12, repository.getVideo("v1", BrandEnum.tomato).getWatchCnt());
        // Adding watches touches only the named brand's row.
        assertEquals(3, repository.getVideo("v1", BrandEnum.playabc).getWatchCnt());
    }

    @Test
    void videoCollections() throws InterruptedException {
        UserCollectVideoRepository repository = CONTEXT.getBean(UserCollectVideoRepository.class);
        repository.addCollect("u1", "p1", "w1");
        // The repeated collect must not add a row, as the count of 3 below shows.
        repository.addCollect("u1", "p1", "w1");
        // The sleeps separate create times so the newest-first order is fixed.
        Thread.sleep(5);
        repository.addCollect("u1", "p1", "w2");
        Thread.sleep(5);
        repository.addCollect("u1", "p2", "w1");
        repository.addCollect("u2", "p1", "w1");

        assertEquals(List.of("p2/w1", "p1/w2", "p1/w1"), repository.getCollect("u1").stream()
                .map(it -> it.getPid() + "/" + it.getWid()).collect(Collectors.toList()));
        assertEquals("w2", repository.getCollect("u1", 1, 1).get(0).getWid());
        assertEquals(3, repository.countCollectForUser("u1"));
        assertTrue(repository.isCollect("u1", "p1", "w2"));

        repository.deleteCollect("u1", "p1", "w2");
        assertFalse(repository.isCollect("u1", "p1", "w2"));
        // w1 is counted over all users and pids: u1/p1, u1/p2 and u2/p1.
        assertEquals(3, repository.countCollectForVideo("w1"));
        // w2 has no collects left, so it is absent from the map rather than mapped to 0.
        assertEquals(Map.of("w1", 3), repository.countCollectForVideo(List.of("w1", "w2")));
    }
}
