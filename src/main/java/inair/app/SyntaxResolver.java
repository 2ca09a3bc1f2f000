/*
 * Turns attribute strings of the form {Binding ...} into Binding objects. Values not starting with
 * a brace are treated as plain and give null. For matching values the inner text is wrapped in
 * braces and parsed as JSON, and its Path field becomes the binding path.
 */
package inair.app;

import inair.data.Binding;
import inair.exception.SyntaxResolveException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SyntaxResolver {
    private static final Pattern bindingPattern = Pattern.compile("^\\{\\s*Binding\\s*(.*)\\}$");

    private static SyntaxResolver ourInstance = new SyntaxResolver();

    public static SyntaxResolver getInstance() {
        return ourInstance;
    }

    private SyntaxResolver() {
    }

    public Binding constructBindingObject(String value)
            throws SyntaxResolveException {

        String statement = value.trim();
        if (!statement.startsWith("{"))
            return null;

        Matcher m = bindingPattern.matcher(statement);
        // A brace-prefixed value that is not a Binding expression is an error, not a literal.
        if (!m.matches())
            throw new SyntaxResolveException(String.format("Error when resolving statement '%s'", value));

        // Example: '{Binding Path:name}' gives '{Path:name}', which JSONObject parses leniently to
        // Path = name; a missing Path raises JSONException, which is rethrown below.
        String json = String.format("{%s}", m.group(1));
        try {
            JSONObject obj = new JSONObject(json);
            return new Binding(obj.getString("Path"));
        } catch (JSONException e) {
            throw new SyntaxResolveException(String.format("Error when resolving statement '%s'", value));
        }
    }
}
