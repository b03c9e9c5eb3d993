/*
 * Holds a single public name string, with no constructor or methods.
 */
package com.veltavel.microPos.model2;

public class NameWrapper {
    public String name;
}
