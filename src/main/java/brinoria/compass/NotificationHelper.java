/*
 * Builds and posts the app's notifications from caller-supplied strings through four public entry
 * points: a plain notification, a variant that shows matter instead of title, a title-only one
 * that can open a link, and one drawn from custom layouts. Each entry point picks a path by API
 * level. Android O and later uses Notification.Builder on the single PRIMARY_CHANNEL created in
 * the constructor, and older versions use NotificationCompat.Builder. Within each path, the
 * smsg_st value "bt" selects an expanded text view, and any other value selects an expanded view
 * with the picture downloaded by LargeIcon. Tap actions come from resultPendingIntent or
 * resultPendingIntent1, and posting goes through the NotificationManager that getManager caches.
 */
package brinoria.compass;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Extends ContextWrapper so that getResources, getPackageName and getSystemService below resolve
 * through the Context passed to the constructor.
 */
class NotificationHelper extends ContextWrapper {

    /**
     * Same Context as the wrapped base; it is handed to the builders, TaskStackBuilder and the
     * launch intents.
     */
    Context context;
    /**
     * Channel id read both by the constructor's channel and by every Notification.Builder on O and
     * later, so the two always match.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Cached by getManager and null until its first call.
     */
    private NotificationManager manager;
    /**
     * Stays null below Android O, where no channel is created.
     */
    NotificationChannel chan1 = null;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Every Notification.Builder below posts to PRIMARY_CHANNEL. Creating a channel that
            // already exists only updates its name, so running this on each construction is
            // harmless.
            chan1 = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            chan1.setLightColor(Color.GREEN);
            chan1.setShowBadge(true);
            chan1.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            getManager().createNotificationChannel(chan1);
        }

    }

    /**
     * Posts a notification with title and body. With "bt" the expanded view shows the full body;
     * with any other value it shows the picture at imgg. Tapping opens classs with title, body and
     * nid as extras. There is no try here, so a null smsg_st throws NullPointerException to the
     * caller.
     */
    public void Notification_normal(int nid, String title, String body, String imgg, String smsg_st, String matter, int sound, Class classs) {
        // Default notification tone, set on both builders; on O and later the channel's own
        // settings govern what plays.
        Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder notificationbuilder = null;
            if (smsg_st.equals("bt")) {
                // The large icon is the image from imgg, or the logo for a short or failing URL.
                // The group key is the title, so notifications with the same title are bundled,
                // and a null title gives the group "null".
                notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title).setSound(notification_sound)
                        .setContentText(body)
                        .setContentIntent(resultPendingIntent(title, body, nid, classs))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgg))
                        .setGroup("" + title)
                        .setStyle(bigtext1(title, "Compass", body))
                        .setAutoCancel(true);

            } else {
                // Picture variant: LargeIcon(imgg) runs twice, once for the large icon and once
                // inside bigimg1, so the URL is fetched twice per notification.
                notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(title).setSound(notification_sound)
                        .setContentText(body)
                        .setContentIntent(resultPendingIntent(title, body, nid, classs))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgg))
                        .setGroup("" + title)
                        .setStyle(bigimg1(title, "Compass", imgg))
                        .setAutoCancel(true);

            }
            // Posting again with the same nid replaces the notification already shown under that
            // id.
            notify(nid, notificationbuilder);
        } else {

            Notification mNotification = null;
            if (smsg_st.equals("bt")) {
                // Older builders take no channel. PRIORITY_MAX ranks the notification highest, and
                // the large icon is always the bundled logo rather than the imgg download.
                mNotification = new NotificationCompat.Builder(context)
                        .setContentTitle(title).setSound(notification_sound)
                        .setContentText(body)

                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, body, nid, classs))
                        .setGroup("" + title)
                        .setStyle(bigtext(title, "Compass", body)).build();

            } else {
                // Older-version picture variant; bigimg downloads imgg for the expanded picture
                // only.
                mNotification = new NotificationCompat.Builder(context)
                        .setContentTitle(title).setSound(notification_sound)
                        .setContentText(body)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(title, body, nid, classs))
                        .setGroup("" + title)
                        .setStyle(bigimg(title, "Compass", imgg)).build();
            }
            notify(nid, mNotification);
        }
    }

    /**
     * Variant that shows matter in place of title and leaves the collapsed text empty; title
     * serves only as the group key. Tapping opens classs with matter delivered as the "title"
     * extra and body as "message". With "bt" the header is "Compass" and matter is the expanded
     * text. Otherwise matter is the collapsed title and the expanded view shows the imgg picture.
     */
    public void Notification_bm(int nid, String title, String body, String imgg, String smsg_st, String matter, int sound, Class classs) {

        System.out.println("yessssss66666666666666");
        Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Notification.Builder notificationbuilder = null;
            if (smsg_st.equals("bt")) {
                System.out.println("yessssss7777777777777");
                // Expanded text view: header and summary both read "Compass", and the body text is
                // matter.
                notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle("Compass").setSound(notification_sound)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgg))
                        .setGroup("" + title)
                        .setStyle(bigtext1("Compass", "Compass", matter))
                        .setAutoCancel(true);
            } else {
                System.out.println("yessssss8888888888");
                // Picture view: bigimg1 uses "Compass" as the expanded title and matter as its
                // summary line.
                notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(matter).setSound(notification_sound)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgg))
                        .setGroup("" + title)
                        .setStyle(bigimg1("Compass", matter, imgg))
                        .setAutoCancel(true);
            }
            notify(nid, notificationbuilder);
        } else {

            System.out.println("yessssss99999999999999999");
            Notification mNotification = null;
            if (smsg_st.equals("bt")) {
                System.out.println("yessssss100000000000");
                // Older-version text variant; the large icon is the bundled logo.
                mNotification = new NotificationCompat.Builder(context)
                        .setContentTitle("Compass").setSound(notification_sound)
                        .setContentText("")

                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                        .setGroup("" + title)
                        .setStyle(bigtext("Compass", "Compass", matter)).build();

            } else {
                System.out.println("yessssss1010101011");
                // bigimg sets no summary, so on older versions matter appears only as the
                // collapsed title.
                mNotification = new NotificationCompat.Builder(context)
                        .setContentTitle(matter).setSound(notification_sound)
                        .setContentText("")

                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                        .setGroup("" + title)
                        .setStyle(bigimg("Compass", matter, imgg)).build();
            }
            notify(nid, mNotification);
        }
    }

    /**
     * Posts a notification with a title and empty text. With "bt" a tap opens classs like the
     * other methods; with any other value a tap opens matter itself as a URI through ACTION_VIEW,
     * for example a web page. body is used only as the "message" extra.
     */
    public void Notification1(int nid, String title, String body, String imgg, String smsg_st, String matter, Class classs) {
        // The try covers the whole method, so any exception, a null argument included, is printed
        // and the notification is not posted; the caller never sees the failure.
        try {
            Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.Builder notificationbuilder = null;
                if (smsg_st.equals("bt")) {
                    // Text variant with an empty expanded body, so the expanded view shows only
                    // the title and the "Compass" summary.
                    notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title).setSound(notification_sound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg))
                            .setGroup("" + title)
                            .setStyle(bigtext1(title, "Compass", ""))
                            .setAutoCancel(true);
                } else {
                    // matter becomes the tap target through resultPendingIntent1. Uri.parse does
                    // not validate, so whether a tap opens anything depends on an installed app
                    // handling that URI.
                    notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setContentTitle(title).setSound(notification_sound)
                            .setContentText("")
                            .setContentIntent(resultPendingIntent1(matter))
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(LargeIcon(imgg))
                            .setGroup("" + title)
                            .setStyle(bigimg1(title, "Compass", imgg))
                            .setAutoCancel(true);
                }
                notify(nid, notificationbuilder);
            } else {
                Notification mNotification = null;

                if (smsg_st.equals("bt")) {
                    mNotification = new NotificationCompat.Builder(context)
                            .setSound(notification_sound)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(matter, body, nid, classs))
                            .setContentTitle(title).setGroup("" + title)
                            .setContentText("")
                            .setStyle(bigtext(title, "Compass", "")).build();
                } else {

                    // Older-version link variant: same ACTION_VIEW tap target, bundled logo as
                    // large icon, and imgg as the expanded picture.
                    mNotification = new NotificationCompat.Builder(context)
                            .setSound(notification_sound)
                            .setSmallIcon(getSmallIcon()).
                                    setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent1(matter))
                            .setContentTitle(title).setGroup("" + title)
                            .setContentText("")
                            .setStyle(bigimg(title, "Compass", imgg)).build();
                }
                notify(nid, mNotification);
            }
        } catch (Exception e) {
            // Only the stack trace is printed; nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification built from custom layouts. The collapsed view notification_shown_st
     * shows the app logo and matter. With a non-"bt" smsg_st, an expanded notification_shown_bi
     * adds the picture downloaded from imgg. Priority, auto-cancel, lights and the tap intent are
     * set on the built Notification's fields instead of through the builder. sound is read only
     * below O, and body reaches only the tap intent.
     */
    public void Notification_custom(int nid, String title, String body, String imgg, String smsg_st, String matter, int sound, Class classs) {
        try {
            Uri notification_sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder notificationbuilder;
                Notification notification;
                RemoteViews mContentView = null;
                RemoteViews mContentViewhigh = null;
                // The collapsed layout is built on both branches and fills the R.id.image and
                // R.id.title views.
                mContentView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);


                mContentView.setImageViewResource(R.id.image, getlogo());
                mContentView.setTextViewText(R.id.title, matter);
                // "bt" gives only the collapsed custom view, with no expanded layout.
                if (smsg_st.equals("bt")) {
                    notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL).setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setCustomContentView(mContentView);

                } else {

                    // The expanded layout gets the same logo and title plus the downloaded bitmap
                    // in R.id.imgg.
                    mContentViewhigh = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    mContentViewhigh.setImageViewResource(R.id.image, getlogo());
                    mContentViewhigh.setTextViewText(R.id.title, matter);
                    mContentViewhigh.setImageViewBitmap(R.id.imgg, LargeIcon(imgg));

                    notificationbuilder = new Notification.Builder(context, PRIMARY_CHANNEL)
                            .setSmallIcon(getSmallIcon())
                            .setGroup("" + title)
                            .setColor(Color.parseColor("#6460AA"))
                            .setCustomContentView(mContentView)
                            .setCustomBigContentView(mContentViewhigh);
                }
                // Built first, because the statements below edit fields of the finished
                // Notification.
                notification = notificationbuilder.build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The priority field starts at PRIORITY_DEFAULT (0), so OR-ing in PRIORITY_MAX
                    // (2) yields 2. On O and later the channel importance, not this field, decides
                    // how the notification is presented.
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                // The builders here never call setAutoCancel, so this flag is what removes the
                // notification when it is tapped.
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                // Asks for the notification light; on O and later the channel was given green as
                // its light colour.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                // Assigned after build because the builder chain sets no content intent; without
                // it a tap would not open classs.
                notification.contentIntent = resultPendingIntent(matter, body, nid, classs);

                // Posted directly, with the same effect as notify(int, Notification).
                getManager().notify(nid, notification);
            } else {

                RemoteViews mContentView = null;
                RemoteViews mContentViewhigh = null;
                mContentView = new RemoteViews(getPackageName(), R.layout.notification_shown_st);


                mContentView.setImageViewResource(R.id.image, getlogo());
                mContentView.setTextViewText(R.id.title, matter);


                NotificationCompat.Builder notificationbuilder;
                Notification notification;

                if (smsg_st.equals("bt")) {

                    // Older versions use setContent for the collapsed custom layout.
                    notificationbuilder = new NotificationCompat.Builder(context).setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(mContentView);

                } else {

                    mContentViewhigh = new RemoteViews(getPackageName(), R.layout.notification_shown_bi);
                    mContentViewhigh.setImageViewResource(R.id.image, getlogo());
                    mContentViewhigh.setTextViewText(R.id.title, matter);
                    mContentViewhigh.setImageViewBitmap(R.id.imgg, LargeIcon(imgg));

                    notificationbuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setGroup("" + title)
                            .setContent(mContentView)
                            .setCustomBigContentView(mContentViewhigh);
                }
                notification = notificationbuilder.build();

                // Both branches give the default notification tone: 0 sets the DEFAULT_SOUND flag,
                // and any other value assigns the default notification URI directly. The O branch
                // sets no sound and leaves it to the channel.
                if (sound == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    notification.sound = notification_sound;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Same OR as the O branch, yielding 2; below O this field does decide the
                    // ranking.
                    notification.priority |= Notification.PRIORITY_MAX;
                }
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.contentIntent = resultPendingIntent(matter, body, nid, classs);

                getManager().notify(nid, notification);
            }
        } catch (Exception e) {
            // Any exception, such as a null smsg_st or a null imgg in the picture branch, is
            // printed and nothing is posted.
            e.printStackTrace();
        }
    }

    /**
     * Builds the Builder and posts it under id, replacing any notification already shown with that
     * id.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Posts an already built Notification; the older-version paths use this overload.
     */
    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    /**
     * Decodes the bundled logo again on each call; every pre-O path uses it as the large icon.
     */
    private Bitmap getlogo1() {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), getlogo());
        return bitmap;
    }

    // Loads the image from the given URL; falls back to the app logo when the URL is too short or fails to load.
    private Bitmap LargeIcon(String media) {
        // Stays null when decodeStream cannot read the content as an image, and that null is
        // returned as is instead of the logo.
        Bitmap Bitmap_exist = null;
        // The logo is decoded up front on every call, even when the download succeeds.
        Bitmap Bitmap_nonexist = BitmapFactory.decodeResource(this.getResources(), getlogo());
        // Only strings longer than 5 characters are tried as URLs, so "" or "abc" return the logo
        // at once. A null media throws NullPointerException to the caller.
        if (media.length() > 5) {
            // URL.getContent opens the connection and blocks the calling thread until the response
            // arrives, and try-with-resources closes the stream on both outcomes. A malformed URL
            // raises MalformedURLException, an IOException, so it also falls back to the logo.
            try (InputStream in = (InputStream) new URL(media).getContent()) {

                Bitmap_exist = BitmapFactory.decodeStream(in);

            } catch (IOException e) {
                e.printStackTrace();
                return Bitmap_nonexist;
            }
            return Bitmap_exist;
        }
        return Bitmap_nonexist;
    }

    /**
     * Looked up once and reused. On O and later the constructor calls it first to register the
     * channel.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;

    }


    /**
     * Compat expanded-text style for the older paths: a title, a summary line (callers pass
     * "Compass") and the long text.
     */
    public NotificationCompat.BigTextStyle bigtext(String title, String sma, String mat) {
        return new NotificationCompat.BigTextStyle().setBigContentTitle(title).setSummaryText(sma).bigText(mat);

    }

    /**
     * Framework counterpart of bigtext for the Notification.Builder paths on O and later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigTextStyle bigtext1(String title, String sma, String mat) {
        return new Notification.BigTextStyle().setBigContentTitle(title).setSummaryText(sma).bigText(mat);

    }

    /**
     * Compat expanded-picture style that sets only the title and picture, so sma is not shown.
     * Each call downloads img through LargeIcon.
     */
    public NotificationCompat.BigPictureStyle bigimg(String title, String sma, String img) {
        return new NotificationCompat.BigPictureStyle().setBigContentTitle(title).
                bigPicture(LargeIcon(img));
    }

    /**
     * Framework picture style; unlike bigimg, it also shows sma as the summary line.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public Notification.BigPictureStyle bigimg1(String title, String sma, String img) {
        return new Notification.BigPictureStyle().setBigContentTitle(title).setSummaryText(sma).
                bigPicture(LargeIcon(img));
    }

    /**
     * Tap action that opens classs with title, body and val as extras (see set_intent).
     * addParentStack adds the parent activities declared for classs in the manifest, so Back from
     * the opened screen goes through them instead of leaving the app.
     */
    public PendingIntent resultPendingIntent(String title, String body, int val, Class classs) {

        Intent inn = set_intent(context, val, title, body, classs);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addParentStack(classs);

        stackBuilder.addNextIntent(inn);

        // The request code is the current time in milliseconds cut to an int, so each call
        // normally gets its own PendingIntent. With a fixed code, FLAG_UPDATE_CURRENT would
        // overwrite the extras of earlier notifications aimed at the same class. Two calls in the
        // same millisecond still share one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        return resultPendingIntent;
    }

    /**
     * Tap action that views the given string as a URI; callers pass matter here. No parent stack
     * is added, so Back leaves the viewing app.
     */
    public PendingIntent resultPendingIntent1(String imgg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(imgg));

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);

        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent((int) System.currentTimeMillis(),
                PendingIntent.FLAG_UPDATE_CURRENT);

        return resultPendingIntent;
    }


    /**
     * Launch intent for classs. FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing
     * instance of classs in its task. It carries the extras "message", "title" and "idd", plus
     * "Noti_add", which is always 1; renaming a key breaks any reader that uses the old name.
     */
    public Intent set_intent(Context conte, int id, String title, String message, Class classs) {
        Intent newInt = new Intent(conte, classs);
        newInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        newInt.putExtra("message", message);
        newInt.putExtra("title", title);
        newInt.putExtra("idd", id);
        newInt.putExtra("Noti_add", 1);
        return newInt;
    }


    /**
     * Status-bar icon used by every notification built here.
     */
    private int getSmallIcon() {
        int icon = R.drawable.compass_trans;
        return icon;
    }

    /**
     * Bundled logo: the large-icon fallback and the image shown in the custom layouts.
     */
    private int getlogo() {
        int icon = R.drawable.compass_logo;
        return icon;
    }
}
