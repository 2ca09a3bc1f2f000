/*
 * Converts values between types; BindingExpression.getValue calls convert with the bound
 * property's type.
 */
package inair.converter;

public interface IValueConverter {

    public Object convert(Object value, Class<?> targetType);

    public Object convertBack(Object value, Class<?> targetType);

}
