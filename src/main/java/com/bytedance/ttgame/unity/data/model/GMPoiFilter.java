package com.bytedance.ttgame.unity.data.model;

/**
 * A POI filter as the game sends it: {"key": ..., "value": ..., "op": ...}.
 */
public class GMPoiFilter {

    private String key;
    private String value;
    private String op;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getOp() {
        return op;
    }
}
