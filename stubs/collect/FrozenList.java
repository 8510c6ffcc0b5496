// Stand-in for the player library's immutable list (the player library can't be had here).
package collect;

import java.util.AbstractList;
import java.util.Collection;

public abstract class FrozenList<E> extends AbstractList<E> {
    /** The same list when it is already frozen, else an unmodifiable copy. */
    public static <E> FrozenList<E> copyOf(Collection<? extends E> elements) {
        if (elements instanceof FrozenList) {
            @SuppressWarnings("unchecked")
            FrozenList<E> frozen = (FrozenList<E>) elements;
            return frozen;
        }
        return new ArrayFrozenList<>(elements.toArray());
    }
}
