/*
 * Gives JUnit tests a Robolectric runner whose sandbox class loader also loads the
 * javax.microedition classes. createClassLoaderConfig wraps the default configuration in
 * J2meConfig. J2meConfig copies every setting from a builder and only widens shouldAcquire.
 */
package com.garsario.game135cm.cn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that also loads javax.microedition.* inside its sandbox, next to org.microemu.*
 * (Robolectric never acquires javax.* by itself).
 */
public class J2meRobolectricRunner extends RobolectricTestRunner {
    public J2meRobolectricRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new J2meConfig(new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)));
    }

    private static final class J2meConfig extends InstrumentationConfiguration {
        J2meConfig(Builder b) {
            super(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages, b.instrumentedClasses,
                    b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                    b.packagesToNotInstrument, b.classesToNotInstrumentRegex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
        }

        // Not the same sandbox as the plain runner's, which leaves javax.microedition outside.
        @Override
        public boolean equals(Object o) {
            return o instanceof J2meConfig && super.equals(o);
        }

        @Override
        public int hashCode() {
            // Offset by one so that this configuration hashes apart from the default one it
            // copies, in line with equals, which refuses anything that is not a J2meConfig.
            return super.hashCode() + 1;
        }
    }
}
