package at.elralix.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows a dialog asking the user to rate the app. Subclasses decide when it is shown
 * and store whether it should be shown again; call remind() to trigger it.
 */
public abstract class LaolaAppRatingReminder {

    // define reminder url string
    private String url;

    // define reminder title string (optional)
    private String title;

    // define reminder text string (optional)
    private String text;

    //app context
    private Context c = null;

    // constructor
    public LaolaAppRatingReminder(Context c) {
        super();
        this.c = c;
        // The default store link is built from the package name; the four-argument constructor
        // replaces it.
        this.url = new String("market://details?id=" + c.getPackageName());
    }

    public LaolaAppRatingReminder(Context c, String title, String text) {
        this(c);
        this.title = title;
        this.text = text;
    }

    public LaolaAppRatingReminder(Context c, String title, String text, String url) {
        this(c, title, text);
        this.url = url;
    }

    // trigger the reminder
    public void remind() {
        // Both subclass checks must pass. isReminderNotShownYet() is not called when conditions()
        // returns false.
        if (conditions() && isReminderNotShownYet()) {
            showReminder();
        }
    }

    private final void showReminder() {
        // show notice
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // A null title or text falls back to the German default wording, while an empty string is
        // shown as it is.
        builder.setTitle(title != null ? title : "Wie gefällt dir unsere App?");
        builder.setMessage(text != null ? text : "Bewerte jetzt die " + returnAppName() + " App!");

        builder.setPositiveButton("Jetzt bewerten", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface inDialog, int inWhich) {
                try {
                    // The flag is cleared before the intent starts. Since a failed launch is
                    // swallowed, the reminder stays off even when no app can open the URL.
                    setIfReminderShouldShowAgain(false);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                    c.startActivity(goToMarket);
                } catch(Exception e) {
                }
            }
        });

        builder.setNeutralButton("Später erinnern", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface inDialog, int inWhich) {
                // Only this button asks for another reminder. Dismissing the dialog without a
                // button runs none of these handlers.
                setIfReminderShouldShowAgain(true);
            }
        });

        builder.setNegativeButton("Nicht mehr erinnern", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface inDialog, int inWhich) {
                setIfReminderShouldShowAgain(false);
            }
        });

        builder.show();
    }

    // Conditions must be provided by subclasses
    public abstract boolean conditions();

    // Conditions must be provided by subclasses
    public abstract boolean isReminderNotShownYet();

    public abstract void setIfReminderShouldShowAgain(boolean showAgain);

    public abstract String returnAppName();

    // Setters / Getter
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
