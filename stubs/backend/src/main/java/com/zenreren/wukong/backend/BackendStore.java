/*
 * Part of the stand-in for the app's backend (see BackendServer): what the requests change,
 * kept in memory. Comments and replies, likes, collections and ad reports.
 */
package com.zenreren.wukong.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class BackendStore {

    /**
     * A first-level comment (topid 0) or a reply to the first-level comment topid.
     */
    static final class Comment {
        final int cid;
        final int topid;
        final String articleid;
        final String openid;
        final String content;
        final long intime;
        final Set<String> likers = new HashSet<>();
        final List<Comment> replies = new ArrayList<>();

        Comment(int cid, int topid, String articleid, String openid, String content, long intime) {
            this.cid = cid;
            this.topid = topid;
            this.articleid = articleid;
            this.openid = openid;
            this.content = content;
            this.intime = intime;
        }
    }

    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final Set<String> collections = new HashSet<>();
    private final List<JsonObject> adReports = new ArrayList<>();
    private final List<JsonObject> adTotals = new ArrayList<>();
    private int lastCid;

    /**
     * Stores a comment; a reply (topid > 0) is also listed under its first-level comment.
     */
    synchronized Comment add(String articleid, String openid, String content, int topid, long intime) {
        Comment comment = new Comment(++lastCid, topid, articleid, openid, content, intime);
        comments.put(comment.cid, comment);
        if (topid > 0) {
            comments.get(topid).replies.add(comment);
        }
        return comment;
    }

    synchronized Comment comment(int cid) {
        return comments.get(cid);
    }

    /**
     * An article's first-level comments, newest first.
     */
    synchronized List<Comment> topComments(String articleid) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.topid == 0 && comment.articleid.equals(articleid)) {
                list.add(comment);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * The replies to a first-level comment, newest first.
     */
    synchronized List<Comment> replies(int topid) {
        List<Comment> list = new ArrayList<>(comments.get(topid).replies);
        Collections.reverse(list);
        return list;
    }

    /**
     * Comments and replies on an article.
     */
    synchronized int count(String articleid) {
        int count = 0;
        for (Comment comment : comments.values()) {
            if (comment.articleid.equals(articleid)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts a like once per openid; false when this openid has liked the comment already.
     */
    synchronized boolean like(Comment comment, String openid) {
        return comment.likers.add(openid);
    }

    synchronized int likes(Comment comment) {
        return comment.likers.size();
    }

    synchronized boolean liked(Comment comment, String openid) {
        return comment.likers.contains(openid);
    }

    synchronized int replyCount(Comment comment) {
        return comment.replies.size();
    }

    /**
     * Collects the article, or drops it when collected already; true when it is collected now.
     */
    synchronized boolean toggleCollect(String openid, String articleid) {
        String key = openid + "\n" + articleid;
        if (collections.remove(key)) {
            return false;
        }
        collections.add(key);
        return true;
    }

    synchronized boolean isCollected(String openid, String articleid) {
        return collections.contains(openid + "\n" + articleid);
    }

    synchronized void addAdReport(JsonObject report) {
        adReports.add(report);
    }

    synchronized void addAdTotal(JsonObject total) {
        adTotals.add(total);
    }

    synchronized List<JsonObject> adReports() {
        return new ArrayList<>(adReports);
    }

    synchronized List<JsonObject> adTotals() {
        return new ArrayList<>(adTotals);
    }
}
