package com.zalterix.model;

/** A picture attached to a post: a file path, or a file or content uri. */
public class Media {
    public String url;
}
