/*
 * Stand-in for the SpotsDialog library (dmax.dialog), which no registry here serves: a plain
 * AlertDialog that shows the message set on it while the screen works.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog {

    public static class Builder {
        private Context context;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public AlertDialog build() {
            // Plain text, no animated spots.
            return new AlertDialog.Builder(context).setMessage("Loading…").setCancelable(false).create();
        }
    }
}
