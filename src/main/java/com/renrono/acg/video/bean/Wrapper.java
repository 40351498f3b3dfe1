/*
 * Generic envelope that pairs an error code and message with a payload of type T.
 */
package com.renrono.acg.video.bean;

public class Wrapper<T> {
	public int code;// 错误码
	public String message;// 错误信息
	public T data;
}
