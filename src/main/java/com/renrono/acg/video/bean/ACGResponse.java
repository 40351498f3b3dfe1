/*
 * Plain fields filled by the JSON converter; nothing here checks code or parses data.
 */
package com.renrono.acg.video.bean;

/**
 * Response envelope of the RequestManager path: code and message describe the result, data is the
 * payload as a JSON string, parsed by the manager/Gson*Mapper classes.
 */
public class ACGResponse {
    public int code;
    public String message;
    public String data;
}
