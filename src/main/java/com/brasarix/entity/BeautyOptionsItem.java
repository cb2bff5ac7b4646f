/*
 * Holds a single option name and nothing else.
 */
package com.brasarix.entity;

public class BeautyOptionsItem {

    public String name;

    public BeautyOptionsItem(String name) {
        this.name = name;
    }
}
