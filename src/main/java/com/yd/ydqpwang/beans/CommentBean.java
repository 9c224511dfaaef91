package com.yd.ydqpwang.beans;

/**
 * A comment on a news article.
 */
public class CommentBean extends LifeReviewDetail {
}
