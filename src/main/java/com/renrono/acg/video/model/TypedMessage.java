/*
 * Pairs an int type with String content; TYPE_TEXT is 1 and TYPE_IMAGE is 2.
 */
package com.renrono.acg.video.model;

public class TypedMessage {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    public int type;

    public String content;

    public TypedMessage(int type, String content) {
        this.type = type;
        this.content = content;
    }

}
