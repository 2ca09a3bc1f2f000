/*
 * Holds one dependency property change: the property and its old and new values.
 * Binding.triggerSourceUpdate passes the current value as both old and new when it re-reads a
 * source.
 */
package inair.data;

public class DependencyPropertyChangedEventArgs {

    public final DependencyProperty property;
    public final Object oldValue;
    public final Object newValue;

    public DependencyPropertyChangedEventArgs(DependencyProperty property, Object oldValue, Object
            newValue) {
        this.property = property;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    @Override
    public String toString() {
        return "DependencyPropertyChangedEventArgs{" +
                "property=" + property.getPropertyName() +
                ", oldValue=" + oldValue +
                ", newValue=" + newValue +
                '}';
    }
}
