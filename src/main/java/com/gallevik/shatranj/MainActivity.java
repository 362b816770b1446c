/*
 * Shows the start screen, where every tap goes through onClick and is dispatched by view id. Match
 * and Option start their screens with a fade. The rule button opens a web article chosen by the
 * device language. Another button shows a dialog of icons, each of which opens a store listing.
 * The dialog fragment is built once in onCreate and reused for every showing.
 */
package com.gallevik.shatranj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and kept for the life of this activity, so isAdded on this single
     * instance is what tells whether the dialog is already up.
     */
    private DialogFragment otherGamesDialog;
    /**
     * Set once Match or Option has launched an activity. After that, both buttons ignore further
     * taps until this screen is shown again, so a double tap cannot start two activities. onCreate
     * and onResume clear it.
     */
    private boolean buttonClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this call must stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays awake and locked to portrait while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);

        otherGamesDialog = new OtherGamesDialogFragment();
        buttonClicked = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        buttonClicked = false;
    }

    /**
     * Dispatches on the tapped view's id; an id with no case here falls through the switch and
     * does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.match:
                if (!buttonClicked){
                    //Match
                    Intent matchintent = new Intent(this, MatchActivity.class);
                    startActivity(matchintent);
                    // Must follow startActivity so that the fade replaces the default transition
                    // of that launch; buttonClicked is set only after the launch call returns.
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    buttonClicked = true;
                }
                break;

            case R.id.option:
                if (!buttonClicked){
                    //Option
                    Intent optionintent = new Intent(this, OptionActivity.class);
                    startActivity(optionintent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    buttonClicked = true;
                }
                break;

            case R.id.rule:
                // Only the language part of the default locale decides the page, so every region
                // of one language gets the same article. Only ja, es, fr and ru have their own
                // branch; any other code, including an empty one, gets the English page.
                Locale locale = Locale.getDefault();
                String lang = locale.getLanguage();
                Uri uri;
                if (lang.equals("ja")){
                    uri = Uri.parse("https://ja.wikipedia.org/wiki/%E3%82%B7%E3%83%A3%E3%83%88%E3%83%A9%E3%83%B3%E3%82%B8");
                }else if (lang.equals("es")){
                    uri = Uri.parse("https://es.wikipedia.org/wiki/Shatranj");
                }else if (lang.equals("fr")) {
                    uri = Uri.parse("https://fr.wikipedia.org/wiki/Chatrang");
                }else if (lang.equals("ru")) {
                    uri = Uri.parse("https://ru.wikipedia.org/wiki/%D0%A8%D0%B0%D1%82%D1%80%D0%B0%D0%BD%D0%B4%D0%B6");
                }else {
                   uri = Uri.parse("https://en.wikipedia.org/wiki/Shatranj");
                }
                // ACTION_VIEW on a web address hands it to whatever app can show it; if no app
                // can, startActivity throws ActivityNotFoundException.
                Intent ruleintent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(ruleintent);

                break;
            case R.id.othergame:
                // Added at once, so that a second quick tap finds it added and adds it no second time.
                if (!otherGamesDialog.isAdded()) {
                    // The tag is empty, so the fragment cannot usefully be looked up by tag later;
                    // the isAdded test above is the only check on it.
                    otherGamesDialog.show(getFragmentManager(),"");
                    getFragmentManager().executePendingTransactions();
                }
                break;

        }
    }

    /**
     * Builds the other-games picker from one inflated layout. Each icon resource is drawn into its
     * own scaled bitmap and set on an ImageView, and each ImageView gets a listener that opens a
     * store listing and closes the dialog. The class is static, so the framework can recreate it
     * without a reference to the outer activity.
     */
    public static class OtherGamesDialogFragment extends DialogFragment {
        private AlertDialog dialog;
        private AlertDialog.Builder alert;
        int index;
        int itemcount = 2;
        /**
         * Shared by every icon listener, and each listener sets it just before use, so it only
         * holds the address from the most recent tap.
         */
        Uri uri;


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(R.string.button_othergame));
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // Inflated with a null parent because the dialog supplies the container; any layout
            // parameters on the layout file's root are therefore not applied.
            View dialogview = inflater.inflate(R.layout.othergame_dialog, null);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Numerator of the icon scale: each icon is drawn at 380 divided by the screen width
            // in pixels. On a 1080-pixel-wide screen that gives about 0.352, so a 1080-pixel icon
            // becomes about 380 pixels. On a 760-pixel screen it gives 0.5.
            int imgrate = 380;
            // each icon is drawn onto a 512x512 bitmap, scaled relative to the screen width
            Bitmap backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            Canvas backcanvas = new Canvas(backsquare);
            // The scale is applied before drawing, so drawBitmap at (0,0) puts the shrunken icon
            // in the top-left corner. Any part of the scaled icon beyond 512 pixels is clipped,
            // and the rest of the square stays transparent.
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.nchessicon);
            ImageView imgbl = dialogview.findViewById(R.id.nchessview);
            // A null paint draws the bitmap with default settings.
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Runs only when the icon is tapped in the shown dialog. Dismissing after
                        // starting the listing also ends the fragment, so isAdded in the activity
                        // becomes false and the othergame button can show the dialog again.
                        uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.nchess");
                        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                        startActivity(intent);
                        getDialog().dismiss();
                }
            });

            // Each icon gets a fresh bitmap and canvas. Reusing the previous square would draw
            // over the icon already set on the view before, and both views would show the mix.
            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.chushogiicon);
            imgbl = dialogview.findViewById(R.id.makrukview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.chushogi");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sittuyinicon);
            imgbl = dialogview.findViewById(R.id.sittuyinview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.sittuyin");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });
            // Same five steps as above: new square, same scale, decode, draw and set, then a
            // listener for its own listing.
            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sittuyinfreeicon);
            imgbl = dialogview.findViewById(R.id.sittuyinfreeview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.sittuyinfree");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.chessproblemsicon);
            imgbl = dialogview.findViewById(R.id.chessproblemsview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.chessproblems");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            // The scale is recomputed from the same display metrics for each icon, so all icons
            // come out the same size for the same source size.
            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.chessopeningsicon);
            imgbl = dialogview.findViewById(R.id.chessopeningsview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.chessopening");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.chesssolvericon);
            imgbl = dialogview.findViewById(R.id.chesssolverview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.chessproblemsolver");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.daishogiicon);
            imgbl = dialogview.findViewById(R.id.daishogiview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.daishogi");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.shoshogiicon);
            imgbl = dialogview.findViewById(R.id.shoshogiview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.shoshogi");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            // Last icon block; adding an icon means a view id in the layout plus another block
            // like this one.
            backsquare = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            backcanvas = new Canvas(backsquare);
            backcanvas.scale((float) ((double) imgrate / dm.widthPixels), (float) ((double) imgrate / dm.widthPixels));
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.twixticon);
            imgbl = dialogview.findViewById(R.id.twixtview);
            backcanvas.drawBitmap(bitmap, 0, 0, null);
            imgbl.setImageBitmap(backsquare);
            imgbl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=com.gallevik.twixt");
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    startActivity(intent);
                    getDialog().dismiss();
                }
            });

            // The view is attached only after every ImageView has its bitmap and listener, so the
            // dialog opens fully built.
            alert.setView(dialogview);
            dialog = alert.create();
            dialog.show();
            // The returned AlertDialog is what the DialogFragment wraps; its dismissal is what
            // removes the fragment.
            return dialog;
        }
    }
}
