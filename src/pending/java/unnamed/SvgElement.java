/*
 * SVG root node that reports the tag name svg and carries four SvgLength fields named for fill,
 * stroke, clip path and transform.
 */
package unnamed;

public final class SvgElement extends SvgRootNode {
    public SvgLength fillPaint;
    public SvgLength strokePaint;
    public SvgLength clipPath;
    public SvgLength transform;

    @Override
    public final String getTagName() {
        return "svg";
    }
}
