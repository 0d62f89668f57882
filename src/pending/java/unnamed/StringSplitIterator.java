/*
 * Lazy iterator over the pieces of a character sequence. It splits either at single characters
 * accepted by a matcher (mode 0) or at occurrences of a fixed delimiter string (any other mode).
 * hasNext computes the next piece, caches it in nextToken and sets state, so repeated hasNext
 * calls return the same piece; next hands that piece out and clears it. Trimmer characters are
 * stripped from both ends of every piece, and once the limit count reaches 1 the rest of the input
 * becomes the last piece.
 */
package unnamed;

import java.util.Iterator;

public final class StringSplitIterator implements Iterator {
    /**
     * Piece computed by hasNext and waiting for next; null otherwise.
     */
    public String nextToken;
    public final int mode;
    public final pf3 strategy;
    /**
     * Set to 2 initially and after each next, to 4 while a piece is being computed, to 1 when a
     * piece is ready and to 3 once the input is exhausted.
     */
    public int state;
    /**
     * Index where the next separator search starts; -1 once the last piece has been taken.
     */
    public int offset;
    public final dx trimmer;
    /**
     * Pieces still allowed. For example, with limit 2 and "a,b,c" split on ',', the pieces are "a"
     * and then "b,c".
     */
    public int limit;
    public final CharSequence input;

    public StringSplitIterator(pf3 splitStrategy, vd splitConfig, CharSequence charSequence, int i) {
        this.mode = i;
        this.strategy = splitStrategy;
        this.state = 2;
        this.offset = 0;
        this.trimmer = (dx) splitConfig.n;
        this.limit = splitConfig.m;
        this.input = charSequence;
    }

    @Override
    public final boolean hasNext() {
        lf.G(this.state != 4);
        int stateCode = EnumOrdinals.ordinal(this.state);
        if (stateCode != 0) {
            if (stateCode != 2) {
                // State 4 stays set during the scan; state 3 or 1 replaces it before hasNext
                // returns.
                this.state = 4;
                // start is fixed for this piece; only offset moves while searching for its end.
                int start = this.offset;
                String token;
                while (true) {
                    int end = this.offset;
                    // An offset of -1 means the previous piece reached the end of the input, so no
                    // piece is produced and iteration ends.
                    if (end == -1) {
                        this.state = 3;
                        token = null;
                        break;
                    }
                    int mode = this.mode;
                    pf3 splitStrategy = this.strategy;
                    CharSequence charSequence = this.input;
                    // find the start of the next separator, or -1 if none is left
                    search: switch (mode) {
                        // Mode 0 scans one character at a time for the first one the matcher
                        // accepts.
                        case 0:
                            {
                                ex matcher = (ex) ((k22) splitStrategy).m;
                                int length = charSequence.length();
                                lf.D(end, length);
                                for (; end < length; end++) {
                                    if (matcher.a(charSequence.charAt(end))) {
                                        break search;
                                    }
                                }
                                end = -1;
                                break;
                            }
                        default:
                            {
                                // Naive match: each candidate position up to length minus
                                // delimiter length is compared character by character. For
                                // example, "a--b" split on "--" fails at 0 and matches at 1.
                                String delimiter = ((gj0) splitStrategy).l;
                                int length = delimiter.length();
                                int last = charSequence.length() - length;
                                scan: while (end <= last) {
                                    for (int k = 0; k < length; k++) {
                                        if (charSequence.charAt(k + end) != delimiter.charAt(k)) {
                                            end++;
                                            continue scan;
                                        }
                                    }
                                    break search;
                                }
                                end = -1;
                                break;
                            }
                    }
                    // Without a further separator the piece runs to the end of the input, and
                    // offset -1 ends iteration on the next call.
                    if (end == -1) {
                        end = charSequence.length();
                        this.offset = -1;
                    } else {
                        int next;
                        // The next search starts right after the separator: one character in mode
                        // 0, or the delimiter's length otherwise.
                        switch (mode) {
                            case 0:
                                next = end + 1;
                                break;
                            default:
                                next = ((gj0) splitStrategy).l.length() + end;
                                break;
                        }
                        this.offset = next;
                    }
                    int offset = this.offset;
                    // A zero-length match at start would produce an empty piece and make no
                    // progress, so the search resumes one character later. For example, "ab" split
                    // on an empty delimiter gives "a" and then "b".
                    if (offset == start) {
                        offset++;
                        this.offset = offset;
                        if (offset > charSequence.length()) {
                            this.offset = -1;
                        }
                        continue;
                    }
                    dx charTrimmer;
                    // Leading trimmer characters are skipped, e.g. " a " with a space trimmer
                    // becomes "a"; a piece of only such characters becomes "".
                    while (true) {
                        charTrimmer = this.trimmer;
                        if (start >= end || !charTrimmer.a(charSequence.charAt(start))) {
                            break;
                        }
                        start++;
                    }
                    for (; end > start && charTrimmer.a(charSequence.charAt(end - 1)); end--) {}
                    int limit = this.limit;
                    // At limit 1 the piece is extended to the end of the input, and trailing
                    // trimmer characters are stripped again because end moved.
                    if (limit == 1) {
                        end = charSequence.length();
                        this.offset = -1;
                        for (; end > start && charTrimmer.a(charSequence.charAt(end - 1)); end--) {}
                    } else {
                        // Adjacent separators still yield empty pieces; for example "a,,b" gives
                        // "a", "", "b".
                        this.limit = limit - 1;
                    }
                    token = charSequence.subSequence(start, end).toString();
                    break;
                }
                this.nextToken = token;
                // Only the exhausted path sets state 3, so any other outcome means a piece is
                // cached.
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        // hasNext computes a piece only when none is cached; resetting state to 2 makes the
        // following hasNext search again from offset.
        if (hasNext()) {
            this.state = 2;
            String str = this.nextToken;
            this.nextToken = null;
            return str;
        }
        // Reached only when no piece is left.
        kx3.a();
        return null;
    }

    @Override
    public final void remove() {
        // Pieces are read-only views of the input, so removal is always rejected.
        throw new UnsupportedOperationException();
    }
}
