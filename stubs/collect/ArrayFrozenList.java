// Stand-in for the player library's array-backed immutable list (the player library can't be had here).
package collect;

public final class ArrayFrozenList<E> extends FrozenList<E> {
    private final Object[] elements;

    ArrayFrozenList(Object[] elements) {
        this.elements = elements;
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
