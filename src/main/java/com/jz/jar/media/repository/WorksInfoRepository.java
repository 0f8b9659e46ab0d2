/*
 * Reads and updates works rows and their theme-relation rows through the jOOQ context mediaCtx.
 * Most queries match the BRAND column against the enum's name(). Private condition builders are
 * shared by each count method and its matching paged id lookup, so a count and its page filter the
 * same rows; countOpenNewWorks adds a creation-time cut on top. Paged lookups use limit(index,
 * size) with index as a row offset, ordered newest first by CREATE_TIME, or by like count or
 * upload time for theme pages. Writes change IS_OPEN and LAST_UPDATE on works and LIKE_CNT on
 * relations.
 */
package com.jz.jar.media.repository;

import com.jz.common.utils.text.StringTools;
import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.enums.SourceStatus;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.WorksInfo;
import com.jz.jooq.media.tables.WorksThemeRelation;
import com.jz.jooq.media.tables.records.WorksInfoRecord;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jooq.Condition;
import org.jooq.TableOnConditionStep;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class WorksInfoRepository extends MediaBaseRepository implements BaseConditionRepository<WorksInfoRecord>{
    /**
     * Shared generated table references; every condition and the join in getJoinTable are built
     * from these same two instances.
     */
    private static final WorksInfo WI = Tables.WORKS_INFO;
    private static final WorksThemeRelation WTR = Tables.WORKS_THEME_RELATION;

    /**
     * True only when a row matches both id and brand, so an id stored under another brand gives
     * false.
     */
    public boolean existWorksInfo(String id, BrandEnum brand) {
        return mediaCtx.fetchExists(WI, WI.ID.eq(id).and(WI.BRAND.eq(brand.name())));
    }


    /**
     * Maps the whole row into the pojo; fetchAnyInto yields null when no row matches.
     */
    public com.jz.jooq.media.tables.pojos.WorksInfo getWorksInfo(String id, BrandEnum brand){
        return mediaCtx.selectFrom(WI)
                .where(WI.ID.eq(id).and(WI.BRAND.eq(brand.name())))
                .fetchAnyInto(com.jz.jooq.media.tables.pojos.WorksInfo.class);
    }

    /**
     * Selects only six columns, so the other pojo fields are left unset.
     */
    public com.jz.jooq.media.tables.pojos.WorksInfo getSimpleWorksInfo(String id, BrandEnum brand){
        return mediaCtx.select(WI.ID, WI.SCHOOL_ID, WI.LESSON_ID, WI.PUID, WI.SUID, WI.IS_OPEN)
                .from(WI)
                .where(WI.ID.eq(id).and(WI.BRAND.eq(brand.name())))
                .fetchAnyInto(com.jz.jooq.media.tables.pojos.WorksInfo.class);
    }

    /**
     * No brand filter here; an empty ids collection matches no rows and gives an empty list.
     */
    public List<com.jz.jooq.media.tables.pojos.WorksInfo> findSimpleWorksInfo(Collection<String> ids){
        return mediaCtx.select(WI.ID, WI.PUID, WI.RESOURCE, WI.IS_OPEN)
                .from(WI)
                .where(WI.ID.in(ids))
                .fetchInto(com.jz.jooq.media.tables.pojos.WorksInfo.class);
    }

    /**
     * Stamps LAST_UPDATE with the current epoch millis; a wrong id or brand changes no row and
     * raises no error.
     */
    public void updateOpenInfo(String id, BrandEnum brand, int isOpen){
        mediaCtx.update(WI).set(WI.IS_OPEN, isOpen)
                .set(WI.LAST_UPDATE, System.currentTimeMillis())
                .where(WI.ID.eq(id).and(WI.BRAND.eq(brand.name())))
                .execute();
    }

    /**
     * Open means IS_OPEN of 1 or more, so any positive value counts, combined with the online
     * status code and the parent ids in uids.
     */
    private Condition getCondition(BrandEnum brand, Collection<String> uids){
        return WI.BRAND.eq(brand.name())
                .and(WI.PUID.in(uids))
                .and(WI.IS_OPEN.ge(1))
                .and(WI.STATUS.eq(SourceStatus.online.getCode()));
    }

    /**
     * The time test is strict: with lastTime 1000 a work created at 1001 is counted but one
     * created at 1000 is not.
     */
    public int countOpenNewWorks(BrandEnum brand, Collection<String> uids, long lastTime){
        return mediaCtx.fetchCount(WI, getCondition(brand, uids).and(WI.CREATE_TIME.gt(lastTime)));
    }

    public int countOpenWorks(BrandEnum brand, Collection<String> uids){
        return mediaCtx.fetchCount(WI, getCondition(brand, uids));
    }

    /**
     * With index 20 and size 10 this returns the 21st to 30th newest matching ids.
     */
    public List<String> findOpenWorksId(BrandEnum brand, Collection<String> uids, int index, int size){
        return mediaCtx.select(WI.ID)
                .from(WI)
                .where(getCondition(brand, uids))
                .orderBy(WI.CREATE_TIME.desc())
                .limit(index, size)
                .fetchInto(String.class);
    }

    /**
     * Same open and online rules as getCondition but without the PUID filter, so it covers the
     * whole brand.
     */
    private Condition getRecommonCondition(BrandEnum brand){
        return WI.BRAND.eq(brand.name())
                .and(WI.IS_OPEN.ge(1))
                .and(WI.STATUS.eq(SourceStatus.online.getCode()));
    }

    public int countRecommonWorks(BrandEnum brand){
        return mediaCtx.fetchCount(WI, getRecommonCondition(brand));
    }

    public List<String> findRecommonWorksId(BrandEnum brand, int index, int size){
        return mediaCtx.select(WI.ID)
                .from(WI)
                .where(getRecommonCondition(brand))
                .orderBy(WI.CREATE_TIME.desc())
                .limit(index, size)
                .fetchInto(String.class);
    }

    /**
     * The school and lesson condition comes from getOrWhereCondition over schoolToLessons and is
     * narrowed to one student; there is no brand filter, and the pojos carry only school id,
     * lesson id and id.
     */
    public List<com.jz.jooq.media.tables.pojos.WorksInfo> findExistWorksInfo(Map<String, Collection<String>> schoolToLessons, String suid){
        Condition condition = getOrWhereCondition(WI.SCHOOL_ID, WI.LESSON_ID, schoolToLessons);
        return mediaCtx.select(WI.SCHOOL_ID, WI.LESSON_ID, WI.ID)
                .from(WI)
                .where(condition.and(WI.SUID.eq(suid)))
                .fetchInto(com.jz.jooq.media.tables.pojos.WorksInfo.class);
    }

    /**
     * Has no IS_OPEN or STATUS test, so unopened and offline works are included; when suid is
     * empty it covers all of the parent's works in the brand.
     */
    private Condition getStudentCondition(BrandEnum brand, String puid, String suid){
        Condition condition = WI.BRAND.eq(brand.name()).and(WI.PUID.eq(puid));
        if (StringTools.isNotEmpty(suid))
            return condition.and(WI.SUID.eq(suid));
        else return condition;
    }

    public int countStudentWorks(BrandEnum brand, String puid, String suid){
        return mediaCtx.fetchCount(WI, getStudentCondition(brand, puid, suid));
    }

    public List<String> findStudentWorksId(BrandEnum brand, String puid, String suid, int index, int size){
        return mediaCtx.select(WI.ID)
                .from(WI)
                .where(getStudentCondition(brand, puid, suid))
                .orderBy(WI.CREATE_TIME.desc())
                .limit(index, size)
                .fetchInto(String.class);
    }

    /**
     * Unpaged and unordered, unlike findStudentWorksId.
     */
    public List<String> findAllStudentWorksId(BrandEnum brand, String puid, String suid){
        return mediaCtx.select(WI.ID)
                .from(WI)
                .where(getStudentCondition(brand, puid, suid))
                .fetchInto(String.class);
    }

    /**
     * Inner join of relation rows to works, so a work linked to several themes yields one row per
     * relation.
     */
    private TableOnConditionStep getJoinTable(){
        return WTR.join(WI).on(WTR.WORK_ID.eq(WI.ID));
    }
    /**
     * Theme match plus the same brand, open and online rules applied to the joined work.
     */
    private Condition getRelationCondition(BrandEnum brand, String themeId){
        return WTR.THEME_ID.eq(themeId)
                .and(WI.BRAND.eq(brand.name()))
                .and(WI.IS_OPEN.ge(1))
                .and(WI.STATUS.eq(SourceStatus.online.getCode()));
    }

    /**
     * Counts joined relation rows for the theme, matching the rows getWorkIds pages through.
     */
    public int countWorks(BrandEnum brand, String themeId){
        return mediaCtx.fetchCount(getJoinTable(), getRelationCondition(brand, themeId));
    }

    /**
     * Both sort keys come from the relation table, so hot order uses the like count stored per
     * theme; otherwise newest upload first.
     */
    public List<String> getWorkIds(BrandEnum brand, String themeId, boolean isHot, int index, int size){
        return mediaCtx.select(WTR.WORK_ID)
                .from(getJoinTable())
                .where(getRelationCondition(brand, themeId))
                .orderBy(isHot ? WTR.LIKE_CNT.desc() : WTR.UPLOAD_TIME.desc())
                .limit(index, size)
                .fetchInto(String.class);
    }

    /**
     * No brand or status filter: every theme the work is linked to is returned.
     */
    public List<String> getAllThemeIds(String workId){
        return mediaCtx.select(WTR.THEME_ID)
                .from(WTR)
                .where(WTR.WORK_ID.eq(workId))
                .fetchInto(String.class);
    }

    /**
     * The increment is computed in SQL as LIKE_CNT + cnt rather than read and written back, a
     * negative cnt lowers it, and every relation row of the work is changed, one per theme.
     */
    public void addLikeCnt(String artId, int cnt){
        mediaCtx.update(WTR)
                .set(WTR.LIKE_CNT, WTR.LIKE_CNT.add(cnt))
                .where(WTR.WORK_ID.eq(artId))
                .execute();
    }

}
