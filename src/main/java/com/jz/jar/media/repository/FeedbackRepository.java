/*
 * Writes user feedback rows through the inherited mediaCtx, stamping each with the current time in
 * milliseconds rather than a time supplied by the caller.
 */
package com.jz.jar.media.repository;

import com.jz.jooq.media.Tables;
import com.jz.jooq.media.tables.Feedback;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public class FeedbackRepository extends MediaBaseRepository {
    private static final Feedback FB = Tables.FEEDBACK;

    public void save(String sid, String uid, String suid, String content, String contact) {
        mediaCtx.insertInto(FB, FB.SID, FB.UID, FB.SUID, FB.CONTENT, FB.CONTACT, FB.CREATE_TIME)
                .values(sid, uid, suid, content, contact, System.currentTimeMillis())
                .execute();
    }
}
