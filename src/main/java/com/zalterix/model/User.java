/*
 * An empty class; AccountService only checks whether one has been set.
 */
package com.zalterix.model;

public class User {
}
