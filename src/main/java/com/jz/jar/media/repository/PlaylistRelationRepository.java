/*
 * Queries the playlist relation table, whose rows link a playlist pid to a level lid and topic cid
 * and carry special, home-show, sequence and watch-count columns. Queries limited to online
 * playlists join this table to the playlist table by pid and require status equal to
 * DbField.online's name. The two private helpers build that join and condition so the count,
 * paging and ranking methods share one definition. Results come back as id lists or as maps
 * grouped by cid or pid.
 */
package com.jz.jar.media.repository;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.jz.common.utils.collection.ArrayMapTools;
import com.jz.jar.media.enums.DbField;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.Playlist;
import com.jz.jooq.media.tables.PlaylistRelation;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.jooq.Condition;
import org.jooq.TableOnConditionStep;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class PlaylistRelationRepository extends MediaBaseRepository {
    private static final PlaylistRelation PR = Tables.PLAYLIST_RELATION;
    private static final Playlist PL = Tables.PLAYLIST;

    /**
     * 根据级别获取分区列表
     *
     * @param lid 级别id
     * @return 分区id
     */
    public List<String> findTopicsForLevel(String lid) {
        // Distinct is needed because one cid can appear in many relation rows for the same level.
        return mediaCtx.selectDistinct(PR.CID).from(PR)
                .where(PR.LID.eq(lid))
                .fetchInto(String.class);
    }

    public List<String> getTopicsForPlaylist(String pid) {
        // Covers every level the playlist is linked under, since lid is not filtered.
        return mediaCtx.selectDistinct(PR.CID).from(PR)
                .where(PR.PID.eq(pid))
                .fetchInto(String.class);
    }

    /**
     * 获取关联表与专辑表的 join 表
     */
    private TableOnConditionStep getOnlinePlaylistTable() {
        // An inner join, so relation rows with no matching playlist row drop out of every online
        // query.
        return PR.join(PL).on(PR.PID.eq(PL.PID));
    }

    private Condition getOnlinePlaylistCondition(String lid, Collection<String> cidArray) {
        // An empty cidArray matches no rows, so the counts built on this condition come out as
        // zero and the lists come out empty.
        return PR.LID.eq(lid).and(PR.CID.in(cidArray)).and(PL.STATUS.eq(DbField.online.name()));
    }

    /**
     * 统计级别及分区下已上线专辑的数量
     *
     * @param lid       级别
     * @param cidArray 所有 cid 集合
     * @return 已上线专辑数量
     */
    public int countAllPlaylistForLevelAndTopic(String lid, Collection<String> cidArray) {
        // countDistinct counts a playlist linked to several of the given cids once; pid P under
        // cids A and B counts 1. A count query always returns one row.
        return mediaCtx.select(DSL.countDistinct(PR.PID)).from(getOnlinePlaylistTable())
                .where(getOnlinePlaylistCondition(lid, cidArray))
                .fetchAnyInto(int.class);
    }

    /**
     * 按分区统计级别下已上线专辑的数量
     *
     * @param lid       级别
     * @param cidArray 所有 cid 集合
     * @return 分区id -> 已上线专辑数量
     */
    public Map<String, Integer> countPlaylistForLevelAndTopic(String lid, Collection<String> cidArray) {
        // Plain count per cid, so a playlist under two cids is counted under each; the result
        // map's values can add up to more than countAllPlaylistForLevelAndTopic. Map keys are the
        // column name cid and the alias ct read below.
        List<Map<String, Object>> list = mediaCtx.select(PR.CID, DSL.count(PR.PID).as("ct"))
                .from(getOnlinePlaylistTable())
                .where(getOnlinePlaylistCondition(lid, cidArray))
                .groupBy(PR.CID)
                .fetchMaps();
        Map<String, Integer> cid2PlaylistCnt = Maps.newHashMap();
        if (ArrayMapTools.isEmpty(list)) {
            return cid2PlaylistCnt;
        }
        list.forEach(it -> {
            // Rows without exactly the two expected entries are skipped, not added with null
            // values.
            if (ArrayMapTools.isEmpty(it) || it.size() != 2) {
                return;
            }
            cid2PlaylistCnt.put(MapUtils.getString(it, "cid"), MapUtils.getInteger(it, "ct"));
        });
        return cid2PlaylistCnt;
    }

    /**
     * 分页获取级别及分区下已上线的专辑
     *
     * @param lid       级别
     * @param cidArray 所有 cid 集合
     * @param start     开始
     * @param size      大小
     * @return 专辑 pid 列表
     */
    public List<String> findPlaylistForLevelAndTopic(String lid, Collection<String> cidArray, int start, int size) {
        // Sorting by pid gives a fixed order, so offset start and page size return consistent
        // pages across calls.
        return mediaCtx.selectDistinct(PR.PID).from(getOnlinePlaylistTable())
                .where(getOnlinePlaylistCondition(lid, cidArray))
                .orderBy(PR.PID.asc())
                .limit(start, size)
                .fetchInto(String.class);
    }

    /**
     * 获取级别及分区下所有已上线的专辑
     *
     * @param lid 级别
     * @param cid 专辑分区
     * @return 专辑 pid 列表
     */
    public List<String> findPlaylistForLevelAndTopic(String lid, String cid) {
        // Same filter as the paged version with a single cid and no limit.
        return mediaCtx.selectDistinct(PR.PID).from(getOnlinePlaylistTable())
                .where(getOnlinePlaylistCondition(lid, Arrays.asList(cid)))
                .orderBy(PR.PID.asc())
                .fetchInto(String.class);
    }

    public void addWatchCnt(String pid, int cnt) {
        // Updates every relation row for this pid across all levels and topics, incrementing in
        // SQL.
        mediaCtx.update(PR)
                .set(PR.WATCH_CNT, PR.WATCH_CNT.add(cnt))
                .where(PR.PID.eq(pid))
                .execute();
    }

    /**
     * 根据级别 id 获取其下所有的专项训练 topic
     */
    public List<String> getSpecialTopics(String lid) {
        // Only rows flagged is_special = 1 count as special training topics.
        return mediaCtx.selectDistinct(PR.CID).from(PR)
                .where(PR.LID.eq(lid).and(PR.IS_SPECIAL.eq(1)))
                .fetchInto(String.class);
    }

    public boolean isSpecial(String lid, String pid) {
        // True if at least one special row links this pid to this level, whatever its cid.
        return mediaCtx.fetchExists(
                PR,
                PR.PID.eq(pid).and(PR.LID.eq(lid).and(PR.IS_SPECIAL.eq(1)))
        );
    }

    public int countSpecialPlaylist(String lid, String cid) {
        // Counts relation rows with no online-status filter and no distinct on pid.
        return mediaCtx.fetchCount(PR, PR.LID.eq(lid).and(PR.CID.eq(cid))
                .and(PR.IS_SPECIAL.eq(1)));
    }

    public Map<String, List<String>> findSpecialTopicToPids(String lid) {
        // Ordered by special_time ascending, so each cid's pid list keeps that order; only cid and
        // pid are filled in the objects.
        List<com.jz.jooq.media.tables.pojos.PlaylistRelation> relations = mediaCtx.select(PR.CID, PR.PID).from(PR)
                .where(PR.LID.eq(lid).and(PR.IS_SPECIAL.eq(1)))
                .orderBy(PR.SPECIAL_TIME.asc())
                .fetchInto(com.jz.jooq.media.tables.pojos.PlaylistRelation.class);
        if (ArrayMapTools.isEmpty(relations)) {
            // Returns null rather than an empty map when the level has no special rows, so callers
            // must check for null.
            return null;
        }
        Map<String, List<String>> topicToPids = Maps.newHashMap();
        relations.forEach(it -> {
            if (!topicToPids.containsKey(it.getCid())) {
                topicToPids.put(it.getCid(), Lists.newArrayList());
            }
            topicToPids.get(it.getCid()).add(it.getPid());
        });

        return topicToPids;
    }

    public List<String> findPlaylistTopic(String lid, Collection<String> pidArray) {
        return mediaCtx.selectDistinct(PR.CID).from(PR)
                .where(PR.PID.in(pidArray).and(PR.LID.eq(lid)))
                .fetchInto(String.class);
    }

    public Map<String, Collection<String>> findMaxWatchCntPlaylistForCids(String lid, Collection<String> cidArray, int cnt) {
        // Rows come sorted by watch count descending and each cid keeps only its first cnt pids.
        // With cnt = 2 and cid A rows counted 9, 5, 3, A gets the pids counted 9 and 5. When cnt
        // is zero or less, each cid still gets a key with an empty list.
        List<com.jz.jooq.media.tables.pojos.PlaylistRelation> relations = mediaCtx.select(PR.PID, PR.CID).from(getOnlinePlaylistTable())
                .where(getOnlinePlaylistCondition(lid, cidArray))
                .orderBy(PR.WATCH_CNT.desc())
                .fetchInto(com.jz.jooq.media.tables.pojos.PlaylistRelation.class);
        if (ArrayMapTools.isEmpty(relations)) {
            return Maps.newHashMap();
        }
        Map<String, Collection<String>> cidToPids = Maps.newHashMap();
        relations.forEach(it -> {
            if (!cidToPids.containsKey(it.getCid())) {
                cidToPids.put(it.getCid(), Lists.newArrayList());
            }
            if (cidToPids.get(it.getCid()).size() < cnt) {
                cidToPids.get(it.getCid()).add(it.getPid());
            }
        });

        return cidToPids;
    }


    public Map<String, String> findPlaylistTopicForPidAndLevel(String lid, Collection<String> pidArray) {
        // Each pid maps to one cid; if a pid has several cids under this level, a later row
        // replaces the earlier one, and with no ordering which cid remains is not fixed.
        List<com.jz.jooq.media.tables.pojos.PlaylistRelation> relations = mediaCtx.select(PR.PID, PR.CID).from(PR)
                .where(PR.PID.in(pidArray).and(PR.LID.eq(lid)))
                .fetchInto(com.jz.jooq.media.tables.pojos.PlaylistRelation.class);

        Map<String, String> pidToCid = Maps.newHashMap();
        if(ArrayMapTools.isEmpty(relations)){
            return pidToCid;
        }
        relations.forEach(it->{
            pidToCid.put(it.getPid(), it.getCid());
        });

        return pidToCid;
    }

    public List<com.jz.jooq.media.tables.pojos.PlaylistRelation> findHomeShowPlaylistForLevelAndTopics(String lid, Collection<String> cids) {
        // Only home_show = 1 rows, in seq order, with no online-status filter.
        return mediaCtx.select(PR.PID, PR.CID).from(PR)
                .where(PR.LID.eq(lid).and(PR.CID.in(cids)).and(PR.HOME_SHOW.eq(1)))
                .orderBy(PR.SEQ.asc())
                .fetchInto(com.jz.jooq.media.tables.pojos.PlaylistRelation.class);
    }
}
