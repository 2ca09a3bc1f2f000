package inair.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Set that holds its elements weakly: an element no longer referenced elsewhere drops out. Iteration
 * runs over a copy, so elements may be removed while iterating.
 */
public class WeakSet<T> implements Iterable<T> {

    private final Set<T> elements = Collections.newSetFromMap(new WeakHashMap<T, Boolean>());

    public boolean add(T element) {
        return elements.add(element);
    }

    public boolean remove(T element) {
        return elements.remove(element);
    }

    public boolean contains(T element) {
        return elements.contains(element);
    }

    public Object[] toArray() {
        return elements.toArray();
    }

    @Override
    public Iterator<T> iterator() {
        return new ArrayList<T>(elements).iterator();
    }
}
