/*
 * Lazily created Spring service that looks up tag info through TagInfoRepository, either a list
 * for several tag ids or one tag, returning the repository's results unchanged.
 */
package com.jz.jar.media.service;

import com.jz.jar.media.repository.TagInfoRepository;
import com.jz.jooq.media.tables.pojos.TagInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TagInfoService {

    @Autowired
    private TagInfoRepository tagInfoRepository;

    public List<TagInfo> findTags(List<String> tagIds){
        return tagInfoRepository.findTags(tagIds);
    }

    public TagInfo getTag(String tagId){
        return tagInfoRepository.getTag(tagId);
    }
}
