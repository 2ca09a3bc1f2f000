/*
 * Wraps a backing List and raises change notifications around each mutating List method. Each
 * mutator changes the backing list inside synchronized(this) and captures any index or removed
 * elements it needs there. It then raises the "Size" and "Items" property events and a
 * collectionChanged event outside the lock. Reads are passed straight to the backing list. The
 * constructors can copy a starting collection and register optional handlers for both events.
 */
package inair.collection;

import inair.collection.CollectionChangedEventArgs.CollectionChangedAction;
import inair.data.PropertyChangedEventArgs;
import inair.event.EventHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ObservableCollection<T> extends NotifyCollectionChanged implements List<T> {
    /**
     * Property names sent to listeners; they correspond to the getSize and getItems getters.
     */
    private static final String SizePropertyName = "Size";
    private static final String ItemsPropertyName = "Items";
    /**
     * Every constructor chains to the no-argument one, so this always starts as an empty
     * ArrayList.
     */
    protected List<T> items;

    public ObservableCollection() {
        items = new ArrayList< >();
    }

	/**
	 * Copies straight into the backing list, so no events are raised for the starting elements.
	 */
	public ObservableCollection(Collection<T> collection) {
    	this();
    	for (T i : collection) {
    		items.add(i);
    	}
    }
    
    public ObservableCollection(EventHandler<CollectionChangedEventArgs> collectionEventHandler, 
    		EventHandler<PropertyChangedEventArgs> propertyEventHandler) {
    	this();
    	initEventHandler(collectionEventHandler, propertyEventHandler);
    }
    
    public ObservableCollection(Collection<T> collection, 
    		EventHandler<CollectionChangedEventArgs> collectionEventHandler, 
    		EventHandler<PropertyChangedEventArgs> propertyEventHandler) {
    	// Handlers are attached only after the copy, so they never hear about the initial
    	// elements.
    	this(collection);
    	initEventHandler(collectionEventHandler, propertyEventHandler);		
    }
    
    /**
     * A null handler is skipped rather than registered.
     */
    private void initEventHandler(EventHandler<CollectionChangedEventArgs> collectionEventHandler, 
    		EventHandler<PropertyChangedEventArgs> propertyEventHandler) {
    	if (collectionEventHandler != null) {
    		collectionChanged.addHandler(collectionEventHandler);
    	}
    	if (propertyEventHandler != null) {
    		propertyChanged.addHandler(propertyEventHandler);
    	}
    }

    /**
     * List.toArray returns a new array, so callers get a snapshot that the list keeps no reference
     * to.
     */
    public Object[] getItems() {
        return items.toArray();
    }

    public int getSize() {
        return items.size();
    }

    protected void onPropertyChanged(String propertyName) {
    	propertyChanged.raise(this, new PropertyChangedEventArgs(propertyName));
    }

    protected void onCollectionChanged(CollectionChangedEventArgs args) {
    	collectionChanged.raise(this, args);
    }

    /**
     * An out-of-range location throws from the backing list before any event is raised.
     */
    public void add(int location, T object) {
        synchronized (this) {
            items.add(location, object);
        }
        onPropertyChanged(SizePropertyName);
        onPropertyChanged(ItemsPropertyName);
        onCollectionChanged(new CollectionChangedEventArgs(
                CollectionChangedAction.Add, object, location));
    }

    public boolean add(T object) {
    	boolean result;
    	int index;
        synchronized (this) {
            result = items.add(object);
            // Read inside the lock so it is this element's position even if another thread appends
            // right after; size 3 after adding gives index 2.
            index = items.size() - 1;
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Add, object, index));
        }
        return result;
    }

    public boolean addAll(int location, Collection<? extends T> collection) {
    	boolean result;
        synchronized (this) {
            // The event carries a copy of the argument, so later changes to that collection do not
            // alter what listeners see.
            result = items.addAll(location, collection);
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Add, new ArrayList<T>(collection),
                    location));
        }
        return result;
    }

    public boolean addAll(Collection<? extends T> collection) {
    	boolean result;
    	int index;
        synchronized (this) {
            result = items.addAll(collection);
            // Start index of the appended block: with 5 items and 3 added, 8 - 3 = 5.
            index = items.size() - collection.size();
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Add, new ArrayList<T>(collection),
                    index));
        }
        return result;
    }

    /**
     * Reset carries no items and is raised even when the list was already empty.
     */
    public void clear() {
        synchronized (this) {
            items.clear();
        }
        onPropertyChanged(SizePropertyName);
        onPropertyChanged(ItemsPropertyName);
        onCollectionChanged(new CollectionChangedEventArgs(
                CollectionChangedAction.Reset));
    }

    /**
     * Reads do not take the lock that the mutators hold.
     */
    public boolean contains(Object object) {
        return items.contains(object);
    }

    public boolean containsAll(Collection<?> collection) {
        return items.containsAll(collection);
    }

    public T get(int location) {
        return items.get(location);
    }

    public int indexOf(Object object) {
        return items.indexOf(object);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Iterator<T> iterator() {
        return items.iterator();
    }

    public int lastIndexOf(Object object) {
        return items.lastIndexOf(object);
    }

    public ListIterator<T> listIterator() {
        return items.listIterator();
    }

    public ListIterator<T> listIterator(int location) {
        return items.listIterator(location);
    }

    /**
     * An out-of-range location throws before any event is raised.
     */
    public T remove(int location) {
    	T obj;
        synchronized (this) {
            obj = items.remove(location);
        }
        // A removed null element is reported too.
        onPropertyChanged(SizePropertyName);
        onPropertyChanged(ItemsPropertyName);
        onCollectionChanged(new CollectionChangedEventArgs(
                CollectionChangedAction.Remove, obj, location));
        return obj;
    }

    public boolean remove(Object object) {
    	int index;
    	boolean result;
        synchronized (this) {
            // Taken before removal, while it still points at the first occurrence, which
            // List.remove(Object) deletes; the -1 for a missing element is never reported because
            // result is then false.
            index = items.indexOf(object);
            result = items.remove(object);
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Remove, object, index));
        }
        return result;
    }

    public boolean removeAll(Collection<?> collection) {
    	List<T> removed;
    	boolean result;
        synchronized (this) {
            // Gathered before removeAll, since afterwards the elements are gone; the event has no
            // index because removed items may be scattered, and duplicates appear once per
            // occurrence.
            removed = getItemsWhereContained(collection, true);
            result = items.removeAll(collection);
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Remove, removed));
        }
        return result;
    }

    public boolean retainAll(Collection<?> collection) {
        List<T> removed;
    	boolean result;
        synchronized (this) {
            // Passing false gathers the elements retainAll drops: items [a, b, c] with collection
            // [b] gives [a, c].
            removed = getItemsWhereContained(collection, false);
            result = items.retainAll(collection);
        }
        if (result) {
            onPropertyChanged(SizePropertyName);
            onPropertyChanged(ItemsPropertyName);
            onCollectionChanged(new CollectionChangedEventArgs(
                    CollectionChangedAction.Remove, removed));
        }
        return result;
    }
    
    // Collects the list's elements that the collection contains, or that it does not contain.
	private List<T> getItemsWhereContained(Collection<?> collection, boolean contained) {
    	List<T> result = new ArrayList< >();
		for (T o : items) {
			// Matching uses the argument's own contains, so its equality rules decide which
			// elements are collected.
			if (collection.contains(o) == contained) {
				result.add(o);
			}
		}
		return result;
    }

    /**
     * Returns the previous element; an out-of-range location throws before the event.
     */
    public T set(int location, T object) {
    	T old;
        synchronized (this) {
        	old = items.set(location, object);
        }
        // The size does not change on a replace, so only the collection event is raised, also
        // when a null element is replaced.
        onCollectionChanged(new CollectionChangedEventArgs(
                CollectionChangedAction.Replace, object, old,
                location));
        return old;
    }

    public int size() {
        return items.size();
    }

    /**
     * The returned view is backed by the list, so changes made through it raise no events.
     */
    public List<T> subList(int start, int end) {
        return items.subList(start, end);
    }

    public Object[] toArray() {
        return items.toArray();
    }

    public <T1> T1[] toArray(T1[] array) {
        return items.toArray(array);
    }
}
