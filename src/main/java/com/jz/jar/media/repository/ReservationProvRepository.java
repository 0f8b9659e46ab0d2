/*
 * Records reservation counts by province, city, user and brand. A first insert stores cnt with
 * equal create and update times. On a duplicate key, cnt is added to the stored count and
 * last_updated is refreshed, leaving create_time unchanged. The city value passes through
 * StringTools.ternary before it is stored.
 */
package com.jz.jar.media.repository;

import com.jz.common.utils.text.StringTools;
import com.jz.jar.media.enums.BrandEnum;
import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.ReservationProv;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class ReservationProvRepository extends MediaBaseRepository {
    private static final ReservationProv RP = Tables.RESERVATION_PROV;

    public void saveProv(BrandEnum brand, String prov, String city, String uid, int cnt) {
        long timeMillis = System.currentTimeMillis();
        mediaCtx.insertInto(RP, RP.PROV, RP.CITY, RP.UID, RP.BRAND, RP.CNT, RP.CREATE_TIME, RP.LAST_UPDATED)
                .values(prov, StringTools.ternary(city), uid, brand.name(), cnt, timeMillis, timeMillis)
                .onDuplicateKeyUpdate()
                .set(RP.CNT, RP.CNT.add(cnt))
                .set(RP.LAST_UPDATED, timeMillis).execute();
    }
}
