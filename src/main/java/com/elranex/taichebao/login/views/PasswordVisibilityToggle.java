/*
 * Binds a view as a show/hide switch for a password field, keeping the view's selected state in
 * step with whether the text is visible.
 */
package com.elranex.taichebao.login.views;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

public class PasswordVisibilityToggle {
    public static void bindPasswordToggle(final EditText editText, final View toggleView){
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the text is currently visible, so a click flips the state and the
                // input type together.
                if (toggleView.isSelected()){
                    toggleView.setSelected(false);
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }else{
                    toggleView.setSelected(true);
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                // Puts the cursor back at the end, as replacing the input type can move it.
                Editable editableText = editText.getText();
                Selection.setSelection(editableText, editableText.length());
            }
        });
    }
}
