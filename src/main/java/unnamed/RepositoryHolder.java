/*
 * A NetworkEvent2 subtype carrying one CoroutineFunction that is fixed at construction.
 */
package unnamed;

public final class RepositoryHolder extends NetworkEvent2 {
   public final CoroutineFunction repository;

   public RepositoryHolder(CoroutineFunction repository) {
      this.repository = repository;
   }
}
