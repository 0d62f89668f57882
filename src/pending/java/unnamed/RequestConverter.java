package unnamed;

/**
 * Turns the given request chain into an HttpResponse.
 */
public interface RequestConverter {
   HttpResponse map(RequestChain chain);
}
