package com.rn.countryliqurenew;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Toast as a device gives it to an app that targets SDK 29 or lower: a text toast has a view, a TextView
 * holding its text, which the app's messages style through getView(). Robolectric's own shadow gives a text
 * toast no view at any target. Registered for every run in robolectric.properties.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.R) {
            TextView view = new TextView(context);
            view.setText(text);
            toast.setView(view);
        }
        return toast;
    }

    @Override
    @Implementation
    protected void setText(CharSequence text) {
        super.setText(text);
        if (getView() instanceof TextView) {
            ((TextView) getView()).setText(text);
        }
    }
}
