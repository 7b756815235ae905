/*
 * Immutable triple in getNearPoiData's filter list; a POI must pass all of them, e.g. key level,
 * value 10, op >= keeps levels of 10 or more.
 */
package com.bytedance.ttgame.module.location.api.model.lbs;

/**
 * A condition on a POI property: the property named key compared with value by op, one of
 * {@code = != > >= < <=}. Values that both read as numbers compare as numbers, others as text. A POI
 * without the property does not pass.
 */
public class PoiFilter {

    public final String key;
    public final String value;
    public final String op;

    public PoiFilter(String key, String value, String op) {
        this.key = key;
        this.value = value;
        this.op = op;
    }
}
