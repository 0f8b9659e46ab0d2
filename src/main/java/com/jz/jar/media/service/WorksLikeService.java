/*
 * Lazily created Spring service for likes on works that forwards each call to WorksLikeRepository.
 * Only screenLike adds logic of its own: it turns a null repository result into an empty list.
 */
package com.jz.jar.media.service;

import com.google.common.collect.Lists;
import com.jz.jar.media.repository.WorksLikeRepository;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorksLikeService {

    @Autowired
    private WorksLikeRepository worksLikeRepository;

    public int countForWorkId(String artId){
        return worksLikeRepository.countForWorkId(artId);
    }

    public int countForWorkId(Collection<String> workIds){
        return worksLikeRepository.countForWorkId(workIds);
    }

    public boolean existForIdAndUid(String artId, String puid){
        return worksLikeRepository.existForIdAndUid(artId, puid);
    }

    public Map<String, Integer> getLikeCount(Collection<String> ids){
        return worksLikeRepository.getLikeCount(ids);
    }

    /**
     * Returns the repository's list itself when it is not null, and otherwise a new empty list
     * from Guava's Lists, so callers can iterate without a null check.
     */
    public List<String> screenLike(Collection<String> ids, String puid){
        List<String> likes = worksLikeRepository.screenLike(ids, puid);
        return null == likes ? Lists.newArrayList() : likes;
    }

    /**
     * The service name addWorksLike maps onto the repository's addWorkLike.
     */
    public void addWorksLike(String artId, String puid){
        worksLikeRepository.addWorkLike(artId, puid);
    }

    /**
     * This overload passes only the work id; the one below also passes puid.
     */
    public void deleteWorkLike(String artId){
        worksLikeRepository.deleteWorkLike(artId);
    }

    public void deleteWorkLike(String artId, String puid){
        worksLikeRepository.deleteWorkLike(artId, puid);
    }

    public int countMyLike(String puid){
        return worksLikeRepository.countMyLike(puid);
    }

    public List<String> getMyLike(String puid, int index, int size){
        return worksLikeRepository.getMyLike(puid, index, size);
    }

}
