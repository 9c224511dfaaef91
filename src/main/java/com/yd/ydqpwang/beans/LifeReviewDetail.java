/*
 * Serializable review: author, text and creation date as a string, plus a clicked flag defaulting
 * to false; CommentBean inherits all of it for news comments.
 */
package com.yd.ydqpwang.beans;

import java.io.Serializable;

/**
 * A review or comment: author, text and date.
 */
public class LifeReviewDetail implements Serializable {
	private String username;
	private String content;
	private String createdate_D;
	private boolean clicked;

	public String getUsername() {
		return username;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedate_D() {
		return createdate_D;
	}

	public boolean isClicked() {
		return clicked;
	}

	public void setClicked(boolean clicked) {
		this.clicked = clicked;
	}
}
