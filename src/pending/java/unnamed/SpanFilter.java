package unnamed;

public interface SpanFilter
{
    Object getResult();
    /**
     * filterSpan gets the span's start and end offsets inside original
     */
    boolean filterSpan(CharSequence original, int start, int end, SpanInfo spanInfo);
}
