/*
 * Post data with title, content, creation time and media; firstMedia gives the first item, or null
 * when the list is null or empty.
 */
package com.zalterix.model;

import java.util.Date;
import java.util.List;

public class Blog {
    public String blogId;
    public String title;
    public String content;
    public Date createdTime;
    public List<Media> mediaList;

    public Media firstMedia() {
        return mediaList == null || mediaList.isEmpty() ? null : mediaList.get(0);
    }

    public String getShowTitle() {
        return title;
    }

    public String getShowContent() {
        return content;
    }
}
