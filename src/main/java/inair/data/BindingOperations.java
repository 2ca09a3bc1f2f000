package inair.data;

// Contain static methods.
public final class BindingOperations {

    /**
     * Methods used by the Driving Framework but not intended to be used by application code.
     * <p/>
     * The binding between the given target property belonging to the target object and the given
     * binding occurs. If not occur, the new binding replace the older one.
     *
     * @param target
     *         Object owning the target property. The target is a DependencyObject, which is
     *         always the case in IA.
     * @param dp
     *         DependencyProperty belonging to the target to be bound.
     * @param binding
     *         A reference to the binding definition to associate with target property.
     *
     * @return A reference to the BindingExpression instance that was created or update from the
     * binding to effectively association on the target property binding must be attachable
     * and not already bound.
     */
    public static BindingExpression setBinding(DependencyObject target, DependencyProperty dp,
                                               Binding binding) {
        // If any argument is null, nothing is bound and null is returned.
        if (target != null && dp != null && binding != null) {
            BindingExpression bindExpr = binding.createBindingExpression(target, dp);
            // setValue stores the expression under the property id, replacing any earlier
            // expression for that property. It then sets the property to the expression's current
            // value.
            target.setValue(dp, bindExpr);
            return bindExpr;
        }
        return null;
    }
}
