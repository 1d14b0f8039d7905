package com.renvaria.Utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears a field's validation error as soon as the user types in it: the error of the
 * TextInputLayout when one is given, otherwise the EditText's own error.
 */
public class AddListenerOnTextChange implements TextWatcher {

    private final EditText editText;
    private final TextInputLayout textInputLayout;

    public AddListenerOnTextChange(Context context, EditText editText) {
        this(context, editText, null);
    }

    public AddListenerOnTextChange(Context context, EditText editText, TextInputLayout textInputLayout) {
        this.editText = editText;
        this.textInputLayout = textInputLayout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textInputLayout != null) {
            textInputLayout.setErrorEnabled(false);
        } else {
            editText.setError(null);
        }
    }
}
