/*
 * Plain holder of an app version's name, code, type, description and download URL.
 */
package com.renrono.acg.video.bean;

public class Version {
	public String versionName;// 应用版本
	public int versionCode;// 应用版本号
	public int type;
	public String versionDesc;// 应用版本描述
	public String downloadUrl;
}
