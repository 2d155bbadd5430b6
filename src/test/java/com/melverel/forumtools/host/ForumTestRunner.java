/*
 * Changes only the class-loader configuration: each method's default configuration is copied into
 * a builder. The org.apache.http package and the SSLSocketFactory class are then marked as not
 * acquired, so Robolectric's loader leaves them to the class path.
 */
package com.melverel.forumtools.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's runner for tests that reach HTTPS through the app's HttpClient: android-all carries old copies of
 * some org.apache.http classes, so that package is taken from httpclient on the class path instead. The named
 * class also keeps this configuration apart from the default one, whose sandbox would otherwise be reused.
 */
public class ForumTestRunner extends RobolectricTestRunner {
    public ForumTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Built from the default, so every other rule of it is kept.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
    }
}
