/*
 * Lets the user edit a list of text notes, each shown as an inflated LayoutBookmark row inside one
 * vertical layout. Two lists run side by side: bookmarkStrs holds the texts and bookmarkList holds
 * the row views. updateBookmarkFromStrs builds the rows from the texts, and updateBookmarkStrs
 * copies the texts back from the rows. Notes are read from the shared provider on create, and the
 * non-empty ones are written back on every pause and on the save button. The instance-state bundle
 * carries every text, blank ones included, so rows the user has added but not filled in survive
 * the activity being recreated.
 */
package com.pellatra.by.UI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.by.Interfaces.BookmarkListener;
import com.pellatra.by.R;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.jsonClasses.GsonBookmarksArray;

import java.util.ArrayList;
import java.util.List;

public class ActivityBookmark extends InterCityActivity implements BookmarkListener {
    /**
     * Key in the instance-state bundle under which the wrapped text list is stored.
     */
    private static String SAVED_BOOKMARKS = "S_B";
    private LinearLayout bookmarksLayout;
    /**
     * Row views in display order. Entry i matches bookmarkStrs entry i only right after one list
     * has been synced from the other.
     */
    private List<LayoutBookmark> bookmarkList = new ArrayList<>();
    private List<String> bookmarkStrs = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        bookmarksLayout = (LinearLayout) findViewById(R.id.bookmarks_layout);

        TextView addView = (TextView) findViewById(R.id.bookmark_add);
        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addNewBookmark();
            }
        });

        // Order matters: updateBookmarkFromStrs reads bookmarkStrs, so the texts must be loaded
        // first.
        loadBookmarkStrs();
        updateBookmarkFromStrs();
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_bookmark;
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_drop_down;
    }

    /**
     * Each pause writes the notes to storage and shows the saved toast, even if nothing changed.
     */
    protected void onPause() {
        saveCurrentBookmarks();

        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Re-reads the rows first, because the user may have typed into them since the lists were
        // last synced.
        updateBookmarkStrs();
        GsonBookmarksArray bookmarksArray = new GsonBookmarksArray(bookmarkStrs);
        outState.putSerializable(SAVED_BOOKMARKS, bookmarksArray);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        GsonBookmarksArray bookmarksArray = (GsonBookmarksArray) savedInstanceState.getSerializable(SAVED_BOOKMARKS);
        if (bookmarksArray != null) {
            // Replaces the list with the restored one, which can hold blank entries. Because this
            // runs after onCreate, it rebuilds the rows that onCreate already made.
            bookmarkStrs = bookmarksArray.getBookmarks();
            updateBookmarkFromStrs();
        }
    }

    private void loadBookmarkStrs() {
        List<String> strBookmarks = CommonProvider.instance.getSharedProvider().getBookmarks();
        bookmarkStrs.clear();
        for (String str : strBookmarks) {
            // Blank stored entries are skipped, so they never become empty rows.
            if (!str.isEmpty()) bookmarkStrs.add(str);
        }
    }

    private void updateBookmarkFromStrs(){
        bookmarksLayout.removeAllViews();
        bookmarkList.clear();
        for (String bm : this.bookmarkStrs) {
            // Inflating with a root attaches the new view to bookmarksLayout and returns the root,
            // so the new row is taken as the last child.
            LayoutInflater.from(this).inflate(R.layout.bookmark_layout, bookmarksLayout);
            LayoutBookmark bookmark = (LayoutBookmark) bookmarksLayout.getChildAt(bookmarksLayout.getChildCount() - 1);
            bookmark.setBookmarkText(bm);
            bookmark.setRemoveListener(ActivityBookmark.this);
            bookmarkList.add(bookmark);
        }
    }

    private void addNewBookmark() {
        LayoutInflater.from(this).inflate(R.layout.bookmark_layout, bookmarksLayout);
        LayoutBookmark bookmark = (LayoutBookmark) bookmarksLayout.getChildAt(bookmarksLayout.getChildCount() - 1);
        bookmark.setRemoveListener(ActivityBookmark.this);
        bookmark.setCurrent();
        bookmarkList.add(bookmark);
        // Appending a blank text keeps bookmarkStrs the same length as bookmarkList.
        bookmarkStrs.add("");
    }

    private void updateBookmarkStrs(){
        bookmarkStrs.clear();
        for (LayoutBookmark bookmark : bookmarkList) {
            bookmarkStrs.add(bookmark.getBookmarkText());
        }
    }

    private void saveCurrentBookmarks() {
        List<String> strBookmarks = new ArrayList<>();
        for (LayoutBookmark bookmark : bookmarkList) {
            // Rows that isEmptyBookmark reports as empty are left out of what is saved.
            if (!bookmark.isEmptyBookmark()) strBookmarks.add(bookmark.getBookmarkText());
        }

        CommonProvider.instance.getSharedProvider().setBookmarks(strBookmarks);
        Toast.makeText(ActivityBookmark.this, "Заметки сохранены", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void removeBookmark(LayoutBookmark layoutBookmark) {
        // The row is removed from both the list and the layout, then the texts are resynced so the
        // removed text is dropped as well.
        bookmarkList.remove(layoutBookmark);
        bookmarksLayout.removeView(layoutBookmark);
        updateBookmarkStrs();
    }

    public void clickSave(View view) {
        saveCurrentBookmarks();
    }
}
