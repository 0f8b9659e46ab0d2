package com.jz.jar.media;

import com.jz.jooq.media.DefaultSchema;

import org.jooq.DSLContext;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Starts the library's Spring context as a host does; every test begins with empty tables.
 */
public abstract class MediaTestBase {
    /**
     * Static, so one context and one database setup serve every test class in the JVM.
     */
    protected static final AnnotationConfigApplicationContext CONTEXT = new AnnotationConfigApplicationContext(MediaTestConfig.class);
    protected final DSLContext ctx = CONTEXT.getBean(DSLContext.class);

    @BeforeEach
    void emptyTables() {
        // Truncating every table before each test keeps one test's rows out of another's counts.
        DefaultSchema.DEFAULT_SCHEMA.getTables().forEach(table -> ctx.truncate(table).execute());
    }
}
