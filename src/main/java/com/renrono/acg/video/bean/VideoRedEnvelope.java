/*
 * Plain holder for a red envelope record: two type constants plus amount, timing, countdown and id
 * fields.
 */
package com.renrono.acg.video.bean;

public class VideoRedEnvelope {
	/**新用户红包**/
	public static final int TYPE_NEW_USER = 1;
	/**视频流红包**/
	public static final int TYPE_VIDEO = 2;
	public int operType ;
	/**金额数**/
	public double changeMoney;
	public double timing;
	/**倒计时**/
	public long countdown;
	/**红包id**/
	public long id;
}
