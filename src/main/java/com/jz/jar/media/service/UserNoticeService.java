/*
 * Lazily created Spring service that adds user notices and counts or pages them for a brand and
 * parent user, forwarding each call unchanged to UserNoticeRepository.
 */
package com.jz.jar.media.service;

import com.jz.jar.media.enums.BrandEnum;
import com.jz.jar.media.repository.UserNoticeRepository;
import com.jz.jooq.media.tables.pojos.UserNotice;
import com.jz.jooq.media.tables.records.UserNoticeRecord;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UserNoticeService {

    @Autowired
    private UserNoticeRepository userNoticeRepository;

    public void addUserNotice(UserNoticeRecord userNotice) {
        userNoticeRepository.addUserNotice(userNotice);
    }

    /**
     * timestamp is forwarded unchanged; how it decides what is unread lies in the repository.
     */
    public int countUnreadNotices(BrandEnum brand, String puid, long timestamp){
        return userNoticeRepository.countUnreadNotices(brand, puid, timestamp);
    }

    public int countNotices(BrandEnum brand, String puid){
        return userNoticeRepository.countNotices(brand, puid);
    }

    /**
     * start and size pass straight through as the page bounds.
     */
    public List<UserNotice> findNotices(BrandEnum brand, String puid, int start, int size){
        return userNoticeRepository.findNotices(brand, puid, start, size);
    }
}
