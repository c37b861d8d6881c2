/*
 * Wraps a single id string given at construction; there is no setter.
 */
package com.cysatro.cysatro.models;

public class Vote {

    private String id;

    public Vote(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
