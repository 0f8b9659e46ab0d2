/*
 * Builds the single DSLContext that every repository receives through the component scan. All of
 * them therefore share one JDBC connection and see the schema only after the script has run.
 */
package com.jz.jar.media;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * The host's part, for the tests and the example: the mediaCtx bean on MariaDB, with media.sql applied,
 * and the component scan of the library.
 */
@Configuration
@ComponentScan("com.jz.jar.media")
public class MediaTestConfig {

    @Bean
    public DSLContext mediaCtx() throws SQLException, IOException {
        // Each setting falls back to a local default when its system property is unset; for
        // example, -Dmedia.db.url overrides the URL.
        DSLContext ctx = DSL.using(DriverManager.getConnection(
                System.getProperty("media.db.url", "jdbc:mariadb://localhost:3306/test"),
                System.getProperty("media.db.user", "root"),
                System.getProperty("media.db.password", "")), SQLDialect.MARIADB);
        try (InputStream in = MediaTestConfig.class.getResourceAsStream("/media.sql")) {
            // Splitting on ';' needs a script with no semicolon inside a string or body; the blank
            // piece after the last semicolon is skipped.
            for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!statement.isBlank()) {
                    ctx.execute(statement);
                }
            }
        }
        return ctx;
    }
}
