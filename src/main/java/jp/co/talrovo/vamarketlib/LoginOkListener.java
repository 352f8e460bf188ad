/*
 * Positive-button listener for the login dialog. On a press it reads the current text of the ID
 * and password fields and passes both to the CredentialsCallback's onSubmit, with no trimming or
 * empty check.
 */
package jp.co.talrovo.vamarketlib;

import android.content.DialogInterface;
import android.widget.EditText;

class LoginOkListener implements DialogInterface.OnClickListener {

    private final CredentialsCallback handler;
    private final EditText user_input;
    private final EditText password_input;

    LoginOkListener(EditText user_input, EditText password_input, CredentialsCallback handler) {
        this.user_input = user_input;
        this.password_input = password_input;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = user_input.getText().toString();
        String passwd = password_input.getText().toString();

        handler.onSubmit(id, passwd);
    }
}
