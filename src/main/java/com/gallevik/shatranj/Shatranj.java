/*
 * Wraps a native game engine loaded from "native-lib", holding only three display flags on the
 * Java side while all board, turn, move and history state lives behind the native methods.
 * Constructing an instance initializes the native procedure with board number 1, and
 * Smartmakrukfinalize hands off to the native finalize step when the game is done. Online moves
 * arrive as an 8x8 grid, are flattened, and are passed to proceedFromOnline, whose result is
 * returned unchanged.
 */
package com.gallevik.shatranj;

import android.content.res.AssetManager;

public class Shatranj {
    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method below can be called.
        System.loadLibrary("native-lib");
    }
    public int boardFlipFlag = 1;
    public int possibleMoveMaskFlag;
    public int recommendMoveMaskFlag;
    // 相手からメッセージを受け取り、表示の処理を行う。
    public int receiveOnlineMessage(final int[][] receivedMessage, int player) {

        int[] receivedMessage1 = new int[64];
        for (int i = 0; i < 8; ++i) {
            for (int j = 0; j < 8; ++j) {
                // Flattens row by row: cell [i][j] goes to index i*8+j, so [2][3] lands at 19.
                // Fewer than 8 rows or columns throws ArrayIndexOutOfBoundsException.
                receivedMessage1[i * 8 + j] = receivedMessage[i][j];
            }
        }
        return proceedFromOnline(receivedMessage1, player);

    }

    public Shatranj() {
        gameProcedureInit(1);
        possibleMoveMaskFlag = 0;
        recommendMoveMaskFlag = 0;
    }
    public void Smartmakrukfinalize() {
        gameProcedureFinalize();
    }
    public native void setAssetsData(final AssetManager assetManager, final String bookpath1, final String bookpath2, final String bookpath3);
    public native int getWhiteMovableFlag(int rank, int file);
    public native int getBlackMovableFlag(int rank, int file);
    public native int getUserMovableFlag(int rank, int file);
    public native int getPromotionFlag();
    public native int proceedFromOnline(int[] board, int player);
    public native int gameProcedure(int whitePlayer, int blackPlayer);
    public native int getWhichTurn(int situation);
    public native int isChecked(int situation);
    public native int getMovedFlag(int rank, int file);
    public native void setPromotionFlag(int promotionflag);
    public native int getProcedureStartFlag();
    public native void setProcedureStartFlag(int procedureStartFlag);
    public native int setRankAndFile(int rank, int file);
    public native int getRedrawFlag();
    public native void setRedrawFlag(int redrawflag);
    public native int getLastMoveAndElse(int situation, int index);
    public native void setLastMoveAndElse(int index, int value);
    public native int getNumOfSituations();
    public native void setNumOfSituations(int i);
    public native void addNumOfSituations();
    public native int getPieceOnBoard(int situation, int rank, int file);
    public native void setPieceOnBoard(int rank, int file, int piece);
    private native void gameProcedureInit(int boardnum);
    private native void gameProcedureFinalize();

}
