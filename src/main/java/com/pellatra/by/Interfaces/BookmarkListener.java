/*
 * Callback asking its implementer to remove the given bookmark view.
 */
package com.pellatra.by.Interfaces;

import com.pellatra.by.UI.LayoutBookmark;

public interface BookmarkListener {
    void removeBookmark(LayoutBookmark view);
}
