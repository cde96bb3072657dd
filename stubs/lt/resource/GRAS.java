// Stand-in for the vendor's resource reader lt.resource.GRAS: reads resources from the class path.
package lt.resource;

import java.io.InputStream;

public class GRAS {
    public static InputStream getResourceAsStream(String name) {
        return GRAS.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
    }
}
