package unnamed;

import android.graphics.Point;

/**
 * Builds one candidate per track, flagged by whether its pixel area stays within the smallest
 * track that still covers the viewport.
 */
public final class TrackSelectionFactory implements TrackSelectionStrategy {
    public final SelectionConfig config;
    public final String id;
    public final int[] formatSupport;
    public final Point maxSize;

    public TrackSelectionFactory(SelectionConfig config, String id, int[] formatSupport, Point maxSize) {
        this.config = config;
        this.id = id;
        this.formatSupport = formatSupport;
        this.maxSize = maxSize;
    }

    @Override
    public final TrackSelection selectTracks(int rendererIndex, TrackGroupList groups, int[] formatSupport) {
        // Indexed by renderer from the constructor array. The parameter of the same name is
        // indexed by track below.
        int rendererSupport = this.formatSupport[rendererIndex];
        // maxSize, when given, overrides the configured viewport.
        int viewportWidth = this.maxSize != null
                ? this.maxSize.x
                : this.config.viewportWidth;
        int viewportHeight = this.maxSize != null
                ? this.maxSize.y
                : this.config.viewportHeight;

        boolean orientationMayChange = this.config.allowRotation;

        // Minimum pixel area that still "fits" the viewport.
        // We use this to ignore choices that are much larger than needed.
        int decodableAreaLimit = Integer.MAX_VALUE;

        // If either viewport dimension is Integer.MAX_VALUE, no limit is computed and every
        // candidate is flagged within bounds.
        if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
            for (int i = 0; i < groups.length; i++) {
                AudioConfig format = groups.formats[i];

                int w = format.width;
                int h = format.height;

                // Tracks without positive width and height do not affect the limit.
                if (w > 0 && h > 0) {
                    // Treat the viewport as possibly rotated if allowed.
                    int effectiveW = viewportWidth;
                    int effectiveH = viewportHeight;

                    int fw = w;
                    int fh = h;

                    // Check if the candidate's orientation differs from the viewport.
                    boolean isCandidatePortrait = fw > fh;
                    boolean isViewportPortrait = viewportWidth > viewportHeight;

                    // If rotation is allowed and orientations differ, swap viewport to match video.
                    if (orientationMayChange && (isCandidatePortrait != isViewportPortrait)) {
                        int tmpW = effectiveW;
                        int tmpH = effectiveH;

                        effectiveW = tmpH;
                        effectiveH = tmpW;
                    }

                    // Cross-multiplying compares aspect ratios without division. For example,
                    // 1920x1080 against a 1280x720 viewport gives 1,382,400 on both sides, so it
                    // fits by width to (1280, ceil(1,382,400 / 1920) = 720).
                    int candidateCrossMulFw = fw * effectiveH;
                    int candidateCrossMulFhW = fh * effectiveW;

                    // Compute the largest size that fits inside the viewport while keeping
                    // the candidate's aspect ratio. We produce a "constraint size" (x, y).
                    Point constraintSize;
                    if (candidateCrossMulFw >= candidateCrossMulFhW) {
                        // Candidate is "wider" than the effective viewport in aspect ratio.
                        // Fit by width.
                        constraintSize = new Point(effectiveW, MathUtil.divideRoundUp(candidateCrossMulFhW, fw));
                    } else {
                        // Candidate is "taller" relative to the viewport.
                        // Fit by height.
                        constraintSize = new Point(MathUtil.divideRoundUp(candidateCrossMulFw, fh), effectiveH);
                    }

                    // The candidate's area (w * h).
                    int candidateArea = w * h;

                    // Of usable candidates, track the smallest area. This gives a lower bound used
                    // later to avoid selecting unnecessarily huge video formats.
                    if (w >= (int) (constraintSize.x * 0.98F)
                            && h >= (int) (constraintSize.y * 0.98F)
                            && candidateArea < decodableAreaLimit) {
                        // After the loop this is the area of the smallest track covering the
                        // viewport; larger tracks get false below.
                        decodableAreaLimit = candidateArea;
                    }
                }
            }
        }

        // Build the final list: every candidate is added, flagged by whether it stays within the area limit.
        CallBuilder selectionList = Lists.builder();

        for (int i = 0; i < groups.length; i++) {
            AudioConfig format = groups.formats[i];

            int w = format.width;
            int h = format.height;

            // Calculate the area value as area(w*h) if both dims present, otherwise -1.
            int candidateArea = -1;
            // This tests != -1 while the loop above tests > 0, so a zero dimension gives area 0
            // here and counts as within the limit.
            if (w != -1 && h != -1) {
                candidateArea = w * h;
            }

            // Whether this resolution is within the allowed max pixels for display.
            boolean withinMaxPixels =
                    (decodableAreaLimit == Integer.MAX_VALUE) || (candidateArea != -1 && candidateArea <= decodableAreaLimit);

            selectionList.add(
                    new TrackCandidate(
                            rendererIndex,
                            groups,
                            i, // track index inside group
                            config,
                            formatSupport[i],
                            id,
                            rendererSupport,
                            withinMaxPixels
                    )
            );
        }

        return selectionList.build();
    }
}
