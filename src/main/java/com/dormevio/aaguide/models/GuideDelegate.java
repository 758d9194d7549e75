/*
 * Single-method callback that receives one value of any type.
 */
package com.dormevio.aaguide.models;

public interface GuideDelegate {
    void update(Object value);
}
