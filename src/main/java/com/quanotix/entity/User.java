/*
 * Holds the user's id, username and headImg, all null until set. headImg can be passed to
 * PersonUtils.getImgPath to get a full URL.
 */
package com.quanotix.entity;

/**
 * The logged-in user, as the login reply gives it.
 */
public class User {
	private String id;
	private String username;
	private String headImg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
}
