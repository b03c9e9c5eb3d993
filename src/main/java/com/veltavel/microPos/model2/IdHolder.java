/*
 * Holds one public id string, with no constructor or methods.
 */
package com.veltavel.microPos.model2;

public class IdHolder {
    public String id;
}
