/*
 * Turns path commands into an android.graphics.Path, and the constructor replays any given
 * PathData through this sink. Each drawing command records its end point, because arcTo has no
 * explicit start and begins from that stored point.
 */
package unnamed;

import android.graphics.Path;

public final class PathBuilder implements PathCommandSink {
    /**
     * Start at 0,0 and follow the end of the last move, line, curve or arc. close leaves them
     * unchanged, so after close they still hold the last drawn point.
     */
    public float lastX;
    public float lastY;
    public final Path path;

    public PathBuilder(PathData pathData) {
        Path path = new Path();
        this.path = path;
        if (pathData == null) {
            return;
        }
        pathData.replayInto(this);
    }

    @Override // unnamed.PathCommandSink
    public final void quadTo(float f, float f2, float f3, float f4) {
        this.path.quadTo(f, f2, f3, f4);
        this.lastX = f3;
        this.lastY = f4;
    }

    @Override // unnamed.PathCommandSink
    public final void moveTo(float f, float f2) {
        this.path.moveTo(f, f2);
        this.lastX = f;
        this.lastY = f2;
    }

    @Override // unnamed.PathCommandSink
    public final void cubicTo(float f, float f2, float f3, float f4, float f5, float f6) {
        this.path.cubicTo(f, f2, f3, f4, f5, f6);
        this.lastX = f5;
        this.lastY = f6;
    }

    @Override // unnamed.PathCommandSink
    public final void close() {
        this.path.close();
    }

    @Override // unnamed.PathCommandSink
    public final void arcTo(float f, float f2, float f3, boolean z, boolean z2, float f4, float f5) {
        // appendArc is handed the stored start point and this sink. The assignments after it then
        // set the arc's end exactly. Example: after moveTo(0,0), an arcTo ending at 10,0 starts at
        // 0,0 and leaves lastX at 10.
        NodeInvalidDialogBinding.appendArc(this.lastX, this.lastY, f, f2, f3, z, z2, f4, f5, this);
        this.lastX = f4;
        this.lastY = f5;
    }

    @Override // unnamed.PathCommandSink
    public final void lineTo(float f, float f2) {
        this.path.lineTo(f, f2);
        this.lastX = f;
        this.lastY = f2;
    }
}
