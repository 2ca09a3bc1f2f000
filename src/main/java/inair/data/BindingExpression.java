package inair.data;

import inair.event.AnonymousHandler;
import inair.event.EventHandler;

/**
 * Connects a Binding to one property of one target object. Each sourceUpdated event sets that
 * property to getValue().
 */
public class BindingExpression {
    /** Binding attached to the expression. */
    Binding parentBinding;
    /** Parent binding expression ( can be null ). */
    BindingExpression parent;
    /** Target object */
    DependencyObject targetObject;
    /** Target property */
    DependencyProperty targetProperty;
    private AnonymousHandler<Binding.UpdateSourceTrigger> onSourceUpdatedHandler =
            new AnonymousHandler<Binding.UpdateSourceTrigger>() {
                @Override
                public void handler(Object sender, Binding.UpdateSourceTrigger args) {
                    // The trigger argument is ignored, so every source update is pushed to the
                    // target.
                    targetObject.setValue(targetProperty, getValue());
                }
            };
    /**
     * Event handler for parent binding event SourceUpdate
     */
    final EventHandler<Binding.UpdateSourceTrigger> sourceUpdatedHandler;

    /**
     * Creates a new instance attached to the given binding and target
     */
    private BindingExpression(Binding binding, BindingExpression parent, DependencyObject targetObject,
                              DependencyProperty targetProperty) {
        sourceUpdatedHandler =
                EventHandler.createAnonymousHandler(onSourceUpdatedHandler, Binding.UpdateSourceTrigger.class);
        this.parent = parent;
        this.parentBinding = binding;
        this.targetObject = targetObject;
        this.targetProperty = targetProperty;
        // Subscribes during construction. The expression keeps receiving updates for as long as
        // the binding raises them.
        parentBinding.sourceUpdated.addHandler(sourceUpdatedHandler);
    }

    void resolvePropertyDefaultSettings(Binding.BindingMode mode, Binding.UpdateSourceTrigger updateTrigger, PropertyMetadata fwMetaData) {
        if (mode == Binding.BindingMode.Default) {
            // get the binding mode from the framework
        }
        if (updateTrigger == Binding.UpdateSourceTrigger.Default) {
            // get the update source trigger from the framework
        }
    }

    static BindingExpression createBindingExpression(DependencyObject d, DependencyProperty dp, Binding binding, BindingExpression parent) {
        BindingExpression bindExpr = new BindingExpression(binding, parent, d, dp);
        bindExpr.resolvePropertyDefaultSettings(binding.getBindingMode(), binding.getTrigger(), dp.getMetadata());
        return bindExpr;
    }

    /**
     * Function that returns the resolved value after a binding operation.
     */
    public Object getValue() {
        Object newValue = null;
        // Taken only while the source object is still there.
        if (parentBinding.getSource() != null) {
            newValue = parentBinding.getRawValue();
            // Only convert as lazy
            if (parentBinding.converter != null) {
                // Conversion runs on every read. The converter receives the target property type,
                // and the cached raw value is left unchanged.
                newValue = parentBinding.converter.convert(newValue, targetProperty.propertyType);
            }
        } else {
            // The source is null, then we should return the default value for that property
            newValue = DependencyProperty.resolveDefaultValue(targetProperty.propertyId);
        }
        return newValue;
    }
}
