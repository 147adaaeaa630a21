package com.ralvatro.yhb.bean;

/**
 * The server's reply: a status code ("000000" for success), a message and the result.
 */
public class DataBean<T> {
	private String status;
	private String message;
	private T result;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getResult() {
		return result;
	}
}
