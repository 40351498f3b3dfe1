/*
 * Plain holder for a list of Content items with two long bounds, minTs and maxTs.
 */
package com.renrono.acg.video.bean;

import java.util.List;

public class TimeContent {
	public List<Content> contents;// 内容
	public long minTs;
	public long maxTs;
}
