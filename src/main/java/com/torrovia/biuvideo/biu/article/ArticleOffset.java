/*
 * Pairs a list index with a timestamp value.
 */
package com.torrovia.biuvideo.biu.article;

/**
 * 文章位置
 */
public class ArticleOffset {

    public int index;
    public long timestamp;

    public ArticleOffset(int index, long timestamp) {
        this.index = index;
        this.timestamp = timestamp;
    }
}
