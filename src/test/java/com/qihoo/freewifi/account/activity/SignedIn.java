/*
 * Drives the sign-in form by position in its view tree, then blocks on the login reply through the
 * test server.
 */
package com.qihoo.freewifi.account.activity;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import accountservice.SignInActivity;
import testsupport.ApiServerRule;
import testsupport.Reply;
import unnamed.SessionManager;

/** Signs an account in the app's way (the sign-in screen, then SessionManager.login) and waits for its figures. */
class SignedIn {
    static void as(ApiServerRule server, String account) throws Exception {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The form is the content view's first child; its first child is the account field and its
        // second is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        form.getChildAt(1).performClick();
        Reply result = new Reply();
        SessionManager.getInstance().login(RuntimeEnvironment.getApplication(), result);
        // Blocks until the login reply arrives; the assertion then fails the calling test if no
        // session resulted.
        result.await(server);
        assertTrue(SessionManager.getInstance().isLoggedIn());
    }
}
