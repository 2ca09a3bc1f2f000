/*
 * Covers how dependency-property bindings resolve and follow their source. A binding set on a
 * child picks up the data context set on its parent group and applies a converter to each value.
 * Replacing the data context detaches the old source. A view used as a source supplies its own
 * registered property. setValue rejects a wrong type or an invalid value, and notifies only on an
 * actual change. A path with no getter fails when the data context is applied. The views use the
 * application context, and the test application is TestApps.App.
 */
package inair.data;

import static org.junit.Assert.*;

import inair.app.TestApps;
import inair.converter.IValueConverter;
import inair.event.AnonymousHandler;
import inair.event.EventHandler;
import inair.exception.PropertyException;
import inair.view.UIRectView;
import inair.view.UIView;
import inair.view.UIViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApps.App.class)
public class BindingTest {

    /**
     * Each call makes a fresh rectangle view on the test application's context.
     */
    static UIRectView view() {
        return new UIRectView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void viewPropertyFollowsItsSourceThroughTheTreeAndAConverter() {
        TestApps.Model model = new TestApps.Model();
        UIViewGroup group = new UIViewGroup(RuntimeEnvironment.getApplication());
        UIRectView child = view();
        // The child has no data context of its own. Its binding resolves through the group it is
        // added to.
        group.addView(child);
        Binding binding = new Binding("opacity");
        // The converter halves the source value. convertBack returns null and nothing here writes
        // back to the model.
        binding.setConverter(new IValueConverter() {
            @Override
            public Object convert(Object value, Class<?> targetType) {
                return (Float) value / 2;
            }

            @Override
            public Object convertBack(Object value, Class<?> targetType) {
                return null;
            }
        });
        child.setBinding(UIView.AlphaProperty, binding);

        group.setDataContext(model);
        // The model starts at 0.5, halved by the converter to 0.25.
        assertEquals(0.25f, child.getAlpha(), 0f);
        model.setOpacity(0.8f);
        // 0.8 halved is 0.4, and the update reaches the view right away.
        assertEquals(0.4f, child.getAlpha(), 0f);
    }

    @Test
    public void anOldDataContextNoLongerDrivesTheView() {
        TestApps.Model first = new TestApps.Model();
        TestApps.Model second = new TestApps.Model();
        UIRectView view = view();
        view.setBinding(UIView.AlphaProperty, new Binding("opacity"));
        view.setDataContext(first);
        view.setDataContext(second);
        second.setOpacity(0.9f);
        first.setOpacity(0.1f);
        // Only the current context drives the view. The later 0.1 on the first model is ignored.
        assertEquals(0.9f, view.getAlpha(), 0f);
    }

    @Test
    public void bindingToAViewReadsThatViewsOwnProperty() {
        // Loading IAObservableSize registers its own "width". The binding below must still resolve
        // "width" to the source view's property.
        assertNotNull(inair.math.IAObservableSize.WidthProperty); // another class's "width"
        UIRectView source = view();
        source.setWidth(50);
        UIRectView target = view();
        target.setBinding(UIView.WidthProperty, new Binding("width"));
        target.setDataContext(source);
        assertEquals(50f, target.getWidth(), 0f);
        source.setWidth(70);
        assertEquals(70f, target.getWidth(), 0f);

        UIRectView other = view();
        target.setDataContext(other);
        source.setWidth(90);
        // With the new context, the target takes that view's width, 1, and later changes to the
        // old source no longer reach it.
        assertEquals(1f, target.getWidth(), 0f);
    }

    @Test
    public void setValueChecksTypeAndValidityAndNotifiesOnlyOnChange() {
        UIRectView view = view();
        int[] changes = {0};
        AnonymousHandler<DependencyPropertyChangedEventArgs> count =
                new AnonymousHandler<DependencyPropertyChangedEventArgs>() {
                    @Override
                    public void handler(Object sender, DependencyPropertyChangedEventArgs arg) {
                        changes[0]++;
                    }
                };
        EventHandler<DependencyPropertyChangedEventArgs> handler =
                EventHandler.createAnonymousHandler(count, DependencyPropertyChangedEventArgs.class);
        ((DependencyObject) view).onDependencyPropertyChanged.addHandler(handler);

        // A String for a float property and a width of 0 are both rejected. Neither raises a
        // change event.
        assertThrows(IllegalArgumentException.class, () -> view.setValue(UIView.AlphaProperty, "opaque"));
        assertThrows(IllegalArgumentException.class, () -> view.setWidth(0));
        assertEquals(0, changes[0]);
        Float alpha = 0.5f;
        view.setValue(UIView.AlphaProperty, alpha);
        // Setting the same value again raises no second event, so the count stays at 1.
        view.setValue(UIView.AlphaProperty, alpha);
        assertEquals(1, changes[0]);
    }

    @Test
    public void aPathWithoutGetterThrows() {
        UIRectView view = view();
        view.setBinding(UIView.AlphaProperty, new Binding("missing"));
        // The missing getter is found when the data context is applied, not when the binding is
        // set.
        assertThrows(PropertyException.class, () -> view.setDataContext(new TestApps.Model()));
    }
}
