// Stand-in for the host (Minecraft 1.12.2 with Forge), not the real class.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.common.base.Preconditions;

/** A list that refuses null. withSize lists are fixed-size and clear() refills them with the
 *  default element. */
public class NonNullList<E> extends AbstractList<E> {
    private final List<E> delegate;
    private final E defaultElement;

    protected NonNullList(List<E> delegate, E defaultElement) {
        this.delegate = delegate;
        this.defaultElement = defaultElement;
    }

    public static <E> NonNullList<E> func_191196_a() { // create
        return new NonNullList<E>(new ArrayList<E>(), null);
    }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> func_191197_a(int size, E fill) { // withSize
        Preconditions.checkNotNull(fill);
        Object[] items = new Object[size];
        Arrays.fill(items, fill);
        return new NonNullList<E>((List<E>) Arrays.asList(items), fill);
    }

    @Override
    public E get(int index) {
        return delegate.get(index);
    }

    @Override
    public E set(int index, E element) {
        Preconditions.checkNotNull(element);
        return delegate.set(index, element);
    }

    /**
     * The stub overrides no remove(int), so removing an element throws
     * UnsupportedOperationException from AbstractList, while the game's NonNullList removes it
     * from the backing list.
     */
    @Override
    public void add(int index, E element) {
        Preconditions.checkNotNull(element);
        delegate.add(index, element);
    }

    @Override
    public int size() {
        return delegate.size();
    }

    @Override
    public void clear() {
        if (defaultElement == null) {
            delegate.clear();
        } else {
            for (int i = 0; i < size(); i++) set(i, defaultElement);
        }
    }
}
