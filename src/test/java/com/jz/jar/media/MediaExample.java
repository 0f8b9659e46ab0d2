/*
 * Shows the library used the way a host uses it. It boots the Spring context from MediaTestConfig,
 * saves a reservation count twice for one user, adds two likes to one work, makes sure a tag
 * exists, and prints what the services and tables return. Try-with-resources closes the context
 * when main ends.
 */
package com.jz.jar.media;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.service.ReservationProvService;
import com.jz.jar.media.service.TagInfoService;
import com.jz.jar.media.service.WorksLikeService;
import com.jz.jooq.media.Tables;

import java.util.Arrays;

import org.jooq.DSLContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the library as a host does and calls a few of its jobs.
 */
public class MediaExample {

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MediaTestConfig.class)) {
            DSLContext ctx = context.getBean(DSLContext.class);

            // Deleting this user's reservation rows first keeps reruns from adding to counts saved
            // by earlier runs.
            ctx.deleteFrom(Tables.RESERVATION_PROV).where(Tables.RESERVATION_PROV.UID.eq("example-user")).execute();
            ReservationProvService reservations = context.getBean(ReservationProvService.class);
            reservations.saveProv(BrandEnum.tomato, "Zhejiang", "Hangzhou", "example-user", 2);
            reservations.saveProv(BrandEnum.tomato, "Zhejiang", "Hangzhou", "example-user", 3);
            // fetchOne throws if the user has more than one row; the tests expect two saves for
            // the same place to merge into one row with count 2 + 3 = 5.
            System.out.println("reservation: " + ctx.selectFrom(Tables.RESERVATION_PROV)
                    .where(Tables.RESERVATION_PROV.UID.eq("example-user")).fetchOne().intoMap());

            WorksLikeService likes = context.getBean(WorksLikeService.class);
            likes.addWorksLike("example-work", "parent-1");
            likes.addWorksLike("example-work", "parent-2");
            System.out.println("likes of example-work: " + likes.countForWorkId("example-work"));
            System.out.println("parent-1 liked: " + likes.screenLike(Arrays.asList("example-work", "other-work"), "parent-1"));

            ctx.insertInto(Tables.TAG_INFO, Tables.TAG_INFO.ID, Tables.TAG_INFO.NAME)
                    .values("example-tag", "painting").onDuplicateKeyIgnore().execute();
            System.out.println("tag: " + context.getBean(TagInfoService.class).getTag("example-tag"));
        }
    }
}
