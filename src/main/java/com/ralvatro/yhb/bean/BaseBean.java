package com.ralvatro.yhb.bean;

/**
 * The result of a reply that carries nothing beyond its status and message.
 */
public class BaseBean {
}
