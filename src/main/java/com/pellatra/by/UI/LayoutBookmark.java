/*
 * Compound view for one bookmark note, built from bookmark_child with a text field and a remove
 * icon. Tapping the icon asks the registered BookmarkListener to remove this view: an empty note
 * goes at once, while a note with text first needs "Да" in a confirmation dialog. setBookmarkText
 * and getBookmarkText move the text in and out, and setCurrent focuses the field and asks for the
 * soft keyboard. Every constructor runs the same init, so the view works whether built in code or
 * from XML.
 */
package com.pellatra.by.UI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.by.Interfaces.BookmarkListener;
import com.pellatra.by.R;

public class LayoutBookmark extends LinearLayout {

    private TextView bookmarkText;
    private BookmarkListener removeListener;

    public LayoutBookmark(Context context) {
        super(context);
        init();
    }

    public LayoutBookmark(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutBookmark(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.bookmark_child, this);
        bookmarkText = (TextView)findViewById(R.id.bookmark_text);

        View removeIcon = findViewById(R.id.remove_icon);
        removeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is read at tap time, so text typed since setBookmarkText decides
                // whether the dialog appears.
                if(isEmptyBookmark()){
                    // Without a listener, taps on the icon do nothing.
                    if(removeListener != null){
                        removeListener.removeBookmark(LayoutBookmark.this);
                    }
                } else {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    // The "Нет" button shares this listener but matches no case,
                                    // so it only dismisses the dialog.
                                    if(removeListener != null){
                                        removeListener.removeBookmark(LayoutBookmark.this);
                                    }
                                    break;

                            }
                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("Удалить заметку?").setPositiveButton("Да", dialogClickListener)
                            .setNegativeButton("Нет", dialogClickListener).show();

                }
            }
        });
    }

    public void setRemoveListener(BookmarkListener removeListener){
        this.removeListener = removeListener;
    }

    /**
     * Only a zero-length string counts as empty: a single space makes this false, so removing it
     * asks for confirmation.
     */
    public boolean isEmptyBookmark(){
        return bookmarkText.getText().toString().isEmpty();
    }

    public String getBookmarkText(){
        return bookmarkText.getText().toString();
    }

    public void setBookmarkText(String text){
        bookmarkText.setText(text);
    }

    public void setCurrent(){
        bookmarkText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request; the system may still leave the keyboard hidden.
        imm.showSoftInput(bookmarkText, InputMethodManager.SHOW_IMPLICIT);

    }
}
