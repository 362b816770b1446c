/*
 * Runs one board match on screen: a Shatranj object holds the game, a BoardView draws it and takes
 * touches, and three dialog fragments start, restart and end matches. A Handler poll every 80 ms
 * calls gameProcedure with the two player codes. When the engine raises its redraw flag, the poll
 * redraws the board, and when either side has code 3 it also saves the newest position to the
 * "Options" preferences. When gameProcedure returns an end reason other than 0 or -1, the poll
 * stops play and shows the end dialog. Play waits while the procedure start flag is 0, and the
 * dialogs, the touch handler and the toolbar buttons switch that flag. The nested fragments read
 * and replace the activity's fields directly, so they work only while attached to a MatchActivity.
 */
package com.gallevik.shatranj;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MatchActivity extends AppCompatActivity{

    /**
     * Public so the nested dialogs can finalize it and put a fresh Shatranj in its place; the poll
     * and handlers read this field anew on each use, so they pick up the replacement.
     */
    public Shatranj shatranjMatch;

    /**
     * The "Options" preferences: read for the sound switch and the designs, and written with the
     * latest position, the situation count and both player codes so the start dialog's continue
     * button can rebuild a match.
     */
    private SharedPreferences dataStore;
    /**
     * The poll step; it reposts itself at its end, so it stops only through removeCallbacks in
     * onStop and goBackMain.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * Each dialog is created once here and reused; isAdded checks before showing keep quick
     * repeated taps from adding a second copy.
     */
    private DialogFragment matchEndDialog;
    private DialogFragment restartDialog;
    private DialogFragment matchStartDialog;

    private LinearLayout.LayoutParams layoutParams;
    private LinearLayout linearLayout;
    private BoardView boardView;
    private TextView textView;
    private StringBuilder builder;

    private boolean soundflag;
    private SoundPool soundPool;
    private int soundWin;
    private int soundLost;
    private int soundDraw;

    /**
     * Last result of gameProcedure; 0 and -1 let the poll go on, and 1 to 8 select the text, image
     * and sound in MatchEndDialogFragment.
     */
    private int matchEndReasonFlag;
    /**
     * Player codes 3, 1, 4, 5, 6 or 7, mapped to the radio buttons of the start dialog; 3 is the
     * code for which board touches are passed on and positions are saved.
     */
    private int whitePlayer,blackPlayer;

    /**
     * Holds a loaded interstitial, or null while none is ready; only loadAd's callbacks set it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //スクリーンを縦固定にする(定数SCREEN_～)
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_match);

        shatranjMatch = new Shatranj();

        matchEndDialog = new MatchEndDialogFragment();
        restartDialog = new restartDialogFragment();
        matchStartDialog = new MatchStartDialogFragment();

        linearLayout = findViewById(R.id.linearlayout1);
        boardView = findViewById(R.id.boardview1);
        textView = findViewById(R.id.textview1);

        shatranjMatch.setAssetsData(getAssets(), "AI_character_0","AI_character_1","AI_character_2");

        // Both sides start with code 3, which also makes the start dialog preselect the first
        // button of each radio group.
        whitePlayer = 3;
        blackPlayer = 3;

        shatranjMatch.possibleMoveMaskFlag = 0;
        shatranjMatch.boardFlipFlag = 1;
        // Starts with the procedure start flag at 0; the start dialog's buttons, the restart
        // dialog and a tap on a stopped board are what set it to 1.
        shatranjMatch.setProcedureStartFlag(0);

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(3)
                .build();
        soundWin = soundPool.load(this,R.raw.people_stadium_cheer1,1);
        soundLost = soundPool.load(this,R.raw.people_stadium_cheer2,1);
        soundDraw = soundPool.load(this,R.raw.people_performance_cheer2,1);

        // The listener only logs each sample's load result; the play calls in the end dialog do
        // not check it.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Log.d("debug","sampleId=" + sampleId);
                Log.d("debug","status=" + status);
            }
        });

        dataStore = getSharedPreferences("Options", MODE_PRIVATE);
        // The sound switch is read once here, so a change to the "sound" preference takes effect
        // only when the activity is created again.
        soundflag = dataStore.getBoolean("sound", false);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Called on every poll, whether play is running or stopped, with the current
                // player codes; its result is kept in the field for the end dialog.
                matchEndReasonFlag = shatranjMatch.gameProcedure(whitePlayer, blackPlayer);

                // Any result other than 0 and -1 ends the match: play stops, a ready ad is shown,
                // and the end dialog is shown.
                if (matchEndReasonFlag != 0 && matchEndReasonFlag != -1) {

                    //対局がストップする
                    shatranjMatch.setProcedureStartFlag(0);

                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(MatchActivity.this);
                        // Requests the next ad right after showing one; the field keeps the shown
                        // ad until the new load's callback replaces or clears it.
                        loadAd(); //次の広告の読み込み
                    } else {
                        // With no ad loaded, the end dialog is still shown below.
                        Log.v("Chushogi", "The interstitial ad wasn't ready yet.");
                    }

                    // The end dialog builds its message from matchEndReasonFlag, which was set
                    // just above in this same step.
                    matchEndDialog.show(getFragmentManager(),"");

                }

                if (shatranjMatch.getRedrawFlag() != 0) {

                    // drawmainlayout runs before the flag is cleared, because it shows the check
                    // toast only while the flag is still 2.
                    drawmainlayout(matchEndReasonFlag);
                    shatranjMatch.setRedrawFlag(0);

                    // Positions are saved only when at least one side has code 3, so matches
                    // between the other codes leave the last saved game in place.
                    if (whitePlayer == 3 || blackPlayer == 3) {

                        SharedPreferences.Editor editor = dataStore.edit();

                        for (int x = 0; x < 8; x++) {
                            for (int y = 0; y < 8; y++) {
                                // For a count of 5 this writes keys "board4-0-0" through
                                // "board4-7-7" from situation 4, reading board indexes 2 to 9 on
                                // each axis; earlier situations were written on earlier redraws,
                                // which is how the continue button finds keys from "board1"
                                // onward.
                                editor.putInt("board" + (shatranjMatch.getNumOfSituations() - 1) + "-" + x + "-" + y,
                                        shatranjMatch.getPieceOnBoard(shatranjMatch.getNumOfSituations() - 1, x + 2, y + 2));
                            }
                        }

                        editor.putInt("numofsituation", shatranjMatch.getNumOfSituations());
                        editor.putInt("whiteplayer", whitePlayer);
                        editor.putInt("blackplayer", blackPlayer);
                        // apply stores the edits in memory at once and writes them to disk in the
                        // background.
                        editor.apply();
                    }
                }
                // Reposting at the end keeps an 80 ms gap after each step's work, not a fixed
                // rate; removing the callback between steps stops the loop.
                handler.postDelayed(this, 80);
            }
        };
        // First poll of this activity; onRestart posts again after onStop removed it.
        handler.post(runnable);

        boardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only the press is acted on; moves and releases pass through untouched.
                if (event.getAction() == MotionEvent.ACTION_DOWN){

                    if (shatranjMatch.getProcedureStartFlag() == 0){
                        // On a stopped board, a nonzero getWhichTurn for the current count routes
                        // the tap to the restart dialog; zero restarts play at once with a toast.
                        if (shatranjMatch.getWhichTurn(shatranjMatch.getNumOfSituations()) != 0){
                            if (!restartDialog.isAdded()) {
                                restartDialog.show(getFragmentManager(),"");
                                // Commits the show at once, so a second tap right after finds the
                                // dialog added and does not add it again.
                                getFragmentManager().executePendingTransactions();
                            }
                        }else{
                            shatranjMatch.setProcedureStartFlag(1);
                            Toast.makeText(getApplicationContext(),getString(R.string.message_restart),Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Board touches reach the engine only when one side has code 3.
                        if (whitePlayer == 3 || blackPlayer == 3) {
                            // A boardTouched result of 1 leaves the screen as it is; any other
                            // result redraws with flag 7.
                            if (boardView.boardTouched(shatranjMatch, (int) event.getX(), (int) event.getY()) != 1) {
                                drawmainlayout(7);
                            }
                        }
                    }
                }
                // Returning false leaves the event to the view's own handling.
                return false;
            }
        });

        // The ads SDK starts with an empty callback, and loadAd below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        loadAd();

        // The start dialog opens on every creation, so the player picks sides or continues the
        // saved match before play begins.
        matchStartDialog.show(getFragmentManager(),"");

    }

    /**
     * Requests one interstitial for the ad unit id in the resources; success stores it, and
     * failure clears the field so callers skip showing.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Shared tap handler for the image buttons; any other id does nothing.
     */
    public void onClick(View v){

        switch (v.getId()) {

            case R.id.imagebutton1: //対局画面での戻る
                // Stops play first; stepping back never goes below a count of 1.
                shatranjMatch.setProcedureStartFlag(0);
                if (shatranjMatch.getNumOfSituations() > 1) {
                    shatranjMatch.setNumOfSituations(shatranjMatch.getNumOfSituations() - 1);
                    drawmainlayout(-1);
                }
                break;

            case R.id.imagebutton2:
                shatranjMatch.setProcedureStartFlag(0);
                // Steps forward only while getWhichTurn for the current count is nonzero, the same
                // test the touch handler uses before offering a restart.
                if (shatranjMatch.getWhichTurn(shatranjMatch.getNumOfSituations()) != 0) {

                    shatranjMatch.setNumOfSituations(shatranjMatch.getNumOfSituations() + 1);
                    drawmainlayout(-1);
                }
                break;

            case R.id.imagebutton3: //pieceの表示デザインを変える
                SharedPreferences.Editor editor = dataStore.edit();
                int boarddesign = dataStore.getInt("boarddesign",1);
                // The stored piece design flips sign on each tap: the default 1 becomes -1, then 1
                // again, and the board view receives both design values.
                int piecedesign = dataStore.getInt("piecedesign",1) * -1;
                editor.putInt("piecedesign",piecedesign);
                editor.apply();
                boardView.setmakrukset(boarddesign,piecedesign);
                drawmainlayout(-1);
                break;

            case R.id.imagebutton4: //盤面フリップ
                // boardFlipFlag holds 1 or -1, so negating it toggles the orientation; the start
                // dialog also sets it when a match begins.
                shatranjMatch.boardFlipFlag = shatranjMatch.boardFlipFlag * (-1);
                drawmainlayout(-1);
                break;

            case R.id.imagebutton5: //対局開始ダイアログの表示
                // Added at once, so that a second quick tap finds it added and adds it no second time.
                if (!matchStartDialog.isAdded()) {
                    matchStartDialog.show(getFragmentManager(),"");
                    getFragmentManager().executePendingTransactions();
                }
                break;

            case R.id.imagebutton6: //go back main
                goBackMain();
                break;

            default:
                break;

        }

    }

    @Override
    protected void onDestroy() {

        //終了
        shatranjMatch.Smartmakrukfinalize();
        // After release, the pool and its sample ids are no longer usable, so nothing may play a
        // sound after this point.
        soundPool.release();

        super.onDestroy();

    }

    /** The poller waits while the screen is away, so no end dialog is shown after its state is saved. */
    @Override
    protected void onStop() {
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the poll that onStop removed.
        handler.post(runnable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        // A boardSize of 1 marks a board not yet sized, so the size is computed on the first focus
        // change and kept afterwards.
        if(boardView.boardSize == 1) {

            // The board takes the smaller of the width and the height minus 340: with a 1080 by
            // 1920 layout, 1580 > 1080, so the size is 1080.
            if (linearLayout.getHeight() -340 > linearLayout.getWidth()) {
                boardView.boardSize = linearLayout.getWidth();
            } else {
                boardView.boardSize = linearLayout.getHeight() - 340;
            }

            // Height is the size times 920/650: a 1080 board gets 1080/650*920 = 1528.6, which the
            // cast turns into 1528.
            layoutParams = new LinearLayout.LayoutParams(
                    boardView.boardSize,(int)((float)boardView.boardSize/650 * 920));

        }

        // On later focus changes, the params from the first sizing are reused and only applied
        // again.
        layoutParams.gravity = Gravity.CENTER;
        boardView.setLayoutParams(layoutParams);

        drawmainlayout(-1);

    }

    /**
     * The empty body makes back do nothing; leaving goes through the button that calls goBackMain.
     */
    @Override
    public void onBackPressed() {
        //no exit
    }

    /**
     * Finalizes the engine and stops the poll before starting MainActivity, then finishes with a
     * fade so this screen is not on the back stack.
     */
    private void goBackMain(){

        shatranjMatch.Smartmakrukfinalize();
        handler.removeCallbacks(runnable);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Draws with the given flag: -1 from buttons and dialogs, 7 after a touch that boardTouched
     * did not answer with 1, or the poll's end reason; the check toast follows only when the
     * redraw flag is 2.
     */
    private void drawmainlayout(int flagnumber){

        boardView.showCanvas(shatranjMatch,whitePlayer, blackPlayer,flagnumber,0);

        //チェックのときのメッセージを表示
        if (shatranjMatch.getRedrawFlag() == 2){

            if (shatranjMatch.isChecked(shatranjMatch.getNumOfSituations()) != 0){
                Toast.makeText(getApplicationContext(),getString(R.string.message_check),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the end message, image and sound from the activity's matchEndReasonFlag when the
     * dialog is created, and offers a restart.
     */
    public static class MatchEndDialogFragment extends DialogFragment {

        private AlertDialog.Builder alert;
        private AlertDialog dialog;
        private StringBuilder messageBuilder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            alert = new AlertDialog.Builder(getActivity());

            messageBuilder = new StringBuilder();

            View matchenddialog = getActivity().getLayoutInflater().inflate(R.layout.matchend_dialog, null);
            ImageView gameEndImage = matchenddialog.findViewById(R.id.geimageview);

            // For reasons 1 to 6, the image and sound depend on which side has code 3, with white
            // checked first, so with both at 3 only the white branch runs; with neither, gameend4
            // and the draw sound are used.
            switch (((MatchActivity)getActivity()).matchEndReasonFlag) {

                // Reasons 1, 3 and 5 carry black messages and give gameend6 with soundLost when
                // white has code 3, or gameend5 with soundWin when black has it; reasons 2, 4 and
                // 6 swap those pairs.
                case 1:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3){
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_black_checkmate));
                    break;
                case 2:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_white_checkmate));
                    break;
                case 3:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_black_stalemate));
                    break;
                case 4:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_white_stalemate));
                    break;
                case 5:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_black_lonelyking));
                    break;
                case 6:
                    if (((MatchActivity) getActivity()).whitePlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend5);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundWin, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else if (((MatchActivity) getActivity()).blackPlayer == 3) {
                        gameEndImage.setImageResource(R.mipmap.gameend6);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundLost, 1.0f, 1.0f, 0, 0, 1.0f);
                    }else{
                        gameEndImage.setImageResource(R.mipmap.gameend4);
                        if (((MatchActivity) getActivity()).soundflag)
                            ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                    messageBuilder.append(getString(R.string.message_white_lonelyking));
                    break;
                // Reasons 7 and 8 ignore the players and always use gameend1 with the draw sound.
                case 7:
                    if (((MatchActivity) getActivity()).soundflag)
                        ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    gameEndImage.setImageResource(R.mipmap.gameend1);
                    messageBuilder.append(getString(R.string.message_threefold_repetition));
                    break;
                case 8:
                    if (((MatchActivity) getActivity()).soundflag)
                        ((MatchActivity) getActivity()).soundPool.play(((MatchActivity) getActivity()).soundDraw, 1.0f, 1.0f, 0, 0, 1.0f);
                    gameEndImage.setImageResource(R.mipmap.gameend1);
                    messageBuilder.append(getString(R.string.message_fifty_moves));
                    break;
                // Any other value leaves the image unset and the message empty.
                default:
                    break;

            }

            // Restart finalizes the old engine, installs a new one and sets it running with the
            // current player codes; Close does nothing, so play stays stopped.
            alert.setMessage(messageBuilder.toString())
                    .setPositiveButton(getString(R.string.button_restart), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ((MatchActivity) getActivity()).shatranjMatch.Smartmakrukfinalize();
                            ((MatchActivity) getActivity()).shatranjMatch = new Shatranj();
                            ((MatchActivity) getActivity()).shatranjMatch.setProcedureStartFlag(1);

                        }
                    }).setNegativeButton(getString(R.string.button_close), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alert.setView(matchenddialog);
            dialog = alert.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Asks before resuming a stopped match. OK sets the redraw flag, so the next poll redraws and,
     * with a code 3 side, saves the shown position again over the saved game; it also sets the
     * start flag.
     */
    public static class restartDialogFragment extends DialogFragment {

        private android.app.AlertDialog.Builder alert;
        private android.app.AlertDialog dialog;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            alert = new android.app.AlertDialog.Builder(getActivity());

            alert.setMessage(getString(R.string.message_overwrite))
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ((MatchActivity) getActivity()).shatranjMatch.setRedrawFlag(1);
                            ((MatchActivity) getActivity()).shatranjMatch.setProcedureStartFlag(1);

                        }
                    }).setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog = alert.create();
            dialog.show();
            return dialog;
        }
    }

    /**
     * Lets the player choose both sides and start fresh, or continue from the game saved by the
     * poll.
     */
    public static class MatchStartDialogFragment extends DialogFragment {
        private android.app.AlertDialog.Builder alert;
        private android.app.AlertDialog dialog;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

            alert = new android.app.AlertDialog.Builder(getActivity());
            View matchstartdialog = getActivity().getLayoutInflater().inflate(R.layout.matchstart_dialog, null);

            final RadioGroup rdg1 = matchstartdialog.findViewById(R.id.radioGroup1);
            final RadioGroup rdg2 = matchstartdialog.findViewById(R.id.radioGroup2);

            // Preselects each group from the current codes; code 2 or any unlisted value leaves
            // the group as the layout sets it.
            if (((MatchActivity) getActivity()).whitePlayer == 3) {
                rdg1.check(R.id.radioButton1);
            }
            if (((MatchActivity) getActivity()).whitePlayer == 1) {
                rdg1.check(R.id.radioButton2);
            }
            if (((MatchActivity)getActivity()).whitePlayer == 4){
                rdg1.check(R.id.radioButton3);
            }
            if (((MatchActivity)getActivity()).whitePlayer == 5){
                rdg1.check(R.id.radioButton4);
            }
            if (((MatchActivity)getActivity()).whitePlayer == 6){
                rdg1.check(R.id.radioButton5);
            }
            if (((MatchActivity)getActivity()).whitePlayer == 7){
                rdg1.check(R.id.radioButton6);
            }

            if (((MatchActivity) getActivity()).blackPlayer == 3) {
                rdg2.check(R.id.radioButton8);
            }
            if (((MatchActivity) getActivity()).blackPlayer == 1) {
                rdg2.check(R.id.radioButton9);
            }
            if (((MatchActivity)getActivity()).blackPlayer == 4){
                rdg2.check(R.id.radioButton10);
            }
            if (((MatchActivity)getActivity()).blackPlayer == 5){
                rdg2.check(R.id.radioButton11);
            }
            if (((MatchActivity)getActivity()).blackPlayer == 6){
                rdg2.check(R.id.radioButton12);
            }
            if (((MatchActivity)getActivity()).blackPlayer == 7){
                rdg2.check(R.id.radioButton13);
            }

            alert.setMessage(getString(R.string.message_select_player) + "\n")
                    .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ((MatchActivity) getActivity()).shatranjMatch.Smartmakrukfinalize();
                            ((MatchActivity) getActivity()).shatranjMatch = new Shatranj();

                            // OK always replaces the engine, even when the player codes stay the
                            // same.
                            int checkbutton1;
                            int checkbutton2;

                            // getCheckedRadioButtonId gives -1 when nothing is selected, and the
                            // code then keeps the previous player code.
                            checkbutton1 = rdg1.getCheckedRadioButtonId();
                            checkbutton2 = rdg2.getCheckedRadioButtonId();

                            if (checkbutton1 != -1) {
                                if (checkbutton1 == R.id.radioButton1)
                                    ((MatchActivity) getActivity()).whitePlayer = 3;
                                if (checkbutton1 == R.id.radioButton2)
                                    ((MatchActivity) getActivity()).whitePlayer = 1;
                                if (checkbutton1 == R.id.radioButton3)
                                    ((MatchActivity) getActivity()).whitePlayer = 4;
                                if (checkbutton1 == R.id.radioButton4)
                                    ((MatchActivity) getActivity()).whitePlayer = 5;
                                if (checkbutton1 == R.id.radioButton5)
                                    ((MatchActivity) getActivity()).whitePlayer = 6;
                                if (checkbutton1 == R.id.radioButton6)
                                    ((MatchActivity) getActivity()).whitePlayer = 7;
                            }

                            if (checkbutton2 != -1) {
                                if (checkbutton2 == R.id.radioButton8)
                                    ((MatchActivity) getActivity()).blackPlayer = 3;
                                if (checkbutton2 == R.id.radioButton9)
                                    ((MatchActivity) getActivity()).blackPlayer = 1;
                                if (checkbutton2 == R.id.radioButton10)
                                    ((MatchActivity) getActivity()).blackPlayer = 4;
                                if (checkbutton2 == R.id.radioButton11)
                                    ((MatchActivity) getActivity()).blackPlayer = 5;
                                if (checkbutton2 == R.id.radioButton12)
                                    ((MatchActivity) getActivity()).blackPlayer = 6;
                                if (checkbutton2 == R.id.radioButton13)
                                    ((MatchActivity) getActivity()).blackPlayer = 7;
                            }

                            ((MatchActivity) getActivity()).shatranjMatch.setProcedureStartFlag(1);

                            // The board is flipped (-1) only when black alone has code 3; any
                            // other pairing, including both sides at 3, shows it unflipped (1).
                            if (((MatchActivity) getActivity()).blackPlayer == 3 && ((MatchActivity) getActivity()).whitePlayer != 3)
                                ((MatchActivity) getActivity()).shatranjMatch.boardFlipFlag = -1;
                            else
                                ((MatchActivity) getActivity()).shatranjMatch.boardFlipFlag = 1;

                            ((MatchActivity)getActivity()).drawmainlayout(-1);
                        }
                    }).setNegativeButton(getString(R.string.button_continue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // z starts at 1, so the first restored situation gets -1 and the sign
                    // alternates with each situation.
                    int x, y, z = 1;

                    // For a stored count of 3, i runs 1 and 2: the count becomes 2 then 3, z
                    // becomes -1 then 1, and each pass fills 64 squares from the "board1" then
                    // "board2" keys. With a stored count of 0 or 1 the loop does not run, and play
                    // continues on the current engine.
                    for (int i = 1; i < ((MatchActivity) getActivity()).dataStore.getInt("numofsituation", 0); i++) {
                        ((MatchActivity) getActivity()).shatranjMatch.addNumOfSituations();
                        ((MatchActivity) getActivity()).shatranjMatch.setNumOfSituations(i + 1);
                        z *= -1;
                        ((MatchActivity) getActivity()).shatranjMatch.setLastMoveAndElse(11, z);
                        // setPieceOnBoard takes 0 to 7 here, while the save read indexes 2 to 9; a
                        // missing key gives 0.
                        for (x = 0; x < 8; x++) {
                            for (y = 0; y < 8; y++) {
                                ((MatchActivity) getActivity()).shatranjMatch.setPieceOnBoard(x, y,
                                        ((MatchActivity) getActivity()).dataStore.getInt("board" + i + "-" + x + "-" + y, 0));
                            }
                        }
                    }

                    ((MatchActivity) getActivity()).whitePlayer = ((MatchActivity) getActivity()).dataStore.getInt("whiteplayer", 3);
                    ((MatchActivity) getActivity()).blackPlayer = ((MatchActivity) getActivity()).dataStore.getInt("blackplayer", 3);

                    ((MatchActivity) getActivity()).shatranjMatch.setProcedureStartFlag(1);

                    // Uses the same flip rule as the OK button, applied to the restored player
                    // codes.
                    if (((MatchActivity) getActivity()).blackPlayer == 3 && ((MatchActivity) getActivity()).whitePlayer != 3)
                        ((MatchActivity) getActivity()).shatranjMatch.boardFlipFlag = -1;
                    else
                        ((MatchActivity) getActivity()).shatranjMatch.boardFlipFlag = 1;

                    ((MatchActivity) getActivity()).drawmainlayout(-1);

                    // After continuing, a ready ad is shown and the next one is requested at once.
                    if (((MatchActivity) getActivity()).mInterstitialAd != null) {
                        ((MatchActivity) getActivity()).mInterstitialAd.show(getActivity());
                        ((MatchActivity) getActivity()).loadAd();
                    } else {
                        Log.v("Chushogi", "The interstitial ad wasn't ready yet.");
                    }

                }
            });

            alert.setView(matchstartdialog);
            dialog = alert.create();
            dialog.show();
            return dialog;
        }
    }

}
