/*
 * Subclasses such as HomePage inherit a version string read from the server.
 */
package com.belviza.tvmall.entity;

/**
 * Base of the documents that carry a version stamp from the server.
 */
public class Timestamp {

    private String version;

    public String getVersion() {
        return version;
    }
}
