package unnamed;

/** The components a resolution context (RequestBuilder) shares with the contexts made from it. */
public interface FlowSource {
}
