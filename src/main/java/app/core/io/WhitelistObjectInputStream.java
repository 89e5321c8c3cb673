/*
 * Java deserialization stream that refuses classes outside a given list, checking each class as
 * its descriptor is resolved.
 */
package app.core.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.List;

public class WhitelistObjectInputStream extends ObjectInputStream {

    public final List<Class<?>> allowedClasses;

    public WhitelistObjectInputStream(InputStream in, List<Class<?>> allowedClasses) throws IOException {
        super(in);
        this.allowedClasses = allowedClasses;
    }

    @Override
    public Class<?> resolveClass(ObjectStreamClass osc) throws ClassNotFoundException, IOException {
        Class<?> clazz = super.resolveClass(osc);
        if (allowedClasses != null) {
            // Number types, String and any array type pass without being listed; any other class
            // must be in the list, or reading stops with an IOException. A null list turns the
            // check off.
            if (!(Number.class.isAssignableFrom(clazz) || String.class.equals(clazz)) && !clazz.isArray() && allowedClasses.contains(clazz) == false) {
                throw new IOException("Deserialization is not allowed for " + osc.getName());
            }
        }
        return clazz;
    }
}
