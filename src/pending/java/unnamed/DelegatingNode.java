/*
 * Wraps a single SourceNode and passes most queries straight to it. prepare stores the observer
 * and a handler, then start attaches the delegate as the only child, and each child snapshot goes
 * to the subclass's onValue.
 */
package unnamed;

public abstract class DelegatingNode extends CompositeNode {
   public final SourceNode delegate;

   public DelegatingNode( SourceNode delegate) {
      this.delegate = delegate;
   }

   public final void attachDelegate() {
      // The delegate is registered under a null child id, which the mapping methods below ignore.
      this.prepareChild((Object)null, this.delegate);
   }

   public abstract void onValue( StateSnapshot snapshot);

   public final StateSnapshot getInitialSnapshot() {
      return this.delegate.getInitialSnapshot();
   }

   public final SourceItem getItem() {
      return this.delegate.getItem();
   }

   public final boolean isSingle() {
      return this.delegate.isSingle();
   }

   public final void prepare( DataObserver observer) {
      // Both fields are set before start() runs, so an overriding start already sees them.
      this.observer = (DataObserver)observer;
      this.handler = HandlerFactory.create((Object)null);
      this.start();
   }

   public void updateItem( SourceItem item) {
      this.delegate.updateItem(item);
   }

   public void start() {
      this.attachDelegate();
   }

   public PeriodId mapPeriodId( PeriodId periodId) {
      return periodId;
   }

   /**
    * Child ids, times and indices pass through unchanged; only period ids can change, by
    * overriding mapPeriodId.
    */
   public final PeriodId mapChildPeriodId(Object childId, PeriodId periodId) {
      return this.mapPeriodId(periodId);
   }

   public final long mapChildTime(Object childId, long time) {
      return time;
   }

   public final int mapChildIndex(int index, Object childId) {
      return index;
   }

   public final void onChildSnapshot(Object childId, SourceNode child, StateSnapshot snapshot) {
      this.onValue(snapshot);
   }
}
