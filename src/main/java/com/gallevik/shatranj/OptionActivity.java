/*
 * Settings screen: buttons cycle the board and piece designs and toggle sound. Each choice is
 * stored in the Options preferences, and the preview board is redrawn. A Shatranj model made in
 * onCreate is drawn by the board view on each redraw through drawmainlayout. The board is sized
 * from the layout on the first window focus change. The sound pool and the model are released when
 * the activity is destroyed.
 */
package com.gallevik.shatranj;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class OptionActivity extends AppCompatActivity {
    public Shatranj shatranjOption;
    private BoardView boardView;
    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout linearLayout;
    private SharedPreferences dataStore2;
    private SoundPool soundPool;
    /**
     * Mirrors the stored sound key; it is read in onCreate and written together with that key on
     * each toggle.
     */
    private boolean soundflag;
    /**
     * Sample ids from load; a play call on a sample that has not finished loading plays nothing,
     * so a very early tap can be silent.
     */
    private int soundYeah;
    private int soundSpray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_option);

        shatranjOption = new Shatranj();

        linearLayout = findViewById(R.id.linearlayout2);
        boardView = findViewById(R.id.boardview1);
        shatranjOption.setProcedureStartFlag(0);

        AudioAttributes attr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attr)
                .setMaxStreams(2)
                .build();


        soundYeah = soundPool.load(this, R.raw.mens_yeah1, 1);
        soundSpray = soundPool.load(this, R.raw.spray1, 1);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Only logs the id and status, where status 0 means the load succeeded; playing
                // does not wait on this callback.
                Log.d("debug", "sampleId=" + sampleId);
                Log.d("debug", "status=" + status);
            }
        });

        // Settings live in the private "Options" file. Sound defaults to off.
        dataStore2 = getSharedPreferences("Options", MODE_PRIVATE);

        soundflag = dataStore2.getBoolean("sound", false);

        Button sound = findViewById(R.id.sound);
        if (soundflag) {
            // The button names the action the next tap takes: off while sound is on, on while it
            // is off.
            sound.setText(getString(R.string.button_sound_off));
        } else {
            sound.setText(getString(R.string.button_sound_on));
        }

    }

    public void onClick(View v) {
        SharedPreferences.Editor editor = dataStore2.edit();
        switch (v.getId()) {

            case R.id.boarddesgin:
                // Both keys fall back to 1 when nothing is stored; the piece value is read only to
                // pass it along unchanged.
                int boarddesign = dataStore2.getInt("boarddesign", 1);
                int piecedesign = dataStore2.getInt("piecedesign", 1);

                // Cycles 1 to 4: a stored 4 becomes 5, fails the test and wraps to 1, while a
                // stored 2 becomes 3 and is kept.
                if (++boarddesign < 5) {
                } else {
                    boarddesign = 1;
                }

                editor.putInt("boarddesign", boarddesign);
                editor.apply();
                // The board view gets the new pair before the redraw below, so the change shows at
                // once.
                boardView.setmakrukset(boarddesign, piecedesign);

                drawmainlayout(-1);
                break;

            case R.id.piecedesign:
                int boarddesign1 = dataStore2.getInt("boarddesign", 1);
                int piecedesign1 = dataStore2.getInt("piecedesign", 1);
                // A negative stored value is made positive first. For example, -2 becomes 2, then
                // 3, and wraps to 1; 0 becomes 1 and 1 becomes 2.
                if (piecedesign1 < 0) piecedesign1 *= -1;
                if (++piecedesign1 < 3) {
                } else {
                    piecedesign1 = 1;
                }

                editor.putInt("piecedesign", piecedesign1);
                editor.apply();
                boardView.setmakrukset(boarddesign1, piecedesign1);

                drawmainlayout(-1);
                break;

            case R.id.gobackmain:
                goBackMain();
                break;

            case R.id.sound:

                if (!soundflag) {
                    //音をONにする
                    soundPool.play(soundYeah, 1.0F, 1.0F, 0, 0, 1.0F);
                    soundflag = true;
                    editor.putBoolean("sound", soundflag);
                    editor.apply();
                    Button sound1 = findViewById(R.id.sound);
                    sound1.setText(getString(R.string.button_sound_off));
                } else {
                    //音をOFFにする
                    soundPool.play(soundSpray, 1.0F, 1.0F, 0, 0, 1.5F);
                    soundflag = false;
                    editor.putBoolean("sound", soundflag);
                    editor.apply();
                    Button sound2 = findViewById(R.id.sound);
                    sound2.setText(getString(R.string.button_sound_on));
                }
                break;

        }
    }

    /**
     * Overridden empty, so the back key does nothing here; the way out is the gobackmain button.
     */
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        shatranjOption.Smartmakrukfinalize();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A boardSize of 1 marks a board not yet sized. Only the first focus change computes
        // layoutParams; later calls reapply the same ones.
        if (boardView.boardSize == 1) {
            // Reserves 340 pixels of height for the rest of the layout. The board width is the
            // width or the remaining height, whichever is smaller, and its height keeps the
            // 650:920 ratio. For a 1080 by 1800 layout the board is 1080 by 1528; for 1080 by 1300
            // it is 960 by 1358.
            if ((linearLayout.getHeight() - 340) > linearLayout.getWidth()) {
                boardView.boardSize = linearLayout.getWidth();
                layoutParams = new LinearLayout.LayoutParams(boardView.boardSize, (int) ((boardView.boardSize / 650f) * 920f));
            } else {
                boardView.boardSize = linearLayout.getHeight() - 340;
                layoutParams = new LinearLayout.LayoutParams(boardView.boardSize, (int) ((boardView.boardSize / 650f) * 920f));
            }
        }
        boardView.setLayoutParams(layoutParams);

        drawmainlayout(-1);
    }

    private void goBackMain() {
        // The model is finalized before the main screen starts and this one finishes; onDestroy
        // then runs its own cleanup.
        shatranjOption.Smartmakrukfinalize();
        Intent mainintent = new Intent(this, MainActivity.class);
        startActivity(mainintent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    private void drawmainlayout(int e) {
        // Every call here passes -1 as e, and always with the fixed arguments 3, 3 and 2.
        boardView.showCanvas(shatranjOption, 3, 3, e, 2);
    }
}
