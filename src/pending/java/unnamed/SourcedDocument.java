/*
 * Pairs a document with render options and a source code, and prints the document together with
 * the source's name.
 */
package unnamed;

public final class SourcedDocument
{
    public DocumentPart document;
    public RenderOptionSet renderOptions;
    public int source;
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(this.document);
        sb.append(" {...} (src=");
        final int source = this.source;
        String s;
        // Source 1 prints Document, 2 prints RenderOptions, anything else prints null; so source 2
        // gives the document text followed by {...} (src=RenderOptions).
        if (source != 1) {
            if (source != 2) {
                s = "null";
            }
            else {
                s = "RenderOptions";
            }
        }
        else {
            s = "Document";
        }
        sb.append(s);
        sb.append(")");
        return sb.toString();
    }
}
