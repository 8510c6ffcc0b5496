// Stand-in for the player library's immutable list builder (the player library can't be had here).
package collect;

import java.util.ArrayList;
import java.util.List;

public final class FrozenListBuilder<E> {
    private final List<E> elements = new ArrayList<>();

    public FrozenListBuilder<E> add(E element) {
        elements.add(element);
        return this;
    }

    public ArrayFrozenList<E> build() {
        return new ArrayFrozenList<>(elements.toArray());
    }
}
