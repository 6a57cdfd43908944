package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Stand-in for OkGo's HttpHeaders: header names and values; a null value removes the header.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {

    @Override
    public String put(String key, String value) {
        return value == null ? remove(key) : super.put(key, value);
    }
}
