/*
 * Drives the Shatranj engine with no activity. start() makes a game and runs gameProcedure once,
 * as the match screen does; position() then clears the board and places the given pieces. Touches
 * go through setRankAndFile, whose coordinates carry a two-square border. A move is two touches
 * followed by a gameProcedure call, whose return code the tests check. It is 0 while play goes on,
 * 2 or 1 when white or black mates, 4 or 3 for stalemate, 6 or 5 for a bare king, 7 and 8 for the
 * two draws, and -1 when no move is played. Board reads always take the newest situation.
 */
package com.gallevik.shatranj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The engine's rules and calls, through Shatranj as MatchActivity and BoardView call it. */
@RunWith(RobolectricTestRunner.class)
public class ShatranjTest {
    /**
     * Player code for a side that moves by touches.
     */
    private static final int PERSON = 3;
    private Shatranj game;

    /** A new game, started the way MatchActivity starts it, with the given players. */
    private void start(int white, int black) {
        game = new Shatranj();
        // The loop flag is set first, as the app does before it polls.
        game.setProcedureStartFlag(1);
        game.gameProcedure(white, black);
    }

    /** Two persons from a position: the side to move, then pieces such as "6e1" or "-4a8". */
    private void position(int side, String... pieces) {
        start(PERSON, PERSON);
        for (int r = 0; r < 8; r++) {
            for (int f = 0; f < 8; f++) {
                game.setPieceOnBoard(r, f, 0);
            }
        }
        for (String p : pieces) {
            String square = p.substring(p.length() - 2);
            game.setPieceOnBoard(rank(square), file(square), Integer.parseInt(p.substring(0, p.length() - 2)));
        }
        // Row 11 of the last-move record is where the tests set the side to move.
        game.setLastMoveAndElse(11, side);
    }

    private static int rank(String square) {
        return square.charAt(1) - '1';
    }

    private static int file(String square) {
        return square.charAt(0) - 'a';
    }

    private int touch(String square) {
        // setRankAndFile takes border coordinates and returns 1 when the touch completes a move.
        return game.setRankAndFile(rank(square) + 2, file(square) + 2);
    }

    private int piece(String square) {
        return game.getPieceOnBoard(game.getNumOfSituations() - 1, rank(square) + 2, file(square) + 2);
    }

    /** A person's move by two touches, then the poll that plays it; returns gameProcedure's result. */
    private int move(String fromTo) {
        touch(fromTo.substring(0, 2));
        // Checking the second touch's result makes a mistyped move fail here, with the move as the
        // message.
        assertEquals(fromTo, 1, touch(fromTo.substring(2)));
        return game.gameProcedure(PERSON, PERSON);
    }

    private List<String> marks() {
        List<String> squares = new ArrayList<>();
        for (int r = 0; r < 8; r++) {
            for (int f = 0; f < 8; f++) {
                if (game.getUserMovableFlag(r, f) == 1) squares.add("" + (char) ('a' + f) + (r + 1));
            }
        }
        // Sorting lets each list be compared in order with a fixed expected list.
        squares.sort(null);
        return squares;
    }

    private List<String> targets(String square) {
        touch(square);
        return marks();
    }

    @Test
    public void eachPieceMovesByItsRule() {
        position(1, "6e1", "2d4", "4a1", "1a3", "5f4", "1h2", "-1g3", "-6e8");
        // The 2 on d4 reaches all eight squares of the knight's leap.
        assertEquals(Arrays.asList("b3", "b5", "c2", "c6", "e2", "e6", "f3", "f5"), targets("d4"));
        // The 4 on a1 stops at a2 below its own pawn on a3, and at d1 beside its own king.
        assertEquals(Arrays.asList("a2", "b1", "c1", "d1"), targets("a1"));
        // The 5 on f4 moves one square diagonally each way.
        assertEquals(Arrays.asList("e3", "e5", "g3", "g5"), targets("f4"));
        // f2 is attacked by the black pawn on g3.
        assertEquals(Arrays.asList("d1", "d2", "e2", "f1"), targets("e1"));
        // One square forward, one diagonally forward to capture, never two.
        assertEquals(Arrays.asList("g3", "h3"), targets("h2"));
        assertEquals(Arrays.asList("a4"), targets("a3"));
    }

    @Test
    public void elephantLeapsTwoSquaresDiagonallyOverAnything() {
        start(PERSON, PERSON);
        // Each elephant leaps over its own pawns at the start: c1 to a3 or e3.
        assertEquals(Arrays.asList("a3", "e3"), targets("c1"));
        assertEquals(Arrays.asList("d3", "h3"), targets("f1"));
    }

    @Test
    public void pawnReachingTheLastRankBecomesAPromotedPawnMovingAsTheCounsellor() {
        position(1, "6e1", "1b7", "-6h8", "-1h6");
        assertEquals(0, move("b7b8"));
        // On b8 the pawn turns into code 7, and the promotion flag is raised.
        assertEquals(7, piece("b8"));
        assertEquals(1, game.getPromotionFlag());
        move("h8h7");
        // After black's move, the promoted pawn steps one square diagonally, to a7 or c7.
        assertEquals(Arrays.asList("a7", "c7"), targets("b8"));
    }

    @Test
    public void checkIsToldAndNoMoveMayLeaveTheKingAttacked() {
        position(1, "6e1", "2e2", "-4e8", "-6a8");
        assertEquals(0, game.isChecked(game.getNumOfSituations()));
        // White's 2 on e2 is pinned by black's 4 on e8, so it has no targets even though the king
        // is not in check.
        assertEquals(Arrays.asList(), targets("e2"));
        move("e1d1");
        move("e8d8");
        assertNotEquals(0, game.isChecked(game.getNumOfSituations()));
        // Once in check on d1, the king's targets leave out the d file.
        assertEquals(Arrays.asList("c1", "c2", "e1"), targets("d1"));
    }

    @Test
    public void checkmateEndsTheGameForEitherSide() {
        position(1, "6g1", "4a1", "-6h8", "-1g7", "-1h7");
        assertEquals(2, move("a1a8"));
        // The end is told again while the position is shown.
        assertEquals(2, game.gameProcedure(PERSON, PERSON));
        position(-1, "-6g8", "-4a8", "6h1", "1g2", "1h2");
        // The same mate mirrored for black returns 1.
        assertEquals(1, move("a8a1"));
    }

    @Test
    public void stalemateIsAWinForTheSideThatGaveIt() {
        position(1, "-6a8", "-1a7", "1a6", "6c7", "2e5");
        // Knight to c6 leaves black's king on a8 no move, and stalemate counts as a win for white
        // (4).
        assertEquals(4, move("e5c6"));
        position(-1, "6a1", "1a2", "-1a3", "-6c2", "-2e4");
        assertEquals(3, move("e4c3"));
    }

    @Test
    public void bareKingLoses() {
        position(1, "6e1", "4a1", "-6h8", "-1a7");
        // Taking black's last pawn leaves a bare king, so white wins (6).
        assertEquals(6, move("a1a7"));
        position(-1, "-6e8", "-4a8", "6h1", "1a2");
        assertEquals(5, move("a8a2"));
    }

    @Test
    public void thirdRepetitionAndFiftyQuietMovesDraw() {
        start(PERSON, PERSON);
        for (String m : new String[] {"g1f3", "g8f6", "f3g1", "f6g8", "g1f3", "g8f6", "f3g1"}) {
            // Seven knight shuffles return 0; the eighth repeats the start position a third time.
            assertEquals(m, 0, move(m));
        }
        assertEquals(7, move("f6g8"));

        start(PERSON, PERSON);
        move("g1f3");
        // Row 7 is set to 98 here; one more move still returns 0, and the next ends in the
        // fifty-move draw (8).
        game.setLastMoveAndElse(7, 98);
        assertEquals(0, move("g8f6"));
        assertEquals(8, move("f3g1"));
    }

    @Test
    public void historyStepsBackAndForwardAndIsOverwrittenFromAnEarlierPosition() {
        start(PERSON, PERSON);
        move("e2e3");
        move("e7e6");
        // Setting the count back shows an earlier situation, where the e7 pawn has not yet moved.
        game.setNumOfSituations(2);
        assertEquals(-1, piece("e7"));
        assertNotEquals(0, game.getWhichTurn(game.getNumOfSituations()));
        game.setNumOfSituations(3);
        assertEquals(-1, piece("e6"));

        game.setNumOfSituations(2);
        // A move from an earlier situation replaces the later one; its record row reads 0, and d6
        // is flagged as moved.
        assertEquals(0, move("d7d6"));
        assertEquals(3, game.getNumOfSituations());
        assertEquals(0, game.getWhichTurn(3));
        assertEquals(-1, piece("e7"));
        assertEquals(1, game.getMovedFlag(rank("d6"), file("d6")));

        // Appending, as Continue restores a saved game: the board is copied, the record cleared.
        game.addNumOfSituations();
        assertEquals(4, game.getNumOfSituations());
        assertEquals(0, game.getWhichTurn(3));
        game.setLastMoveAndElse(11, 1);
        // setLastMoveAndElse and setPieceOnBoard write only into the newest situation, so
        // situation 2 still has black's pawn on d6.
        game.setPieceOnBoard(rank("d6"), file("d6"), 0);
        assertEquals(1, game.getWhichTurn(3));
        assertEquals(0, piece("d6"));
        assertEquals(-1, game.getPieceOnBoard(2, rank("d6") + 2, file("d6") + 2));
    }

    @Test
    public void aTouchSelectsReselectsCancelsAndCompletesAMove() {
        start(PERSON, PERSON);
        // With the loop off, touches mark nothing.
        game.setProcedureStartFlag(0);
        assertEquals(Arrays.asList(), targets("e2"));
        game.setProcedureStartFlag(1);
        assertEquals(Arrays.asList("e3"), targets("e2"));
        assertEquals(Arrays.asList("f3", "h3"), targets("g1"));
        // An off-board touch cancels the selection, returns 0 and clears the marks.
        assertEquals(0, game.setRankAndFile(-1, -1));
        assertEquals(Arrays.asList(), marks());
        // Touching a black piece while white is to move marks nothing.
        assertEquals(Arrays.asList(), targets("e7"));
        touch("g1");
        assertEquals(1, touch("f3"));
        assertEquals(Arrays.asList(), marks());
        // The second touch only chooses the move; the board changes when gameProcedure runs, which
        // also sets the redraw flag to 2.
        assertEquals(1, game.getNumOfSituations());
        assertEquals(0, game.gameProcedure(PERSON, PERSON));
        assertEquals(2, game.getRedrawFlag());
        assertEquals(2, piece("f3"));
        assertEquals(1, game.getMovedFlag(rank("g1"), file("g1")));
        assertEquals(1, game.getMovedFlag(rank("f3"), file("f3")));
        assertEquals(-1, game.getWhichTurn(1));
    }

    @Test
    public void anOnlineOpponentsPositionIsPlayedOn() {
        // The engine has black to move, with a pawn on e6. The received board has it on d5, where
        // white's 4 stood.
        position(-1, "6e1", "1h2", "4d5", "-1e6", "-6e8");
        int[][] board = new int[8][8];
        board[rank("e1")][file("e1")] = 6;
        board[rank("h2")][file("h2")] = 1;
        board[rank("d5")][file("d5")] = -1;
        board[rank("e8")][file("e8")] = -6;
        // The board is given as a plain 8x8 array with no border, and -1 is the side that moved.
        assertEquals(0, game.receiveOnlineMessage(board, -1));
        assertEquals(2, game.getNumOfSituations());
        // Row 1, entry 6 of the last-move record holds 4 after this capture.
        assertEquals(4, game.getLastMoveAndElse(1, 6));
        assertEquals(1, game.getWhichTurn(1));
        assertEquals(1, game.getMovedFlag(rank("e6"), file("e6")));
        // White's king targets are computed on the received position.
        assertEquals(Arrays.asList("d1", "d2", "e2", "f1", "f2"), targets("e1"));
    }

    @Test
    public void whiteAndBlackMasksShowWhereEachSideCanMove() {
        start(PERSON, PERSON);
        for (int f = 0; f < 8; f++) {
            // At the start, every file of rank index 2 is open to white and every file of rank
            // index 5 to black.
            assertEquals(1, game.getWhiteMovableFlag(2, f));
            assertEquals(0, game.getWhiteMovableFlag(3, f));
            assertEquals(1, game.getBlackMovableFlag(5, f));
            assertEquals(0, game.getBlackMovableFlag(2, f));
        }
    }

    @Test
    public void aComputerSideMovesALegalMoveOnItsOwnTurnOnly() {
        start(PERSON, 1);
        // On white's turn with no touches, the call plays nothing and returns -1.
        assertEquals(-1, game.gameProcedure(PERSON, 1));
        assertEquals(1, game.getNumOfSituations());
        move("e2e3");
        // Black's targets are collected before its move, so the computer's choice can be checked
        // against them.
        List<int[]> legal = new ArrayList<>();
        for (int r = 0; r < 8; r++) {
            for (int f = 0; f < 8; f++) {
                if (game.getBlackMovableFlag(r, f) == 1) legal.add(new int[] {r, f});
            }
        }
        assertEquals(0, game.gameProcedure(PERSON, 1));
        assertEquals(3, game.getNumOfSituations());
        // Entries 0 to 3 of a record row are from-rank, from-file, to-rank and to-file, all
        // 0-based.
        int toRank = game.getLastMoveAndElse(2, 2), toFile = game.getLastMoveAndElse(2, 3);
        assertTrue(legal.stream().anyMatch(s -> s[0] == toRank && s[1] == toFile));
        assertTrue(game.getPieceOnBoard(2, toRank + 2, toFile + 2) < 0);
        // With white to move again, the next call plays nothing.
        assertEquals(-1, game.gameProcedure(PERSON, 1));
        assertEquals(3, game.getNumOfSituations());
    }

    @Test
    public void aComputerLevelFindsMateInOneAndKeepsAPieceOutOfCapture() {
        position(1, "6g1", "4a1", "-6h8", "-1g7", "-1h7");
        // Level 4 on white finds a1a8 mate in a single call.
        assertEquals(2, game.gameProcedure(4, PERSON));

        position(1, "6e1", "4a4", "1h2", "-6e8", "-1b5", "-1c6");
        assertEquals(0, game.gameProcedure(5, PERSON));
        for (int r = 0; r < 8; r++) {
            for (int f = 0; f < 8; f++) {
                // After level 5 moves, no square that holds white's 4 is one black can move to.
                if (game.getPieceOnBoard(1, r + 2, f + 2) == 4) assertEquals(0, game.getBlackMovableFlag(r, f));
            }
        }
    }

    @Test
    public void computerLevelsPlayTheirBooksFirst() {
        start(PERSON, PERSON);
        // The three opening-book assets are loaded once here, before the loop makes its new games.
        game.setAssetsData(RuntimeEnvironment.getApplication().getAssets(), "AI_character_0", "AI_character_1", "AI_character_2");
        for (int i = 0; i < 6; i++) {
            start(6, 6);
            // start has already played white's first move; this call plays black's reply.
            game.gameProcedure(6, 6);
            String first = played(1), reply = played(2);
            assertTrue(first, Arrays.asList("e2e3", "c2c3", "h2h3").contains(first));
            // The reply mirrors the first move: e2e3 is answered by e7e6.
            assertEquals(first.replace('2', '7').replace('3', '6'), reply);
        }
    }

    private String played(int s) {
        int[] r = new int[4];
        for (int k = 0; k < 4; k++) r[k] = game.getLastMoveAndElse(s, k);
        // For example, the record {1, 4, 2, 4} becomes "e2e3".
        return "" + (char) ('a' + r[1]) + (r[0] + 1) + (char) ('a' + r[3]) + (r[2] + 1);
    }
}
