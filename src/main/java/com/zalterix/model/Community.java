/*
 * Holds a community's numeric id and display name, nothing more.
 */
package com.zalterix.model;

public class Community {
    public int id;
    public String name;
}
