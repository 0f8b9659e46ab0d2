CREATE TABLE IF NOT EXISTS media_video (
    wid VARCHAR(64) NOT NULL,
    brand VARCHAR(32) NOT NULL,
    watch_cnt INT NOT NULL DEFAULT 0,
    last_update BIGINT,
    PRIMARY KEY (wid, brand)
);

CREATE TABLE IF NOT EXISTS playlist (
    pid VARCHAR(64) NOT NULL,
    status VARCHAR(32) NOT NULL,
    PRIMARY KEY (pid)
);

CREATE TABLE IF NOT EXISTS playlist_relation (
    lid VARCHAR(64) NOT NULL,
    cid VARCHAR(64) NOT NULL,
    pid VARCHAR(64) NOT NULL,
    watch_cnt INT NOT NULL DEFAULT 0,
    is_special INT NOT NULL DEFAULT 0,
    special_time BIGINT,
    home_show INT NOT NULL DEFAULT 0,
    seq INT NOT NULL DEFAULT 0,
    PRIMARY KEY (lid, cid, pid)
);

CREATE TABLE IF NOT EXISTS reservation_prov (
    brand VARCHAR(32) NOT NULL,
    prov VARCHAR(64) NOT NULL,
    city VARCHAR(64) NOT NULL,
    uid VARCHAR(64) NOT NULL,
    cnt INT NOT NULL DEFAULT 0,
    create_time BIGINT,
    last_updated BIGINT,
    PRIMARY KEY (brand, prov, city, uid)
);

CREATE TABLE IF NOT EXISTS tag_info (
    id VARCHAR(64) NOT NULL,
    name VARCHAR(128),
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS user_collect_video (
    uid VARCHAR(64) NOT NULL,
    pid VARCHAR(64) NOT NULL,
    wid VARCHAR(64) NOT NULL,
    create_time BIGINT,
    PRIMARY KEY (uid, pid, wid)
);

CREATE TABLE IF NOT EXISTS works_info (
    id VARCHAR(64) NOT NULL,
    brand VARCHAR(32) NOT NULL,
    school_id VARCHAR(64),
    lesson_id VARCHAR(64),
    puid VARCHAR(64),
    suid VARCHAR(64),
    resource VARCHAR(512),
    is_open INT NOT NULL DEFAULT 0,
    status INT NOT NULL DEFAULT 0,
    create_time BIGINT,
    last_update BIGINT,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS works_theme_relation (
    theme_id VARCHAR(64) NOT NULL,
    work_id VARCHAR(64) NOT NULL,
    like_cnt INT NOT NULL DEFAULT 0,
    upload_time BIGINT,
    PRIMARY KEY (theme_id, work_id)
);

CREATE TABLE IF NOT EXISTS user_notice (
    id INT NOT NULL AUTO_INCREMENT,
    brand VARCHAR(32) NOT NULL,
    puid VARCHAR(64) NOT NULL,
    content VARCHAR(1024),
    create_time BIGINT,
    PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS works_like (
    work_id VARCHAR(64) NOT NULL,
    puid VARCHAR(64) NOT NULL,
    create_time BIGINT,
    PRIMARY KEY (work_id, puid)
);

CREATE TABLE IF NOT EXISTS feedback (
    id INT NOT NULL AUTO_INCREMENT,
    sid VARCHAR(64),
    uid VARCHAR(64),
    suid VARCHAR(64),
    content VARCHAR(1024),
    contact VARCHAR(128),
    create_time BIGINT,
    PRIMARY KEY (id)
);
