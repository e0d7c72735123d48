/*
 * Adds nothing to NVListFragment: a plain ListView page that can scroll back to its top.
 */
package com.zalterix.feed.quizzes;

import com.zalterix.list.NVListFragment;

public class QuizzesListFragment extends NVListFragment {
}
