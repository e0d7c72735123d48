/*
 * Plain holder for one feed segment's settings, with an empty constructor and one that sets all
 * four fields.
 */
package com.zalterix.community;

public class CommunitySegment {
    public boolean fixed;
    public int type;
    public boolean showNew;
    // 9: removed
    public int status;

    public CommunitySegment() {
    }

    public CommunitySegment(boolean fixed, int type, boolean showNew, int status) {
        this.fixed = fixed;
        this.type = type;
        this.showNew = showNew;
        this.status = status;
    }
}
