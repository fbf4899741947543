/*
 * Content groups the rating fields; they are Integer, not int, so each can be null when no value
 * was set.
 */
package com.jaltevia.android.webApp.bean;

import java.util.List;

/**
 * 网页分享的数据：origin 为来源页面，content 为评价详情
 */
public class ShareWebBean {
    public String origin;
    public Content content;

    public static class Content {
        public String userEvaluation;
        public List<String> appraiseTags;
        public Integer appraise;
        public Integer appraiseSc;
        public Integer appraiseAcc;
    }
}
