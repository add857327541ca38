// Stand-in for Microsoft QuickAuth: the sign-in button; a tap starts a sign-in that ends cancelled.
package com.microsoft.quickauth.signin.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.microsoft.quickauth.signin.MSQAAccountInfo;
import com.microsoft.quickauth.signin.MSQASignInClient;
import com.microsoft.quickauth.signin.OnCompleteListener;

public class MSQASignInButton extends Button {
    private int buttonTheme;
    private int buttonShape;
    private int buttonLogoAlignment;

    public MSQASignInButton(Context context) {
        this(context, null);
    }

    public MSQASignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label is fixed in this stub, and theme, shape and logo alignment are only stored and
        // never change the look, unlike the QuickAuth button, which restyles itself from them.
        setText("Sign in with Microsoft");
    }

    public int getButtonTheme() {
        return buttonTheme;
    }

    public void setButtonTheme(int buttonTheme) {
        this.buttonTheme = buttonTheme;
    }

    public int getButtonShape() {
        return buttonShape;
    }

    public void setButtonShape(int buttonShape) {
        this.buttonShape = buttonShape;
    }

    public int getButtonLogoAlignment() {
        return buttonLogoAlignment;
    }

    public void setButtonLogoAlignment(int buttonLogoAlignment) {
        this.buttonLogoAlignment = buttonLogoAlignment;
    }

    public void setSignInCallback(Activity activity, MSQASignInClient client,
                                  OnCompleteListener<MSQAAccountInfo> callback) {
        setOnClickListener(view -> client.signIn(activity, callback));
    }
}
