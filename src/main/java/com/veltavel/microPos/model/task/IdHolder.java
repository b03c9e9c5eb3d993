/*
 * Holds a single string id.
 */
package com.veltavel.microPos.model.task;

public class IdHolder {
    public String id;
}
