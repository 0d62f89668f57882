/*
 * Packs three filter behaviours into one class, selected by kind, each with a per-item step
 * (matches or accept) and a result read out through getValue. Kind 0 keeps a one-element boolean
 * array: matches returns true until the predicate first accepts a value, after which the flag
 * stays set and getValue reports it. Kind 1, built by the two-argument constructor, stores in its
 * ValueHolder2 the first FilterCandidate that accept sees passing the predicate, and matches
 * reports whether the slot is still empty. Any other kind resolves each ModuleContext to a key
 * with the string predicate and records HIDDEN, VISIBLE or DROP by set membership, with getValue
 * falling back to NOT_CONSIDERED.
 */
package unnamed;

import java.io.Serializable;

public final class ResultFilter extends PrefsHolder {
    public final int kind;
    public final Object predicate;
    public final Serializable holder;

    /**
     * holder must fit kind: a boolean[] for 0 and a ValueHolder2 otherwise. A mismatch fails with
     * ClassCastException on first use.
     */
    public ResultFilter(Object obj, Serializable obj2, int arg3) {
        super();
        this.kind = arg3;
        this.predicate = obj;
        this.holder = obj2;
    }

    public ResultFilter(ValueHolder2 predicateIndex, ActionHandler2 requesterType) {
        super();
        this.kind = 1;
        this.holder = predicateIndex;
        this.predicate = requesterType;
    }

    @Override
    public final Object getValue() {
        switch(this.kind) {
            case 0: {
                return Boolean.valueOf(((boolean[])this.holder)[0]);
            }
            case 1: {
                return (FilterCandidate) ((ValueHolder2)this.holder).value;
            }
            default: {
                FilterAction action = (FilterAction)((ValueHolder2)this.holder).value;
                if(action == null) {
                    action = FilterAction.NOT_CONSIDERED;
                }

                return action;
            }
        }
    }

    @Override
    public void accept(Object element) {
        if(this.kind == 1) {
            FilterCandidate candidate = (FilterCandidate) element;
            candidate.getClass();
            ValueHolder2 holder = (ValueHolder2)this.holder;
            // The empty slot is tested first, so once a candidate is stored the predicate is not
            // called again.
            if(holder.value == null && (Boolean) ((ActionHandler2)this.predicate).apply(candidate)) {
                holder.value = candidate;
            }
        }
    }

    @Override
    public final boolean matches(Object value) {
        switch(this.kind) {
            case 0: {
                ActionHandler2 requester = (ActionHandler2)this.predicate;
                boolean[] array = (boolean[])this.holder;
                if((Boolean) requester.apply(value)) {
                    array[0] = true;
                }

                // For example, if the predicate first holds on the third value, the calls return
                // true, true, false, and false from then on.
                return !array[0];
            }
            case 1: {
                ((FilterCandidate) value).getClass();
                ValueHolder2 holder = (ValueHolder2)this.holder;
                return holder.value == null;
            }
            default: {
                ModuleContext context = (ModuleContext)value;
                ValueHolder2 prefs = (ValueHolder2)this.holder;
                context.getClass();
                String key = PrefsHolder.resolveKey(context, (String)this.predicate);
                // The checks run in the order hidden, visible, drop, so a key found in several
                // sets takes the first match. A key found in none leaves any earlier result
                // untouched.
                if(FilterSets.hiddenKeys.contains(key)) {
                    prefs.value = FilterAction.HIDDEN;
                }
                else if(FilterSets.visibleKeys.contains(key)) {
                    prefs.value = FilterAction.VISIBLE;
                }
                else if(FilterSets.dropKeys.contains(key)) {
                    prefs.value = FilterAction.DROP;
                }

                return prefs.value == null;
            }
        }
    }
}
