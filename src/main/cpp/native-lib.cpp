// native-lib: the shatranj engine behind Shatranj.java. It holds one game at a time: every
// situation of the line being played, the person's selection, and the computer players with their
// opening books. All calls come from the UI thread.
#include <jni.h>

#include <algorithm>
#include <cstdlib>
#include <cstring>
#include <ctime>
#include <random>
#include <sstream>
#include <string>
#include <vector>

namespace {

const int OFF = 99;          // the border of two cells around the 8x8 board
const int MATE = 100000;
const int VALUE[8] = {0, 100, 300, 150, 500, 150, 0, 150};
const int STEPS[8][2] = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
const int HORSE[8][2] = {{1, 2}, {2, 1}, {-1, 2}, {-2, 1}, {1, -2}, {2, -1}, {-1, -2}, {-2, -1}};
const int ELEPHANT[4][2] = {{2, 2}, {2, -2}, {-2, 2}, {-2, -2}};

// Record fields of a situation, read by getLastMoveAndElse.
enum { FROM_RANK, FROM_FILE, TO_RANK, TO_FILE, MOVED, PROMOTED, CAPTURED, QUIET_PLIES, SIDE = 11 };

typedef int Board[12][12];   // rank r, file f (0..7) at [r + 2][f + 2]

struct Move {
    int fr, ff, tr, tf;
};

struct Situation {
    Board board;
    int rec[12];
};

std::vector<Situation> history;   // every stored situation; history[s] is the one after s moves
int shown = 0;                    // getNumOfSituations(): history[shown - 1] is on the board
int startFlag = 0, redrawFlag = 0, promotionFlag = 0;
int players[2] = {3, 3};          // white's and black's player codes, as gameProcedure got them
int selRank = -1, selFile = -1;
int marks[8][8];
bool pending = false;
Move pendingMove;
std::vector<std::vector<Move> > books[3];
std::mt19937 rng(static_cast<unsigned>(time(nullptr)));

int &at(Board b, int r, int f) { return b[r + 2][f + 2]; }

bool enemy(int p, int side) { return p != OFF && p * side < 0; }

void pseudoMoves(Board b, int side, std::vector<Move> &out) {
    for (int r = 0; r < 8; r++) {
        for (int f = 0; f < 8; f++) {
            int p = at(b, r, f) * side;
            if (p <= 0) continue;
            auto to = [&](int dr, int df, bool quiet, bool capture) {
                int t = at(b, r + dr, f + df);
                if ((quiet && t == 0) || (capture && enemy(t, side))) out.push_back({r, f, r + dr, f + df});
            };
            if (p == 1) {
                to(side, 0, true, false);
                to(side, 1, false, true);
                to(side, -1, false, true);
            } else if (p == 2) {
                for (auto &d : HORSE) to(d[0], d[1], true, true);
            } else if (p == 3) {
                for (auto &d : ELEPHANT) to(d[0], d[1], true, true);
            } else if (p == 4) {
                for (int i = 0; i < 4; i++) {
                    int k = 1;
                    for (; at(b, r + STEPS[i][0] * k, f + STEPS[i][1] * k) == 0; k++) to(STEPS[i][0] * k, STEPS[i][1] * k, true, false);
                    to(STEPS[i][0] * k, STEPS[i][1] * k, false, true);
                }
            } else {
                for (int i = p == 6 ? 0 : 4; i < 8; i++) to(STEPS[i][0], STEPS[i][1], true, true);
            }
        }
    }
}

bool attacked(Board b, int r, int f, int by) {
    for (int i = 0; i < 8; i++) {
        int p = at(b, r + STEPS[i][0], f + STEPS[i][1]) * by;
        if (p == 6 || (i >= 4 && (p == 5 || p == 7))) return true;
        if (at(b, r + HORSE[i][0], f + HORSE[i][1]) * by == 2) return true;
        if (i < 4 && at(b, r + ELEPHANT[i][0], f + ELEPHANT[i][1]) * by == 3) return true;
        if (i < 4) {
            int k = 1;
            while (at(b, r + STEPS[i][0] * k, f + STEPS[i][1] * k) == 0) k++;
            if (at(b, r + STEPS[i][0] * k, f + STEPS[i][1] * k) * by == 4) return true;
        }
    }
    return at(b, r - by, f + 1) * by == 1 || at(b, r - by, f - 1) * by == 1;
}

bool inCheck(Board b, int side) {
    for (int r = 0; r < 8; r++)
        for (int f = 0; f < 8; f++)
            if (at(b, r, f) == 6 * side) return attacked(b, r, f, -side);
    return false;
}

// Plays m on b and returns what unmake needs: the captured piece and the moved one.
std::pair<int, int> make(Board b, const Move &m) {
    int p = at(b, m.fr, m.ff), captured = at(b, m.tr, m.tf);
    at(b, m.fr, m.ff) = 0;
    at(b, m.tr, m.tf) = (std::abs(p) == 1 && m.tr == (p > 0 ? 7 : 0)) ? 7 * (p > 0 ? 1 : -1) : p;
    return std::make_pair(captured, p);
}

void unmake(Board b, const Move &m, std::pair<int, int> undo) {
    at(b, m.fr, m.ff) = undo.second;
    at(b, m.tr, m.tf) = undo.first;
}

std::vector<Move> legalMoves(Board b, int side) {
    std::vector<Move> moves, legal;
    pseudoMoves(b, side, moves);
    for (const Move &m : moves) {
        std::pair<int, int> undo = make(b, m);
        if (!inCheck(b, side)) legal.push_back(m);
        unmake(b, m, undo);
    }
    return legal;
}

// The number of pieces besides the king of one side.
int menOf(Board b, int side) {
    int n = 0;
    for (int r = 0; r < 8; r++)
        for (int f = 0; f < 8; f++)
            if (at(b, r, f) * side > 0 && at(b, r, f) * side != 6) n++;
    return n;
}

int evaluate(Board b, int side) {
    int score = 0;
    for (int r = 0; r < 8; r++)
        for (int f = 0; f < 8; f++) {
            int p = at(b, r, f);
            score += p > 0 ? VALUE[p] : -VALUE[-p];
        }
    return score * side;
}

// Negamax with alpha-beta; below depth 0 only captures are searched. A side with no legal move
// or with a bare king (while the other has men) has lost.
int search(Board b, int side, int depth, int alpha, int beta, int ply) {
    int own = menOf(b, side), other = menOf(b, -side);
    if (own == 0 && other > 0) return -MATE + ply;
    if (other == 0 && own > 0) return MATE - ply;
    std::vector<Move> moves = legalMoves(b, side);
    if (moves.empty()) return -MATE + ply;
    if (depth <= 0) {
        int stand = evaluate(b, side);
        if (stand >= beta || depth < -4) return stand;
        alpha = std::max(alpha, stand);
    }
    std::stable_sort(moves.begin(), moves.end(), [&](const Move &x, const Move &y) {
        return VALUE[std::abs(at(b, x.tr, x.tf))] > VALUE[std::abs(at(b, y.tr, y.tf))];
    });
    for (const Move &m : moves) {
        if (depth <= 0 && at(b, m.tr, m.tf) == 0) continue;
        std::pair<int, int> undo = make(b, m);
        int score = -search(b, -side, depth - 1, -beta, -alpha, ply + 1);
        unmake(b, m, undo);
        if (score > alpha) alpha = score;
        if (alpha >= beta) break;
    }
    return alpha;
}

Situation &current() { return history[shown - 1]; }

void clearSelection() {
    selRank = selFile = -1;
    memset(marks, 0, sizeof marks);
}

// Levels 1..4 first follow a book line that begins with the moves played so far.
bool bookMove(int level, Move &out) {
    std::vector<Move> candidates;
    for (const std::vector<Move> &line : books[std::min(level - 1, 2)]) {
        bool matches = line.size() > static_cast<size_t>(shown - 1);
        for (int s = 1; matches && s < shown; s++) {
            const int *rec = history[s].rec;
            const Move &m = line[s - 1];
            matches = rec[MOVED] != 0 && rec[FROM_RANK] == m.fr && rec[FROM_FILE] == m.ff && rec[TO_RANK] == m.tr && rec[TO_FILE] == m.tf;
        }
        if (matches) candidates.push_back(line[shown - 1]);
    }
    if (candidates.empty()) return false;
    out = candidates[rng() % candidates.size()];
    for (const Move &m : legalMoves(current().board, current().rec[SIDE]))
        if (m.fr == out.fr && m.ff == out.ff && m.tr == out.tr && m.tf == out.tf) return true;
    return false;
}

// Level 0 plays a random legal move; level L searches L plies deep, then captures.
bool computerMove(int level, Move &out) {
    Situation &s = current();
    std::vector<Move> moves = legalMoves(s.board, s.rec[SIDE]);
    if (moves.empty()) return false;
    std::shuffle(moves.begin(), moves.end(), rng);
    out = moves[0];
    if (level == 0 || bookMove(level, out)) return true;
    Board b;
    memcpy(b, s.board, sizeof b);
    int best = -MATE - 1;
    for (const Move &m : moves) {
        std::pair<int, int> undo = make(b, m);
        int score = -search(b, -s.rec[SIDE], level - 1, -MATE - 1, -best, 1);
        unmake(b, m, undo);
        if (score > best) {
            best = score;
            out = m;
        }
    }
    return true;
}

// Appends the situation after the shown one with the given board, dropping any stored ones past
// it, and records the move into it.
void append(const Board board, const Move &m, int moved, int captured, int promoted, int side) {
    Situation next;
    memcpy(next.board, board, sizeof next.board);
    memset(next.rec, 0, sizeof next.rec);
    next.rec[FROM_RANK] = m.fr;
    next.rec[FROM_FILE] = m.ff;
    next.rec[TO_RANK] = m.tr;
    next.rec[TO_FILE] = m.tf;
    next.rec[MOVED] = moved;
    next.rec[PROMOTED] = promoted;
    next.rec[CAPTURED] = captured;
    next.rec[QUIET_PLIES] = (captured != 0 || std::abs(moved) == 1) ? 0 : current().rec[QUIET_PLIES] + 1;
    next.rec[SIDE] = -side;
    if (promoted) promotionFlag = 1;
    history.resize(shown);
    history.push_back(next);
    shown++;
    redrawFlag = 2;
    clearSelection();
    pending = false;
}

void play(const Move &m) {
    Board b;
    memcpy(b, current().board, sizeof b);
    std::pair<int, int> undo = make(b, m);
    append(b, m, undo.second, undo.first, std::abs(at(b, m.tr, m.tf)) != std::abs(undo.second), current().rec[SIDE]);
}

// 0 while the game in the shown situation goes on, else the end code (see gameProcedure).
int endCode() {
    Situation &s = current();
    int side = s.rec[SIDE];
    if (side == 0) return 0;
    if (legalMoves(s.board, side).empty()) {
        if (inCheck(s.board, side)) return side == 1 ? 1 : 2;
        return side == 1 ? 3 : 4;
    }
    int white = menOf(s.board, 1), black = menOf(s.board, -1);
    if (white == 0 && black > 0) return 5;
    if (black == 0 && white > 0) return 6;
    int repeated = 0;
    for (int i = 0; i < shown; i++)
        if (history[i].rec[SIDE] == side && memcmp(history[i].board, s.board, sizeof(Board)) == 0) repeated++;
    if (repeated >= 3) return 7;
    if (s.rec[QUIET_PLIES] >= 100) return 8;
    return 0;
}

int movableFlag(int side, int rank, int file) {
    if (shown < 1 || rank < 0 || rank > 7 || file < 0 || file > 7) return 0;
    for (const Move &m : legalMoves(current().board, side))
        if (m.tr == rank && m.tf == file) return 1;
    return 0;
}

std::string readAsset(JNIEnv *env, jobject assetManager, jstring path) {
    std::string text;
    jmethodID open = env->GetMethodID(env->GetObjectClass(assetManager), "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = env->CallObjectMethod(assetManager, open, path);
    if (env->ExceptionCheck() || in == nullptr) {
        env->ExceptionClear();
        return text;
    }
    jclass stream = env->GetObjectClass(in);
    jmethodID read = env->GetMethodID(stream, "read", "([B)I");
    jbyteArray buffer = env->NewByteArray(4096);
    jbyte bytes[4096];
    for (jint n; (n = env->CallIntMethod(in, read, buffer)) > 0 && !env->ExceptionCheck();) {
        env->GetByteArrayRegion(buffer, 0, n, bytes);
        text.append(reinterpret_cast<char *>(bytes), n);
    }
    env->ExceptionClear();
    env->CallVoidMethod(in, env->GetMethodID(stream, "close", "()V"));
    env->ExceptionClear();
    return text;
}

// One opening a line, moves as from-to squares such as e2e3.
std::vector<std::vector<Move> > parseBook(const std::string &text) {
    std::vector<std::vector<Move> > lines;
    std::istringstream input(text);
    for (std::string line; std::getline(input, line);) {
        std::istringstream words(line);
        std::vector<Move> moves;
        for (std::string w; words >> w && w.size() == 4;)
            moves.push_back({w[1] - '1', w[0] - 'a', w[3] - '1', w[2] - 'a'});
        if (!moves.empty()) lines.push_back(moves);
    }
    return lines;
}

}  // namespace

extern "C" {

#define SHATRANJ(type, name) JNIEXPORT type JNICALL Java_com_gallevik_shatranj_Shatranj_##name

SHATRANJ(void, gameProcedureInit)(JNIEnv *, jobject, jint) {
    static const int HOME[8] = {4, 2, 3, 5, 6, 3, 2, 4};
    Situation start;
    for (int r = 0; r < 12; r++)
        for (int f = 0; f < 12; f++) start.board[r][f] = (r < 2 || r > 9 || f < 2 || f > 9) ? OFF : 0;
    for (int f = 0; f < 8; f++) {
        at(start.board, 0, f) = HOME[f];
        at(start.board, 1, f) = 1;
        at(start.board, 6, f) = -1;
        at(start.board, 7, f) = -HOME[f];
    }
    memset(start.rec, 0, sizeof start.rec);
    start.rec[SIDE] = 1;
    history.assign(1, start);
    shown = 1;
    startFlag = redrawFlag = promotionFlag = 0;
    players[0] = players[1] = 3;
    clearSelection();
    pending = false;
}

// The game stays held here: another instance may have started it since this one's init.
SHATRANJ(void, gameProcedureFinalize)(JNIEnv *, jobject) {}

SHATRANJ(void, setAssetsData)(JNIEnv *env, jobject, jobject assetManager, jstring path1, jstring path2, jstring path3) {
    jstring paths[3] = {path1, path2, path3};
    for (int i = 0; i < 3; i++) books[i] = parseBook(readAsset(env, assetManager, paths[i]));
}

SHATRANJ(jint, gameProcedure)(JNIEnv *, jobject, jint whitePlayer, jint blackPlayer) {
    players[0] = whitePlayer;
    players[1] = blackPlayer;
    if (startFlag == 0 || shown < 1) return -1;
    int end = endCode();
    if (end != 0) return end;
    int player = current().rec[SIDE] == 1 ? whitePlayer : blackPlayer;
    Move m;
    if (player == 3 && pending) {
        m = pendingMove;
    } else if (!((player == 1 && computerMove(0, m)) || (player >= 4 && player <= 7 && computerMove(player - 3, m)))) {
        return -1;
    }
    play(m);
    return endCode();
}

SHATRANJ(jint, setRankAndFile)(JNIEnv *, jobject, jint rank, jint file) {
    if (startFlag == 0 || shown < 1 || players[current().rec[SIDE] == 1 ? 0 : 1] != 3) return 0;
    int r = rank - 2, f = file - 2;
    if (r < 0 || r > 7 || f < 0 || f > 7) {
        clearSelection();
        return 0;
    }
    if (selRank >= 0 && marks[r][f]) {
        pendingMove = {selRank, selFile, r, f};
        pending = true;
        clearSelection();
        return 1;
    }
    clearSelection();
    if (at(current().board, r, f) * current().rec[SIDE] > 0) {
        selRank = r;
        selFile = f;
        for (const Move &m : legalMoves(current().board, current().rec[SIDE]))
            if (m.fr == r && m.ff == f) marks[m.tr][m.tf] = 1;
    }
    return 0;
}

SHATRANJ(jint, proceedFromOnline)(JNIEnv *env, jobject, jintArray boardArray, jint player) {
    if (shown < 1) return -1;
    jint cells[64];
    env->GetIntArrayRegion(boardArray, 0, 64, cells);
    Board b;
    memcpy(b, current().board, sizeof b);
    Move m = {-1, -1, -1, -1};
    int moved = 0, captured = 0, promoted = 0;
    for (int r = 0; r < 8; r++) {
        for (int f = 0; f < 8; f++) {
            int before = at(b, r, f), after = cells[r * 8 + f];
            if (before * player > 0 && after == 0) {
                m.fr = r;
                m.ff = f;
                moved = before;
            } else if (after * player > 0 && after != before) {
                m.tr = r;
                m.tf = f;
                if (before * player < 0) captured = before;
                promoted = std::abs(after) == 7 && before != after;
            }
        }
    }
    for (int r = 0; r < 8; r++)
        for (int f = 0; f < 8; f++) at(b, r, f) = cells[r * 8 + f];
    promoted = promoted && std::abs(moved) == 1;
    append(b, m, moved, captured, promoted, player);
    return endCode();
}

SHATRANJ(jint, getWhiteMovableFlag)(JNIEnv *, jobject, jint rank, jint file) { return movableFlag(1, rank, file); }

SHATRANJ(jint, getBlackMovableFlag)(JNIEnv *, jobject, jint rank, jint file) { return movableFlag(-1, rank, file); }

SHATRANJ(jint, getUserMovableFlag)(JNIEnv *, jobject, jint rank, jint file) {
    return (rank >= 0 && rank < 8 && file >= 0 && file < 8) ? marks[rank][file] : 0;
}

SHATRANJ(jint, getMovedFlag)(JNIEnv *, jobject, jint rank, jint file) {
    if (shown < 1) return 0;
    const int *rec = current().rec;
    return rec[MOVED] != 0 && ((rank == rec[FROM_RANK] && file == rec[FROM_FILE]) || (rank == rec[TO_RANK] && file == rec[TO_FILE]));
}

SHATRANJ(jint, getPromotionFlag)(JNIEnv *, jobject) { return promotionFlag; }

SHATRANJ(void, setPromotionFlag)(JNIEnv *, jobject, jint flag) { promotionFlag = flag; }

SHATRANJ(jint, getWhichTurn)(JNIEnv *, jobject, jint s) {
    return (s >= 0 && s < static_cast<int>(history.size())) ? history[s].rec[SIDE] : 0;
}

SHATRANJ(jint, isChecked)(JNIEnv *, jobject, jint) {
    return shown >= 1 && inCheck(current().board, current().rec[SIDE]);
}

SHATRANJ(jint, getProcedureStartFlag)(JNIEnv *, jobject) { return startFlag; }

SHATRANJ(void, setProcedureStartFlag)(JNIEnv *, jobject, jint flag) { startFlag = flag; }

SHATRANJ(jint, getRedrawFlag)(JNIEnv *, jobject) { return redrawFlag; }

SHATRANJ(void, setRedrawFlag)(JNIEnv *, jobject, jint flag) { redrawFlag = flag; }

SHATRANJ(jint, getLastMoveAndElse)(JNIEnv *, jobject, jint s, jint k) {
    return (s >= 0 && s < static_cast<int>(history.size()) && k >= 0 && k < 12) ? history[s].rec[k] : 0;
}

SHATRANJ(void, setLastMoveAndElse)(JNIEnv *, jobject, jint k, jint value) {
    if (shown >= 1 && k >= 0 && k < 12) current().rec[k] = value;
}

SHATRANJ(jint, getNumOfSituations)(JNIEnv *, jobject) { return shown; }

SHATRANJ(void, setNumOfSituations)(JNIEnv *, jobject, jint k) {
    if (k >= 1 && k <= static_cast<int>(history.size())) shown = k;
    clearSelection();
    pending = false;
}

SHATRANJ(void, addNumOfSituations)(JNIEnv *, jobject) {
    if (shown < 1) return;
    Situation next = current();
    memset(next.rec, 0, sizeof next.rec);
    history.resize(shown);
    history.push_back(next);
    shown++;
}

SHATRANJ(jint, getPieceOnBoard)(JNIEnv *, jobject, jint s, jint rank, jint file) {
    if (s < 0 || s >= static_cast<int>(history.size()) || rank < 0 || rank > 11 || file < 0 || file > 11) return 0;
    return history[s].board[rank][file];
}

SHATRANJ(void, setPieceOnBoard)(JNIEnv *, jobject, jint rank, jint file, jint piece) {
    if (shown >= 1 && rank >= 0 && rank < 8 && file >= 0 && file < 8) at(current().board, rank, file) = piece;
}

}  // extern "C"
