/*
 * Describes an atom whose size is below its minimum header size, and kind fixes the toString form.
 * The three-argument constructor sets kind 0, which gives the detailed text. The no-argument
 * constructor sets kind 1, which keeps Object's default text.
 */
package unnamed;

public final class AtomSizeInfo implements ParseIssue {
    public final int kind;
    public int atomType;
    public long atomSize;
    public int minHeaderSize;

    public AtomSizeInfo(long atomSize, int atomType, int minHeaderSize) {
        this.kind = 0;
        this.atomType = atomType;
        this.atomSize = atomSize;
        this.minHeaderSize = minHeaderSize;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder("AtomSizeTooSmall{type=");
                sb.append(CryptoConstants.typeName(this.atomType));
                sb.append(", size=");
                sb.append(this.atomSize);
                sb.append(", minHeaderSize=");
                // ApiServiceExt.finish receives the builder, minHeaderSize and the closing brace
                // and supplies the final string.
                return ApiServiceExt.finish(sb, this.minHeaderSize, "}");
            default:
                return super.toString();
        }
    }

    public AtomSizeInfo() {
        this.kind = 1;
    }
}
