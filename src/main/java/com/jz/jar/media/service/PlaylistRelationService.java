/*
 * Lazily created Spring service that forwards each call, with its arguments unchanged, to
 * PlaylistRelationRepository. It adds no caching, validation or conversion, so results, nulls and
 * empty cases are exactly what the repository returns.
 */
package com.jz.jar.media.service;

import com.jz.jar.media.repository.PlaylistRelationRepository;
import com.jz.jooq.media.tables.pojos.PlaylistRelation;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class PlaylistRelationService {

    @Autowired
    private PlaylistRelationRepository playlistRelationRepository;

    public List<String> findTopicsForLevel(String levelId){
        return playlistRelationRepository.findTopicsForLevel(levelId);
    }

    public List<String> getTopicsForPlaylist(String id) {return playlistRelationRepository.getTopicsForPlaylist(id);}

    /**
     * Returns one total, while countPlaylistForLevelAndTopic below returns a map for the same
     * level and topic ids.
     */
    public int countAllPlaylistForLevelAndTopic(String levelId, Collection<String> topicIds){
        return playlistRelationRepository.countAllPlaylistForLevelAndTopic(levelId, topicIds);
    }

    public Map<String, Integer> countPlaylistForLevelAndTopic(String levelId, Collection<String> topicIds){
        return playlistRelationRepository.countPlaylistForLevelAndTopic(levelId, topicIds);
    }

    /**
     * Paged overload for several topic ids; index and size reach the repository as given.
     */
    public List<String> findPlaylistForLevelAndTopic(String levelId, Collection<String> topicIds, int index, int size){
        return playlistRelationRepository.findPlaylistForLevelAndTopic(levelId, topicIds, index, size);
    }

    /**
     * Unpaged overload for a single topic id.
     */
    public List<String> findPlaylistForLevelAndTopic(String levelId, String topicId){
        return playlistRelationRepository.findPlaylistForLevelAndTopic(levelId, topicId);
    }

    /**
     * cnt is forwarded as given, so the caller chooses the step.
     */
    public void addWatchCnt(String playlistId, int cnt){
        playlistRelationRepository.addWatchCnt(playlistId, cnt);
    }

    public List<String> getSpecialTopics(String lid){
        return playlistRelationRepository.getSpecialTopics(lid);
    }

    public boolean isSpecial(String lid, String pid){
        return playlistRelationRepository.isSpecial(lid, pid);
    }

    public Map<String, List<String>> findSpecialTopicToPids(String levelId){
        return playlistRelationRepository.findSpecialTopicToPids(levelId);
    }

    public List<String> findPlaylistTopic(String levelId, Collection<String> pids){
        return playlistRelationRepository.findPlaylistTopic(levelId, pids);
    }

    /**
     * limit, level and cids are all passed through unchanged.
     */
    public Map<String, Collection<String>> findMaxWatchCntPlaylistForCids(String level, Collection<String> cids, int limit){
        return playlistRelationRepository.findMaxWatchCntPlaylistForCids(level, cids, limit);
    }

    public List<PlaylistRelation> findHomeShowPlaylistForLevelAndTopics(String level, Collection<String> cids){
        return playlistRelationRepository.findHomeShowPlaylistForLevelAndTopics(level, cids);
    }
}
