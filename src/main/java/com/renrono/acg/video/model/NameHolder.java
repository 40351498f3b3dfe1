package com.renrono.acg.video.model;

/**
 * Name is fixed at construction; there is no setter.
 */
public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
