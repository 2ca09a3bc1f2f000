/*
 * Gives elements a dataContext property whose change re-points every binding attached to the
 * element and then raises dataContextChanged. setDataContext goes through setValue, which notifies
 * only when the new reference differs from the old one. The metadata callback then calls
 * triggerDataContextChanged, which passes the new context to each binding's setSource, and raises
 * the event.
 */
package inair.data;

import inair.event.Event;

import java.util.Enumeration;

public class IAElement extends DependencyObject {

    public static final DependencyProperty DataContextProperty =
            DependencyProperty.registerProperty("dataContext", Object.class, IAElement.class,
                    new PropertyMetadata(null, new PropertyChangedCallback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onPropertyChanged(DependencyObject sender, DependencyPropertyChangedEventArgs args) {
                            IAElement element = (IAElement) sender;
                            // Re-pointing comes first, so a non-null context has already pushed
                            // its values to the bound targets before listeners hear of the change.
                            element.triggerDataContextChanged(args.newValue);
                            element.dataContextChanged.raise(sender, args);
                        }
                    }));
    /**
     * Event raised when the data context changed value
     */
    public final Event<DependencyPropertyChangedEventArgs> dataContextChanged =
            new Event<>(DependencyPropertyChangedEventArgs.class);

    public Object getDataContext() {
        return getValue(DataContextProperty);
    }

    public void setDataContext(Object dataContext) {
        setValue(DataContextProperty, dataContext);
    }

    /**
     * Set all the potential binding expression on the dataContext source property value on the
     * current object. This will refresh this bindings.
     */
    protected void triggerDataContextChanged(Object dataContext) {
        Enumeration<BindingExpression> bindings = mBindingList.elements();
        while (bindings.hasMoreElements()) {
            bindings.nextElement().parentBinding.setSource(dataContext);
        }
    }
}
