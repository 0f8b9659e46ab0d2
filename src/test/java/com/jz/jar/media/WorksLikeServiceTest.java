/*
 * Walks one sequence of likes, queries and deletes through WorksLikeService, so each assertion
 * depends on the calls before it.
 */
package com.jz.jar.media;

import com.jz.jar.media.service.WorksLikeService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorksLikeServiceTest extends MediaTestBase {
    private final WorksLikeService service = CONTEXT.getBean(WorksLikeService.class);

    @Test
    void likesOnWorks() throws InterruptedException {
        service.addWorksLike("a1", "u1");
        // The repeat like by u1 is ignored, so a1 ends with 2 likes.
        service.addWorksLike("a1", "u1");
        service.addWorksLike("a1", "u2");
        // The pause gives a2 a later create time, so getMyLike returns it first.
        Thread.sleep(5);
        service.addWorksLike("a2", "u1");

        assertEquals(2, service.countForWorkId("a1"));
        assertEquals(3, service.countForWorkId(List.of("a1", "a2")));
        assertTrue(service.existForIdAndUid("a1", "u2"));
        assertFalse(service.existForIdAndUid("a2", "u2"));
        // a3 has no likes and so has no entry.
        assertEquals(Map.of("a1", 2, "a2", 1), service.getLikeCount(List.of("a1", "a2", "a3")));
        assertEquals(List.of("a1"), service.screenLike(List.of("a1", "a2", "a3"), "u2"));
        assertEquals(List.of(), service.screenLike(List.of("a3"), "u1"));
        assertEquals(2, service.countMyLike("u1"));
        assertEquals(List.of("a2"), service.getMyLike("u1", 0, 1));
        // Offset 1 with size 1 gives the older like, a1.
        assertEquals(List.of("a1"), service.getMyLike("u1", 1, 1));

        service.deleteWorkLike("a1", "u1");
        assertFalse(service.existForIdAndUid("a1", "u1"));
        assertEquals(1, service.countForWorkId("a1"));
        // Deleting all of a1's likes leaves a2's like alone.
        service.deleteWorkLike("a1");
        assertEquals(0, service.countForWorkId("a1"));
        assertEquals(1, service.countForWorkId("a2"));
    }
}
