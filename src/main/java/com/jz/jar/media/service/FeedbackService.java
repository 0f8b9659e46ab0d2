/*
 * Lazily created Spring service that hands a feedback entry straight to FeedbackRepository.save,
 * with no checks or changes of its own.
 */
package com.jz.jar.media.service;

import com.jz.jar.media.repository.FeedbackRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class FeedbackService {
    @Autowired
    private FeedbackRepository feedbackRepository;

    public void save(String sid, String uid, String suid, String content, String contact){
        feedbackRepository.save(sid, uid, suid, content, contact);
    }
}
