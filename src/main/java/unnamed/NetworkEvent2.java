package unnamed;

/**
 * A message to the default-network listener (NetworkAvailable2 and the other network events, and
 * RepositoryHolder, extend it); it carries nothing of its own.
 */
public abstract class NetworkEvent2 {
}
